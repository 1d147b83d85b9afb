package com.tt.bridgeforparent2.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tt.bridgeforparent2.bean.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串操作工具包. Dates are local time: days as yyyy-MM-dd, full times as
 * yyyy-MM-dd HH:mm:ss.
 */
public class StringUtils {

	/**
	 * When true, HttpClient writes each request's timing to a file (FileUtils.saveRequestInfo).
	 * Switched on by a hidden gesture in GradeInfo.
	 */
	public static boolean outputRequestInfo = false;

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.length() == 0;
	}

	/**
	 * The number in str, or defValue when str is null or not a number.
	 */
	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
		}
		return defValue;
	}

	/**
	 * Two digits, e.g. 3 gives "03" and 12 gives "12".
	 */
	public static String ChangeDateType(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	public static String toFullString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String getToday() {
		return dayFromToday(0);
	}

	public static String getYesterday() {
		return dayFromToday(-1);
	}

	/**
	 * The first day of the last seven days, today included (today - 6).
	 */
	public static String getLastWeak() {
		return dayFromToday(-6);
	}

	/**
	 * A day (yyyy-MM-dd, a longer time is cut to its day) as "今天" or "昨天", otherwise as
	 * yyyy-MM-dd. Text that is no date comes back unchanged, null as "".
	 */
	public static String friendly_time(String sdate) {
		if (sdate == null)
			return "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String day;
		try {
			day = df.format(df.parse(sdate));
		} catch (ParseException e) {
			return sdate;
		}
		if (day.equals(dayFromToday(0)))
			return "今天";
		if (day.equals(dayFromToday(-1)))
			return "昨天";
		return day;
	}

	/**
	 * Shows the user's avatar (User.getUserLogo), or the drawable for the user's role when there
	 * is none or it cannot be loaded.
	 */
	public static void changeLogoImage(final User user, final ImageView imageView) {
		ImageLoader.getInstance().displayImage(user.getUserLogo(), imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				imageView.setImageResource(user.getUserImgRes());
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (TextUtils.isEmpty(imageUri) || loadedImage == null)
					imageView.setImageResource(user.getUserImgRes());
			}
		});
	}

	private static String dayFromToday(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
