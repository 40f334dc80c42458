/*
 * List adapter that shows search history keywords from a List<String>, one row per keyword.
 * Tapping the text starts a search, and tapping the delete icon removes that entry. The row
 * listeners receive this adapter and read its keywords and context fields directly, so context
 * must be a SearchActivity. A null list counts as empty.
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

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
	Context context;
	List<String> keywords;
	
	public SearchHistoryAdapter(Context context,  
			List<String> keywords) {
		this.context = context; 
		this.keywords = keywords;
	}
	
	@Override
	public int getCount() {
		return keywords == null ? 0 : keywords.size();
	}

	@Override
	public Object getItem(int position) {
		// Only called by getView with positions below getCount, so a null list is never indexed.
		return keywords == null ? null : keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					 	  R.layout.item_list_historysearch, null);
			holder = new ViewHolder();
			holder.keywordView = (TextView) convertView.findViewById(
			                     R.id.txt_keyword);
			holder.deleteButton = (ImageView) convertView.findViewById(
			                      R.id.ibtn_del);
			
			convertView.setTag(holder);
		} else {
			// Recycled rows reuse the holder stored as the view's tag, so findViewById runs only
			// when a row is first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		
		String keyword = (String) getItem(position);
		holder.keywordView.setText(keyword);
		
		// Both listeners are rebuilt on every bind, so a recycled row acts on the keyword it now
		// shows, not the one it first showed.
		holder.keywordView.setOnClickListener(new KeywordClickListener(this, keyword));
		
		holder.deleteButton.setOnClickListener(new DeleteKeywordClickListener(this, keyword));
		return convertView;
	}

	class ViewHolder {
		TextView keywordView;
		ImageView deleteButton;
	}
}
