// Stand-in for afinal's FinalBitmap (net.tsz.afinal, not served by Maven Central): loads an image
// from a URL into a view by handing the work on to Universal Image Loader.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class FinalBitmap {

    private final Context context;
    private String diskCachePath;
    private int loadingImage;
    private int loadfailImage;
    private BitmapDisplayer displayer;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    /** Folder of the disk cache; used when Universal Image Loader is not set up yet. */
    public FinalBitmap configDiskCachePath(String path) {
        diskCachePath = path;
        return this;
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        loadfailImage = resId;
        return this;
    }

    /** Draws each loaded bitmap into its view. */
    public FinalBitmap configDisplayer(BitmapDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    /** Loads uri into view, with the configured loading and failure images. */
    public void display(View view, String uri) {
        display(view, uri, null, null);
    }

    /** Loads uri into view; the bitmaps, where given, show while loading and on failure. */
    public void display(final View view, String uri, Bitmap loadingBitmap, Bitmap failBitmap) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true);
        if (loadingBitmap != null) {
            options.showImageOnLoading(new BitmapDrawable(context.getResources(), loadingBitmap));
        } else if (loadingImage != 0) {
            options.showImageOnLoading(loadingImage);
        }
        if (failBitmap != null) {
            options.showImageOnFail(new BitmapDrawable(context.getResources(), failBitmap))
                    .showImageForEmptyUri(new BitmapDrawable(context.getResources(), failBitmap));
        } else if (loadfailImage != 0) {
            options.showImageOnFail(loadfailImage).showImageForEmptyUri(loadfailImage);
        }
        if (displayer != null) {
            options.displayer(displayer);
        }
        ImageLoader loader = loader();
        if (view instanceof ImageView) {
            loader.displayImage(uri, (ImageView) view, options.build());
            return;
        }
        // Other views get the image as their background.
        if (loadingBitmap != null) view.setBackground(new BitmapDrawable(context.getResources(), loadingBitmap));
        final Bitmap fail = failBitmap;
        loader.loadImage(uri, options.build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loaded) {
                view.setBackground(new BitmapDrawable(context.getResources(), loaded));
            }

            @Override
            public void onLoadingFailed(String imageUri, View v,
                                        com.nostra13.universalimageloader.core.assist.FailReason reason) {
                if (fail == null) return;
                view.setBackground(new BitmapDrawable(context.getResources(), fail));
            }
        });
    }

    /** Empties the memory and disk caches. */
    public void clearCache() {
        ImageLoader loader = loader();
        loader.clearMemoryCache();
        loader.clearDiskCache();
    }

    private ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
            if (diskCachePath != null) config.diskCache(new UnlimitedDiskCache(new File(diskCachePath)));
            loader.init(config.build());
        }
        return loader;
    }
}
