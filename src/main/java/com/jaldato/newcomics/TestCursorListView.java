/*
 * Test screen whose three buttons each get a click listener built with this activity; the
 * listeners decide what each button does.
 */
package com.jaldato.newcomics;

import android.app.Activity;
import android.os.Bundle;

import com.cf.xinmanhua.R;

public class TestCursorListView extends Activity {
	int clickCount = 0;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.smb_test_activity);

		findViewById(R.id.button1).setOnClickListener(
				new DevServerClickListener(this));
		findViewById(R.id.button2).setOnClickListener(
				new ModeOneClickListener(this));
		findViewById(R.id.button3).setOnClickListener(
				new ReleaseServerClickListener(this));
	}
}
