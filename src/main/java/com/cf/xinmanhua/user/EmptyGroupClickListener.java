/*
 * Empty click handler; RecordExpandableAdapter sets it on child rows so taps there do nothing.
 */
package com.cf.xinmanhua.user;

import android.view.View;

class EmptyGroupClickListener implements View.OnClickListener {
		final RecordExpandableAdapter adapter;
		
		EmptyGroupClickListener(RecordExpandableAdapter adapter) {
			this.adapter = adapter;
		}
		
		@Override
		public void onClick(View v) {
			
		}
	}
