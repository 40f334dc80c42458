/*
 * Grid adapter for portrait choices. Each entry's image is loaded from its keyword through
 * AppBootstrap.finalBitmap, and the last cell is an add button. setItems appends a null for that
 * cell, so getCount includes it and getView treats position getCount()-1 specially. Click
 * listeners are created anew on every bind.
 */
package com.cf.xinmanhua.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.HistoryList;
import com.jaldato.newcomics.AppBootstrap;

import java.util.List;

public class PortraitGridAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listeners can cast it to ModifyPortraitActivity.
     */
    Context context;
    private List<HistoryList.HistoryEntry> items;

    /**
     * Keeps the caller's list itself and appends null to it, so the caller's list grows by one.
     * With 3 entries, getCount becomes 4 and position 3 is the add cell. A null argument throws.
     */
    public void setItems(List<HistoryList.HistoryEntry> items) {
        this.items = items;
        this.items.add(null);
    }

    public PortraitGridAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        // Before setItems is called the grid shows no cells.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null == items ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PortraitViewHolder holder;
        // 判断是否缓存
        if (convertView == null) {
            // 加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_portrait, null);

            holder = new PortraitViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.img_portraitPic);

            // 缓存
            convertView.setTag(holder);
        } else {
            holder = (PortraitViewHolder) convertView.getTag();
        }

        //最后一个是添加按钮，其余的从网站拉取
        if (position == getCount() - 1) {
            // For example, position 3 of 4 ends up here, and the null item at that position is
            // never read.
            holder.image.setBackgroundResource(R.drawable.btn_portrait_add_selector);
            holder.image.setOnClickListener(new PortraitAddClickListener(this));
        } else {
            //从网站拉取
            HistoryList.HistoryEntry p = (HistoryList.HistoryEntry) this.getItem(position);

            // The entry's keyword is the image source handed to finalBitmap.display.
            AppBootstrap.finalBitmap.display(holder.image, p.keyword);
            holder.image.setOnClickListener(new PortraitItemClickListener(this, p));
        }

        return convertView;
    }

    /**
     * Stored in each row's tag so that recycled rows skip findViewById.
     */
    class PortraitViewHolder {
        ImageView image;
    }
}
