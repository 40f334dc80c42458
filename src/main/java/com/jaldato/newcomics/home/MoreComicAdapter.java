/*
 * Fills a list view with comic rows from a list of ChapterInfo, using the holder pattern: the
 * row's views are looked up once when it is inflated and kept in its tag. Each bind sets text and
 * images and attaches a fresh ComicClickListener, so a recycled row opens the comic it now shows.
 */
package com.jaldato.newcomics.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ChapterInfo;
import com.jaldato.newcomics.AppBootstrap;

import java.util.ArrayList;

public class MoreComicAdapter extends BaseAdapter {

    private ArrayList<ChapterInfo> comics;
    /**
     * Package-visible because ComicClickListener reads it and casts it to MoreComicActivity.
     */
    Context context;

    public MoreComicAdapter(Context context, ArrayList<ChapterInfo> comics) {
        this.context = context;
        this.comics = comics;
    }

    @Override
    public int getCount() {
        // The list must be non-null; unlike HomeAdapter there is no empty fallback.
        return comics.size();
    }

    @Override
    public Object getItem(int position) {
        return comics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChapterRowHolder holder;

        if (convertView == null) {
            // Inflating with a null parent drops the root's layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_morecomic, null);
            holder = new ChapterRowHolder();

            holder.listBody = convertView.findViewById(R.id.list_body);
            holder.updateFlag = (ImageView) convertView.findViewById(R.id.update_flag);
            holder.flag = (ImageView) convertView.findViewById(R.id.flag);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.comic_chapter_pic);
            holder.chapterName = (TextView) convertView.findViewById(R.id.comic_chapter_name);
            holder.description = (TextView) convertView.findViewById(R.id.comic_description);
            holder.chapterTitle = (TextView) convertView.findViewById(R.id.comic_chaptertitle);

            convertView.setTag(holder);
        } else {
            // A reused row already holds its ChapterRowHolder in the tag, so no lookups are
            // repeated.
            holder = (ChapterRowHolder) convertView.getTag();
        }
        ChapterInfo comic = (ChapterInfo) getItem(position);
        holder.chapterName.setText(comic.comicName);
        holder.description.setText(comic.blockDescription);
        if (1 == comic.finished) {
            holder.chapterTitle.setText(R.string.comic_finish);
        } else {
            // Unfinished comics show a fixed prefix before the chapter title; a finished value of
            // 1 shows the finished string instead.
            holder.chapterTitle.setText("更新至" + comic.chapterTitle);
        }

        AppBootstrap.imageLoader.displayImage(
                comic.logoDetail,
                holder.coverImage,
                AppBootstrap.homeThumbOptions
        );
        // tag1 goes to the update flag image and tag2 to the flag image.
        AppBootstrap.imageLoader.displayImage(
                comic.tag1,
                holder.updateFlag,
                AppBootstrap.cachedThumbOptions
        );
        AppBootstrap.imageLoader.displayImage(
                comic.tag2,
                holder.flag,
                AppBootstrap.cachedThumbOptions
        );

        // A click handler is attached only when the layout has a list body.
        if (holder.listBody != null) {
            holder.listBody.setOnClickListener(
                    new ComicClickListener(this, comic)
            );
        }
        return convertView;
    }

    public class ChapterRowHolder {
        View listBody;
        ImageView updateFlag;
        ImageView flag;
        ImageView coverImage;
        TextView chapterName;
        TextView description;
        TextView chapterTitle;
    }
}
