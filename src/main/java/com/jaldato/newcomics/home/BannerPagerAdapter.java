/*
 * Feeds a ViewPager one full-size, center-cropped ImageView per catalog entry, loading each
 * picture asynchronously through the app's shared image loader. A load callback crops the bitmap
 * to the view and enables clicks, or shows a placeholder and disables clicks on failure or cancel.
 * A click listener bound to the page position opens a target chosen by the entry's index field: an
 * embedded browser, the home activity's detail screen, or an H5 detail screen.
 */
package com.jaldato.newcomics.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.web.EmbedBrowserActivity;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.data.Catalog;
import com.jaldato.newcomics.detail.DetailWithH5Activity;
import com.jaldato.newcomics.util.BitmapUtils;

public class BannerPagerAdapter extends PagerAdapter {
	private Context context;
	/**
	 * May be null; getCount then reports zero, so the pager shows no pages.
	 */
	private Catalog.CatalogEntry[] banners;

	public BannerPagerAdapter(Context context, Catalog.CatalogEntry[] banners) {
		super();
		this.context = context;
		this.banners = banners;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return banners == null ? 0 : banners.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// The key object for each page is the ImageView that instantiateItem returns, so page and
		// key are the same object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imgCell = new ImageView(container.getContext());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		imgCell.setLayoutParams(params);
		imgCell.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		imgCell.setOnClickListener(new BannerClickListener(position));
		// The picture URL is read from the entry's title field; the bitmap arrives in the
		// callback, not directly in the view.
		AppBootstrap.imageLoader.loadImage(banners[position].title, AppBootstrap.cachedThumbOptions,
                new ImageLoadCallback(container, imgCell));
		container.addView(imgCell);
		return imgCell;
	}
	
	private class ImageLoadCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
		ImageView imageView;
		public ImageLoadCallback(ViewGroup container, ImageView imageView){
			this.imageView = imageView;
		}
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			imageView.setClickable(true);
			loadedImage = BitmapUtils.cropToAspect(loadedImage, imageView.getWidth(), imageView.getHeight());
			imageView.setImageBitmap(loadedImage);
				
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
			// A failed or cancelled load leaves an unclickable placeholder, so no banner target
			// opens from it.
			imageView.setClickable(false);
			imageView.setImageResource(R.drawable.thumbload);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			imageView.setClickable(false);
			imageView.setImageResource(R.drawable.thumbload);
		}
	}

	private class BannerClickListener implements View.OnClickListener {
		/**
		 * Fixed when the page is created and looked up in banners only at click time.
		 */
		private int position;

		public BannerClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Catalog.CatalogEntry banner = banners[position];
			// An entry without a url ignores the click.
			if (banner.url == null)
				return;

			// Index 1 opens the url in EmbedBrowserActivity, 2 parses it as an integer id for
			// HomeComicActivity.openDetail, 3 opens it in DetailWithH5Activity; any other value
			// does nothing.
			if (banner.index == 1) {
				String url = null;

				if (banner.url.length() < 4 || !banner.url.substring(0, 4).equals("http")) {
					banner.url = "http://" + banner.url;
				}
				url = banner.url;

				if (url != null) {
					Intent next = new Intent(context, EmbedBrowserActivity.class);
					next.putExtra("url", url);
					try {
						// If no activity handles the intent, the exception is caught and the click
						// has no effect.
						context.startActivity(next);
					} catch (ActivityNotFoundException e) {

					}
				}

			} else if (banner.index == 2) {
				((HomeComicActivity) context).openDetail(Integer.parseInt(banner.url));

			} else if (banner.index == 3) {
				String url = null;

				if (banner.url.length() < 4 || !banner.url.substring(0, 4).equals("http")) {
					banner.url = "http://" + banner.url;
				}
				url = banner.url;

				if (url != null) {
					Intent next = new Intent(context, DetailWithH5Activity.class);
					next.putExtra("workurl", url);
					try {
						context.startActivity(next);
					} catch (ActivityNotFoundException e) {

					}
				}
			}
		}

	}

}
