/*
 * Binds search-result comic entries to list rows, reusing row views through a holder kept in the
 * view tag. Each row shows a title, a description taken from the cover field and a finished or
 * update hint. It also loads three images through AppBootstrap.imageLoader. Tapping the row body
 * opens that comic via ResultClickListener.
 */
package com.cf.xinmanhua.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ChapterListData;
import com.jaldato.newcomics.AppBootstrap;

import java.util.List;

public class ResultAdapter extends BaseAdapter {

	// PRIVATE MEMBERS

	Context context;
	private List<ChapterListData.ChapterEntry> items;

	// CONSTRUCTION

	public ResultAdapter(Context context, List<ChapterListData.ChapterEntry> items) {
		this.context = context;
		this.items = items;
	}

	// PUBLIC METHODS

	public void setItems(List<ChapterListData.ChapterEntry> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list reads as empty; SearchResultFragment creates the adapter that way and sets
		// items later.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items == null) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_morecomic, null);
			holder = new ResultHolder();
			holder.body = convertView.findViewById(R.id.list_body);
			holder.updateFlag = (ImageView) convertView.findViewById(R.id.update_flag);
			holder.flag = (ImageView) convertView.findViewById(R.id.flag);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.comic_chapter_pic);
			holder.titleText = (TextView) convertView.findViewById(R.id.comic_chapter_name);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.comic_description);
			holder.chapterHintText = (TextView) convertView.findViewById(R.id.comic_chaptertitle);
			convertView.setTag(holder);
		} else {
			holder = (ResultHolder) convertView.getTag();
		}
		final ChapterListData.ChapterEntry item = (ChapterListData.ChapterEntry) getItem(position);
		holder.titleText.setText(item.title);
		// The description text comes from the entry's cover field.
		holder.descriptionText.setText(item.cover);
		// sortIndex 1 shows the comic_finish string; any other value shows the update prefix
		// followed by subtitle, so subtitle "5" gives "更新至5".
		if (1 == item.sortIndex) {
			holder.chapterHintText.setText(R.string.comic_finish);
		} else {
			holder.chapterHintText.setText("更新至" + item.subtitle);
		}
		// Cover art loads from the author field with homeThumbOptions, while both flag icons, from
		// url and tagLine, use cachedThumbOptions.
		AppBootstrap.imageLoader.displayImage(item.author, holder.coverImage, AppBootstrap.homeThumbOptions);
		AppBootstrap.imageLoader.displayImage(item.url, holder.updateFlag, AppBootstrap.cachedThumbOptions);
		AppBootstrap.imageLoader.displayImage(item.tagLine, holder.flag, AppBootstrap.cachedThumbOptions);
		// The listener sits on list_body rather than the whole row and is renewed on each bind, so
		// recycled rows open the entry they now show.
		holder.body.setOnClickListener(new ResultClickListener(this, item));
		return convertView;
	}

	// PRIVATE MEMBERS

	public class ResultHolder {

		View body;
		ImageView updateFlag;
		ImageView flag;
		ImageView coverImage;
		TextView titleText;
		TextView descriptionText;
		TextView chapterHintText;
	}
}
