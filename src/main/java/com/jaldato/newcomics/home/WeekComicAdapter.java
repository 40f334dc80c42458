/*
 * Binds the home week list. Each DaySection becomes a group header: startDay is marked as today
 * and every other day gets its weekday label. Each ComicItem child shows a thumbnail, name,
 * counts, update info and two tag images. Thumbnails load through the universal image loader, with
 * WeekComicThumbnailListener sizing the view. Tags load through a FinalBitmap instance whose disk
 * cache the constructor sets up.
 */
package com.jaldato.newcomics.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.adapter.CommonViewHolder;
import com.cf.xinmanhua.adapter.GroupedListAdapter;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.ComicGroup.ComicItem;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WeekComicAdapter extends GroupedListAdapter<DaySection, ComicItem> {
	/**
	 * Static, so each new adapter replaces the loader that every instance uses for tags.
	 */
	public static FinalBitmap imageLoader = null;
	public Drawable placeholderDrawable = null;
	/**
	 * Used for resources and strings, and read by WeekComicThumbnailListener for the screen width.
	 */
	Context context;



	public WeekComicAdapter(Context context, List<DaySection> groups,
							HashMap<DaySection, List<ComicItem>> children,
							int groupLayoutId, int childLayoutId) {
		super(context, groups, children, groupLayoutId, childLayoutId);
		this.context = context;

		// Creates the thumbnail cache directory when missing, before FinalBitmap's disk cache is
		// pointed at it.
		File cacheDir = FileUtils.getThumbnailDir("cache"
				+ File.separator + "thumbnail", null);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		imageLoader = FinalBitmap.create(context);
		imageLoader.configDiskCachePath(cacheDir.getAbsolutePath());

	}

	@Override
	public void bindGroupView(CommonViewHolder holder, DaySection group,
							  int groupPosition) {
		// Weekday is an enum, so identity comparison holds. The start day gets the today label and
		// hides its divider.
		if (group.weekday == ApiConfig.startDay) {
			bindTodayLabel(holder);
			holder.findView(R.id.divider_week).setVisibility(View.GONE);
		} else {
			bindWeekLabel(holder, group);
			holder.findView(R.id.divider_week).setVisibility(View.VISIBLE);
		}
		bindDate(holder, group);
	}

	@Override
	public void bindChildView(CommonViewHolder holder, ComicItem comic,
							  int groupPosition, int childPosition, boolean isLastChild) {
		bindThumbnail(holder, comic);
		bindName(holder, comic);
		bindCommentCount(holder, comic);
		bindReadCount(holder, comic);
		bindUpdateInfo(holder, comic);
		bindTags(holder, comic);
	}

	private void bindThumbnail(CommonViewHolder holder, ComicItem comic) {
		// comic.tag is used as the image URI. The same ImageView goes to the listener so it can
		// resize the view after loading.
		AppBootstrap.imageLoader.displayImage(comic.tag, (ImageView) holder.findView(R.id.thumbnail), AppBootstrap.cachedThumbOptions,
				new WeekComicThumbnailListener(this, this, (ImageView) holder.findView(R.id.thumbnail)));
	}

	private void bindName(CommonViewHolder holder, ComicItem comic) {
		holder.setText(R.id.name, comic.name);
	}


	private void bindCommentCount(CommonViewHolder holder, ComicItem comic) {
		// A rank of 0 shows the comment_zero string in light gray. Any other value shows the
		// number in black.
		if (comic.rank == 0) {
			holder.setTextRes(R.id.commentcount, R.string.comment_zero);
			holder.setTextColor(R.id.commentcount,
					context.getResources().getColor(R.color.xmh_shallowgray));
		} else {
			holder.setText(R.id.commentcount, String.valueOf(comic.rank));
			holder.setTextColor(R.id.commentcount,
					context.getResources().getColor(R.color.xmh_black));
		}
	}

	private void bindReadCount(CommonViewHolder holder, ComicItem comic) {
		int count = comic.count;

		// From 100000 up, the count is shown in units of ten thousand with one truncated decimal.
		// 123456 gives wan 12 and qian 3, shown as "12.3". 120456 has qian 0 and shows "12".
		// Smaller counts are shown raw.
		if (count >= 100000) {
			int wan = count / 10000;
			int qian = (count % 10000) / 1000;
			if (qian > 0) {
				holder.setText(R.id.readcount, new StringBuilder(String.valueOf(String.valueOf(wan))).append(".").append(
								String.valueOf(qian)).append(context.getString(R.string.wan))
								.toString());
			} else {
				holder.setText(R.id.readcount, new StringBuilder(String.valueOf(String.valueOf(wan))).append(context.getString(R.string.wan)).toString());
			}
		} else {
			holder.setText(R.id.readcount, String.valueOf(count));
		}
	}

	private void bindUpdateInfo(CommonViewHolder holder, ComicItem comic) {
		TextView textInfo = (TextView) holder.findView(R.id.comic_update_info);
		ImageView imageInfo = (ImageView) holder.findView(R.id.img_comic_update);
		// Style 1 shows comic_finish in gray and hides the icon. Otherwise the cover text is shown
		// in red with the _h icon when read is true, or in gray with the _n icon when it is false.
		if (1 == comic.style) {
			textInfo.setText(R.string.comic_finish);
			textInfo.setTextColor(context.getResources().getColor(
					R.color.xmh_gray));
			imageInfo.setVisibility(View.GONE);
		} else {
			textInfo.setText(comic.cover);
			textInfo.setTextColor(comic.read ? context.getResources()
					.getColor(R.color.red) : context.getResources().getColor(
					R.color.xmh_gray));
			imageInfo
					.setImageResource(comic.read ? R.drawable.comm_ic_title_h
							: R.drawable.comm_ic_title_n);
			imageInfo.setVisibility(View.VISIBLE);
		}
	}


	private void bindTags(CommonViewHolder holder, ComicItem comic) {
		// A null or empty tag URL clears any image the view already holds instead of loading one.
		if (comic.desc != null && !comic.desc.isEmpty()) {
			imageLoader.display(holder.findView(R.id.img_tag_left), comic.desc, null, null);
		} else {
			((ImageView) holder.findView(R.id.img_tag_left)).setImageDrawable(null);
		}
		if (comic.author != null && !comic.author.isEmpty()) {
			imageLoader.display(holder.findView(R.id.img_tag_right), comic.author, null, null);
		} else {
			((ImageView) holder.findView(R.id.img_tag_right)).setImageDrawable(null);
		}
	}

	private void bindDate(CommonViewHolder holder, DaySection group) {
		// A null date leaves the date text as it was.
		if (group.date != null) {
			holder.setText(R.id.txt_date,
					CommonUtils.formatCalendar(group.date, "MM.dd"));
		}
	}

	private void bindWeekLabel(CommonViewHolder holder, DaySection group) {
		holder.setBackgroundRes(R.id.img_group_week, R.drawable.home_other_days);
		holder.setTextColor(R.id.txt_week,
				context.getResources().getColor(R.color.xmh_gray));
		holder.setTextColor(R.id.txt_date,
				context.getResources().getColor(R.color.xmh_shallowgray));
		// A weekday with no case here leaves txt_week unchanged.
		switch (group.weekday) {
			case SUNDAY:
				holder.setTextRes(R.id.txt_week, R.string.sunday);
				break;
			case MONDAY:
				holder.setTextRes(R.id.txt_week, R.string.monday);
				break;
			case TUESDAY:
				holder.setTextRes(R.id.txt_week, R.string.tuesday);
				break;
			case WEBNESDAY:
				holder.setTextRes(R.id.txt_week, R.string.wednesday);
				break;
			case THURSDAY:
				holder.setTextRes(R.id.txt_week, R.string.thursday);
				break;
			case FRIDAY:
				holder.setTextRes(R.id.txt_week, R.string.friday);
				break;
			case SATURDAY:
				holder.setTextRes(R.id.txt_week, R.string.saturday);
				break;
		}
	}

	/**
	 * Today's header uses the today_update text in deep red and a lighter date color.
	 */
	private void bindTodayLabel(CommonViewHolder holder) {
		holder.setBackgroundRes(R.id.img_group_week, R.drawable.home_today_update);
		holder.setTextRes(R.id.txt_week, R.string.today_update);
		holder.setTextColor(R.id.txt_week,
				context.getResources().getColor(R.color.xmh_deepred));
		holder.setTextColor(R.id.txt_date,
				context.getResources().getColor(R.color.xmh_gray));
	}

	/**
	 * Base for thumbnail listeners. Because it is an inner class, subclasses need an enclosing
	 * adapter instance, and they keep the ImageView that they resize or reset.
	 */
	abstract class ThumbnailLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

		protected ImageView thumbnail;

		public ThumbnailLoadListener(ImageView view) {
			thumbnail = view;
		}
	}
}
