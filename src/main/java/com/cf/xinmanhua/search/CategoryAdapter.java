/*
 * Feeds a grid of category tiles from a list of TagBundle.TagItem, recycling row views through a
 * holder kept in the view tag. Each bound tile shows the item's color field as its label and loads
 * an image from its name field through AppBootstrap.finalBitmap. Each bind also gives the tile a
 * fresh CategoryClickListener.
 */
package com.cf.xinmanhua.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.TagBundle;
import com.jaldato.newcomics.AppBootstrap;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	// PRIVATE MEMBERS

	Context context;
	private List<TagBundle.TagItem> categories;

	// CONSTRUCTION

	public CategoryAdapter(Context context, List<TagBundle.TagItem> categories) {
		this.context = context;
		this.categories = categories;
	}

	// PUBLIC METHODS

	public void setCategories(List<TagBundle.TagItem> categories) {
		this.categories = categories;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; SearchPageFragment creates the adapter that way before any
		// data arrives.
		return (categories == null) ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return (categories == null) ? null : categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_searchcategory, null);
			holder = new CategoryHolder();
			holder.picImage = (ImageView) convertView.findViewById(R.id.img_categoryPic);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_categoryName);
			// The holder stored in the tag lets recycled views skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (CategoryHolder) convertView.getTag();
		}
		final TagBundle.TagItem category = (TagBundle.TagItem) getItem(position);
		holder.nameText.setText(category.color);
		AppBootstrap.finalBitmap.display(holder.picImage, category.name);
		// A new listener per bind keeps a recycled tile's click tied to the category it now shows.
		holder.picImage.setOnClickListener(new CategoryClickListener(this, category));
		return convertView;
	}

	// PRIVATE MEMBERS

	class CategoryHolder {

		ImageView picImage;
		TextView nameText;
	}
}
