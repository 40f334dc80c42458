/*
 * Shows the change-password form with old and new password fields. Its clicks go to separate
 * listener classes, each given this activity. The title bar goes to CancelClickListener and the
 * complete button to PasswordSubmitListener. showMessage is public so that code outside the class
 * can show a toast with the same warning icon the other user screens use.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.util.StatusBarUtil;

public class ModifyPasswordActivity extends Activity{


    private RelativeLayout titleBar;
    private Button completeButton;
    EditText oldPasswordEdit;
    EditText newPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modifypassword);

        StatusBarUtil.applyRedStatusBar(this);

        bindViews();
    }

    private void bindViews() {

        titleBar = (RelativeLayout) findViewById(R.id.bar);
        completeButton = (Button) findViewById(R.id.btnComplete);
        oldPasswordEdit = (EditText) findViewById(R.id.edt_oldPword);
        newPasswordEdit = (EditText) findViewById(R.id.edt_newPword);

        titleBar.setOnClickListener(new CancelClickListener(this));
        completeButton.setOnClickListener(new PasswordSubmitListener(this));
    }

    public void showMessage(final String msg) {
        CustomToast.getInstance(
                this,
                msg,
                0
        ).show(true,R.drawable.toast_jb);
    }
}
