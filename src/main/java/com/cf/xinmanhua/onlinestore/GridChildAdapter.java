/*
 * Feeds the chapters of one store group into a grid, one cell per chapter. A tap on a cell goes to
 * OnlineStoreActivity.openChapter with this adapter's group index and the cell's position. Each
 * cell shows the title, a label from the cover field, a thumbnail loaded from the author field,
 * and update and flag images from the summary and tag fields when those are set.
 * StoreExpandableAdapter builds it with its own copy of a group's chapters and later refreshes it
 * through replaceItems.
 */
package com.cf.xinmanhua.onlinestore;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ChapterCatalog.Chapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.jaldato.newcomics.AppBootstrap;

import java.util.ArrayList;

public class GridChildAdapter extends BaseAdapter {
	/**
	 * Must be an OnlineStoreActivity, because GridItemClickListener casts it to open chapters.
	 */
	Context context;

	private ArrayList<Chapter> items;
	int groupIndex;

	public GridChildAdapter(Context context, ArrayList<Chapter> items,
			int groupIndex) {
		this.context = context;
		this.items = items;
		this.groupIndex = groupIndex;
	}

	/**
	 * Refills the list given to the constructor in place, so that list object changes too; passing
	 * that same list would clear it before copying and leave the grid empty.
	 */
	public void replaceItems(ArrayList<Chapter> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridCellHolder cellHolder;

		// A cell is inflated only when no view is offered for reuse; the holder kept as its tag
		// saves the findViewById lookups on later binds.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.limitedfree_gridview_cell, null);

			cellHolder = new GridCellHolder();
			cellHolder.gridLayout = ((LinearLayout) convertView
					.findViewById(R.id.gridview));
			cellHolder.imageView = ((ImageView) convertView
					.findViewById(R.id.gridview_pic));
			cellHolder.titleView = ((TextView) convertView
					.findViewById(R.id.limitedfree_chapter_name));
			cellHolder.picView = ((ImageView) convertView
					.findViewById(R.id.limitedfree_chapter_pic));
			cellHolder.chapterTitleView = ((TextView) convertView
					.findViewById(R.id.limitedfree_chapter_title));
			cellHolder.updateFlagView = ((ImageView) convertView
					.findViewById(R.id.update_flag));
			cellHolder.flagView = ((ImageView) convertView
					.findViewById(R.id.flag));
			convertView.setTag(cellHolder);
		} else {
			cellHolder = (GridCellHolder) convertView.getTag();
		}

		// A new listener on every bind keeps the captured position right when a recycled cell
		// shows another chapter.
		cellHolder.gridLayout
				.setOnClickListener(new GridItemClickListener(this,
						position));

		Chapter chapter = (Chapter) getItem(position);
		cellHolder.titleView.setText(chapter.title);
		if (chapter.sortOrder == 0) {
			cellHolder.picView
					.setBackgroundResource(R.drawable.shop_chaptertitle_d);
		} else if (chapter.sortOrder == 1) {
			cellHolder.picView
					.setBackgroundResource(R.drawable.shop_chaptertitle_n);
			cellHolder.chapterTitleView.setTextColor(this.context
					.getResources().getColor(R.color.xmh_gray));
		}
		cellHolder.chapterTitleView.setText(chapter.cover);
		
		String author= chapter.author;
		
		// Built on each bind: sampled down, RGB_565, cached in memory and on disk, with the
		// loading thumbnail shown while loading and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).
		bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true).cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).
		considerExifParams(true).showImageOnLoading(R.drawable.shop_comicthumbload).
		showImageOnFail(R.drawable.shop_comicthumbload).build();
		AppBootstrap.imageLoader.displayImage(author, 
				cellHolder.imageView, options);
		
		
		if (chapter.summary != null) {
			String updateFlagUrl = chapter.summary;
			AppBootstrap.imageLoader.displayImage(updateFlagUrl,
					cellHolder.updateFlagView,
					AppBootstrap.cachedThumbOptions);
		}
		
		if (chapter.tag != null) {
			String flagUrl = chapter.tag;
			AppBootstrap.imageLoader.displayImage(flagUrl, cellHolder.flagView,
					AppBootstrap.cachedThumbOptions);
		}
		return convertView;
	}

	/**
	 * Base for cell listeners; as an inner class it is built through adapter.super(position) and
	 * keeps the position captured at bind time.
	 */
	abstract class GridPositionClickListener implements View.OnClickListener {
		protected int position;

		public GridPositionClickListener(int position) {
			this.position = position;
		}
	}

	/**
	 * Caches a cell's child views and is stored as the cell's tag.
	 */
	class GridCellHolder {
		ImageView imageView;
		TextView titleView;
		ImageView picView;
		TextView chapterTitleView;
		ImageView updateFlagView;
		ImageView flagView;
		LinearLayout gridLayout;

		GridCellHolder() {
		}
	}
}
