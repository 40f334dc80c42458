package com.jaldato.newcomics;

import android.graphics.Bitmap;
import android.view.View;

class EmptyImageLoadingListener implements com.d.a.b.f.a_2 {

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, com.d.a.b.a.b_2 failReason) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void b(String imageUri, View view) {
	}

}
