/*
 * search() builds the search screen, waits up to 20 seconds for its hot words, types a keyword and
 * fires the keyboard's search action, and each test then waits for a result text. A matching
 * keyword must list the comic with its description and neither another title nor the no-result
 * text. An unknown keyword must show the no-result message quoting it.
 */
package com.cf.xinmanhua.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Searching the stand-in's comics by a keyword typed and submitted on the search screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest {

	@Before
	public void startHost() throws Exception {
		AppHost.startConfigured();
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	/** Opens the search screen, waits for its hot words, types the keyword and submits it from the keyboard. */
	static SearchActivity search(String keyword) throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
		String texts = AppHost.runUntilShown(activity, "星海", 20000);
		assertTrue(texts, texts.contains("猫咪") && texts.contains("星海"));
		EditText edit = (EditText) activity.findViewById(R.id.edt_search);
		edit.setText(keyword);
		// onEditorAction with IME_ACTION_SEARCH submits the keyword the way the keyboard's search
		// key does, with no separate button click.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return activity;
	}

	@Test
	public void aKeywordFindsTheMatchingComic() throws Exception {
		SearchActivity activity = search("料理");
		String texts = AppHost.runUntilShown(activity, "猫咪料理店", 20000);
		AppHost.show(activity);
		assertTrue(texts, texts.contains("猫咪料理店") && texts.contains("一家只在深夜营业的料理店"));
		// 未翻到 begins the no-result text, so its absence shows that the result list, not the empty
		// view, was displayed.
		assertFalse(texts, texts.contains("星海旅人") || texts.contains("未翻到"));
	}

	@Test
	public void anUnknownKeywordShowsTheNoResultView() throws Exception {
		SearchActivity activity = search("不存在的漫画");
		String texts = AppHost.runUntilShown(activity, "未翻到", 20000);
		assertTrue(texts, texts.contains("未翻到 “不存在的漫画” 相关漫画"));
	}
}
