/*
 * Flips a card by replacing the fragment in R.id.container with flip animations, inside the
 * activity that MyApplication reports as attached. flipToBack pushes the back card on the back
 * stack, so popping it runs the reverse animations and restores the front card. The front card
 * colors part of the VIP greeting red; the back card inflates the same layout without that
 * styling.
 */
package com.jaldato.newcomics.home;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.util.TextViewUtils;

/**
 * 通过fragment切换来完成卡片翻转动画效果
 */
public class CardReverseUtil {

	public static void flipToBack() {
		// The attached context must be an Activity, or this cast throws.
		FragmentTransaction fragmentTransaction = ((Activity) MyApplication.getAttachedContext()).getFragmentManager().beginTransaction();
		// The first pair plays on this replace; the second pair plays when the transaction is
		// popped.
		fragmentTransaction.setCustomAnimations(R.anim.card_flip_right_in, R.anim.card_flip_right_out,
				R.anim.card_flip_left_in, R.anim.card_flip_left_out);
		fragmentTransaction.replace(R.id.container, new CardBackFragment());
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Shows the front card again: any back card put on the back stack by flipToBack is popped.
	 */
	public static void reset() {
		((Activity) MyApplication.getAttachedContext()).getFragmentManager().popBackStack(null,
				android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * A fragment containing a simple view.
	 */
	public static class CardFrontFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v1 = inflater.inflate(R.layout.popupwin_text_hellovip, container, false);
			TextView text2 = (TextView) v1.findViewById(R.id.popupwin_text);
			String vipDesc = getResources().getString(R.string.hello_vip);
			// The range passed is from the first "V" to the first "酱" in the string; indexOf gives
			// -1 for either character if it is missing.
			TextViewUtils.setColorSpan(text2, vipDesc, 0xffff0000, vipDesc.indexOf("V"), vipDesc.indexOf("酱"));

			return v1;
		}
	}

	/**
	 * A fragment containing a simple view.
	 */
	public static class CardBackFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Shows the layout's text as inflated, without the red span the front card adds.
			View v = inflater.inflate(R.layout.popupwin_text_hellovip, container, false);

			return v;
		}
	}
}
