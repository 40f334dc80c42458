/*
 * Feeds a grid of limited-free comics, each a ChapterCatalog.Tag, and reuses cells through a
 * ViewHolder in each cell's tag. Each bind sets the name and either a serial label or a finished
 * label, loads the cover and the optional badge images, and attaches a GridItemClickListener2 that
 * opens the comic. replaceComics swaps the content of the held list in place and tells the grid to
 * redraw.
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
import com.cf.xinmanhua.model.ChapterCatalog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.jaldato.newcomics.AppBootstrap;

import java.util.ArrayList;

public class LimitedFreeAdapter extends BaseAdapter {
    /**
     * GridItemClickListener2 reads this to choose how a tap opens the comic, which is why it is
     * package-visible.
     */
    Context context;
    /**
     * Keeps the caller's list by reference; replaceComics changes this same object.
     */
    private ArrayList<ChapterCatalog.Tag> comics;

    public LimitedFreeAdapter(Context cont, ArrayList<ChapterCatalog.Tag> list) {
        context = cont;
        comics = list;
    }

    /**
     * Clears the held list and then copies, so the argument must be a different object from the
     * held list, or it is emptied before the copy; notifyDataSetChanged then makes the grid call
     * getView for the new items.
     */
    public void replaceComics(ArrayList<ChapterCatalog.Tag> list) {
        comics.clear();
        comics.addAll(list);
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return comics.size();
    }

    public Object getItem(int position) {
        return comics.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.limitedfree_gridview_cell, null);
            holder = new ViewHolder();
            holder.gridLayout = (LinearLayout) convertView.findViewById(R.id.gridview);
            holder.gridPic = (ImageView) convertView.findViewById(R.id.gridview_pic);
            holder.chapterName = (TextView) convertView.findViewById(R.id.limitedfree_chapter_name);
            holder.chapterPic = (ImageView) convertView.findViewById(R.id.limitedfree_chapter_pic);
            holder.chapterTitle = (TextView) convertView.findViewById(R.id.limitedfree_chapter_title);
            holder.updateFlag = (ImageView) convertView.findViewById(R.id.update_flag);
            holder.flag = (ImageView) convertView.findViewById(R.id.flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The click listener below is rebuilt on every bind, because a recycled cell may now show
        // a different comic.
        ChapterCatalog.Tag limitedfreeComic = (ChapterCatalog.Tag) getItem(position);
        // 给每一个item绑定监听
        holder.gridLayout.setOnClickListener(new GridItemClickListener2(this, this, position, limitedfreeComic));
        // gridview的文字
        holder.chapterName.setText(limitedfreeComic.name);
        // 这个是gridview的标签
        if (limitedfreeComic.sortOrder == 0) {
            // sortOrder 0 shows the marker image with the text from the color field; any other
            // value hides the marker with GONE, freeing its space, and shows the finished label.
            holder.chapterPic.setVisibility(View.VISIBLE);
            holder.chapterTitle.setText(limitedfreeComic.color);
        } else {
            holder.chapterPic.setVisibility(View.GONE);
            holder.chapterTitle.setText(R.string.comic_finish);
        }

        // The cover URL comes from icon; the options match the chapter list's, except that no
        // custom decoding options are set.
        String url = limitedfreeComic.icon;
        DisplayImageOptions cachedOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.shop_comicthumbload)
                .showImageOnFail(R.drawable.shop_comicthumbload)
                .build();
        AppBootstrap.imageLoader.displayImage(url, holder.gridPic, cachedOptions);

        // description and url hold badge image URLs; a null value skips the load for that badge.
        if (limitedfreeComic.description != null) {
            String updateFlag = limitedfreeComic.description;
            AppBootstrap.imageLoader.displayImage(updateFlag, holder.updateFlag, AppBootstrap.cachedThumbOptions);
        }

        if (limitedfreeComic.url != null) {
            String flag = limitedfreeComic.url;
            AppBootstrap.imageLoader.displayImage(flag, holder.flag, AppBootstrap.cachedThumbOptions);
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout gridLayout;
        ImageView gridPic;
        TextView chapterName;
        ImageView chapterPic;
        TextView chapterTitle;
        ImageView updateFlag;
        ImageView flag;
    }

    /**
     * Inner base class for cell listeners; GridItemClickListener2 calls this constructor through
     * an adapter instance and reads position when clicked.
     */
    abstract class IndexClickListener implements View.OnClickListener {
        protected int position;

        public IndexClickListener(int position) {
            this.position = position;
        }
    }
}
