/*
 * Binds a list of ChapterCatalog.Chapter entries to list rows, one row per entry, and reuses
 * inflated rows through a ViewHolder kept in each row's tag. Each bind loads the row thumbnail and
 * optional badge images through AppBootstrap.imageLoader. It places the subscribe icon either
 * right after the title or against the right edge, depending on the title's measured width, and
 * formats the read and comment counts. Row taps go to a ComicClickListener, which calls back into
 * the hosting ComicMoreActivity with comicId and the row position.
 */
package com.cf.xinmanhua.onlinestore;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ChapterCatalog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.jaldato.newcomics.AppBootstrap;

import java.util.ArrayList;

/**
 * 联动 comicitem
 * */
public class ComicChapterAdapter extends BaseAdapter {
    /**
     * Used for inflating rows and by ComicClickListener, which casts it to ComicMoreActivity, so
     * the adapter must be created with that activity as its context.
     */
    Context context;
    /**
     * Held by reference rather than copied, so changes the caller makes to its list show up on the
     * next getView; getCount, getItem and getView all read it.
     */
    private ArrayList<ChapterCatalog.Chapter> chapters;
    /**
     * Passed to every row's ComicClickListener as the group position, so all rows share the same
     * value.
     */
    private int comicId = 0;

    public ComicChapterAdapter(Context cont, ArrayList<ChapterCatalog.Chapter> list,
                               int id) {
        context = cont;
        chapters = list;
        comicId = id;
    }

    public int getCount() {
        return chapters.size();
    }

    public Object getItem(int position) {
        return chapters.get(position);
    }

    /**
     * Row ids are plain positions, so an id does not stay with a chapter when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new row or recycles one, then rebinds the fields from the chapter at position; a
     * recycled row keeps its earlier state only where a field is set conditionally.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Log.d("devuser0000", "getview :" + position + "//" + convertView);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.onlinestore_expendlist_child, null);

            holder = new ViewHolder();
            holder.bodyLayout = (LinearLayout) convertView.findViewById(R.id.list_body);

            holder.updateFlag = (ImageView) convertView.findViewById(R.id.update_flag);
            holder.flag = (ImageView) convertView.findViewById(R.id.flag);
            holder.subscribeLayout = (RelativeLayout) convertView.findViewById(R.id.subscribe);
            holder.chapterPic = (ImageView) convertView.findViewById(R.id.comic_chapter_pic);
            holder.chapterName = (TextView) convertView.findViewById(R.id.comic_chapter_name);
            holder.description = (TextView) convertView.findViewById(R.id.comic_description);
            holder.readCountPic = (ImageView) convertView.findViewById(R.id.comic_readcount_pic);
            holder.readCount = (TextView) convertView.findViewById(R.id.comic_readcount);
            holder.commentCountPic = (ImageView) convertView.findViewById(R.id.comic_commentcount_pic);
            holder.commentCount = (TextView) convertView.findViewById(R.id.comic_commentcount);
            holder.chapterTitlePic = (ImageView) convertView.findViewById(R.id.comic_chaptertitle_pic);
            holder.chapterTitle = (TextView) convertView.findViewById(R.id.comic_chaptertitle);

            // Storing the holder in the tag lets the else branch skip all findViewById lookups
            // when a row is reused.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind because a recycled row may now stand for a
        // different position.
        if (holder.bodyLayout != null) {
            ComicClickListener listener =
                    new ComicClickListener(this, this, comicId, position);
            holder.bodyLayout.setOnClickListener(listener);
        }

        // 实际上返回的都是章节的list
        ChapterCatalog.Chapter chapter = (ChapterCatalog.Chapter) getItem(position);
        // The thumbnail URL is read from the chapter's author field.
        String url = chapter.author;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = 120;

        // Options are rebuilt on each bind: decode at RGB_565 with in-sample scaling, cache in
        // memory and on disk, respect EXIF orientation, and show the same placeholder while
        // loading and on failure.
        DisplayImageOptions cachedOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .decodingOptions(options)
                .displayer(new SimpleBitmapDisplayer())
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.shop_comicthumbload)
                .showImageOnFail(R.drawable.shop_comicthumbload)
                .build();
        AppBootstrap.imageLoader.displayImage(url, holder.chapterPic, cachedOptions);

        if (holder.subscribeLayout != null) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.subscribeLayout.getLayoutParams();

            Resources resources = context.getResources();
            // All three dimensions are reloaded into fields on each bind, in pixels as
            // getDimension returns them.
            subscribeIconLeft = resources.getDimension(R.dimen.comic_subscribeicon_left);
            subscribeIconRight = resources.getDimension(R.dimen.comic_subscribeicon_right);
            titleMaxLength = resources.getDimension(R.dimen.comictitle_maxlength);

            // Measures the title's width in pixels with the name view's own paint, so the result
            // matches how chapterName draws it.
            float strLen = holder.chapterName.getPaint().measureText(chapter.title);

            // titleMaxLength在res/values/dimen；
            if (strLen > titleMaxLength) {  // 文字内容大于该长度时，订阅的图标放到右边
                param.rightMargin = (int) subscribeIconRight;
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {  // 文字内容小于该长度时，订阅的图标紧跟文后面
                // Example: a 200px title with a 10px left offset puts the icon's left edge at
                // 210px; each value is truncated to int separately before the two are added.
                param.leftMargin = (int) strLen + (int) subscribeIconLeft;
                //  	取消rule
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }

            holder.subscribeLayout.setLayoutParams(param);
        }

        // The icon shows only for chapters whose selected flag is set; INVISIBLE keeps its space
        // in the layout.
        holder.subscribeLayout.setVisibility(chapter.selected ? View.VISIBLE : View.INVISIBLE);

        // chapter.summary 就是更新
        if (chapter.summary != null) {
            // summary holds an image URL for the update badge; when it is null, no load starts for
            // this row.
            String updateFlag = chapter.summary;
            AppBootstrap.imageLoader.displayImage(updateFlag, holder.updateFlag, AppBootstrap.cachedThumbOptions);
        }

        if (chapter.tag != null) {
            String flag = chapter.tag;
            AppBootstrap.imageLoader.displayImage(flag, holder.flag, AppBootstrap.cachedThumbOptions);
        }

        // 这里chapter.title 是章节名，chapter.url是章节描述
        holder.chapterName.setText(chapter.title);
        holder.description.setText(chapter.url);
        holder.readCountPic.setBackgroundResource(R.drawable.ic_reads);
        int readCount = chapter.pageCount;
        // Counts of 100000 and up are shown in units of 10000 with one truncated decimal: 123456
        // gives 12 and 3, shown as 12.3万, while 120000 gives 12 and 0, shown as 12万; smaller
        // counts are shown in full.
        if (readCount >= 100000) {
            int qianwei = readCount / 10000;
            int baiwei = readCount % 10000 / 1000;
            if (baiwei > 0) {
                holder.readCount.setText(String.valueOf(qianwei) + "." + String.valueOf(baiwei) + "万");
            } else {
                holder.readCount.setText(String.valueOf(qianwei) + "万");
            }
        } else {
            holder.readCount.setText(String.valueOf(readCount));
        }
        // 评论数逻辑
        if (chapter.order == 0) {  // 评论数是0
            holder.commentCount.setText(R.string.comment_zero);
            holder.commentCount.setTextColor(0xFFC8C8C8);
        } else if (233 < chapter.order) {  // 评论数大于233时，显示对应的文字
            holder.commentCount.setText(R.string.comment_maxCount);
            holder.commentCount.setTextColor(0xFF323232);
        } else {  // 评论数不为0且不大于233，显示对应的评论数
            holder.commentCount.setText(String.valueOf(chapter.order));
            holder.commentCount.setTextColor(0xFF323232);
        }
        // The icon switches on the same zero test as the text above.
        holder.commentCountPic.setImageResource(chapter.order == 0 ? R.drawable.ic_reviews_u : R.drawable.ic_reviews);
        // chaptertitle
        if (chapter.sortOrder == 0) {
            holder.chapterTitlePic.setBackgroundResource(R.drawable.shop_chaptertitle_d);
        } else if (chapter.sortOrder == 1) {
            holder.chapterTitlePic.setBackgroundResource(R.drawable.shop_chaptertitle_n);
            holder.chapterTitle.setTextColor(context.getResources().getColor(R.color.xmh_gray));
        }
        holder.chapterTitle.setText(chapter.cover);
        // Set after the sortOrder branch, so this is the title color that remains: one color for
        // downloaded chapters, another for the rest.
        holder.chapterTitle.setTextColor(chapter.downloaded ? Color.parseColor("#F33334") : Color.parseColor("#787878"));

        return convertView;
    }

    /**
     * Caches a row's child views; getView checks bodyLayout and subscribeLayout for null before
     * using them.
     */
    public class ViewHolder {
        LinearLayout bodyLayout;
        TextView chapterName;
        ImageView chapterPic;
        TextView chapterTitle;
        TextView description;
        TextView readCount;
        ImageView readCountPic;
        TextView commentCount;
        ImageView commentCountPic;
        ImageView chapterTitlePic;
        ImageView updateFlag;
        ImageView flag;
        RelativeLayout subscribeLayout;
    }

    /**
     * Hold the dimensions last read in getView; they start at 0 and are overwritten on every bind
     * that finds a subscribe layout.
     */
    private float subscribeIconLeft = 0;
    private float subscribeIconRight = 0;
    private float titleMaxLength = 0;

    /**
     * A non-static inner base for row listeners, so a subclass declared outside the adapter must
     * call this constructor through an adapter instance, as ComicClickListener does.
     */
    abstract class PositionClickListener implements View.OnClickListener {
        protected int groupPosition;
        protected int childPosition;

        public PositionClickListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }
    }
}
