/*
 * Shows the online store as an expandable list: each Volume is a group whose header carries an
 * image from its cover URL, its name and a more button, and whose chapters appear either as list
 * rows, at most four, or as one row holding a grid driven by GridChildAdapter. Which kind
 * getChildView builds depends on the volume's order and on gridMode, which getGroupId,
 * getGroupView and getChildrenCount write and getChildView reads, so the result follows the order
 * in which the list calls them. updateGroups copies fresh chapters in and sets pendingUpdate,
 * which the next grid row build consumes.
 */
package com.cf.xinmanhua.onlinestore;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ChapterCatalog.Chapter;
import com.cf.xinmanhua.model.ChapterCatalog.Volume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.common.ViewFactory;
import com.jaldato.newcomics.data.Favorite;
import com.jaldato.newcomics.reader.MyGridView;

import java.util.ArrayList;

public class StoreExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Used to inflate rows and read resources; the click listeners cast it to OnlineStoreActivity.
	 */
	final Context context;
	private boolean hideFirstDivider;
	/**
	 * Only the adapter of the most recently inflated grid row is kept, and only it is refreshed
	 * when pendingUpdate is handled.
	 */
	private GridChildAdapter gridAdapter;

	/**
	 * Fixed at construction; updateGroups changes each volume's chapter list in place but never
	 * the volumes, so names, covers and orders stay as first given.
	 */
	private Volume[] groups;
	private float lastCellBottom;
	private float subscribeLeftMargin;
	private float subscribeRightMargin;
	private float titleMaxLength;
	/**
	 * Set by updateGroups and cleared by the next buildGridRow call, whether or not a grid adapter
	 * exists yet.
	 */
	private boolean pendingUpdate;
	// 1: list rows, 2: the next group's chapters are shown as one grid row
	private int gridMode;

	/**
	 * gridMode starts at 0, so until a header is bound each group's row kind follows its own
	 * order.
	 */
	public StoreExpandableAdapter(Context context,
			Volume[] groups, boolean hideFirstDivider) {
		this.pendingUpdate = false;
		this.gridMode = 0;
		this.context = context;
		this.groups = groups;
		this.hideFirstDivider = hideFirstDivider;
	}

	/**
	 * newGroups must hold at least as many volumes as groups, matched by index, or the loop
	 * throws; chapters are copied into the existing lists rather than the lists being swapped.
	 */
	public void updateGroups(Volume[] newGroups) {
		int i = 0;
		while (i < getGroupCount()) {
			this.groups[i].chapters.clear();
			this.groups[i].chapters.addAll(newGroups[i].chapters);
			++i;
		}
		this.pendingUpdate = true;
		notifyDataSetChanged();
	}

	@Override
	public int getChildrenCount(int i) {
		// Mode 2 or a volume of order 2 yields one grid row, and mode 2 is reset to 0 here.
		// Otherwise rows are capped at 4, so 7 chapters give 4 rows, 3 give 3 and an empty group
		// gives 0.
		int j = 4;
		// After the reset, a later call for a following group falls back to that group's own order
		// unless a header sets the mode again.
		if (this.gridMode == 2 || this.groups[i].order == 2) {
			this.gridMode = 0;
			j = 1;
		} else {
			int k = this.groups[i].chapters.size();
			if (k <= 4) {
				j = this.groups[i].chapters.size();
			}
		}
		return j;
	}

	@Override
	public Object getGroup(int i) {
		return this.groups[i];
	}

	@Override
	public int getGroupCount() {
		return this.groups.length;
	}

	/**
	 * Besides returning the position, it records the group's order in gridMode as getGroupView
	 * does; orders other than 1 and 2 leave the previous mode.
	 */
	@Override
	public long getGroupId(int i) {
		Volume group = (Volume) getGroup(i);
		if (group.order == 1) {
			this.gridMode = 1;
		} else if (group.order == 2) {
			this.gridMode = 2;
		}
		return i;
	}

	@Override
	public Object getChild(int i, int j) {
		return this.groups[i].chapters.get(j);
	}

	@Override
	public long getChildId(int i, int j) {
		return j;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int i, int j) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// The header listener and holder are attached only when a header is inflated; reused
		// headers keep theirs.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.onlinestore_expendlist_group, null);
			convertView.setOnClickListener(new GroupViewClickListener(this));
			holder = new GroupViewHolder();
			holder.coinView = ((ImageView) convertView
					.findViewById(R.id.comicdomain_coin));
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.comicdomain_title));
			holder.moreView = ((ImageView) convertView
					.findViewById(R.id.comic_more));
			holder.dividerLayout = ((LinearLayout) convertView
					.findViewById(R.id.divider_week));
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// This hides the divider for the first group. Other groups show it.
		if (groupPosition == 0 && this.hideFirstDivider) {
			holder.dividerLayout.setVisibility(View.GONE);
		} else {
			holder.dividerLayout.setVisibility(View.VISIBLE);
		}

		Volume volume = (Volume) getGroup(groupPosition);
		String coinUrl = volume.cover;

		// No scaling and no placeholder, unlike the chapter thumbnails; the image is cached in
		// memory and on disk.
		DisplayImageOptions coinOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();

		AppBootstrap.imageLoader.displayImage(coinUrl, holder.coinView, coinOptions);
		holder.titleView.setText(volume.name);
		holder.moreView.setBackgroundResource(R.drawable.comic_more_n);

		if (holder.moreView != null) {
			// A new listener per bind keeps the captured group index right on a recycled header.
			holder.moreView
					.setOnClickListener(new GroupMoreClickListener(this,
							groupPosition));
		}

		// Leaves gridMode set from this volume for the child views bound after it; an order-2
		// header leads getChildView to the grid row.
		if (volume.order == 1) {
			this.gridMode = 1;
		} else if (volume.order == 2) {
			this.gridMode = 2;
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View childView = null;
		// Mode 2, or mode 0 for a volume of order 2, builds the single grid row. Otherwise a list
		// row is built.
		if (this.gridMode == 1) {
			// Mode 1 is tested first, so it yields list rows even for an order-2 volume.
			childView = buildChildView(groupPosition, childPosition, convertView);
		} else if (this.gridMode == 2 || this.groups[groupPosition].order == 2) {
			childView = buildGridRow(groupPosition, convertView);
		} else {
			childView = buildChildView(groupPosition, childPosition, convertView);
		}
		return childView;
	}

	/**
	 * Builds or refills a list row for one chapter: thumbnail from author, title, description from
	 * url, read and comment counts, the cover label, and a subscribe badge shown when the chapter
	 * is selected.
	 */
	public View buildChildView(int groupPosition, int childPosition,
			View convertView) {
		ChildViewHolder holder;
		// Grid rows carry no tag, so they are not reused as list rows.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.onlinestore_expendlist_child, null);

			holder = new ChildViewHolder();
			holder.bodyLayout = (LinearLayout) convertView
					.findViewById(R.id.list_body);
			holder.updateFlagView = ((ImageView) convertView
					.findViewById(R.id.update_flag));
			holder.flagView = ((ImageView) convertView.findViewById(R.id.flag));
			holder.subscribeLayout = ((RelativeLayout) convertView
					.findViewById(R.id.subscribe));
			holder.chapterPicView = ((ImageView) convertView
					.findViewById(R.id.comic_chapter_pic));
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.comic_chapter_name));
			holder.descriptionView = ((TextView) convertView
					.findViewById(R.id.comic_description));
			holder.readCountPicView = ((ImageView) convertView
					.findViewById(R.id.comic_readcount_pic));
			holder.readCountView = ((TextView) convertView
					.findViewById(R.id.comic_readcount));
			holder.commentCountPicView = ((ImageView) convertView
					.findViewById(R.id.comic_commentcount_pic));
			holder.commentCountView = ((TextView) convertView
					.findViewById(R.id.comic_commentcount));
			holder.chapterTitlePicView = ((ImageView) convertView
					.findViewById(R.id.comic_chaptertitle_pic));
			holder.chapterTitleView = ((TextView) convertView
					.findViewById(R.id.comic_chaptertitle));
			// Only on inflation does the last child of a group other than the final one get the
			// extra bottom margin; with three children in group 0 of two groups, child 2 gets it.
			if ((holder.bodyLayout != null)
					&& ((childPosition == getChildrenCount(groupPosition) - 1) && (groupPosition != getGroupCount() - 1))) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bodyLayout
						.getLayoutParams();
				Resources r = this.context.getResources();
				this.lastCellBottom = r
						.getDimension(R.dimen.comic_lastcell_bottom);
				params.bottomMargin = ((int) this.lastCellBottom);
				holder.bodyLayout.setLayoutParams(params);
			}
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// A fresh listener per bind captures the current group and child, so a recycled row opens
		// the chapter it now shows.
		if (holder.bodyLayout != null)
			holder.bodyLayout.setOnClickListener(new ChildItemClickListener(
					this, groupPosition, childPosition));

		Chapter chapter = (Chapter) getChild(groupPosition, childPosition);
		String chapterPicUrl = chapter.author;

		DisplayImageOptions chapterPicOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
				.showImageOnLoading(R.drawable.shop_comicthumbload)
				.showImageOnFail(R.drawable.shop_comicthumbload).considerExifParams(true).build();

		AppBootstrap.imageLoader.displayImage(chapterPicUrl, holder.chapterPicView,
				chapterPicOptions);

		// The badge sits right after the title when it fits: a 120-pixel title with an 8-pixel
		// left margin puts it 128 pixels in. A title wider than the max length instead pins it to
		// the parent's right edge, and the fitting branch clears that rule.
		if (holder.subscribeLayout != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.subscribeLayout
					.getLayoutParams();
			Resources r = this.context.getResources();
			this.subscribeLeftMargin = r
					.getDimension(R.dimen.comic_subscribeicon_left);
			this.subscribeRightMargin = r
					.getDimension(R.dimen.comic_subscribeicon_right);
			this.titleMaxLength = r.getDimension(R.dimen.comictitle_maxlength);
			float titleLength = holder.titleView.getPaint().measureText(
					chapter.title);
			if (titleLength > this.titleMaxLength) {
				params.rightMargin = ((int) this.subscribeRightMargin);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				params.leftMargin = ((int) titleLength)
						+ ((int) this.subscribeLeftMargin);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			}
			holder.subscribeLayout.setLayoutParams(params);
		}

		// buildGridRow is where this file sets selected, from the session's history list.
		holder.subscribeLayout.setVisibility(chapter.selected ? View.VISIBLE
				: View.INVISIBLE);

		if (chapter.summary != null) {
			String updateFlagUrl = chapter.summary;
			AppBootstrap.imageLoader.displayImage(updateFlagUrl, holder.updateFlagView,
					AppBootstrap.cachedThumbOptions);
		}

		if (chapter.tag != null) {
			String flagUrl = chapter.tag;
			AppBootstrap.imageLoader.displayImage(flagUrl, holder.flagView,
					AppBootstrap.cachedThumbOptions);
		}

		holder.titleView.setText(chapter.title);
		holder.descriptionView.setText(chapter.url);
		holder.readCountPicView.setBackgroundResource(R.drawable.ic_reads);

		int pageCount = chapter.pageCount;
		if (pageCount >= 100000) {
			// shown in units of ten thousand with one decimal
			int tenThousands = pageCount / 10000;
			// The thousands digit is truncated, not rounded: 123456 gives 12 and 3, shown as
			// 12.3万; 120500 gives 12 and 0, shown as 12万; 99999 takes the plain branch.
			int thousands = (pageCount % 10000) / 1000;
			if (thousands > 0)
				holder.readCountView.setText(String.valueOf(tenThousands) + "."
						+ String.valueOf(thousands) + "万");
			else
				holder.readCountView.setText(String.valueOf(tenThousands) + "万");
		} else {
			holder.readCountView.setText(String.valueOf(pageCount));
		}

		// order holds the comment count here: zero shows the comment_zero string in its own color,
		// counts above 233 show comment_maxCount, and 1 to 233 show the number.
		if (chapter.order == 0) {
			holder.commentCountView.setText(R.string.comment_zero);
			holder.commentCountView.setTextColor(-3618616);
		} else if (233 < chapter.order) {
			holder.commentCountView.setText(R.string.comment_maxCount);
			holder.commentCountView.setTextColor(-13487566);
		} else {
			holder.commentCountView.setText(String.valueOf(chapter.order));
			holder.commentCountView.setTextColor(-13487566);
		}

		holder.commentCountPicView
				.setImageResource(chapter.order == 0 ? R.drawable.ic_reviews_u
						: R.drawable.ic_reviews);

		if (chapter.sortOrder == 0) {
			holder.chapterTitlePicView
					.setBackgroundResource(R.drawable.shop_chaptertitle_d);
		} else if (chapter.sortOrder == 1) {
			holder.chapterTitlePicView
					.setBackgroundResource(R.drawable.shop_chaptertitle_n);
		}
		holder.chapterTitleView.setText(chapter.cover);
		// One text color marks downloaded chapters, another the rest.
		holder.chapterTitleView.setTextColor(chapter.downloaded ? Color
				.parseColor("#F33334") : Color.parseColor("#787878"));
		return convertView;
	}

	/**
	 * Builds or reuses the single row that holds a group's chapters as a grid. It first applies
	 * any pending update to the kept grid adapter, then inflates a new row with its own
	 * GridChildAdapter unless a tagless row is offered for reuse.
	 */
	public View buildGridRow(int groupPosition, View convertView) {
		int j;
		if (this.pendingUpdate) {
			if (this.gridAdapter != null) {
				ArrayList<Chapter> items = new ArrayList<Chapter>();
				// Each chapter's selected flag is cleared, then set again only if its id equals
				// the comicId of some Favorite in the session history; the first match ends the
				// inner scan.
				for (j = 0; j < this.groups[groupPosition].chapters.size(); ++j) {
					this.groups[groupPosition].chapters.get(j).selected = false;
					items.add(this.groups[groupPosition].chapters.get(j));
					// mark chapters whose comic is among the user's favorites
					if (AppHolder.getSession().getHistoryList() != null) {
						int k = 0;
						while (k < AppHolder.getSession().getHistoryList().size()) {
							if (this.groups[groupPosition].chapters.get(j).id == ((Favorite) AppHolder
									.getSession().getHistoryList().get(k)).comicId) {
								this.groups[groupPosition].chapters.get(j).selected = true;
								break;
							}
							++k;
						}
					}
				}

				this.gridAdapter.replaceItems(items);
			}
			this.pendingUpdate = false;
		}

		View rowView = null;
		// List rows carry a holder tag and grid rows do not, so a list row is not reused here.
		if (convertView == null || convertView.getTag() != null) {
			rowView = LayoutInflater.from(this.context).inflate(
					R.layout.onlinestore_expendgrid_child, null);
			rowView.setOnClickListener(new GridNoOpClickListener(this));
			ChildViewHolder holder = new ChildViewHolder();
			holder.gridBodyLayout = ((LinearLayout) rowView
					.findViewById(R.id.grid_body));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					-1, -2);
			holder.gridView = ViewFactory.createGridView(
					this.context, 3);
			holder.gridBodyLayout.addView(
					holder.gridView, params);
			// The grid adapter gets its own copy of the chapters, so a later replaceItems never
			// clears the volume's list.
			ArrayList<Chapter> items = new ArrayList<Chapter>();
			for (j = 0; j < this.groups[groupPosition].chapters.size(); ++j)
				items.add(this.groups[groupPosition].chapters.get(j));
			// Replaces the kept grid adapter, so later pending updates reach this row's grid.
			this.gridAdapter = new GridChildAdapter(this.context,
					items, groupPosition);
			holder.gridView.setAdapter(this.gridAdapter);
		} else {
			// A reused row keeps the grid and adapter it got when inflated; its content changes
			// only through the pendingUpdate path.
			rowView = convertView;
			ChildViewHolder holder = (ChildViewHolder) rowView
					.getTag();
		}
		return rowView;
	}

	/**
	 * Holder for list rows, stored as their tag. Grid rows fill gridView and gridBodyLayout on one
	 * but never set it as a tag, which is how the two row kinds tell recycled views apart.
	 */
	public class ChildViewHolder {
		LinearLayout bodyLayout;
		TextView titleView;
		TextView chapterTitleView;
		TextView readCountView;
		TextView commentCountView;
		TextView descriptionView;
		ImageView updateFlagView;
		ImageView flagView;
		ImageView chapterPicView;
		ImageView readCountPicView;
		ImageView commentCountPicView;
		ImageView chapterTitlePicView;
		RelativeLayout subscribeLayout;
		MyGridView gridView;
		LinearLayout gridBodyLayout;

		public ChildViewHolder() {
		}
	}

	/**
	 * Tag of each group header, caching its image, title, more button and divider.
	 */
	public class GroupViewHolder {
		ImageView coinView;
		TextView titleView;
		ImageView moreView;
		LinearLayout dividerLayout;

		public GroupViewHolder() {
		}
	}

	/**
	 * Base for header button listeners; as an inner class it is created with
	 * adapter.super(groupIndex), capturing the group index when the header is bound.
	 */
	abstract class GroupClickListener implements View.OnClickListener {
		protected int groupIndex;

		public GroupClickListener(int groupIndex) {
			this.groupIndex = groupIndex;
		}
	}

	/**
	 * Like GroupClickListener but also captures the child index, for list-row taps.
	 */
	abstract class GroupChildClickListener implements View.OnClickListener {
		protected int groupIndex;
		protected int childIndex;

		public GroupChildClickListener(int groupIndex, int childIndex) {
			this.groupIndex = groupIndex;
			this.childIndex = childIndex;
		}
	}
}
