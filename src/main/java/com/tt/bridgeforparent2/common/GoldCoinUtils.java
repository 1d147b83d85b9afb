/*
 * Shows a short, centered toast whose whole view is one image, picked by a CoinType constant that
 * holds its drawable resource id.
 */
package com.tt.bridgeforparent2.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.tt.bridgeforparent2.R;

public class GoldCoinUtils {
	
	public enum CoinType {
		SHARE_PIC(R.drawable.jfanim2),//分享图片
		REPLY(R.drawable.jfanim1),//回复
		SURVEY(R.drawable.jfanim3);//回复调查
		
		private int drawableRes = 0;
		
		private CoinType(int drawableRes) {
			this.drawableRes = drawableRes;
		}
		
		public int value() {
			return this.drawableRes;
		}
	}
	
	/**
	 * A fresh ImageView and Toast are built on each call, so repeated calls show separate toasts
	 * one after another.
	 */
	public static void showCoinToast(Context context, CoinType type) {
		ImageView coin = new ImageView(context);
		coin.setImageResource(type.value());
		Toast toast = new Toast(context);
		toast.setView(coin);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
}
