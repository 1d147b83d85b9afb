/*
 * Shows the logged-in user's evaluation screen: name, class, avatar, total flower count, and a
 * three-page pager of flower, month and term fragments kept in step with a three-button radio
 * group. Checking a button moves the pager, and selecting a page checks the matching button; each
 * side skips a change that is already in place, so the pair settles. The flower count is fetched
 * on a background Thread and shown through a UI-thread Handler. The red dots come from PushDao
 * counts that are re-read in onResume.
 */
package com.tt.bridgeforparent2.ui;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.ViewPagerAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Grade;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.Push;
import com.tt.bridgeforparent2.bean.RedFlower;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.db.dao.PushDao;
import com.tt.bridgeforparent2.fragment.FlowerFragment;
import com.tt.bridgeforparent2.fragment.MonthFragment;
import com.tt.bridgeforparent2.fragment.TermFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价管理
 * 
 */
public class EvaluateUI extends BaseActivity {
	private User user = null;
	private TextView class_id;
	private ImageView user_logo;
	private ViewPager viewSwitcher;
	private RadioGroup radioGroup;
	/**
	 * Fetched again from ac.getHelper() each time it is needed, both in initRedPonit and on flower
	 * checks.
	 */
	private PushDao pushDao = null;
	private TextView flowerNum;
	private TextView moonText;
	
	// 红点提示信息
	private ImageView flower_redponit;
	private ImageView month_redponit;
	private ImageView year_redponit;
	/** 记录小红花按钮点击的次数 */
	private int flowerButtonCount = 0;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assess_list_manage);
		user = ac.getLoginInfo();
		moonText = (TextView) findViewById(R.id.month_assess_month_txt);
		moonText.setText(user.getUserName());
		flowerNum = (TextView) findViewById(R.id.evaluate_flower);
		
		flower_redponit = (ImageView) findViewById(R.id.flower_redponit);
		month_redponit = (ImageView) findViewById(R.id.month_redponit);
		year_redponit = (ImageView) findViewById(R.id.year_redponit);
		
		// The count request starts before the pager is built, and its Handler touches only
		// flowerNum, which is found just above.
		initFlowerNumber();
		viewSwitcher = (ViewPager) findViewById(R.id.assess_view_switcher);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new FlowerFragment());
		fragments.add(new MonthFragment());
		fragments.add(new TermFragment());
		// Pages follow this order: 0 flower, 1 month, 2 term, matching currentIn and the
		// onPageSelected cases.
		ViewPagerAdapter adapter = new ViewPagerAdapter(getFragmentManager(), fragments);
		viewSwitcher.setAdapter(adapter);

		user_logo = (ImageView) findViewById(R.id.user_logo);
		class_id = (TextView) findViewById(R.id.class_id);

		Grade grade = ac.getLoginGrade();
		class_id.setText("班级 ：" + grade.getName());

		radioGroup = (RadioGroup) findViewById(R.id.evaluate_radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checkedId not listed leaves currentIn at 0, which targets the flower page.
				int currentIn = 0;
				switch (checkedId) {
				case R.id.flowerBtn:
					currentIn = 0;

					// Checks made from onPageSelected count too. Opening the screen checks
					// flowerBtn once that way (see the end of onCreate), and RadioGroup.check
					// reports it twice (through the button, then itself), so the first two counts
					// never clear the flower dot. Later checks hide it and call clearNewByType.
					flowerButtonCount++ ;
					if(flowerButtonCount > 2){
						/*红花评价按钮是否需要显示红点*/
						pushDao = ac.getHelper().getPushDao();
						pushDao.clearNewByType(Push.FLOWER);
						flower_redponit.setVisibility(View.GONE);
					}
					break;
				case R.id.monthAssesList:
					currentIn = 1;
					break;
				case R.id.termAssesList:
					currentIn = 2;
					break;
				default:
					break;
				}

				// This guard stops the two listeners from bouncing. setCurrentItem leads to
				// onPageSelected, whose check on an already checked button makes no further
				// change.
				if (currentIn != viewSwitcher.getCurrentItem()) {
					viewSwitcher.setCurrentItem(currentIn);
				}
			}
		});
		viewSwitcher.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				switch (position) {
				case 0:
					radioGroup.check(R.id.flowerBtn);

					break;
				case 1:
					radioGroup.check(R.id.monthAssesList);

					break;
				case 2:
					radioGroup.check(R.id.termAssesList);

					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});


		// Checking the month button first moves the pager to page 1. The following
		// setCurrentItem(0) is then a real page change that reaches onPageSelected and checks
		// flowerBtn.
		radioGroup.check(R.id.monthAssesList);
		viewSwitcher.setCurrentItem(0);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the avatar reloads on return from another screen. The default
		// drawable is used when loading fails or the image URI is empty.
		ImageLoader.getInstance().displayImage(user.getUserLogo(), user_logo, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				user_logo.setImageResource(R.drawable.jztx48);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (TextUtils.isEmpty(imageUri)) {
					user_logo.setImageResource(R.drawable.jztx48);
				}
			}

		});
	}





	
	/**
	 * 小红花评价数量
	 */
	
	private void initFlowerNumber(){
		// Handler created on the UI thread, so flowerNum and the error toasts are touched only
		// there. msg.what is 1 for the RedFlower result, 0 for an error code and -1 for an
		// AppException.
		final Handler handle = new Handler(){
			@Override
			public void handleMessage( Message msg){
				switch (msg.what) {
					case 1:
						RedFlower redFlower = (RedFlower) msg.obj;
						// Appending "" turns the sum of getGf and getRf into text, because an int
						// passed to setText would be read as a string resource id; for example, gf
						// 3 and rf 2 show "5".
						flowerNum.setText((redFlower.getGf()+redFlower.getRf())+"");
						break;
					case 0:
						ErrorTip.ErrorTips(EvaluateUI.this, (Integer) msg.obj);
						break;
					case -1:
						((AppException) msg.obj).makeToast(EvaluateUI.this);
						break;
				}
			}
		};
		new Thread(){
			@Override
			public void run() {
				Message msg = new Message();
				try {
					
					ObjResult<RedFlower> responese= ac.GetFlowerCount(ac.getLoginUid());
					if(responese.OK()){
						msg.what = 1;
						msg.obj = responese.getConObj();
						
					}else{
						msg.what = 0;
						msg.obj = responese.getErrcode();
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handle.sendMessage(msg);
			};
		}.start();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The dots are recomputed on each resume, so changes to the stored pushes made while away
		// show up on return.
		initRedPonit();
	}
	

	/**
	 * 初始化红点提示
	 */
	private void initRedPonit(){
		pushDao = ac.getHelper().getPushDao();
		/*小红花评价*/
		long flowerCount = pushDao.countByType(Push.FLOWER);
		// 查询回复类型
		List<Push> monthPushList =  pushDao.getReplyID(Push.REPLYMONTH_EVA);
		/*月评价*/
		long month = pushDao.countByType(Push.MONTH_EVA);
		Log.e("month", "月评价未读数 ："+month);
		List<Push> termPushList =  pushDao.getReplyID(Push.REPLYTERM_EVA);

		/*年评价*/
		long term = pushDao.countByType(Push.TERM_EVA);
		
		// The flower dot depends only on the count of FLOWER pushes; replies are not considered
		// for it.
		if (flowerCount > 0) {
			flower_redponit.setVisibility(View.VISIBLE);
		} else {
			flower_redponit.setVisibility(View.GONE);
		}
		// The month dot shows if either the MONTH_EVA count or the REPLYMONTH_EVA list is
		// non-zero; for example, 0 counted pushes and 1 reply push still show it.
		if (month > 0 || monthPushList.size() > 0) {
			month_redponit.setVisibility(View.VISIBLE);
		} else {
			month_redponit.setVisibility(View.GONE);
		}
		
		
		
		// The same rule with TERM_EVA and REPLYTERM_EVA drives the dot held in year_redponit.
		if (term > 0 || termPushList.size() > 0) {
			year_redponit.setVisibility(View.VISIBLE);
		} else {
			year_redponit.setVisibility(View.GONE);
		}
	}
}
