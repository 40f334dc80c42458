/*
 * Base for a flat ListView adapter over a list of items: getView reuses or inflates a row through
 * ImageViewHolder and passes it, with the item, parent and position, to the subclass's bindView.
 */
package com.cf.xinmanhua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected Context context;

    protected LayoutInflater inflater;

    /**
     * The list is kept by reference and read on each getCount and getItem call.
     */
    protected List<T> items;

    protected int layoutRes;

    public SimpleListAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder = ImageViewHolder.obtain(context, convertView, parent, layoutRes, position);
        bindView(holder, getItem(position), parent, position);
        return holder.getItemView();
    }

    public abstract void bindView(ImageViewHolder holder, T item, ViewGroup parent, int position);

}
