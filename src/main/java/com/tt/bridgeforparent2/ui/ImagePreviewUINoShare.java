package com.tt.bridgeforparent2.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.ArticleImage;

import java.util.ArrayList;

/**
 * 图片预览: the full-size images, swiped through from the one tapped, with the caption and
 * "n/total" below them. ImagePreviewUI adds sharing to it.
 */
public class ImagePreviewUINoShare extends BaseActivity {

	public static final String EXTRA_POSITION = "position";
	public static final String EXTRA_IMAGES = "images";
	public static final String EXTRA_TITLE = "title";

	protected ViewPager pager;
	protected ArrayList<ArticleImage> images;
	/** The caption, may be null or empty. */
	protected String title;
	private TextView indexTxt;

	public static void showImagePrivew(Context ctx, int pos, ArrayList<ArticleImage> images,
			String title) {
		ctx.startActivity(makeIntent(ctx, ImagePreviewUINoShare.class, pos, images, title));
	}

	static Intent makeIntent(Context ctx, Class<?> cls, int pos, ArrayList<ArticleImage> images,
			String title) {
		Intent intent = new Intent(ctx, cls);
		intent.putExtra(EXTRA_POSITION, pos);
		intent.putExtra(EXTRA_IMAGES, images);
		intent.putExtra(EXTRA_TITLE, title);
		return intent;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_preview);
		images = (ArrayList<ArticleImage>) getIntent().getSerializableExtra(EXTRA_IMAGES);
		title = getIntent().getStringExtra(EXTRA_TITLE);
		int pos = getIntent().getIntExtra(EXTRA_POSITION, 0);

		TextView titleTxt = (TextView) findViewById(R.id.image_preview_title);
		if (TextUtils.isEmpty(title)) {
			titleTxt.setVisibility(View.GONE);
		} else {
			titleTxt.setText(title);
		}
		indexTxt = (TextView) findViewById(R.id.image_preview_index);
		pager = (ViewPager) findViewById(R.id.image_preview_pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		pager.setCurrentItem(pos, false);
		showIndex(pager.getCurrentItem());
	}

	private void showIndex(int position) {
		indexTxt.setText((position + 1) + "/" + images.size());
	}

	/** The full-size url, or the thumbnail's when there is none. */
	protected static String imageUrl(ArticleImage image) {
		return image.getUrl() != null ? image.getUrl() : image.getUrlThumb();
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			FrameLayout page = new FrameLayout(ImagePreviewUINoShare.this);
			ImageView image = new ImageView(ImagePreviewUINoShare.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			page.addView(image, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			final ProgressBar progress = new ProgressBar(ImagePreviewUINoShare.this);
			page.addView(progress, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER));
			ImageLoader.getInstance().displayImage(imageUrl(images.get(position)), image,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							progress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							progress.setVisibility(View.GONE);
							((ImageView) view).setImageResource(
									android.R.drawable.ic_menu_report_image);
						}
					});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
