/*
 * Builds the reward dialog and keeps its views and selection in static fields that the package's
 * listeners read and write. show creates a fresh dialog, fills three preset coin options from the
 * app config, binds the rewarder count and avatars, and wires the selection, focus, confirm and
 * keyboard-send listeners. parseRewardInput turns the current state into an amount: a visible
 * checkmark means a preset is chosen, otherwise the typed text counts. Because the state is
 * static, show must run before any listener fires, and a second call replaces the first dialog's
 * state.
 */
package com.cf.xinmanhua.reward;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ProgressRecord;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.detail.RewardAvatarAdapter;
import com.jaldato.newcomics.util.TextViewUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 打赏对话框，包含金币选项、自定义输入框、确认按钮和打赏用户列表
 */
public class RewardDialog {

	/**
	 * 创建打赏对话框 dialog_reward
	 * 1、无打赏时隐藏打赏信息，有则显示打赏人数和用户列表
	 * 2、设置金币选项、输入框、确认按钮的监听器
	 * @param pricedialog 发起打赏请求时显示的等待对话框
	 * @param users 打赏用户列表
	 * @param successListener 打赏响应成功的回调
	 * @param errorListener 打赏接口出错、响应超时的回调
	 * @return Dialog
	 */
	public static Dialog show(
			final Context context,
			final Dialog pricedialog,
			final int rewardPosition,
			final ArrayList<ProgressRecord> users,
			final Listener<JSONObject> successListener, 
			final ErrorListener errorListener
		) 
	{
		// 点击外层布局关闭对话框，内层布局拦截点击
		rewardDialog = new Dialog(context, R.style.xmhDialog);
		rewardDialog.setContentView(R.layout.dialog_reward);
		rewardDialog.getWindow().getAttributes().windowAnimations=R.style.Animations_RewardDialog; // style动画
		rewardDialog.findViewById(R.id.reward_1stlayout).setOnClickListener(dismissListener);
		// setOnClickListener makes a view clickable even with a null listener, so taps on the
		// inner layout are consumed and never reach the outer dismiss layout.
		rewardDialog.findViewById(R.id.reward_bglayout).setOnClickListener(null);
		
		EditText inputview = (EditText)rewardDialog.findViewById(R.id.reward_input);
		inputField = inputview;
		
		ImageButton checkmark = (ImageButton)rewardDialog.findViewById(R.id.reward_checkmark);
		checkmarkButton = checkmark;
		
		// The checkmark starts hidden, so until a preset is tapped, parseRewardInput reads the
		// input field.
		checkmark.setVisibility(View.GONE);
		checkmark.setOnClickListener(dismissListener);	
		
		TextView btn1val = (TextView)rewardDialog.findViewById(R.id.reward_firstval);
		TextView btn2val = (TextView)rewardDialog.findViewById(R.id.reward_secondval);
		TextView btn3val = (TextView)rewardDialog.findViewById(R.id.reward_thirdval);
		
		// 绑定金币列表样式、点击事件
		final int deepred = context.getResources().getColor(R.color.xmh_deepred);
		final int black = context.getResources().getColor(R.color.xmh_black);
		selectedIndex = 0; // 还原为第1项为默认选项
		// Only slots 0 to 2 get labels below; any slot that pageFlags does not fill stays 0 and is
		// shown as 0币.
		rewardOptions = new int[3];
		
		for (int i = 0; i < MyApplication.appConfig.pageFlags.length; i++) {
			rewardOptions[i] = MyApplication.appConfig.pageFlags[i];
		}
		btn1val.setText(rewardOptions[0]+"币");
		btn2val.setText(rewardOptions[1]+"币");
		btn3val.setText(rewardOptions[2]+"币");
		
		View.OnClickListener rewardTouchListener = new RewardValueClickListener(black, btn1val, deepred, btn2val, btn3val);
		
		btn1val.setOnClickListener(rewardTouchListener);
		btn2val.setOnClickListener(rewardTouchListener);
		btn3val.setOnClickListener(rewardTouchListener);
		
		// 绑定打赏信息、头像
		bindRewardInfo(rewardDialog, users);
		
		// 输入框获取焦点时，默认选项按钮灰色
		inputview.setOnFocusChangeListener(
				new RewardFocusListener(btn1val, black, btn2val, btn3val, deepred)
			);
		
		// 确定按钮
		View.OnClickListener confirmListener = new RewardConfirmListener(context, pricedialog,
				rewardPosition, successListener, errorListener);
		View confirmButton = rewardDialog.findViewById(R.id.btn_bigreward);
		
		if (confirmButton != null) {
			confirmButton.setOnClickListener(confirmListener);
		}
		// The keyboard send action reuses the same confirm listener and passes it the button view,
		// which is null if the layout lacks that button.
		inputview.setOnEditorActionListener(new RewardEditorActionListener(confirmListener, confirmButton));
		
		return rewardDialog;
	}
	
	/**
	 * 解析打赏金额：自定义输入值或选中的金币选项
	 * @param dialog 打赏对话框
	 * @return 打赏金额
	 */
	static int parseRewardInput(Dialog dialog) {
		EditText inputview = (EditText)dialog.findViewById(R.id.reward_input);
		String content = inputview.getText().toString();
		
		// With the checkmark hidden, typed text decides: "50" gives 50 and an empty field gives 0.
		// With the checkmark visible, typed text is ignored and the preset at selectedIndex is
		// returned, so selectedIndex 2 gives rewardOptions[2].
		int amount = content.length() > 0 && checkmarkButton.getVisibility() != View.VISIBLE 
				? Integer.parseInt(content) // EditText有自定义值, 就是选择该项
				: content.length() == 0 && checkmarkButton.getVisibility() != View.VISIBLE
					? 0 // EditText为空
						: checkmarkButton.getVisibility() == View.VISIBLE || inputview.isFocused()
							? rewardOptions[selectedIndex] // 选中了3个金币选项之一
							: 0; 
		return amount;
	}

	private static View.OnClickListener dismissListener = new RewardDismissListener();

	/**
	 * The last amount parsed by the confirm listener, written on every confirm attempt.
	 */
	public static int rewardAmount;
	static ImageButton checkmarkButton;
	static EditText inputField;
	static int selectedIndex = 0; // 选中的金币选项下标
	/**
	 * The current dialog, replaced on each show; listeners use it to cancel, dismiss and find
	 * views.
	 */
	static Dialog rewardDialog = null; 
	private static int[] rewardOptions;
	
	/**
	 * 绑定打赏信息、头像
	 * @param dialog 打赏对话框
	 * @param users 打赏用户列表
	 */
	private static void bindRewardInfo(Dialog dialog, ArrayList<ProgressRecord> users){
		
		// The count comes from the static ProgressRecord.totalCount, not from users.size().
		int totalCount = ProgressRecord.totalCount;
		Context context = dialog.getContext();
		
		TextView infoText = (TextView) dialog.findViewById(R.id.reward_info);
		if (totalCount == 0) { // 无打赏时隐藏打赏提示信息 TextView
			infoText.setVisibility(View.GONE);
			dialog.findViewById(R.id.noreward_info).setVisibility(View.VISIBLE);
			
			// 动态设置 RelativeLayout 高度
			RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.reward_bglayout);
			RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			// With no rewards, the avatar grid is not bound and the panel height is set to the
			// dialog_noreward_height dimension.
			lparams.height = (int)context.getResources().getDimension(R.dimen.dialog_noreward_height);
			layout.setLayoutParams(lparams);
		} else {
			// 用打赏人数替换字符串中的 $ 并着色
			int replacePos;
			String title = context.getString(R.string.detail_rewardinfo);
			// The string is split at its first '$': for "A$B" and a count of 5 the text reads A,
			// then 5 in red, then B.
			replacePos = title.indexOf('$');
			TextViewUtils.setColoredText(infoText,
					title.substring(0, replacePos), "" + totalCount, "#F33334", title.substring(replacePos+1));
			
			GridView roundList = (GridView) dialog.findViewById(R.id.reward_usersview);
			
			RewardAvatarAdapter adapter2 = new RewardAvatarAdapter(context, users);
			roundList.setAdapter(adapter2);
			// A transparent selector, so tapped avatars show no highlight.
			roundList.setSelector(new ColorDrawable(0));
		}
	}
}
