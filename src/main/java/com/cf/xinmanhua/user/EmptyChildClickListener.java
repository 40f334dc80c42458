/*
 * A click listener whose onClick does nothing; setting it on a row swallows the tap.
 */
package com.cf.xinmanhua.user;

import android.view.View;

	class EmptyChildClickListener implements View.OnClickListener {
		final RecordExpandableAdapter adapter;
		
		EmptyChildClickListener(RecordExpandableAdapter adapter) {
			this.adapter = adapter;
		}
		
		@Override
		public void onClick(View v) {

		}
	}
