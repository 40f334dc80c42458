/*
 * Feeds a RecyclerView on the subscription page from two lists laid end to end, items then
 * moreItems, through HeaderFooterAdapter's custom hooks. Each item's id picks a layout in
 * onCreateCustomViewHolder, and onBindCustomViewHolder casts the item to the model that holder
 * shows: a Favorite, a ChapterInfo, a slider, a volume group or the empty placeholder. Favorite
 * cells share selectedMap and read selectMode, so the same tap either toggles a selection and
 * reports it to fragment, or opens the comic detail through HomeComicActivity. Other cells open
 * details or launch MoreComicActivity, and the empty cell's image leads to login while no user is
 * logged in.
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
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicDetail;
import com.cf.xinmanhua.model.ItemBase;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.data.Favorite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubscribeAdapter extends HeaderFooterAdapter{
	/**
	 * Used to inflate every layout and to read colors; the click handlers cast it to
	 * HomeComicActivity, so detail taps need the adapter to be created with that activity.
	 */
	Context context;
	/**
	 * Shown first, at positions 0 to getItemsCount() - 1; null counts as empty.
	 */
	private List<ItemBase> items;
	/**
	 * Shown after items, with positions offset by getItemsCount(); null counts as empty.
	 */
	private List<ItemBase> moreItems;
	/**
	 * Must be set before any tap in select mode, because SubscribeItemViewHolder reports each
	 * toggle through fragment.updateSelectionState().
	 */
	public SubscribePageFragment fragment;
	// 用于保存多选项目状态
	private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
	// 编辑模式
	public boolean selectMode = false;
	
	public SubscribeAdapter(Context context,List<ItemBase> items,List<ItemBase> moreItems){
		this.context = context;
	    this.items = items;
	    this.moreItems = moreItems;
	}
	
	/**
	 * Returns the live map, not a copy, so callers such as UnsubscribeClickListener change the
	 * selection that cells read on their next bind. Keys are adapter positions, and a missing key
	 * means unselected.
	 */
	public HashMap<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }
	
	public int getItemsCount(){
		return items == null ? 0 : items.size();
	}
	public int getMoreItemsCount(){
		return moreItems == null ? 0 : moreItems.size();
	}
	
	/**
	 * Maps a flat position onto the two lists. With 3 items and 2 moreItems, position 2 is
	 * items[2], position 4 becomes newPosition 1 and returns moreItems[1], and position 5 falls
	 * past both lists and returns null.
	 */
	public ItemBase getItem(int position) {
		ItemBase ret = null;
        if (position < getItemsCount()) {
        	ret =  items.get(position);
        }else{
        	int newPosition = position-getItemsCount();
            if (newPosition < getMoreItemsCount()) {
            	ret =  moreItems.get(newPosition);
            }
        }
		return ret;
	}
	
	@Override
	public int getCustomItemCount() {
		// Sum of both lists, so every position below it resolves to an element of one of them in
		// getItem.
		return getItemsCount()+getMoreItemsCount();
	}

	@Override
	public int getCustomViewType(int position) {
		// The item's id field doubles as its view type, so every item must carry one of the ids
		// handled in onCreateCustomViewHolder to get a real cell.
		return getItem(position).id;
	}

	@Override
	public RecyclerView.ViewHolder onCreateCustomViewHolder(ViewGroup parent,
			 int viewType) {
		 // Ids map to layouts: 23 is the subscription cell, 1, 2 and 3 are the column layouts, 20
		 // the group bar and 22 a divider, plus the fragment's slider and empty types; the first
		 // matching branch wins.
		 if(viewType == 23){
	         return new SubscribeItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recyclerview_subscribe, parent,false));
	     }else if(viewType == 2){
	   	     return new TwoColumnViewHolder(LayoutInflater.from(context).inflate(R.layout.hotpage_recyclerview_2column, parent,false));
	   } else if(viewType == SubscribePageFragment.TYPE_SLIDER){
		     return new SliderViewHolder(LayoutInflater.from(context).inflate(R.layout.hotpage_recyclerview_morecolumn, parent,false));
	    }else if(viewType == 20){
			   return new ComicMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.hotpage_recyclerview_groupbar, parent,false));
	    } else if(viewType == 3){
		   return new ThreeColumnViewHolder(LayoutInflater.from(context).inflate(R.layout.hotpage_recyclerview_3column, parent,false));
	    } else if(viewType == 1){
		   return new OneColumnViewHolder(LayoutInflater.from(context).inflate(R.layout.hotpage_recyclerview_1column, parent,false));
	   } else if(viewType == SubscribePageFragment.TYPE_EMPTY){
		     return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.empty_subscribe, parent,false));
	   }else if(viewType == 22){
		    return new FixedViewHolder(LayoutInflater.from(context).inflate(R.layout.hotpage_recyclerview_divider, parent,false));
	   }else{
	        // Any other id gets a bare View with no content, which onBindCustomViewHolder leaves
	        // unbound.
	        return new FixedViewHolder(new View(context));
	   }
	}

	@Override
	public void onBindCustomViewHolder( RecyclerView.ViewHolder holder, int position) {
		// Each branch casts the item to the model its holder shows, so an item whose id selects a
		// holder must be of the matching class or the cast throws ClassCastException.
		// FixedViewHolder cells are never bound, and the empty cell ignores its item and reads
		// only the login state.
		if(holder instanceof SubscribeItemViewHolder)
			((SubscribeItemViewHolder)holder).bind((Favorite)getItem(position));
		else if(holder instanceof TwoColumnViewHolder)
			((TwoColumnViewHolder)holder).bind((ChapterInfo)getItem(position));
		else if(holder instanceof SliderViewHolder)
			((SliderViewHolder)holder).bind((SubscribePageFragment.SliderItem)getItem(position));
		else if(holder instanceof ComicMoreViewHolder)
			((ComicMoreViewHolder)holder).bind((ComicDetail.VolumeDetail)getItem(position));
		else if(holder instanceof OneColumnViewHolder)
			((OneColumnViewHolder)holder).bind((ChapterInfo)getItem(position));
		else if(holder instanceof ThreeColumnViewHolder)
			((ThreeColumnViewHolder)holder).bind((ChapterInfo)getItem(position));
		else if(holder instanceof EmptyViewHolder)
			((EmptyViewHolder)holder).bind(getItem(position));
	}
	
	/**
	 * 条目点击显示详情页面
	 */
	class SubscribeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public ImageView coverView;
		public View choiceView;
		public View shadowView;
		public TextView nameView;
		public ImageView updateIconView;
		public TextView updateInfoView;
		/**
		 * Only the cover listens for taps; the same handler serves both selection and opening the
		 * detail.
		 */
		public SubscribeItemViewHolder(View itemView) {
			super(itemView);
			this.coverView = (ImageView) itemView.findViewById(R.id.img_comic_cover);
			this.choiceView = (View) itemView.findViewById(R.id.img_choice);
			this.shadowView = (View) itemView.findViewById(R.id.shadow_view);
			this.nameView = (TextView) itemView.findViewById(R.id.name);
			this.updateIconView = (ImageView) itemView.findViewById(R.id.img_comic_update);
			this.updateInfoView = (TextView) itemView.findViewById(R.id.comic_update_info);
			this.coverView.setOnClickListener(this);
		}
		
		public void bind(Favorite comic){
			// The Favorite is stored on the cover so onClick can read its comicId without looking
			// up the position.
			this.coverView.setTag(comic);
			AppBootstrap.imageLoader.displayImage(comic.author,this.coverView, AppBootstrap.roundedThumbOptions);
			this.nameView.setText(comic.title);
			// lastRead equal to 1 shows the finished string in gray and hides the update icon. Any
			// other value shows comic.cover as the text: gray with the _n icon when pinned, red
			// with the _h icon when not.
			if(1 == comic.lastRead){
				this.updateInfoView.setText(R.string.comic_finish);
				this.updateInfoView.setTextColor(context.getResources().getColor(R.color.xmh_gray));
				this.updateIconView.setVisibility(View.GONE);
			}else{
				this.updateInfoView.setText(comic.cover);
				this.updateInfoView.setTextColor(comic.pinned?context.getResources().getColor(R.color.xmh_gray):context.getResources().getColor(R.color.red));
				this.updateIconView.setImageResource(comic.pinned?R.drawable.comm_ic_title_n:R.drawable.comm_ic_title_h);
				this.updateIconView.setVisibility(View.VISIBLE);
			}
			// Selection is re-read from selectedMap on every bind because holders are recycled;
			// both overlays are set in each branch, so a reused cell never keeps another row's
			// check.
			Boolean isSelected = selectedMap.get(this.getAdapterPosition());
			if (isSelected != null && isSelected) {
				this.shadowView.setVisibility(View.VISIBLE);
				this.choiceView.setVisibility(View.VISIBLE);
            } else {
            	this.shadowView.setVisibility(View.GONE);
            	this.choiceView.setVisibility(View.GONE);
            }
		}

		@Override
		public void onClick(View v) {
			// In select mode the tap toggles instead of navigating. The current visibility of
			// choiceView is the old state, so a hidden check gives checked true, shows both
			// overlays and stores true under this adapter position before the fragment is told.
			if(selectMode){
				boolean checked = (this.choiceView.getVisibility() != View.VISIBLE);
				this.shadowView.setVisibility((checked)?View.VISIBLE:View.GONE);
				this.choiceView.setVisibility((checked)?View.VISIBLE:View.GONE);
				
				selectedMap.put(this.getAdapterPosition(), checked);
				fragment.updateSelectionState();
			}else{
				Favorite tag = (Favorite) v.getTag();
				((HomeComicActivity)context).openDetail(tag.comicId);
			}
		}
	}
	
	/**
	 * 条目点击显示详情页面
	 */
	class ThreeColumnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public ImageView coverView;
		public TextView nameView;
		public TextView updateInfoView;
		public ImageView leftTagView;
		public ImageView rightTagView;
		public ImageView updateIconView;
		public ThreeColumnViewHolder(View itemView) {
			super(itemView);
			this.coverView = (ImageView) itemView.findViewById(R.id.img_comic_cover);
			this.nameView = (TextView) itemView.findViewById(R.id.name);
			this.updateInfoView = (TextView) itemView.findViewById(R.id.comic_update_info);
			this.leftTagView = (ImageView) itemView.findViewById(R.id.img_tag_left);
			this.rightTagView = (ImageView) itemView.findViewById(R.id.img_tag_right);
			this.updateIconView = (ImageView) itemView.findViewById(R.id.img_comic_update);
			this.coverView.setOnClickListener(this);
		}
		/**
		 * Cover comes from logoUrl with rounded options; finished equal to 1 replaces the chapter
		 * title with the finished string and hides the update icon.
		 */
		public void bind(ChapterInfo comic){
			this.coverView.setTag(comic);
			AppBootstrap.imageLoader.displayImage(comic.logoUrl,this.coverView, AppBootstrap.roundedThumbOptions);
			this.nameView.setText(comic.comicName);
			if(1 == comic.finished){
				this.updateInfoView.setText(R.string.comic_finish);
				this.updateIconView.setVisibility(View.GONE);
			}else{
				this.updateInfoView.setText(comic.chapterTitle);
				this.updateIconView.setVisibility(View.VISIBLE);
			}
			// tag2 fills the left badge and tag1 the right one, both with the cached options.
			AppBootstrap.imageLoader.displayImage(comic.tag2,this.leftTagView, AppBootstrap.cachedThumbOptions);
			AppBootstrap.imageLoader.displayImage(comic.tag1,this.rightTagView, AppBootstrap.cachedThumbOptions);
		}

		@Override
		public void onClick(View v) {
			ChapterInfo tag = (ChapterInfo) v.getTag();
			((HomeComicActivity)context).openDetail(tag.comicId);
		}

	}
	
	/**
	 * 条目点击显示详情页面
	 */
	class OneColumnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public ImageView coverView;
		public TextView nameView;
		public TextView updateInfoView;
		public ImageView leftTagView;
		public ImageView rightTagView;
		public ImageView updateIconView;
		public OneColumnViewHolder(View itemView) {
			super(itemView);
			this.coverView = (ImageView) itemView.findViewById(R.id.img_comic_cover);
			this.nameView = (TextView) itemView.findViewById(R.id.name);
			this.updateInfoView = (TextView) itemView.findViewById(R.id.comic_update_info);
			this.leftTagView = (ImageView) itemView.findViewById(R.id.img_tag_left);
			this.rightTagView = (ImageView) itemView.findViewById(R.id.img_tag_right);
			this.updateIconView = (ImageView) itemView.findViewById(R.id.img_comic_update);
			this.coverView.setOnClickListener(this);
		}
		public void bind(ChapterInfo comic){
			this.coverView.setTag(comic);
			// Unlike the two and three column cells, this one loads its cover with
			// homeThumbOptions.
			AppBootstrap.imageLoader.displayImage(comic.logoUrl,this.coverView, AppBootstrap.homeThumbOptions);
			this.nameView.setText(comic.comicName);
			if(1 == comic.finished){
				this.updateInfoView.setText(R.string.comic_finish);
				this.updateIconView.setVisibility(View.GONE);
			}else{
				this.updateInfoView.setText(comic.chapterTitle);
				this.updateIconView.setVisibility(View.VISIBLE);
			}
			AppBootstrap.imageLoader.displayImage(comic.tag2,this.leftTagView, AppBootstrap.cachedThumbOptions);
			AppBootstrap.imageLoader.displayImage(comic.tag1,this.rightTagView, AppBootstrap.cachedThumbOptions);
		}

		@Override
		public void onClick(View v) {
			ChapterInfo tag = (ChapterInfo) v.getTag();
			((HomeComicActivity)context).openDetail(tag.comicId);
		}

	}

	
	class TwoColumnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public ImageView coverView;
		public TextView nameView;
		public TextView updateInfoView;
		public ImageView leftTagView;
		public ImageView rightTagView;
		public ImageView updateIconView;
		
		public TwoColumnViewHolder(View itemView) {
			super(itemView);
			this.coverView = (ImageView) itemView.findViewById(R.id.img_comic_cover);
			this.nameView = (TextView) itemView.findViewById(R.id.name);
			this.updateInfoView = (TextView) itemView.findViewById(R.id.comic_update_info);
			this.leftTagView = (ImageView) itemView.findViewById(R.id.img_tag_left);
			this.rightTagView = (ImageView) itemView.findViewById(R.id.img_tag_right);
			this.updateIconView = (ImageView) itemView.findViewById(R.id.img_comic_update);
			this.coverView.setOnClickListener(this);
		}
		public void bind(ChapterInfo comic){
			// The tag lets onClick recover the ChapterInfo whose comicId is opened.
			this.coverView.setTag(comic);
			AppBootstrap.imageLoader.displayImage(comic.logoUrl,this.coverView, AppBootstrap.roundedThumbOptions);
			this.nameView.setText(comic.comicName);
			if(1 == comic.finished){
				this.updateInfoView.setText(R.string.comic_finish);
				this.updateIconView.setVisibility(View.GONE);
			}else{
				this.updateInfoView.setText(comic.chapterTitle);
				this.updateIconView.setVisibility(View.VISIBLE);
			}
			AppBootstrap.imageLoader.displayImage(comic.tag2,this.leftTagView, AppBootstrap.cachedThumbOptions);
			AppBootstrap.imageLoader.displayImage(comic.tag1,this.rightTagView, AppBootstrap.cachedThumbOptions);
		}
		@Override
		public void onClick(View v) {
			ChapterInfo tag = (ChapterInfo) v.getTag();
			((HomeComicActivity)context).openDetail(tag.comicId);
		}
	}
	
	/**
	 * Placeholder cell for an empty subscription list; its image acts as a login link only while
	 * no user is logged in.
	 */
	class EmptyViewHolder extends RecyclerView.ViewHolder {
		// outer adapter, reached by the login click listener
		SubscribeAdapter adapter = SubscribeAdapter.this;
		public ImageView emptyImage;
		public EmptyViewHolder(View itemView) {
			super(itemView);
			this.emptyImage = (ImageView) itemView.findViewById(R.id.img_empty);
			// The listener is attached once here. setOnClickListener makes the view clickable, but
			// bind runs later and sets clickability itself, so a logged-in user ends up with a
			// view that is not clickable.
			this.emptyImage.setOnClickListener(new EmptyLoginClickListener(this));
		}
		public void bind(ItemBase item){
			if(AppHolder.getLoginManager().isLoggedIn()){
				emptyImage.setImageResource(R.drawable.pic_nosubscription_y);
				emptyImage.setClickable(false);
			}else{
				emptyImage.setImageResource(R.drawable.pic_nosubscription_n);
				emptyImage.setClickable(true);
			}
		}
	}
	
	/**
	 * Row of comic covers built at bind time inside sliderLayout, with one child view per comic.
	 */
	class SliderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		LinearLayout sliderLayout;
		public SliderViewHolder(View itemView) {
			super(itemView);
			sliderLayout = (LinearLayout) itemView.findViewById(R.id.sliderview);
		}
		/**
		 * Reuses the existing children when their count matches the slider's comic count and
		 * rebinds them in place; otherwise it clears the row and inflates one child per comic.
		 * With 4 children and 4 comics all four are rebound, while 4 children and 5 comics removes
		 * them all and inflates 5.
		 */
		public void bind(SubscribePageFragment.SliderItem slider){
			int sliderLen = slider.comics.size();
			int hasChild = sliderLayout.getChildCount();
			if(hasChild!=sliderLen){
				sliderLayout.removeAllViews();
				for(int i=0;i<sliderLen;i++){
					// Inflated without a parent, so addView gives each child the LinearLayout's
					// default layout params rather than those of the item layout's root.
					View view = LayoutInflater.from(context).inflate(R.layout.hotpage_recyclerview_morecolumn_item, null,false);
					bindSlideItem(view,slider.comics.get(i));
					sliderLayout.addView(view);		
				}
			}else{
				for(int i=0;i<sliderLen;i++){
					View view = sliderLayout.getChildAt(i);
					bindSlideItem(view,slider.comics.get(i));
				}
			}
		}
		private void bindSlideItem(View view,ChapterInfo comic){
			// getChildAt returns null for an index it does not hold, and such a view is skipped
			// rather than bound.
			if(view!=null){
				ImageView coverView = (ImageView) view.findViewById(R.id.img_comic_cover);
				coverView.setTag(comic);
				// Each cover carries its own ChapterInfo tag and this holder as its listener, so
				// one onClick serves every comic in the row.
				coverView.setOnClickListener(this);
				AppBootstrap.imageLoader.displayImage(comic.logoUrl,coverView, AppBootstrap.roundedThumbOptions);
				TextView nameView = (TextView) view.findViewById(R.id.name);
				nameView.setText(comic.comicName);
				TextView updateInfoView = (TextView) view.findViewById(R.id.comic_update_info);
				ImageView updateIconView = (ImageView) view.findViewById(R.id.img_comic_update);
				if(1 == comic.finished){
					updateInfoView.setText(R.string.comic_finish);
					updateIconView.setVisibility(View.GONE);
				}else{
					updateInfoView.setText(comic.chapterTitle);
					updateIconView.setVisibility(View.VISIBLE);
				}
				ImageView rightTagView  = (ImageView) view.findViewById(R.id.img_tag_right);
				ImageView leftTagView  = (ImageView) view.findViewById(R.id.img_tag_left);
				AppBootstrap.imageLoader.displayImage(comic.tag1, rightTagView, AppBootstrap.cachedThumbOptions);
				AppBootstrap.imageLoader.displayImage(comic.tag2, leftTagView, AppBootstrap.cachedThumbOptions);
			}
		}
		@Override
		public void onClick(View v) {
			ChapterInfo tag = (ChapterInfo) v.getTag();
			((HomeComicActivity)context).openDetail(tag.comicId);
		}
	}
	
	/**
	 * Group bar cell whose more button opens MoreComicActivity with the group's chapters.
	 */
	class ComicMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public ImageView coinIcon;
		public TextView titleView;
		public View moreView;
		public ComicMoreViewHolder(View itemView) {
			super(itemView);
			this.coinIcon = (ImageView) itemView.findViewById(R.id.comicdomain_coin);
			this.titleView = (TextView) itemView.findViewById(R.id.comicdomain_title);
			this.moreView = (View) itemView.findViewById(R.id.comic_more);
			this.moreView.setOnClickListener(this);
		}
		
		/**
		 * The volume is stored on the more button for onClick; its cover fills the coin icon and
		 * its name the title.
		 */
		public void bind(ComicDetail.VolumeDetail volume){
			this.moreView.setTag(volume);
			AppBootstrap.imageLoader.displayImage(volume.cover,this.coinIcon, AppBootstrap.cachedThumbOptions);
			this.titleView.setText(volume.name);
		}

		@Override
		public void onClick(View v) {
			ComicDetail.VolumeDetail tag = (ComicDetail.VolumeDetail) v.getTag();
			// 跳转到更多漫画页面
			Intent intent = new Intent(context, MoreComicActivity.class);
			// A null chapters array yields an empty list rather than stopping the launch.
			ArrayList comiclist = new ArrayList();
			if(tag.chapters!=null){
				for(int i=0;i<tag.chapters.length;i++)
					comiclist.add(tag.chapters[i]);
			}
			// 携带数据的意图
			intent.putExtra("title", tag.name);
			// The ArrayList goes through the Serializable extra overload, so every chapter element
			// must be serializable for the intent to be delivered alongside the title extra.
			intent.putExtra("comiclist", comiclist);
			// 开始跳转
			context.startActivity(intent);
		}
		
	}
	
}
