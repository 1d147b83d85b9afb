package com.tt.bridgeforparent2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.ArticleImage;
import com.tt.bridgeforparent2.common.GoldCoinUtils;
import com.tt.bridgeforparent2.service.ShareService;

import java.util.ArrayList;

/**
 * 图片预览 with sharing (growth pictures): the share button sends the shown picture through
 * the system's share sheet, then has ShareService report the share with the picture's article
 * id, and shows the share coin.
 */
public class ImagePreviewUI extends ImagePreviewUINoShare {

	public static void showImagePrivew(Context ctx, int pos, ArrayList<ArticleImage> images,
			String title) {
		ctx.startActivity(makeIntent(ctx, ImagePreviewUI.class, pos, images, title));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button shareBtn = (Button) findViewById(R.id.image_preview_share);
		shareBtn.setVisibility(View.VISIBLE);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(images.get(pager.getCurrentItem()));
			}
		});
	}

	private void share(ArticleImage image) {
		String url = image.getUrl();
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? url : title + " " + url);
		startActivity(Intent.createChooser(send, "分享图片"));

		Intent count = new Intent(this, ShareService.class);
		count.putExtra("id", image.getArticleId());
		startService(count);
		GoldCoinUtils.showCoinToast(this, GoldCoinUtils.CoinType.SHARE_PIC);
	}
}
