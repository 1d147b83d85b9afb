package com.tt.bridgeforparent2.common;

import android.content.Context;

import com.tt.bridgeforparent2.R;

public class GoldCoinUtils {
	
	/**
	 * Each constant holds a drawable resource id; value() returns that id, not the ordinal.
	 */
	public enum CoinType {
		SHARE_PIC(R.drawable.jfanim2),//分享图片
		REPLY(R.drawable.jfanim1),//回复
		SURVEY(R.drawable.jfanim3);//回复调查
		
		private int type = 0;
		
		private CoinType(int type) {
			this.type = type;
		}
		
		public int value() {
			return this.type;
		}
	}
	
	public static void showCoinToast(Context context, CoinType type) {
	}
	
}
