/*
 * Binds browse-history ComicBrief entries to list rows and turns row taps into either a
 * multi-select toggle or a jump to the detail screen. getView reuses rows through a ViewHolder
 * kept as the row's tag. On each call it rebinds the tap, delete and thumbnail listeners with the
 * current position and item, and syncs the selection marker with the ListView's choice mode.
 * handleItemClick reads the list view from the owning BrowseHistoryActivity, so setActivity must
 * run before any row is tapped.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ComicBrief;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.detail.DetailActivity;

import java.util.List;

public class BrowseHistoryAdapter extends ArrayAdapter<ComicBrief>{
	
	/**
	 * Owning screen, set through setActivity; handleItemClick uses its list view, and
	 * DeleteConfirmListener uses it to refresh the list.
	 */
	BrowseHistoryActivity activity = null;
	private int itemLayout;
	Context context;
	private List<ComicBrief> items = null;
	/**
	 * handleItemClick casts context to Activity, so the context passed here must be an Activity.
	 */
	public BrowseHistoryAdapter(Context context, int resource, List<ComicBrief> items) {
		super(context, resource, items);
		this.itemLayout = resource;
		this.context = context;
		this.items = items;
		
	}
	
	public void setActivity(BrowseHistoryActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Holds the row position captured at bind time; as an inner class it needs an adapter instance
	 * to be constructed.
	 */
	abstract class PositionClickListener implements View.OnClickListener {
		protected int position;
		public PositionClickListener(int position) {
			this.position = position;
		}
	}
	
	/**
	 * In multiple-choice mode a tap flips the row's checked state and asks the activity to update
	 * its selection state; otherwise it opens DetailActivity for the item. A null item does
	 * nothing.
	 */
	public void handleItemClick(int position) {
		 ComicBrief item = getItem(position);
		 if(item != null){
			 if (activity.historyListView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
		            boolean selected = activity.historyListView.getCheckedItemPositions().get(position);
		            activity.historyListView.setItemChecked(position, !selected);

		            if (activity != null) {
		                activity.updateSelectionState();
		            }
		        } else {
		        	// getNeedUpdate is read at tap time and passed along as an extra.
		        	boolean needUpdate = AppBootstrap.databaseHelper.getNeedUpdate(item.id);
		        	// Started for result with request code 1; wid carries the comic id.
		        	Intent i = new Intent(context, DetailActivity.class);
		        	i.putExtra("wid", item.id);
		        	i.putExtra("needUpdate", needUpdate);
		            ((Activity) context).startActivityForResult(i, 1);
		        }
		 }
	}
	
	/**
	 * Keeps the placeholder and thumbnail views that a load callback switches between.
	 */
	abstract class ThumbnailLoadListener implements ImageLoadingListener {
		protected ImageView loadingView;
		protected ImageView thumbnailView;
		public ThumbnailLoadListener(ImageView loadingView, ImageView thumbnailView) {
			this.loadingView = loadingView;
			this.thumbnailView = thumbnailView;
		}
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

        View v = convertView;

        ComicBrief item = getItem(position);

        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            // With a null root, the layout parameters on the layout's root element are not
            // applied.
            v = vi.inflate(itemLayout, null);
            holder = new ViewHolder();
            holder.loadingIndicator = (ImageView)v.findViewById(R.id.loading);
            holder.thumbnailView = (ImageView)v.findViewById(R.id.thumbnail);
            holder.nameView = (TextView)v.findViewById(R.id.work_name);
            holder.chapterView = (TextView)v.findViewById(R.id.chapter_title);
            holder.deleteButton = (ImageButton)v.findViewById(R.id.delete);
            holder.itemLayout = ((LinearLayout)v.findViewById(R.id.itemlayout));
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            v.setTag(holder);
        } else {
            holder = (ViewHolder)v.getTag();
        }
        
        // 删除历史记录的checkbox选择
        final ListView historyListView = (ListView) parent;

        // Runs on every bind because a recycled row may still show the previous position's marker
        // or button state.
        updateCheckState(position, v, historyListView, holder);
        
        
        // The listeners are rebuilt on each bind so a recycled row never keeps a stale position or
        // item.
        holder.itemLayout.setOnClickListener(new ItemClickListener(this, this, position));
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, item));

        // The item's chapterTitle is passed as the image URI, and the callback swaps the loading
        // view and the thumbnail.
        AppBootstrap.imageLoader.displayImage(item.chapterTitle, holder.thumbnailView, AppBootstrap.homeThumbOptions, new ThumbnailLoadCallback(this, this, holder.loadingIndicator, holder.thumbnailView));

        holder.nameView.setText(item.name);
        // The subtitle joins cover and description after a fixed prefix, with a space between
        // them.
        String strMsg = "已追到" + item.cover + " " + item.description;
        holder.chapterView.setText(strMsg);
        return v;
    }
	
	/**
	 * Every branch sets both the delete button and the selectitem marker, so a recycled row is
	 * fully reset. In multiple-choice mode the marker mirrors the position's checked flag.
	 */
	private void updateCheckState(int position, View v, ListView historyListView, ViewHolder holder) {
        if (historyListView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
        		holder.deleteButton.setVisibility(View.GONE);
            if (historyListView.getCheckedItemPositions().get(position)) {
                v.findViewById(R.id.selectitem).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.selectitem).setVisibility(View.GONE);
            }
        } else {
        		holder.deleteButton.setVisibility(View.VISIBLE);
            v.findViewById(R.id.selectitem).setVisibility(View.GONE);
        }
    }
	
	class ViewHolder {
		LinearLayout itemLayout;
		ImageView thumbnailView;
		TextView nameView;
		TextView chapterView;
		ImageView loadingIndicator;
		ImageButton deleteButton;
	}

}
