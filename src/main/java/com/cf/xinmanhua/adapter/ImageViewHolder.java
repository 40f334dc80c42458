/*
 * A reusable row wrapper like CommonViewHolder but with only a background setter. The inflated row
 * is tagged with its holder so obtain can take it back from a recycled convertView, and findView
 * caches each child lookup by id in a SparseArray.
 */
package com.cf.xinmanhua.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageViewHolder {
    private View itemView;
    private int position;
    private SparseArray<View> views = new SparseArray<View>();

    public View getItemView() {
        return itemView;
    }

    public ImageViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    public static ImageViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder(context, parent, layoutId, position);
        } else {
            // Assumes convertView was inflated by this class from the same layout; any other tag
            // fails the cast.
            holder = (ImageViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    /**
     * The cast is unchecked, so the caller's target type must match the actual view.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ImageViewHolder setBackgroundRes(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }
}
