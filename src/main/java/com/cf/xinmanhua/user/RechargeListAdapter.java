/*
 * Fills the recharge grid with one cell for each entry in the DownloadQueue's items list. Each
 * cell shows chapterId as the cash amount and a donation text built from path and status, with an
 * optional red bonus part. A handsel badge is chosen by status and progress, a left or right
 * background by position parity, and a gold icon by the range chapterId falls in. Cells reuse
 * recycled views through a holder kept in the tag.
 */
package com.cf.xinmanhua.user;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.DownloadQueue;

public class RechargeListAdapter extends BaseAdapter {
	
	/**
	 * Both margin fields are rewritten on every even-position bind and are read nowhere else in
	 * this class.
	 */
	private float handselLeftMargin;
	
	private float donationLeftMargin;

	private Context context;
	
	/**
	 * Shared queue handed in by the caller; getCount and getItem read its items list on each call.
	 */
	private DownloadQueue rechargeData;
	
	public RechargeListAdapter(Context context, DownloadQueue rechargeData) {
		super();
		this.context = context;
		this.rechargeData = rechargeData;
	}

	@Override
	public int getCount() {
		return this.rechargeData.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.rechargeData.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.recharge_item_cell, null);
			itemViewHolder = new ItemViewHolder();
			itemViewHolder.rechargeBody = (RelativeLayout)convertView.findViewById(R.id.recharge_body);
			itemViewHolder.handsel = (RelativeLayout)convertView.findViewById(R.id.handsel);
			itemViewHolder.donationArea = (RelativeLayout)convertView.findViewById(R.id.donation_area);
			itemViewHolder.bgPic = (ImageView)convertView.findViewById(R.id.recharge_item_bgpic);
			itemViewHolder.handselPic = (ImageView)convertView.findViewById(R.id.handsel_pic);
			itemViewHolder.goldIcon = (ImageView)convertView.findViewById(R.id.gold);
			itemViewHolder.pieceCheck = (ImageView)convertView.findViewById(R.id.piccheck);
			itemViewHolder.cashText = (TextView)convertView.findViewById(R.id.cash);
			itemViewHolder.donationText = (TextView)convertView.findViewById(R.id.donation);
			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder)convertView.getTag();
		}
		
		DownloadQueue.QueueItem rechargeItem = (DownloadQueue.QueueItem) this.getItem(position);
		// The cash label is chapterId followed by a fixed suffix character.
		String cash = String.valueOf(rechargeItem.chapterId) + "\u5143";
		itemViewHolder.cashText.setText(cash);
		// When status is 0 and progress is not 1, the badge is hidden but keeps its space
		// (INVISIBLE), and only path is shown.
		if (0 == rechargeItem.status && 1 != rechargeItem.progress) {
			itemViewHolder.handselPic.setVisibility(View.INVISIBLE);
			itemViewHolder.donationText.setVisibility(View.VISIBLE);
			itemViewHolder.donationText.setText(rechargeItem.path);
		} else {
			itemViewHolder.handselPic.setVisibility(View.VISIBLE);
			itemViewHolder.donationText.setVisibility(View.VISIBLE);
			String text;
			// Reaching here means status is nonzero or progress is 1. With path "A" and status 20,
			// the text is "A+20" plus the suffix, and red runs from the first "+" to the end.
			if (0 != rechargeItem.status && 1 == rechargeItem.progress) {
				text = rechargeItem.path + "+" + String.valueOf(rechargeItem.status) + "\u661f\u5e01";
				int index = text.indexOf("+");
				SpannableString s = new SpannableString(text);
				s.setSpan(new ForegroundColorSpan(Color.RED), index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				itemViewHolder.donationText.setText(s);
				itemViewHolder.handselPic.setImageResource(R.drawable.recharge_handsel_vip);
			} else {
				// Status 0 with progress 1 shows path alone with the vip badge. The remaining
				// case, nonzero status with progress not 1, gets the red bonus text and the plain
				// badge.
				if (0 == rechargeItem.status && 1 == rechargeItem.progress) {
					text = rechargeItem.path;
					itemViewHolder.donationText.setText(text);
					itemViewHolder.handselPic.setImageResource(R.drawable.recharge_handsel_vip);
				} else {
					text = rechargeItem.path + "+" + String.valueOf(rechargeItem.status) + "\u661f\u5e01";
					int index = text.indexOf("+");
					SpannableString s = new SpannableString(text);
					s.setSpan(new ForegroundColorSpan(Color.RED), index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					itemViewHolder.donationText.setText(s);
					itemViewHolder.handselPic.setImageResource(R.drawable.recharge_handsel);
				}
			}
		}
		
		RelativeLayout.LayoutParams para;
		Resources res;
		// Even positions take the left background and the recharge_handselicon_left margin on both
		// the handsel and donation areas. Odd positions change only the background and keep
		// whatever margins the recycled view already had.
		if (0 == position % 2) {
			itemViewHolder.bgPic.setBackgroundResource(R.drawable.recharge_itembg_leftpiece);
			para = (RelativeLayout.LayoutParams) itemViewHolder.handsel.getLayoutParams();
            res = this.context.getResources();
            this.handselLeftMargin = res.getDimension(R.dimen.recharge_handselicon_left);
			para.leftMargin = (int)this.handselLeftMargin;
			itemViewHolder.handsel.setLayoutParams(para);
			para = (RelativeLayout.LayoutParams) itemViewHolder.donationArea.getLayoutParams();
			res = this.context.getResources();
			// Both margins come from the same dimension resource.
			this.donationLeftMargin = res.getDimension(R.dimen.recharge_handselicon_left);
			para.leftMargin = (int)this.donationLeftMargin;
			itemViewHolder.donationArea.setLayoutParams(para);
		} else {
			itemViewHolder.bgPic.setBackgroundResource(R.drawable.recharge_itembg_rightpiece);
		}
		
		// Gold tiers by chapterId are 1 to 9, 10 to 29, 30 to 59, 60 to 99, 100 to 499, and 500
		// and up; for example, 30 picks gold3. Zero or a negative value leaves the icon background
		// as it was.
		if (0 < rechargeItem.chapterId && 10 > rechargeItem.chapterId) {
			itemViewHolder.goldIcon.setBackgroundResource(R.drawable.recharge_item_gold1);
		} else {
			if (9 < rechargeItem.chapterId && 30 > rechargeItem.chapterId) {
				itemViewHolder.goldIcon.setBackgroundResource(R.drawable.recharge_item_gold2);
			} else {
				if (29 < rechargeItem.chapterId && 60 > rechargeItem.chapterId) {
					itemViewHolder.goldIcon.setBackgroundResource(R.drawable.recharge_item_gold3);
				} else {
					if (59 < rechargeItem.chapterId && 100 > rechargeItem.chapterId) {
						itemViewHolder.goldIcon.setBackgroundResource(R.drawable.recharge_item_gold4);
					} else {
						if (99 < rechargeItem.chapterId && 500 > rechargeItem.chapterId) {
							itemViewHolder.goldIcon.setBackgroundResource(R.drawable.recharge_item_gold5);
						} else {
							if (499 < rechargeItem.chapterId) {
								itemViewHolder.goldIcon.setBackgroundResource(R.drawable.recharge_item_gold6);
							}
						}
					}
				}
			}
		}
		
		return convertView;
	}

	
	class ItemViewHolder {
		
		RelativeLayout rechargeBody;
		
		RelativeLayout handsel;
		
		RelativeLayout donationArea;
		
		ImageView bgPic;
		
		ImageView handselPic;
		
		ImageView goldIcon;
		
		ImageView pieceCheck;
		
		TextView cashText;
		
		TextView donationText;
		
	}
	
}
