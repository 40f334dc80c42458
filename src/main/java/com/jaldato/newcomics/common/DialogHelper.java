/*
 * Builds and shows the app's modal dialogs and short-lived popups, each on a fresh Dialog with the
 * xmhDialog style. Most methods set a layout, call show(), then look up child views and wire
 * listeners that run the caller's callback and close the dialog. showLoggingIn, showOrderDialog
 * and showSignInDialog return the dialog unshown, so the caller decides when to show it. Static
 * fields hold views from the latest order and sign-in dialogs, and the sign-in text helpers write
 * into them. Timed popups hand their dismissal to one shared dismissScheduler.
 */
package com.jaldato.newcomics.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.OrderInfo;
import com.cf.xinmanhua.order.OrderManager;
import com.cf.xinmanhua.task.Task;
import com.cf.xinmanhua.task.TaskManagerActivity;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.reader.LandscapeReaderActivity;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StorageUtil;
import com.jaldato.newcomics.util.StringUtil;
import com.jaldato.newcomics.util.TextViewUtils;

/**
 * Stateless except for the static view and count fields below, which each new order or sign-in
 * dialog overwrites, so only the most recent dialog's views are reachable through them.
 */
public class DialogHelper {

	/**
	 * Package-visible; set from the sign-in task's left count in showSignInDialog and read by
	 * showVipRemainTip.
	 */
	static int vipRemainDays;
	private static int signInDays;
	private static TextView signInTimesView;
	private static TextView signInRemainsView;
	private static RelativeLayout signInOkButton;
	private static Task signInInfo;
	/**
	 * These package-visible order-dialog views are reassigned on every showOrderDialog call that
	 * gets past the null-info check, so they point at the newest order dialog only.
	 */
	static LinearLayout submittingBody;
	static TextView orderActionText;
	private static TextView promotionText;
	private static ImageView submittingPic;
	static AnimationDrawable submittingAnimation;
	static View orderCloseButton;
	/**
	 * Shared by every timed popup below; each popup passes it a runnable holding its own dialog,
	 * with its own delay.
	 */
	private static SafeHandler dismissScheduler = new SafeHandler();

	/**
	 * With a null desc the title keeps the text from popupwin_tip; the ok button is wired only if
	 * the layout has it.
	 */
	public static void showTip(final Context context, String desc) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.setContentView(R.layout.popupwin_tip);
		dialog.show();
		setupDismissOnTouch(dialog);
		TextView descText = (TextView) dialog
				.findViewById(R.id.title);
		if (descText != null && desc != null)
			descText.setText(desc);
		Button ok = (Button) dialog.findViewById(R.id.ok);

		if (ok != null)
			ok.setOnClickListener(new DialogCancelOnClickListener(dialog));

	}

	/**
	 * Shown only when MyApplication.showTips is false and the device is not on Wi-Fi; otherwise
	 * the method does nothing.
	 */
	public static void showKnowDialog(final Context context) {
		if (!MyApplication.showTips && !NetworkUtils.isWifi(context)) {
			Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
			dialog.setContentView(R.layout.know_dialog);
			dialog.show();
			setupDismissOnTouch(dialog);
			Button know = (Button) dialog.findViewById(R.id.know);
			if (know != null)
				know.setOnClickListener(new KnowButtonClickListener(dialog));
		}
	}

	/**
	 * The content root gets one click listener and the inner dialog_layout its own, so a tap on
	 * the inner panel is handled by the panel's listener and does not reach the root's. Needs
	 * setContentView to have run first, or both lookups find nothing.
	 */
	private static void setupDismissOnTouch(final Dialog dialog) {
		if (dialog != null) {
			View view = dialog.findViewById(android.R.id.content);
			if (view != null)
				view.setOnClickListener(new CancelDialogClickListener(dialog));
			ViewGroup group = (ViewGroup) dialog.findViewById(R.id.dialog_layout);
			if (group != null)
				group.setOnClickListener(new NoOpClickListener());
		}
	}

	/**
	 * With a null onOKClick the ok button gets no listener at all.
	 */
	public static void showUserSelect(final Context context,
			final View.OnClickListener onOKClick, String desc) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.setContentView(R.layout.popupwin_user_select);
		dialog.show();
		setupDismissOnTouch(dialog);
		TextView descText = (TextView) dialog
				.findViewById(R.id.title);
		if (descText != null && desc != null)
			descText.setText(desc);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		// DismissAfterClickListener runs onOKClick first and only then cancels the dialog.
		if (ok != null && onOKClick != null)
			ok.setOnClickListener(new DismissAfterClickListener(dialog,
					onOKClick));
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		if (cancel != null)
			cancel.setOnClickListener(new CancelDialogClickListener2(dialog));
	}

	/**
	 * Each resource id argument of 0 means "keep the layout's value", so callers can override the
	 * title, button texts, colours and background one at a time.
	 */
	public static void showCustomSelect(final Context context,
			final View.OnClickListener onOKClick, int titleId,
			int titleColorId, int okId, int okColorId, int cancelId,
			int cancelColorId, int bgId) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.setContentView(R.layout.popupwin_user_select);
		dialog.show();
		setupDismissOnTouch(dialog);
		TextView descText = (TextView) dialog.findViewById(R.id.title);
		if (descText != null) {
			if (titleId != 0)
				descText.setText(titleId);
			if (titleColorId != 0)
				descText.setTextColor(context.getResources().getColor(
						titleColorId));
		}
		Button ok = (Button) dialog.findViewById(R.id.ok);
		if (ok != null) {
			if (onOKClick != null)
				ok.setOnClickListener(new DismissAfterClickListener(dialog,
						onOKClick));
			if (okId != 0)
				ok.setText(okId);
			if (okColorId != 0)
				ok.setTextColor(context.getResources().getColor(okColorId));
		}
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		if (cancel != null) {
			cancel.setOnClickListener(new CancelDialogClickListener3(dialog));
			if (cancelId != 0)
				cancel.setText(cancelId);
			if (cancelColorId != 0)
				cancel.setTextColor(context.getResources().getColor(
						cancelColorId));
		}
		// bgId is applied to the window's content root, not to the inner dialog_layout panel.
		View cont = dialog.findViewById(android.R.id.content);
		if (cont != null && bgId != 0)
			cont.setBackgroundResource(bgId);
	}

	/**
	 * Both buttons go through DismissAfterClickListener, which does nothing when its listener is
	 * null, so a null onCancelClick leaves the cancel button without effect.
	 */
	public static void showExitConfirm(final Context context,
			final View.OnClickListener onYesClick,
			final View.OnClickListener onCancelClick) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.setContentView(R.layout.popupwin_exitapp);
		dialog.show();
		setupDismissOnTouch(dialog);
		Button yes = (Button) dialog.findViewById(R.id.ok);
		if (yes != null && onYesClick != null) {
			yes.setOnClickListener(new DismissAfterClickListener(dialog,
					onYesClick));
		}
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		if (cancel != null) {
			cancel.setOnClickListener(new DismissAfterClickListener(dialog,
					onCancelClick));
		}
	}

	public static void showContinueDialog(final Context context,
			final View.OnClickListener onYesClick,
			final View.OnClickListener onCancelClick, String desc) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.setContentView(R.layout.popupwin_continue);

		dialog.show();
		setupDismissOnTouch(dialog);
		// Assumes popupwin_continue has an R.id.title view whenever desc is non-null.
		if (desc != null) {
			TextView title = (TextView) dialog.findViewById(R.id.title);
			title.setText(desc);
		}
		Button yes = (Button) dialog.findViewById(R.id.ok);
		if (yes != null && onYesClick != null) {
			yes.setOnClickListener(new DismissAfterClickListener(dialog,
					onYesClick));
		}
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		if (cancel != null && onCancelClick != null) {
			cancel.setOnClickListener(new CancelAfterClickListener(dialog,
					onCancelClick));
		}
	}

	/**
	 * updateInfo is appended after a fixed heading and a line break in the R.id.context view.
	 */
	public static void showUpdateDialog(final Context context,
			final View.OnClickListener onYesClick, String updateInfo) {

		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.setContentView(R.layout.popupwin_update);
		dialog.show();
		setupDismissOnTouch(dialog);
		TextView description = (TextView) dialog.findViewById(R.id.context);
		if (description != null) {
			description.setText("更新内容如下：\n" + updateInfo);
		}

		Button yes = (Button) dialog.findViewById(R.id.ok);
		if (yes != null && onYesClick != null) {
			yes.setOnClickListener(new DismissAfterClickListener(dialog,
					onYesClick));
		}
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		if (cancel != null) {
			cancel.setOnClickListener(new CancelDialogClickListener4(dialog));
		}

	}

	/**
	 * Unlike the other choice dialogs, this one skips setupDismissOnTouch and cannot be cancelled
	 * by back or outside touch, so only the two buttons and the key listener can end it.
	 */
	public static void showForceUpdate(final Context context,
			final View.OnClickListener onYesClick,
			final View.OnClickListener onCancelClick) {

		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.setContentView(R.layout.dialog_forceupdate);
		// These calls come before show() so the window is non-cancelable from its first frame.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new SearchKeyConsumer());
		dialog.show();

		Button yes = (Button) dialog.findViewById(R.id.ok);
		if (yes != null && onYesClick != null) {
			yes.setOnClickListener(new DismissAfterClickListener(dialog,
					onYesClick));
		}

		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		if (cancel != null) {
			cancel.setOnClickListener(new CancelAfterClickListener(dialog,
					onCancelClick));
		}

	}

	/**
	 * Blocks outside touch and cancel in the same way as showForceUpdate; the method returns
	 * nothing.
	 */
	public static void showUpdating(final Context context) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.setContentView(R.layout.dialog_updateing);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new SearchKeyListener());
		dialog.show();
	}

	/**
	 * Each storage option row is hidden when its base path is null; otherwise it shows the
	 * download directory built under that base and the package name, and dismisses after its
	 * callback runs.
	 */
	public static void showDownloadDirOption(final Context context,
			final View.OnClickListener onExtClick,
			final View.OnClickListener onBuilInClick) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.setContentView(R.layout.dialog_downdiroption);
		setupDismissOnTouch(dialog);
		LinearLayout ext = (LinearLayout) dialog.findViewById(R.id.ext);
		String extPath = StorageUtil.getBasePath();
		// The null check comes first so a missing path only hides the row and never reaches
		// buildDownloadDir.
		if (extPath == null && ext != null) {
			ext.setVisibility(View.GONE);
		} else if (ext != null) {
			extPath = StorageUtil.DownloadCache.buildDownloadDir(extPath,
					context.getPackageName()).getAbsolutePath();
			TextView desc = (TextView) ext.findViewById(R.id.ext_dir);
			desc.setText(extPath);
			ext.setOnClickListener(new DismissAfterClickListener(dialog,
					onExtClick));
		}

		LinearLayout inter = (LinearLayout) dialog.findViewById(R.id.buildin);
		String internalPath = StorageUtil.getExternalPath();
		if (internalPath == null && inter != null) {
			inter.setVisibility(View.GONE);
		} else if (inter != null) {
			internalPath = StorageUtil.DownloadCache.buildDownloadDir(internalPath,
					context.getPackageName()).getAbsolutePath();
			TextView desc = (TextView) inter.findViewById(R.id.buildin_dir);
			desc.setText(internalPath);
			inter.setOnClickListener(new DismissAfterClickListener(dialog,
					onBuilInClick));
		}

		// show() is called last here, after both rows are set up, unlike most methods in this
		// class.
		dialog.show();
	}

/**
 * Runs the wrapped listener, then cancels the dialog. If either is null the click does nothing at
 * all, leaving the dialog open.
 */
public static class DismissAfterClickListener implements View.OnClickListener {
	
	private Dialog dialog;
	private View.OnClickListener clickListener;
	
	public DismissAfterClickListener(Dialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.clickListener = listener;
	}
	
	@Override
	public void onClick(View view) {
		// The callback runs before cancel(), so it still sees the dialog's views in place.
		if (dialog != null && clickListener != null) {
			clickListener.onClick(view);
			dialog.cancel();
		}
	}
}

/**
 * Same body as DismissAfterClickListener: callback first, then cancel(), and nothing when either
 * reference is null.
 */
public static class CancelAfterClickListener implements View.OnClickListener {
	
	private Dialog dialog;
	private View.OnClickListener clickListener;
	
	public CancelAfterClickListener(Dialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.clickListener = listener;
	}
	
	@Override
	public void onClick(View view) {
		if (dialog != null && clickListener != null) {
			clickListener.onClick(view);
			dialog.cancel();
		}
	}
}

	/**
	 * Returned without show(); the caller shows and later dismisses it. Back and outside touch are
	 * disabled, so btn_cancel is the only way to close it from the UI.
	 */
	public static Dialog showLoggingIn(final Context context) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.setContentView(R.layout.popupwin_logining);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		View view = dialog.findViewById(R.id.btn_cancel);
		if (view != null) {
			view.setOnClickListener(new DialogCancelClickListener(dialog));
		}
		return dialog;
	}

	/**
	 * Fills a purchase dialog from info and returns it unshown. context must be an Activity
	 * because of the cast below. With a null info only the close button is wired.
	 */
	public static Dialog showOrderDialog(final Context context,
			String chapterName, final OrderInfo info) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.setOwnerActivity((Activity) context);
		// The landscape layout, in full screen, is used only for a LandscapeReaderActivity that is
		// not in paged mode; all other contexts get the portrait layout.
		if (context instanceof LandscapeReaderActivity
				&& !((LandscapeReaderActivity) context).isPagedMode()) {
			dialog.setContentView(R.layout.popupwin_orderland);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else
			dialog.setContentView(R.layout.popupwin_order);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// Wired before the null-info return so even an empty dialog can be closed.
		orderCloseButton = dialog.findViewById(R.id.btn_orderclose);
		if (orderCloseButton != null) {
			orderCloseButton.setOnClickListener(new AutoBuyClickListener(info,
					context, dialog));
		}
		RelativeLayout dia_promotion;
		if (info == null)
			return dialog;

		TextView amount = (TextView) dialog.findViewById(R.id.amountvalue);

		// Nested if without braces: the first else belongs to the chapterName test, the next
		// else-if to the type test. Type 1 or 3 shows chapterName, or the chapter id in a fixed
		// phrase when it is empty; type 2 shows one of two fixed texts depending on subType 2; any
		// other type leaves the layout text.
		if (info.type == 1
				|| info.type == 3)
			if (!StringUtil.isEmpty(chapterName))
				amount.setText(chapterName);
			else
				amount.setText("第" + info.chapterId + "话");
		else if (info.type == 2 && info.subType != 2)
			amount.setText("整本");
		else if (info.type == 2 && info.subType == 2)
			amount.setText("剩余收费章节");

		TextView price = (TextView) dialog.findViewById(R.id.pricevalue);
		// Prices and balance are shown as the number with a coin suffix, for example currentPrice
		// 8 gives "8币".
		price.setText(info.currentPrice + "币");

		TextView priceOrg = (TextView) dialog.findViewById(R.id.priceorgvalue);
		TextView balanceRegarded = (TextView) dialog
				.findViewById(R.id.balance_insufficient);
		ImageView submitImg = (ImageView) dialog
				.findViewById(R.id.order_actionimg);// 图片
		dia_promotion = (RelativeLayout) dialog
				.findViewById(R.id.dialog_salespromotion);
		promotionText = (TextView) dialog.findViewById(R.id.promotion_txt);// 购买提示
		orderActionText = (TextView) dialog.findViewById(R.id.order_actiontxt);// 购买
		submittingBody = (LinearLayout) dialog
				.findViewById(R.id.dialog_submitting_body);
		submittingPic = (ImageView) dialog
				.findViewById(R.id.dialog_submitting_pic);
		// Requires the background of dialog_submitting_pic to be an AnimationDrawable, or this
		// cast throws.
		submittingAnimation = (AnimationDrawable) submittingPic
				.getBackground();

		// Original price appears only as a discount: current 8 and original 10 shows "10币" struck
		// through and the current price in red; current 10 and original 10 hides it.
		if (info.currentPrice >= info.originalPrice) {
			priceOrg.setVisibility(View.GONE);
		} else {
			priceOrg.setText(info.originalPrice + "币");
			priceOrg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			price.setTextColor(context.getResources()
					.getColor(R.color.xmh_red));
		}
		// Whole-book orders (type 2) never show the auto-buy row, whatever the balance.
		if (info.type == 2)
			dialog.findViewById(R.id.order_autobuylayout).setVisibility(
					View.GONE);// 整本漫画隐藏自动购买行
		TextView balance = (TextView) dialog.findViewById(R.id.balancevalue);
		balance.setText(info.surplus + "币");
		// Insufficient balance, for example surplus 5 against price 8: the auto-buy row is hidden,
		// the balance turns red and the action becomes a recharge prompt. The promotion row's
		// visibility is not touched on this path.
		if (info.surplus < info.currentPrice) {// 余额不足
			dialog.findViewById(R.id.order_autobuylayout).setVisibility(
					View.GONE);// 余额不足隐藏自动购买行
			balance.setTextColor(context.getResources()
					.getColor(R.color.xmh_red));
			balanceRegarded.setVisibility(View.VISIBLE);
			submitImg.setBackgroundResource(R.drawable.recharge_submit);// 去充值
			orderActionText.setText("去充值");
			// Only single-chapter types 1 and 3 offer the task-center entry when funds run short;
			// other types hide it.
			if (info.type == 1
					|| info.type == 3) {
				dialog.findViewById(R.id.order_gototask).setVisibility(
						View.VISIBLE);
				dialog.findViewById(R.id.order_gototask)
						.setOnClickListener(new TaskCenterClickListener(context));
			} else
				dialog.findViewById(R.id.order_gototask).setVisibility(
						View.GONE);
		} else {// 余额足够

			// subType 2 means the remaining paid chapters are bought together: the amount text is
			// overwritten, auto-buy hidden and the price shown in red.
			if (info.subType == 2) {

				((TextView) dialog.findViewById(R.id.amountvalue))
						.setText("剩余收费章节");

				// The promotion row is hidden only when all three session conditions hold, the
				// last being type 2; otherwise it shows info.benefitDesc.
				if (AppHolder.getSession().getDownloadedCount() > AppHolder.getSession().getTotalChapters() &&
						AppHolder.getSession().getPageCount() != 0 &&
						(info.type == 2)) {
					dia_promotion.setVisibility(View.GONE);
				} else {
					dia_promotion.setVisibility(View.VISIBLE);
					promotionText.setText(info.benefitDesc);
				}

				dialog.findViewById(R.id.order_autobuylayout).setVisibility(
						View.GONE);
				price.setTextColor(context.getResources().getColor(
						R.color.xmh_red));
				orderActionText.setText("购买剩余章节");

			} else if (AppHolder.getSession().getDownloadedCount() > AppHolder.getSession() // vip
					.getTotalChapters() && AppHolder.getSession().getPageCount() != 0) {

				// Branch taken when the session's downloaded count exceeds its total chapters and
				// its page count is non-zero. Type 2, or type 1 with subType 0, hides the
				// promotion; type 1 with subType 1 shows it. Any other pair leaves the promotion
				// row and action text as the layout set them.
				if ((info.type == 2)
						|| (info.type == 1 && info.subType == 0)) {

					price.setTextColor(context.getResources().getColor(
							R.color.xmh_red));
					dia_promotion.setVisibility(View.GONE);
					if (info.type == 1)
						orderActionText.setText("单话购买");
					else
						orderActionText.setText("整本购买");

				} else if (info.type == 1 && info.subType == 1) {

					dia_promotion.setVisibility(View.VISIBLE);
					promotionText.setText(info.benefitDesc);
					orderActionText.setText("单话购买");
				}

			} else {
				// Fallback when the session test above fails: the promotion text is always shown,
				// and the action text is the single-chapter one for type 1 and the whole-book one
				// for every other type.
				dia_promotion.setVisibility(View.VISIBLE);
				promotionText.setText(info.benefitDesc);// 非VIP，提示升级VIP
				if (info.type == 1)
					orderActionText.setText("单话购买");
				else
					orderActionText.setText("整本购买");

			}
		}
		// Refreshes the shared OrderManager.purchaseEnabled flag from storage and mirrors it into
		// the checkbox, even when the auto-buy row is hidden.
		OrderManager.purchaseEnabled = OrderManager.isAutoBuyEnabled(context);
		((CheckBox) dialog.findViewById(R.id.autobuy_checkbox))
				.setChecked(OrderManager.purchaseEnabled);// 确认自动购买状态
		((RelativeLayout) dialog
				.findViewById(R.id.order_submit))
				.setOnClickListener(new PurchaseClickListener(info, context, dialog));
		// The promotion row gets chapterName as well as info, so its handler can refer back to the
		// chapter being bought.
		dia_promotion.setOnClickListener(new RechargeClickListener(info,
				context, chapterName));
		return dialog;
	}

	// 分享应用
	public static void shareApp(final Context context) {
		// Shares the app itself: type, comic and chapter ids are 0 and there is no thumbnail, only
		// the app's name, blurb and link from string resources.
		showShareDialog(context, context.getString(R.string.app_name),
				context.getString(R.string.share_appinfo), 0, 0, 0, null, null,
				context.getString(R.string.share_appurl));
	}

	/**
	 * Opens two dialogs: dialog2 is a plain backdrop with the dialog_bgg colour, and dialog is the
	 * share sheet stacked on top of it. Every close path and share button gets both, so the
	 * backdrop is never left behind alone.
	 */
	public static void showShareDialog(Context context, String title,
			String desc, int type, int comicId, int chapterId, Bitmap thumb,
			String thumbUrl, String url) {
		// The backdrop is shown first so the share sheet, shown later, sits above it.
		Dialog dialog2 = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog2.getWindow().setBackgroundDrawableResource(R.color.dialog_bgg);
		dialog2.show();

		// The window animation is set on the attributes before setContentView and show(), so it
		// applies to the sheet's entrance.
		final Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_ShareDialog;
		// The landscape share layout needs a landscape reader and shareReaderSizeType of 2 or 3.
		// Both branches reset shareReaderSizeType to 0, so the next share is portrait unless it is
		// set again.
		if (context instanceof LandscapeReaderActivity
				&& (MyApplication.shareReaderSizeType == 2 || MyApplication.shareReaderSizeType == 3)) {

			dialog.setContentView(R.layout.dialog_share_landscape);
			MyApplication.shareReaderSizeType = 0;
		} else {
			dialog.setContentView(R.layout.dialog_share);
			MyApplication.shareReaderSizeType = 0;
		}

		dialog.show();

		Button cancelBz = (Button) dialog.findViewById(R.id.cancel);
		// The cancel button, the blank area and the back key each get a listener holding both
		// dialogs, so each path can close the sheet and its backdrop together.
		cancelBz.setOnClickListener(new DualDialogCancelClickListener(dialog, dialog2));

		LinearLayout lila = (LinearLayout) dialog.findViewById(R.id.blank);
		lila.setOnClickListener(new DualDialogDismissClickListener(dialog, dialog2));

		dialog.setOnKeyListener(new DualDialogBackKeyListener(dialog, dialog2));

		Button weixinBz = (Button) dialog.findViewById(R.id.weixin);
		// All five share buttons receive the same arguments and both dialogs; each uses its own
		// listener class.
		weixinBz.setOnClickListener(new NetworkGatedFirstActionListener(context, type, comicId, chapterId, title, desc, thumb, thumbUrl, url, dialog, dialog2));

		Button friendBz = (Button) dialog.findViewById(R.id.friend);
		friendBz.setOnClickListener(new NetworkGatedSecondActionListener(context, type, comicId, chapterId, title, desc, thumb, thumbUrl, url, dialog, dialog2));

		Button wbBz = (Button) dialog.findViewById(R.id.weibo);
		wbBz.setOnClickListener(new NetworkGatedThirdActionListener(context, type, comicId, chapterId, title, desc, thumb, thumbUrl, url, dialog, dialog2));

		Button qqZone = (Button) dialog.findViewById(R.id.qqzone);
		qqZone.setOnClickListener(new NetworkGatedFourthActionListener(context, type, comicId, chapterId, title, desc, thumb, thumbUrl, url, dialog, dialog2));

		Button qq = (Button) dialog.findViewById(R.id.qq);
		qq.setOnClickListener(new NetworkGatedFifthActionListener(context, type, comicId, chapterId, title, desc, thumb, thumbUrl, url, dialog,dialog2));
	}

	/**
	 * Must run after showSignInDialog has assigned signInTimesView and signInDays. The array holds
	 * text at even indices and a colour, or null, at the next odd index, so only the day count is
	 * coloured: with 3 days the segments are the tip plus a fixed phrase, "3" in the colour, then
	 * a fixed suffix.
	 */
	public static void showSignInTimes(String signInTip) {
		// text segments sit at even indices, each one's colour (or null) in the next slot
		String[] spans = new String[6];
		spans[0] = signInTip + "已签到";
		spans[2] = String.valueOf(signInDays);
		spans[4] = "天";
		spans[3] = "#f33334";
		TextViewUtils.setHtmlSpans(signInTimesView, spans);
	}

	/**
	 * Five segments whose colours sit at indices 3 and 7, so only the "VIP" text and the
	 * remaining-day count are coloured; writes into the sign-in dialog's remains view.
	 */
	public static void showVipRemainTip() {

		String[] spans = new String[10];
		spans[0] = "离成为";
		spans[2] = "VIP";
		spans[4] = "酱只差";
		spans[6] = String.valueOf(vipRemainDays);
		spans[8] = "天啦";
		spans[7] = "#f33334";
		spans[3] = "#f33334";
		TextViewUtils.setHtmlSpans(signInRemainsView, spans);

	}

	/**
	 * Writes into the same remains view as showVipRemainTip, replacing the countdown with a
	 * two-segment message whose "VIP" part is coloured.
	 */
	public static void showVipUpgraded() {

		String[] spans = new String[4];
		spans[0] = "恭喜成功升级";
		spans[2] = "VIP";
		spans[3] = "#f33334";
		TextViewUtils.setHtmlSpans(signInRemainsView, spans);

	}

	// 签到逻辑
	public static Dialog showSignInDialog(Context context, BaseAdapter adapter) {

		// Built unshown and returned. Touching outside does not close it, but back still can,
		// since setCancelable is left alone.
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.setContentView(R.layout.dialog_signin);
		dialog.setCanceledOnTouchOutside(false);

		GridView gv = (GridView) dialog.findViewById(R.id.pissaview);
		gv.setAdapter(adapter);
		gv.setSelector(new ColorDrawable(0));

		// Reads the type-1 task's first subtask. When no such task exists the dialog comes back
		// with only the grid filled, and the static sign-in views keep whatever an earlier call
		// stored.
		signInInfo = new TaskManagerActivity().findTaskByType(1);
		if (signInInfo != null) {
			signInDays = signInInfo.subtasks[0].subCompleteCount;
			vipRemainDays = signInInfo.subtasks[0].subLeftCount;
			// A remaining count of 0 switches on the app-wide MyApplication.cacheEnabled flag.
			if (vipRemainDays == 0)
				MyApplication.cacheEnabled = true;
		} else
			return dialog;

		signInTimesView = (TextView) dialog.findViewById(R.id.signintimes);
		signInRemainsView = (TextView) dialog.findViewById(R.id.signinremains);
		signInOkButton = (RelativeLayout) dialog
				.findViewById(R.id.signinOKButton);
		// A session page count of 0 shows the countdown to VIP; any other value shows the upgrade
		// message. Both paths write the same sign-in times line first.
		if (AppHolder.getSession().getPageCount() == 0) {
			showSignInTimes("签到成功！");
			showVipRemainTip();
		} else {
			showSignInTimes("签到成功！");
			showVipUpgraded();
		}

		if (signInOkButton != null) {
			signInOkButton.setOnClickListener(new SignInRewardClickListener(
					dialog, context));
		}

		return dialog;

	}

	/**
	 * Requests no title before setContentView, since the window feature has to be set before
	 * content is added. Colours the text from the first "V" through the first "酱" inclusive (end +
	 * 1), then hands dismissal to dismissScheduler after duration.
	 */
	public static void showHelloVip(Context context, String message, int duration) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupwin_text_hellovip);

		dialog.setCanceledOnTouchOutside(true);
		TextView txt = (TextView) dialog.findViewById(R.id.popupwin_text);

		SpannableString ss = new SpannableString(message);
		// Both indexes come from the first occurrence only, so a message where "酱" comes before
		// "V" gives a reversed span range.
		int start = message.indexOf("V");
		int end = message.indexOf("酱");
		ss.setSpan(new ForegroundColorSpan(Color.RED), start, end + 1,
				0);
		txt.setText(ss);
		dialog.show();

		dismissScheduler.postDelayed(new SafeDismissRunnable(context, dialog),
				duration);
	}

	/**
	 * Shows two lines of text with the PopupText animation and schedules its dismissal after a
	 * fixed 1040 delay rather than a caller-given one.
	 */
	public static void showGetCoins(Context context, String message,
			String message2) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_PopupText;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.popupwin_text_getcoins);

		TextView txt = (TextView) dialog.findViewById(R.id.popupwin_text);
		txt.setText(message);
		TextView txt2 = (TextView) dialog.findViewById(R.id.popupwin_text2);
		txt2.setText(message2);

		dialog.show();
		dismissScheduler.postDelayed(new DismissRunnable(dialog), 1040);
	}

	/**
	 * Same fixed 1040 delay as showGetCoins, with a round-background layout and one line of text.
	 */
	public static void showRoundText(Context context, String message) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_PopupText;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupwin_text_roundbg);
		TextView txt = (TextView) dialog.findViewById(R.id.popupwin_text);
		txt.setText(message);
		dialog.show();
		dismissScheduler.postDelayed(new DismissSafelyRunnable(dialog), 1040);
	}

	/**
	 * Uses the popupwin_success layout as it stands; showFailureText and showPlainText reuse the
	 * same layout and only change its background.
	 */
	public static void showSuccessText(Context context, String message,
			int duration) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupwin_success);
		TextView txt = (TextView) dialog.findViewById(R.id.popupwin_text);
		txt.setText(message);
		dialog.show();
		dismissScheduler.postDelayed(new DismissSilentlyRunnable(dialog),
				duration);
	}

	public static void showFailureText(Context context, String message,
			int duration) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupwin_success);
		// Swaps the panel background to the failure drawable; the text view and delay work as in
		// showSuccessText.
		dialog.findViewById(R.id.dialog_layout).setBackgroundResource(
				R.drawable.order_failure);
		TextView txt = (TextView) dialog.findViewById(R.id.popupwin_text);
		txt.setText(message);
		dialog.show();
		dismissScheduler.postDelayed(
				new DismissIgnoringErrorsRunnable(dialog), duration);
	}

	public static void showPlainText(Context context, String message,
			int duration) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupwin_success);
		// Colour 0 is fully transparent ARGB, so only the text shows, with no panel behind it.
		dialog.findViewById(R.id.dialog).setBackgroundColor(0);
		TextView txt = (TextView) dialog.findViewById(R.id.popupwin_text);
		txt.setText(message);
		dialog.show();
		dismissScheduler
				.postDelayed(new DialogDismissRunnable(dialog), duration);
	}

	/**
	 * Builds its content in code: a faint ImageButton (alpha 60 out of 255) that turns twice, 0 to
	 * 720 degrees, around its own centre over duration ms. Back cannot cancel it, so the listener
	 * attached below is the only code here that can act when the spin ends.
	 */
	public static void showLoading(Context context, int duration) {
		Dialog dialog = new Dialog(context, R.style.xmhDialog);// R.style.xmhDialog
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageButton img = new ImageButton(context);
		img.setImageResource(R.drawable.part_loading_00000);
		img.setBackgroundColor(0);
		img.setAlpha(60);
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(img);
		dialog.setCancelable(false);
		// RELATIVE_TO_SELF with 0.5F on both axes puts the pivot at the image's centre, so it
		// spins in place rather than swinging around a corner.
		Animation anim = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		anim.setDuration(duration);
		img.startAnimation(anim);

		anim.setAnimationListener(new LoadingAnimationListener(dialog));

		dialog.show();
	}
}
