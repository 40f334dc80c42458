/*
 * Drives the home page's RecyclerView: each item's id field is its view type, which picks a layout
 * and holder class, and binding casts the item to the model that holder expects. Comic holders
 * keep their ChapterInfo in the clicked view's tag and ask the HomeComicActivity context to open
 * its detail page. Group bars and entry tiles start MoreComicActivity, with a comic list or a
 * block id, and banners start EmbedBrowserActivity with a URL. Slider rows reuse their child views
 * when the count matches and rebuild them otherwise.
 */
package com.jaldato.newcomics.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.adapter.HeaderFooterAdapter;
import com.cf.xinmanhua.model.ChapterInfo;
import com.cf.xinmanhua.model.ComicDetail;
import com.cf.xinmanhua.model.ItemBase;
import com.cf.xinmanhua.web.EmbedBrowserActivity;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.data.ApiConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The context must be a HomeComicActivity for comic clicks to work, since every comic holder's
 * click handler casts it to that type.
 */
public class HomeAdapter extends HeaderFooterAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference, not copied, so later changes to it show once the
     * adapter is notified.
     */
    private List<ItemBase> items;

    public HomeAdapter(Context context, List<ItemBase> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCustomItemCount() {
        // A null list is reported as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getCustomViewType(int position) {
        // The item's id field is used directly as the view type, e.g. an item with id 3 gets the
        // three-column layout and ThreeColumnHolder.
        ItemBase item = items.get(position);
        return item.id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Types 1, 2 and 3 share the same comic cell fields in different layouts; 20, 4, 5 and 7
        // have their own holders; 6 and 22 get holders that are never bound, and any other type
        // gets a bare empty View.
        if (viewType == 1) {
            viewHolder = new OneColumnHolder(LayoutInflater.from(context)
                    .inflate(R.layout.hotpage_recyclerview_1column, parent, false));
        } else if (viewType == 3) {
            viewHolder = new ThreeColumnHolder(LayoutInflater.from(context)
                    .inflate(R.layout.hotpage_recyclerview_3column, parent, false));
        } else if (viewType == 2) {
            viewHolder = new TwoColumnHolder(LayoutInflater.from(context)
                    .inflate(R.layout.hotpage_recyclerview_2column, parent, false));
        } else if (viewType == 20) {
            viewHolder = new GroupBarHolder(LayoutInflater.from(context)
                    .inflate(R.layout.hotpage_recyclerview_groupbar, parent, false));
        } else if (viewType == 4) {
            viewHolder = new AdvHolder(LayoutInflater.from(context)
                    .inflate(R.layout.hotpage_recyclerview_adv, parent, false));
        } else if (viewType == 5) {
            viewHolder = new EntryPageHolder(LayoutInflater.from(context)
                    .inflate(R.layout.hotpage_recyclerview_entrypage, parent, false));
        }else if (viewType == 7) {
            viewHolder = new MoreColumnHolder(LayoutInflater.from(context)
                    .inflate(R.layout.hotpage_recyclerview_morecolumn, parent, false));
        }else if (viewType == 6) {
            viewHolder = new MoreComicHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_list_morecomic, parent, false));
        }  else if (viewType == 22) {
            viewHolder = new FixedViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.hotpage_recyclerview_divider,parent, false));
        } else {
            // Unknown types still need a holder, so they get an empty View rather than an
            // exception.
            viewHolder = new FixedViewHolder(new View(context));
        }
        return viewHolder;
    }

    @Override
    public void onBindCustomViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches go by holder class, not view type, and each casts the item to the model its
        // holder binds; an item of another class at that position throws ClassCastException.
        // MoreComicHolder and FixedViewHolder match no branch and are left as inflated.
        if (holder instanceof OneColumnHolder) {
            ChapterInfo chapterinfo = (ChapterInfo) (items.get(position));
            ((OneColumnHolder) holder).bind(chapterinfo);
        } else if (holder instanceof ThreeColumnHolder) {
            ChapterInfo chapterinfo = (ChapterInfo) (items.get(position));
            ((ThreeColumnHolder) holder).bind(chapterinfo);
        } else if (holder instanceof TwoColumnHolder) {
            ChapterInfo chapterinfo = (ChapterInfo) (items.get(position));
            ((TwoColumnHolder) holder).bind(chapterinfo);
        } else if (holder instanceof GroupBarHolder) {
            ComicDetail.VolumeDetail volume = (ComicDetail.VolumeDetail) (items.get(position));
            ((GroupBarHolder) holder).bind(volume);
        } else if (holder instanceof AdvHolder) {
            ComicDetail.ChapterNode chapternode = (ComicDetail.ChapterNode) (items.get(position));
            ((AdvHolder) holder).bind(chapternode);
        } else if (holder instanceof EntryPageHolder) {
            ComicDetail.ExtraSection block = (ComicDetail.ExtraSection) (items.get(position));
            ((EntryPageHolder) holder).bind(block);
        }else if (holder instanceof MoreColumnHolder) {
            ComicDetail.VolumeSection block = (ComicDetail.VolumeSection) (items.get(position));
            ((MoreColumnHolder) holder).bind(block);
        }
    }

    /**
     * Single-column comic cell; the cover image carries the bound ChapterInfo as its tag so the
     * click handler knows which comic the recycled cell shows now.
     */
    class OneColumnHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView coverImage;
        public TextView nameText;
        public TextView updateInfoText;
        public ImageView updateFlagImage;
        public ImageView tagLeftImage;
        public ImageView tagRightImage;

        public OneColumnHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.img_comic_cover);
            nameText = (TextView) itemView.findViewById(R.id.name);
            updateInfoText = (TextView) itemView.findViewById(R.id.comic_update_info);
            tagLeftImage = (ImageView) itemView.findViewById(R.id.img_tag_left);
            tagRightImage = (ImageView) itemView.findViewById(R.id.img_tag_right);
            updateFlagImage = (ImageView) itemView.findViewById(R.id.img_comic_update);
            // The listener is set once here and reads the comic from the tag at click time, so
            // binding never has to replace it.
            coverImage.setOnClickListener(this);
        }

        public void bind(ChapterInfo chapterInfo) {
            // The tag must be reset on every bind; a recycled holder would otherwise open the
            // comic it showed before.
            coverImage.setTag(chapterInfo);
            AppBootstrap.imageLoader.displayImage(
                    chapterInfo.logoUrl,
                    coverImage,
                    AppBootstrap.homeThumbOptions
            );
            nameText.setText(chapterInfo.comicName);
            // A finished value of 1 shows the finished string and hides the update flag; any other
            // value shows the latest chapter title with the flag visible.
            if (1 == chapterInfo.finished) {
                updateInfoText.setText(R.string.comic_finish);
                updateFlagImage.setVisibility(View.GONE);
            } else {
                updateInfoText.setText(chapterInfo.chapterTitle);
                updateFlagImage.setVisibility(View.VISIBLE);
            }
            // tag2 goes to the left tag image and tag1 to the right one.
            AppBootstrap.imageLoader.displayImage(
                    chapterInfo.tag2,
                    tagLeftImage,
                    AppBootstrap.cachedThumbOptions
            );
            AppBootstrap.imageLoader.displayImage(
                    chapterInfo.tag1,
                    tagRightImage,
                    AppBootstrap.cachedThumbOptions
            );
        }


        @Override
        public void onClick(View v) {
            // Only the comic id is passed on to the activity.
            ChapterInfo mComic = (ChapterInfo) v.getTag();
            ((HomeComicActivity) context).openDetail(mComic.comicId);
        }
    }

    /**
     * Same fields and click handling as the one-column cell, but the cover loads with the rounded
     * thumbnail options instead of the home options.
     */
    class TwoColumnHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView coverImage;
        public TextView nameText;
        public TextView updateInfoText;
        public ImageView updateFlagImage;
        public ImageView tagLeftImage;
        public ImageView tagRightImage;

        public TwoColumnHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.img_comic_cover);
            nameText = (TextView) itemView.findViewById(R.id.name);
            updateInfoText = (TextView) itemView.findViewById(R.id.comic_update_info);
            tagLeftImage = (ImageView) itemView.findViewById(R.id.img_tag_left);
            tagRightImage = (ImageView) itemView.findViewById(R.id.img_tag_right);
            updateFlagImage = (ImageView) itemView.findViewById(R.id.img_comic_update);
            coverImage.setOnClickListener(this);
        }

        public void bind(ChapterInfo comicinfo) {
            coverImage.setTag(comicinfo);
            AppBootstrap.imageLoader.displayImage(
                    comicinfo.logoUrl,
                    coverImage,
                    AppBootstrap.roundedThumbOptions
            );
            nameText.setText(comicinfo.comicName);
            if (1 == comicinfo.finished) {
                updateInfoText.setText(R.string.comic_finish);
                updateFlagImage.setVisibility(View.GONE);
            } else {
                updateInfoText.setText(comicinfo.chapterTitle);
                updateFlagImage.setVisibility(View.VISIBLE);
            }
            AppBootstrap.imageLoader.displayImage(
                    comicinfo.tag2,
                    tagLeftImage,
                    AppBootstrap.cachedThumbOptions
            );
            AppBootstrap.imageLoader.displayImage(
                    comicinfo.tag1,
                    tagRightImage,
                    AppBootstrap.cachedThumbOptions
            );
        }

        @Override
        public void onClick(View v) {
            ChapterInfo mComic = (ChapterInfo) v.getTag();
            ((HomeComicActivity) context).openDetail(mComic.comicId);
        }
    }

    /**
     * Same as the two-column cell apart from its layout; both load covers with the rounded
     * options.
     */
    class ThreeColumnHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView coverImage;
        public TextView nameText;
        public TextView updateInfoText;
        public ImageView updateFlagImage;
        public ImageView tagLeftImage;
        public ImageView tagRightImage;

        public ThreeColumnHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.img_comic_cover);
            nameText = (TextView) itemView.findViewById(R.id.name);
            updateInfoText = (TextView) itemView.findViewById(R.id.comic_update_info);
            tagLeftImage = (ImageView) itemView.findViewById(R.id.img_tag_left);
            tagRightImage = (ImageView) itemView.findViewById(R.id.img_tag_right);
            updateFlagImage = (ImageView) itemView.findViewById(R.id.img_comic_update);
            coverImage.setOnClickListener(this);
        }

        public void bind(ChapterInfo comicinfo) {
            coverImage.setTag(comicinfo);
            AppBootstrap.imageLoader.displayImage(
                    comicinfo.logoUrl,
                    coverImage,
                    AppBootstrap.roundedThumbOptions
            );
            nameText.setText(comicinfo.comicName);
            if (1 == comicinfo.finished) {
                updateInfoText.setText(R.string.comic_finish);
                updateFlagImage.setVisibility(View.GONE);
            } else {
                updateInfoText.setText(comicinfo.chapterTitle);
                updateFlagImage.setVisibility(View.VISIBLE);
            }
            AppBootstrap.imageLoader.displayImage(
                    comicinfo.tag2,
                    tagLeftImage,
                    AppBootstrap.cachedThumbOptions
            );
            AppBootstrap.imageLoader.displayImage(
                    comicinfo.tag1,
                    tagRightImage,
                    AppBootstrap.cachedThumbOptions
            );
        }

        @Override
        public void onClick(View v) {
            ChapterInfo mComic = (ChapterInfo) v.getTag();
            ((HomeComicActivity) context).openDetail(mComic.comicId);
        }
    }

    /**
     * Section header row: a title, an icon loaded from the volume cover, a divider and a more
     * button that opens the section's full comic list.
     */
    class GroupBarHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View divider;
        public ImageView coinImage;
        public TextView titleText;
        public View moreButton;

        public GroupBarHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider_week);
            coinImage = (ImageView) itemView.findViewById(R.id.comicdomain_coin);
            titleText = (TextView) itemView.findViewById(R.id.comicdomain_title);
            moreButton = itemView.findViewById(R.id.comic_more);
            moreButton.setOnClickListener(this);
        }

        public void bind(ComicDetail.VolumeDetail volume) {
            // The more button carries the volume so the click handler can build the list from it.
            moreButton.setTag(volume);

            AppBootstrap.imageLoader.displayImage(
                    volume.cover,
                    coinImage,
                    AppBootstrap.cachedThumbOptions
            );
            titleText.setText(volume.name);
            // An expanded volume hides the divider; the more button below shows only when finished
            // is true.
            divider.setVisibility(volume.expanded ? View.GONE : View.VISIBLE);
            moreButton.setVisibility(
                    volume.finished ? View.VISIBLE : View.GONE
            );
            // When debugEnabled is set, the button gets a content description made of a fixed
            // prefix followed by the volume count, e.g. a count of 5 appends 5.
            if (ApiConfig.debugEnabled) {
                moreButton.setContentDescription("comm_btn_more_template0" + volume.count);
            }
        }

        @Override
        public void onClick(View v) {
            ComicDetail.VolumeDetail volume = (ComicDetail.VolumeDetail) v.getTag();
            Intent intent = new Intent(context, MoreComicActivity.class);
            // Copies the chapter array into an ArrayList for the intent extra; a null array sends
            // an empty list.
            ArrayList<ChapterInfo> comiclist = new ArrayList<ChapterInfo>();
            if (volume.chapters != null) {
                for (int i = 0; i < volume.chapters.length; i++) {
                    comiclist.add(volume.chapters[i]);
                }
            }
            intent.putExtra("title", volume.name);
            intent.putExtra("comiclist", comiclist);
            context.startActivity(intent);
        }
    }

    /**
     * A horizontal strip of comic cells built inside the sliderView LinearLayout of one row.
     */
    class MoreColumnHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout sliderView;

        public MoreColumnHolder(View view) {
            super(view);
            sliderView = (LinearLayout) view.findViewById(R.id.sliderview);
        }

        public void bind(ComicDetail.VolumeSection block) {
            // Shows the smaller of volumeId and chapters.length, e.g. volumeId 4 with 6 chapters
            // gives 4 cells, volumeId 8 with 6 chapters gives 6. The chapters array must be
            // non-null.
            int childCount = block.volumeId < block.chapters.length ? block.volumeId : block.chapters.length;
            // Children are rebuilt only when their count differs; otherwise the existing children
            // are rebound in place with no inflation.
            if (sliderView.getChildCount() != childCount) {
                sliderView.removeAllViews();
                for (int i = 0; i < childCount; i++) {
                    // Inflated with a null parent, so the item root's layout width and height are
                    // not kept, and addView gives it default LinearLayout params.
                    View sliderItemView = LayoutInflater.from(context).
                            inflate(R.layout.hotpage_recyclerview_morecolumn_item, null, false);
                    bindComic(sliderItemView, block.chapters[i]);
                    sliderView.addView(sliderItemView);
                }
            } else {
                // Counts match on this path, so child i exists for every comic i.
                for (int i = 0; i < childCount; i++) {
                    View sliderItemView = sliderView.getChildAt(i);
                    bindComic(sliderItemView, block.chapters[i]);
                }
            }

        }

        /**
         * Looks up each cell's views by id on every call and skips a null view; the cover is
         * tagged with the comic and its clicks go to this holder's onClick.
         */
        private void bindComic(View view, ChapterInfo comic) {
            if (view != null) {
                ImageView coverImage = (ImageView) view.findViewById(R.id.img_comic_cover);
                coverImage.setTag(comic);
                coverImage.setOnClickListener(this);
                AppBootstrap.imageLoader.displayImage(
                        comic.logoUrl,
                        coverImage,
                        AppBootstrap.roundedThumbOptions
                );
                TextView nameText = (TextView) view.findViewById(R.id.name);
                nameText.setText(comic.comicName);

                TextView updateInfoText = (TextView) view.findViewById(R.id.comic_update_info);
                ImageView updateFlagImage = (ImageView) view.findViewById(R.id.img_comic_update);
                if (1 == comic.finished) {
                    updateInfoText.setText(R.string.comic_finish);
                    updateFlagImage.setVisibility(View.GONE);
                } else {
                    updateInfoText.setText(comic.chapterTitle);
                    updateFlagImage.setVisibility(View.VISIBLE);
                }
                ImageView tagImageRight = (ImageView) view.findViewById(R.id.img_tag_right);
                ImageView tagImageLeft = (ImageView) view.findViewById(R.id.img_tag_left);
                // As in the column holders, tag1 goes to the right image and tag2 to the left.
                AppBootstrap.imageLoader.displayImage(
                        comic.tag1,
                        tagImageRight,
                        AppBootstrap.cachedThumbOptions
                );
                AppBootstrap.imageLoader.displayImage(
                        comic.tag2,
                        tagImageLeft,
                        AppBootstrap.cachedThumbOptions
                );
            }
        }

        @Override
        public void onClick(View v) {
            ChapterInfo mComic = (ChapterInfo) v.getTag();
            ((HomeComicActivity) context).openDetail(mComic.comicId);
        }
    }

    /**
     * A row of entry tiles, each opening MoreComicActivity for one block.
     */
    class EntryPageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout sliderView;
        View divider;

        public EntryPageHolder(View view) {
            super(view);
            sliderView = (LinearLayout) view.findViewById(R.id.sliderview);
            divider = view.findViewById(R.id.divider_week);
        }

        public void bind(ComicDetail.ExtraSection block) {
            // Same divider rule as the group bar; the tile count is items.length, with the same
            // rebuild-or-rebind choice as the more-column row.
            divider.setVisibility(block.expanded ? View.GONE : View.VISIBLE);
            if (sliderView.getChildCount() != block.items.length) {
                sliderView.removeAllViews();
                for (int i = 0; i < block.items.length; i++) {
                    View sliderItemView = LayoutInflater.from(context).
                            inflate(R.layout.hotpage_recyclerview_entrypage_item, null, false);
                    bindItem(sliderItemView, block.items[i]);
                    sliderView.addView(sliderItemView);
                }
            } else {
                // Counts match on this path, so getChildAt returns a child for each index.
                for (int i = 0; i < block.items.length; i++) {
                    View sliderItemView = sliderView.getChildAt(i);
                    bindItem(sliderItemView, block.items[i]);
                }
            }

        }

        /**
         * The tile image comes from item.url and its label from item.title; the image carries the
         * item as its tag for the click handler.
         */
        private void bindItem(View view, ComicDetail.ExtraItem item) {
            if (view != null) {
                ImageView imageView = (ImageView) view.findViewById(R.id.img_cover);
                imageView.setTag(item);
                imageView.setOnClickListener(this);
                AppBootstrap.imageLoader.displayImage(
                        item.url,
                        imageView,
                        AppBootstrap.roundedThumbOptions
                );
                TextView txt = (TextView) view.findViewById(R.id.txt_name);
                txt.setText(item.title);
            }
        }

        @Override
        public void onClick(View v) {
            ComicDetail.ExtraItem mChapterInfo = (ComicDetail.ExtraItem) v.getTag();
            Intent intent = new Intent(context, MoreComicActivity.class);
            // Sends the item's id as the block id together with its title; unlike the group bar,
            // no comic list is sent.
            intent.putExtra("blockid", mChapterInfo.id);
            intent.putExtra("title", mChapterInfo.title);
            context.startActivity(intent);
        }
    }

    /**
     * Banner cell: the image is loaded from the node's title field and a click opens the node's
     * url in EmbedBrowserActivity.
     */
    class AdvHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;

        public AdvHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_adv);
            imageView.setOnClickListener(this);
        }

        public void bind(ComicDetail.ChapterNode chapterNode) {
            imageView.setTag(chapterNode);
            AppBootstrap.imageLoader.displayImage(
                    chapterNode.title,
                    imageView,
                    AppBootstrap.roundedThumbOptions
            );
        }

        @Override
        public void onClick(View v) {
            ComicDetail.ChapterNode mChapterInfo = (ComicDetail.ChapterNode) v.getTag();
            Intent it = new Intent(context, EmbedBrowserActivity.class);
            it.putExtra("url", mChapterInfo.url);
            context.startActivity(it);
        }
    }

    /**
     * Holder for type 6 with no fields and no binding, so its layout shows as inflated.
     */
    class MoreComicHolder extends RecyclerView.ViewHolder {

        public MoreComicHolder(View itemView) {
            super(itemView);

        }
    }
}
