/*
 * Handles a tap on a notice row. In multiple-choice mode it toggles the row's check and refreshes
 * SysNoticeActivity's selection controls, using selectedPosition and lastClickTime, which the
 * adapter shares across all rows. Otherwise it marks the notice read in memory and in NoticeDb,
 * redraws the list, and opens NoticeDetailActivity with the notice's fields.
 */
package com.cf.xinmanhua.notice;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.cf.xinmanhua.database.NoticeDb;
import com.cf.xinmanhua.model.NoticeInfo;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.data.ApiConfig;

import java.util.HashMap;

class NoticeItemClickListener implements View.OnClickListener{
	private final int position;
	private final ListView listView;
	private final NoticeInfo notice;
	final NoticeListAdapter adapter;
	
	NoticeItemClickListener(NoticeListAdapter adapter2, ListView listView2, int position2, NoticeInfo notice2) {
		adapter = adapter2;
		listView = listView2;
		position = position2;
		notice = notice2;
	}
	
	@Override
	public void onClick(View v) {
		if (listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
			// ignore a repeated tap on the same item within 320 ms
			if (position != adapter.selectedPosition
					|| System.currentTimeMillis() - adapter.lastClickTime >= 320L) {
                // Toggles from the ListView's current checked state; the cast requires the
                // adapter's context to be a SysNoticeActivity.
                boolean selected = listView.getCheckedItemPositions().get(position);
                listView.setItemChecked(position, !selected);
                ((SysNoticeActivity)adapter.context).updateSelection();
                adapter.selectedPosition = position;
                adapter.lastClickTime = System.currentTimeMillis();
            }
        } else {
        	notice.read = true;
			NoticeDb.markNoticeRead(notice.id);
			adapter.notifyDataSetChanged();
			
			Intent intent = new Intent(adapter.context, NoticeDetailActivity.class);
			intent.putExtra("content", notice.content);
			// url is added only when present, so the detail screen hides its link row when it is
			// missing.
			if (notice.url != null) {
				intent.putExtra("url", notice.url);
			}
			intent.putExtra("data", notice.date);
			intent.putExtra("title", notice.title);
			intent.putExtra("publisher", notice.publisher);
			adapter.context.startActivity(intent);
			
			// The action report is sent only when ApiConfig.maxRetry equals 1.
			if ( 1 == ApiConfig.maxRetry) {
				ApiRequests.reportAction(5002, (HashMap) null, (Response.Listener) null,
						(Response.ErrorListener) null);
			}
		}
	}
}
