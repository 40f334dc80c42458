/*
 * Edits the user's nickname. onCreate fills the field from the launching intent's nickname extra,
 * cut to 10 characters, with the cursor placed at the end. Save sends the text through
 * ApiRequests.updateNickname with response and error listeners. Back returns the field text as
 * newnickname with RESULT_OK. A touch that no child view handles hides the keyboard and the save
 * button and clears focus.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.util.StatusBarUtil;
import com.jaldato.newcomics.util.StringUtil;

public class ModifyNicknameActivity extends Activity implements View.OnClickListener {
    private ImageView backButton;
    TextView saveButton;
    EditText nicknameEdit;
    private ImageButton eraseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modifynickname);

        StatusBarUtil.applyRedStatusBar(this);

        bindViews();
        fillNickname();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        saveButton = (TextView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        nicknameEdit = (EditText) findViewById(R.id.edt_nickname);
        nicknameEdit.setOnClickListener(new NicknameFocusListener(this));
        eraseButton = (ImageButton) findViewById(R.id.ibtn_erase);
        eraseButton.setOnClickListener(this);
    }

    /**
     * Requires a nickname string extra. A 12-character name keeps its first 10 characters and the
     * cursor goes to position 10; shorter names are shown whole with the cursor after the last
     * character.
     */
    private void fillNickname() {
        if (getIntent().getStringExtra("nickname").length() > 10) {
            String nickname = getIntent().getStringExtra("nickname").substring(0, 10);
            nicknameEdit.setText(nickname);
            nicknameEdit.setSelection(10);
        } else {
            String nickname = getIntent().getStringExtra("nickname");
            nicknameEdit.setText(nickname);
            nicknameEdit.setSelection(getIntent().getStringExtra("nickname").length());
        }
    }

    private void submitNickname(final String temp) {
        ApiRequests.updateNickname(temp, new NicknameResponseListener(this), new NicknameErrorListener(this));
    }

    @Override
    public void onClick(View view) {
        // The back path returns whatever is in the field, whether or not a save was sent.
        if (view.getId() == R.id.back) {
            Intent intent1 = getIntent();
            intent1.putExtra("newnickname", nicknameEdit.getText().toString());
            setResult(RESULT_OK, intent1);
            finish();
        } else if (view.getId() == R.id.save) {
            String temp = nicknameEdit.getText().toString();
            // Text that StringUtil.isEmpty reports empty is never sent; a prompt toast is shown
            // instead.
            if (!StringUtil.isEmpty(temp)) {
                submitNickname(temp);
            } else {
                CustomToast.getInstance(this, "请输入昵称", 0).show(true, R.drawable.toast_jb);
            }
        } else if(view.getId() == R.id.ibtn_erase){
            nicknameEdit.setText("");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for touches no child view consumed, such as taps on blank space.
        hideKeyboard();
        return super.onTouchEvent(event);
    }

    final void hideKeyboard() {
        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
        saveButton.setVisibility(View.GONE);
        nicknameEdit.clearFocus();
    }
}
