package com.tt.bridgeforparent2.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tt.bridgeforparent2.R;

/**
 * One image (extra "img_url") on black: two fingers or a double tap zoom it, a drag pans it while
 * zoomed, a single tap closes the screen.
 */
public class ImageZoomDialog extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_zoom_dialog);
		final View progress = findViewById(R.id.image_zoom_progress);
		FrameLayout frame = (FrameLayout) findViewById(R.id.image_zoom_frame);
		ZoomImageView image = new ZoomImageView(this);
		frame.addView(image, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img_url"), image,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progress.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						progress.setVisibility(View.GONE);
						((ImageView) view).setImageResource(android.R.drawable.ic_menu_report_image);
					}
				});
	}

	/** Shows its image fitted to the view, times a zoom of 1 to MAX_ZOOM. */
	private class ZoomImageView extends ImageView {

		private static final float MAX_ZOOM = 4f;
		private final Matrix zoom = new Matrix();
		private final ScaleGestureDetector scaleDetector;
		private final GestureDetector gestureDetector;

		ZoomImageView(Context context) {
			super(context);
			setScaleType(ScaleType.MATRIX);
			scaleDetector = new ScaleGestureDetector(context,
					new ScaleGestureDetector.SimpleOnScaleGestureListener() {
						@Override
						public boolean onScale(ScaleGestureDetector detector) {
							zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
							return true;
						}
					});
			gestureDetector = new GestureDetector(context,
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public boolean onSingleTapConfirmed(MotionEvent e) {
							finish();
							return true;
						}

						@Override
						public boolean onDoubleTap(MotionEvent e) {
							if (zoomLevel() > 1f) {
								zoom.reset();
								update();
							} else {
								zoomBy(2f, e.getX(), e.getY());
							}
							return true;
						}

						@Override
						public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
							zoom.postTranslate(-dx, -dy);
							update();
							return true;
						}
					});
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			scaleDetector.onTouchEvent(event);
			if (!scaleDetector.isInProgress()) {
				gestureDetector.onTouchEvent(event);
			}
			return true;
		}

		@Override
		public void setImageDrawable(Drawable drawable) {
			super.setImageDrawable(drawable);
			zoom.reset();
			update();
		}

		@Override
		public void setImageResource(int resId) {
			super.setImageResource(resId);
			zoom.reset();
			update();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			update();
		}

		private float zoomLevel() {
			float[] values = new float[9];
			zoom.getValues(values);
			return values[Matrix.MSCALE_X];
		}

		private void zoomBy(float factor, float x, float y) {
			float level = zoomLevel();
			factor = Math.max(1f / level, Math.min(factor, MAX_ZOOM / level));
			zoom.postScale(factor, factor, x, y);
			update();
		}

		/** Fits the image, applies the zoom, and keeps the image from leaving its place. */
		private void update() {
			Drawable d = getDrawable();
			if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
				return;
			}
			RectF view = new RectF(0, 0, getWidth(), getHeight());
			Matrix m = new Matrix();
			m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), view,
					Matrix.ScaleToFit.CENTER);
			m.postConcat(zoom);
			RectF shown = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			m.mapRect(shown);
			// Smaller than the view: centre it; larger: no gap at an edge.
			float dx = shown.width() <= view.width() ? view.centerX() - shown.centerX()
					: Math.min(0, -shown.left) + Math.max(0, view.right - shown.right);
			float dy = shown.height() <= view.height() ? view.centerY() - shown.centerY()
					: Math.min(0, -shown.top) + Math.max(0, view.bottom - shown.bottom);
			zoom.postTranslate(dx, dy);
			m.postTranslate(dx, dy);
			setImageMatrix(m);
		}
	}
}
