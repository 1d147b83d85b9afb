/*
 * Shows one article, chosen by the "id" intent extra, with its title, author and role, body, date
 * and first image. The avatar shows the logged-in user's logo at once. The article is fetched on a
 * worker thread after a short delay. The Handler then passes it to initValue on the UI thread, or
 * shows an error. initValue stores the article so the image click can open all its attachments.
 */
package com.tt.bridgeforparent2.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Article;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;

public class LikeDetailActivity extends BaseActivity {

	private TextView userName_Text, time_Text, content_Text,Author_Text,AuthorRole_Text;
	private ImageView avatar_Image, img_Image;
	private int id;
	private Article article;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like_detail);
		// This is 0 when the extra is missing, and it is sent as-is to getLikeDetail.
		id = getIntent().getIntExtra("id", 0);
		userName_Text = (TextView) findViewById(R.id.like_detail_userName);
		time_Text = (TextView) findViewById(R.id.like_detail_time);
		content_Text = (TextView) findViewById(R.id.like_detail_content);
		avatar_Image = (ImageView) findViewById(R.id.like_detail_avatar);
		img_Image = (ImageView) findViewById(R.id.like_detail_img);
		Author_Text=(TextView)findViewById(R.id.like_detail_author);
		AuthorRole_Text=(TextView)findViewById(R.id.like_detail_author_role);
		User user = ac.getLoginInfo();
		ImageLoader.getInstance().displayImage(user.getUserLogo(),
				avatar_Image, new SimpleImageLoadingListener() {
					// If the avatar fails to load, it falls back to a bundled drawable.
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						((ImageView) view)
								.setImageResource(R.drawable.jztx48);
					}
				});
		// Fetching waits 500 ms after onCreate.
		img_Image.postDelayed(new Runnable() {
			@Override
			public void run() {
				getLike();
			}
		},500);
	}

	private void initValue(Article article) {
		// The article is kept for imgClick, which needs the attachment list later.
		this.article=article;
		userName_Text.setText(article.getTitle());
		Author_Text.setText(article.getAuthorUser().getUserName());
		// Author types 4, 5 and 6 each get a role label; any other type leaves the label as the
		// layout set it.
		switch (article.getAuthorUser().getType()) {
		case 4:
			AuthorRole_Text.setText("园长");
			break;
		case 5:
			AuthorRole_Text.setText("教师");
			break;
		case 6:
			AuthorRole_Text.setText("家长");
			break;
		}
		content_Text.setText(article.getContent());
		// Keeps only the first ten characters of the time string; a shorter string makes substring
		// throw.
		time_Text.setText(article.getTime().substring(0, 10));
		// Only the first attachment is shown; with no attachments the image view keeps its layout
		// content.
		if (article.getAttList().size() > 0) {
			ImageLoader.getInstance().displayImage(
					article.getAttList().get(0).getUrl(), img_Image, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							// The click is wired only after the image has loaded, so taps before
							// that do nothing.
							img_Image.setOnClickListener(imgClick);
						}
					});
		}
	}
	
	
	private void getLike() {
		// The loading indicator is closed in the handler for every outcome.
		ShowLoading();
		// The Handler is built here on the UI thread, so handleMessage runs there too.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				closeLoading();
				switch (msg.what) {
				case 1:
					initValue((Article) msg.obj);
					break;
				case 0:
					ErrorTip.ErrorTips(LikeDetailActivity.this,
							(Integer) msg.obj);
					break;
				case -1:
					((AppException) msg.obj).makeToast(LikeDetailActivity.this);
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					// Message code 1 carries the article, 0 carries the server's error code, and
					// -1 carries the thrown exception.
					ObjResult<Article> result = ac.getLikeDetail(id);
					if (result.OK()) {
						msg.what = 1;
						msg.obj = result.getConObj();
					} else {
						msg.what = 0;
						msg.obj = result.getErrcode();
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private View.OnClickListener imgClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the zoom dialog with every attachment, not just the one shown.
			UiHelper.ShowImageZoomDialogObjectNoShare(
					LikeDetailActivity.this, article.getAttList(), null);
		}
	};
}
