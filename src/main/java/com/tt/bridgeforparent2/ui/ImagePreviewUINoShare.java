/*
 * Shows a list of ArticleImage items full size in a swipeable pager, starting at a chosen
 * position, with an optional caption and an "n/total" counter. A launch Intent is built by
 * makeIntent, which showImagePrivew uses for this class and which takes any activity class, and
 * onCreate reads the same three extras back. The adapter makes one ImageView per page and loads
 * its URL through the shared ImageLoader. A page-change listener keeps the counter in step with
 * the pager. Fields pager, images and title are protected so a subclass can use them once onCreate
 * has run.
 */
package com.tt.bridgeforparent2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.ArticleImage;

import java.util.ArrayList;

/**
 * 图片预览: the full-size images, swiped through from the one tapped, with the caption and
 * "n/total" below them. ImagePreviewUI adds sharing to it.
 */
public class ImagePreviewUINoShare extends BaseActivity {

	/**
	 * Extra keys, shared by makeIntent when writing and onCreate when reading; changing one side
	 * alone loses that value.
	 */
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

	/**
	 * cls lets another activity be started with the same extras. The ArrayList goes in through the
	 * Serializable overload of putExtra, so onCreate reads it back with getSerializableExtra and
	 * an unchecked cast.
	 */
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
		// Precondition: the intent must carry the list, because getCount and showIndex call size()
		// on it.
		images = (ArrayList<ArticleImage>) getIntent().getSerializableExtra(EXTRA_IMAGES);
		title = getIntent().getStringExtra(EXTRA_TITLE);
		// A missing position starts at the first image.
		int pos = getIntent().getIntExtra(EXTRA_POSITION, 0);

		TextView titleTxt = (TextView) findViewById(R.id.image_preview_title);
		// A null or empty caption removes the caption view from the layout (GONE) instead of
		// showing a blank line.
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
		// Jumps without animation. ViewPager clamps pos to the adapter's range, and no page-change
		// callback fires when the page does not change (pos 0). The next line therefore sets the
		// counter itself from getCurrentItem, e.g. pos 0 of 5 images gives "1/5".
		pager.setCurrentItem(pos, false);
		showIndex(pager.getCurrentItem());
	}

	/**
	 * position is 0-based, so page 2 of 5 images shows "3/5".
	 */
	private void showIndex(int position) {
		indexTxt.setText((position + 1) + "/" + images.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a fresh ImageView with no recycling; destroyItem removes it again
			// once the pager drops that page.
			ImageView image = new ImageView(ImagePreviewUINoShare.this);
			// The load is asynchronous, so the page can appear empty until the image arrives.
			ImageLoader.getInstance().displayImage(images.get(position).getUrl(), image);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity is the match.
			return view == object;
		}
	}
}
