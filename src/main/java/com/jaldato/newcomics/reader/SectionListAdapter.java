/*
 * Renders one chapter row per ChapterItem, choosing the icon, title colour and background from
 * lock state and read state. Rows are recycled through a ViewHolder stored as the view's tag, so
 * each call sets the arrow, background, icon, colour and title again.
 */
package com.jaldato.newcomics.reader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.database.FeatureTable;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.util.DatabaseHelper.SectionInfo;

import java.util.List;

public class SectionListAdapter extends ArrayAdapter<ChapterItem> {
	private int layoutRes;

	public SectionListAdapter(Context context, int layoutRes,
                              List<ChapterItem> objects) {
		super(context, layoutRes, objects);
		this.layoutRes = layoutRes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChapterItem item = getItem(position);
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(getContext()).inflate(layoutRes,
					null);
			holder = new ViewHolder();
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.reading_arrow);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.ico_section);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_section);
			convertView.setTag(holder);
		}
		// Reset first because a recycled row may still carry the reading background of another
		// item.
		convertView.setBackgroundResource(R.drawable.reader_sections_selector);
		boolean isVipLock = false;
		boolean isNormalLock = false;
		holder.arrowView.setVisibility(View.GONE);
		// getContext() must be a BaseReaderActivity; when its comicReadable is true, no lock
		// checks are made.
		if (((BaseReaderActivity)getContext()).comicReadable) {
			isVipLock = false;
			isNormalLock = false;
		} else{
			isVipLock = FeatureTable.isVipOnly(item.getWorkId(), item.getIndex());
			isNormalLock = FeatureTable.needsUnlock(item.getWorkId(), item.getIndex());
		}
		
		// Read state 0 is unread, 1 is the chapter being read and gets the highlighted background,
		// and any other value counts as read.
		if (!isVipLock && !isNormalLock) {
			if (item.getReadState() == 0) {
				holder.iconView
						.setImageResource(R.drawable.sectionlist_ico_no_read);
				holder.titleView.setTextColor(Color.parseColor("#323232"));
			} else if (item.getReadState() == 1) {
				holder.iconView
						.setImageResource(R.drawable.sectionlist_ico_reading);
				holder.titleView.setTextColor(Color.parseColor("#787878"));
				convertView
						.setBackgroundResource(R.drawable.reader_sections_reading_auto);
			} else {
				holder.iconView
						.setImageResource(R.drawable.sectionlist_ico_has_read);
				holder.titleView.setTextColor(Color.parseColor("#787878"));
			}
		} else {
			// When both locks apply, the VIP icon wins.
			holder.iconView.setImageResource(
					isVipLock ? R.drawable.ico_vip : R.drawable.ico_lock);
			holder.titleView.setTextColor(Color.parseColor("#c8c8c8"));
		}
		// A null title falls back to the section name from the database for this work id and
		// index.
		if (item.getTitle() != null) {
			holder.titleView.setText(item.getTitle());
		} else{
			SectionInfo info = AppBootstrap.databaseHelper.getSectionInfo(item.getWorkId(), item.getIndex());
			holder.titleView.setText(info.name);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView arrowView;
		ImageView iconView;
		TextView titleView;
	}
}
