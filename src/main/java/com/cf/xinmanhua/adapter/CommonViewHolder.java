/*
 * Wraps one inflated list row so an adapter can reuse it. The row view carries its holder as its
 * tag, and obtain pulls that holder back out of a recycled view or inflates a new one. findView
 * caches child lookups by id, so each id is searched for once per row, and the setters return the
 * holder so calls can be chained.
 */
package com.cf.xinmanhua.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder {
    private View itemView;
    private int position;
    private SparseArray<View> views = new SparseArray<View>();

    public View getItemView() {
        return itemView;
    }

    public CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how obtain later recovers this holder from a convertView.
        itemView.setTag(this);
    }

    public static CommonViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        CommonViewHolder holder;
        // A non-null convertView must have been built by this class, or the cast fails; it keeps
        // its old layout, so the same layoutId is assumed.
        if (convertView != null) {
            holder = (CommonViewHolder) convertView.getTag();
            holder.position = position;
        } else {
            holder = new CommonViewHolder(context, parent, layoutId, position);
        }
        return holder;
    }

    /**
     * T comes from the caller's target type and the cast is unchecked, so a mismatch throws
     * ClassCastException where the result is used, for example in setBackgroundRes if the id does
     * not belong to an ImageView.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public CommonViewHolder setTextRes(int viewId, int resId) {
        TextView view = findView(viewId);
        view.setText(resId);
        return this;
    }

    public CommonViewHolder setText(int viewId, String str) {
        TextView view = findView(viewId);
        view.setText(str);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
        return this;
    }

    public CommonViewHolder setBackgroundRes(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }
}
