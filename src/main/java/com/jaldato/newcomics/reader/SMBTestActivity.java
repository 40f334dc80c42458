/*
 * Test screen with three buttons that each open PortraitReaderActivity with a "style" extra: "s"
 * for the first, "m" for the second and "b" for the third.
 */
package com.jaldato.newcomics.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cf.xinmanhua.R;

public class SMBTestActivity extends Activity implements View.OnClickListener
{
	private Button styleSmallBtn, styleMediumBtn, styleBigBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smb_test_activity);
		
		
		styleSmallBtn = (Button)this.findViewById(R.id.button1);
		styleSmallBtn.setOnClickListener(this);
		
		styleMediumBtn = (Button)this.findViewById(R.id.button2);
		styleMediumBtn.setOnClickListener(this);
		
		styleBigBtn = (Button)this.findViewById(R.id.button3);
		styleBigBtn.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View view)
	{
		// The intent is built before the view is matched. A view that matches none of the three
		// would still launch the reader, just without the extra.
		Intent intent = new Intent(this, PortraitReaderActivity.class);

		if (view == styleSmallBtn) {
			intent.putExtra("style", "s");
		}else if (view == styleMediumBtn) {
			intent.putExtra("style", "m");
		}else if (view == styleBigBtn) {
			intent.putExtra("style", "b");
		}

		startActivity(intent);
		
	}
	
}
