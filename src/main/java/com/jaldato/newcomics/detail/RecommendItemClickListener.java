/*
 * Click handler for a recommendation that opens its comic in DetailActivity, passing the item's
 * read flag as needUpdate.
 */
package com.jaldato.newcomics.detail;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.model.ChapterInfo;

class RecommendItemClickListener implements View.OnClickListener {
	final DetailUI ui;

	RecommendItemClickListener(DetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void onClick(View v) {
		// The view's tag must hold a ChapterInfo, or the cast throws.
		ChapterInfo item = (ChapterInfo) v.getTag();
		Intent intent = new Intent(ui.activity, DetailActivity.class);
		intent.putExtra("wid", item.comicId);
		intent.putExtra("needUpdate", item.read);
		ui.activity.startActivity(intent);
	}
}
