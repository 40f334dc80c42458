/*
 * Binds each chapter to a preview tile: a thumbnail picked at random from that chapter's set, lock
 * and vip markers, an overlay shade, the chapter text and a formatted date. bindView first looks
 * up the tile's views into shared fields, then runs the update methods, which write into those
 * fields.
 */
package com.jaldato.newcomics.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.adapter.ImageViewHolder;
import com.cf.xinmanhua.adapter.SimpleListAdapter;
import com.cf.xinmanhua.model.FilterOptions;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.data.ComicDetail;

import java.util.List;
import java.util.Random;

public class PreviewAdapter extends SimpleListAdapter<DownloadItem> {
	private Context context;
	private ComicDetail dataHolder;
	private List<FilterOptions> thumbs;
	private ViewGroup listContainer = null;
	
	private ImageView previewImage;
	private ImageView lockIcon;
	private TextView chapterText;
	private TextView dateText;
	private View unlockShade; //解锁时的遮罩
	private View lockShade; //锁定时的遮罩
	private View vipView;
	private Random random = new Random();
	
	public PreviewAdapter(Context context, List<DownloadItem> data, final int layout, 
			ComicDetail dataHolder, List<FilterOptions> thumbs) {
		super(context, data, layout);
		this.dataHolder = dataHolder;
		this.thumbs = thumbs;
		this.context = context;
	}
	
	@Override
	public void bindView(ImageViewHolder holder,
			DownloadItem item, 
			ViewGroup parent, 
			final int position) {

		if(listContainer == null) {
			listContainer = parent;
		}
		
		// Here the vip flag comes from isChapterPurchasable, not from the package check the
		// chapter list uses.
		boolean paid = dataHolder.permission.isChapterPurchasable(item.chapterId);//是否单章购买
		boolean pass = dataHolder.permission.isReleased(item.chapterId);
		
		bindViews(holder);
		loadThumbnail(position);
		updateLockState(paid, pass);
		updateTitle(item);
		updateDate(item);
	}
	
	/**
	 * 加载缩略图
	 * @param position
	 */
	private void loadThumbnail(int position) {
		// Positions past the end of thumbs get the placeholder. When DetailActivity's ascending
		// flag is set the index is mirrored: with 10 thumbnails, position 0 uses entry 9.
		if(position < thumbs.size()) {
			if(((DetailActivity)context).ascending) { //显示缩略图是倒序
				position = thumbs.size() - position - 1;
			}
			//加载图片
			FilterOptions thumb = thumbs.get(position);
			int count = thumb.items.size();
			if(count > 0) {
				//随机选择一张缩略图
				int index = Math.abs(random.nextInt()) % count;
				FilterOptions.FilterItem imageItem = thumb.items.get(index);
				AppBootstrap.imageLoader.displayImage(imageItem.label, this.previewImage, AppBootstrap.homeThumbOptions);
			} else {
				previewImage.setImageResource(R.drawable.home_thumbload);
			}
		} else {
			previewImage.setImageResource(R.drawable.home_thumbload);
		}
	}

	private void updateDate(DownloadItem item) {
		// When status is 1 the date view is not touched. Otherwise the first eight title
		// characters are formatted, so "abcdefgh" becomes "abcd.ef.gh", and a shorter title throws
		// StringIndexOutOfBoundsException.
		if (1 != dataHolder.status) {
			StringBuffer sb = new StringBuffer();
			sb.append(item.getTitle().substring(0, 4));
			sb.append('.');
			sb.append(item.getTitle().substring(4, 6));
			sb.append('.');
			sb.append(item.getTitle().substring(6, 8));
			dateText.setText(sb);
		}
	}

	private void updateTitle(DownloadItem item) {
		chapterText.setText(item.getImageUrl());
	}

	private void updateLockState(boolean paid, boolean pass) {
		// The lock icon shows only before release, and the vip view follows the purchasable flag;
		// exactly one of the two shades is visible.
		lockIcon.setVisibility(pass ? View.GONE : View.VISIBLE);
		vipView.setVisibility(paid ? View.VISIBLE : View.GONE);
		if(pass) {
			unlockShade.setVisibility(View.VISIBLE);
			lockShade.setVisibility(View.GONE);
		} else {
			unlockShade.setVisibility(View.GONE);
			lockShade.setVisibility(View.VISIBLE);
		}
	}

	private void bindViews(ImageViewHolder holder) {
		previewImage = (ImageView)holder.findView(R.id.img_preview);
		lockIcon = (ImageView)holder.findView(R.id.lock_icon);
		chapterText = (TextView) holder.findView(R.id.chapter);
		dateText = (TextView) holder.findView(R.id.date);
		unlockShade = holder.findView(R.id.transparency_shade_unlock);
		lockShade = holder.findView(R.id.transparency_shade_lock);
		vipView = holder.findView(R.id.vip);
	}
}
