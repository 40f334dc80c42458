/*
 * Adapter that supplies square-sized avatar ImageViews for a list or grid, one per ProgressRecord.
 * Each view is either reused from convertView or created with fixed dimensions from resources,
 * then filled asynchronously by the shared image loader or given a default drawable.
 */
package com.jaldato.newcomics.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ProgressRecord;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jaldato.newcomics.AppBootstrap;

import java.util.ArrayList;

public class RewardAvatarAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ProgressRecord> items;

    public RewardAvatarAdapter(Context context,ArrayList<ProgressRecord> items){
        this.context=context;
        this.items=items;

    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable if the list is reordered.
     */
    public long getItemId(int position) {
        return position;
    }



    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        // Only new views get layout params; a recycled view keeps the size it was created with.
        if(convertView==null){

            imageView =new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams((int)context.getResources().getDimension(R.dimen.reward_headimg_width), (int) context.getResources().getDimension(R.dimen.reward_headimg_height)));
            imageView.setAdjustViewBounds(false);
        }else{
            imageView=(ImageView) convertView;
        }

        // The display options are rebuilt on every call; the rounding radius equals the avatar
        // width, which fully rounds a square image.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer((int) context.getResources().getDimension(R.dimen.reward_headimg_width)))
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.user_default)
                .showImageOnFail(R.drawable.user_default)
                .build();

        // The record's comicId is used as the image URL; a null, empty or one-character value (for
        // example "a") falls back to the default portrait selector instead of a network load.
        if (position<items.size()&&items.get(position).comicId != null && items.get(position).comicId.length() > 1) {

                AppBootstrap.imageLoader.displayImage(items.get(position).comicId, imageView,options);

        }else
            imageView.setImageResource(R.drawable.btn_portrait_logindefault_selector);

        return imageView;
    }



}
