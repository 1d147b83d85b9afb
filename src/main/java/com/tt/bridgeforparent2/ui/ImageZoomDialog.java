/*
 * Displays the single image whose URL arrives as the "img_url" string extra, loaded asynchronously
 * by the shared ImageLoader into the layout's image view.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tt.bridgeforparent2.R;

/**
 * One image (extra "img_url") on black, fitted to the screen.
 */
public class ImageZoomDialog extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_zoom_dialog);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img_url"),
				(ImageView) findViewById(R.id.image_zoom_image));
	}
}
