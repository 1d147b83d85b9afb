/*
 * Hosts four fragment pages in a ViewPager. A RadioGroup of tabs is kept in sync with the pages in
 * both directions, mapped by child index. On creation it registers for push, sends a new token
 * when it differs from the stored one, and clears the notification counter named in the launch
 * intent. While started, a broadcast receiver refreshes red-dot badges on three tabs from PushDao
 * counts. Back must be pressed twice within two seconds to exit.
 */
package com.tt.bridgeforparent2.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import cn.bingoogolapple.badgeview.BGABadgeRadioButton;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.ViewPagerAdapter;
import com.tt.bridgeforparent2.base.app.AppManager;
import com.tt.bridgeforparent2.bean.Push;
import com.tt.bridgeforparent2.bean.School;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.db.dao.PushDao;
import com.tt.bridgeforparent2.fragment.DiscoverFragment;
import com.tt.bridgeforparent2.fragment.MailFragment;
import com.tt.bridgeforparent2.fragment.MainFragment;
import com.tt.bridgeforparent2.utils.NotifyCounter;

import java.util.ArrayList;

public class Main extends BaseActivity {

	private ViewPager viewPager;
	private RadioGroup pagerTab;

	private BGABadgeRadioButton linkerBtn;
	private BGABadgeRadioButton homeBtn;
	private BGABadgeRadioButton discoverBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setHomeButtonEnabled(false);
		}

		setContentView(R.layout.main_activity);

		viewPager = (ViewPager) findViewById(R.id.main_viewPager);
		pagerTab = (RadioGroup) findViewById(R.id.main_tab);

		linkerBtn = (BGABadgeRadioButton) findViewById(R.id.main_tab_contact);
		homeBtn = (BGABadgeRadioButton) findViewById(R.id.main_tab_message);
		discoverBtn = (BGABadgeRadioButton) findViewById(R.id.main_tab_discover);

		// This order must match the order of the RadioGroup's children, because both listeners
		// translate between page position and tab index.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new MainFragment());
		fragments.add(new MailFragment());
		fragments.add(new DiscoverFragment());
		fragments.add(new MeUI());
		ViewPagerAdapter adapter = new ViewPagerAdapter(getFragmentManager(),
				fragments);
		viewPager.setAdapter(adapter);
		// 滚动切换页面
		pagerTab
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each listener triggers the other. Comparing the current index first
						// stops the two from setting each other in a loop.
						if (viewPager.getCurrentItem() != group.indexOfChild(group
								.findViewById(checkedId))) {
							viewPager.setCurrentItem(group.indexOfChild(group
									.findViewById(checkedId)));
						}
					}
				});
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						if (pagerTab.indexOfChild(pagerTab.findViewById(pagerTab
								.getCheckedRadioButtonId())) != position) {
							// For example, swiping to page 2 checks the third child of the group.
							pagerTab.check(pagerTab.getChildAt(position).getId());
						}
					}
				});
		initPush();
		
		School school = ac.getSchoolInfo();
		setTitle(school.getName());
		
		Intent it = getIntent();
		// An extra of 0 is treated as not launched from a notification.
		if(it.getIntExtra("CREATE_ACTIVITY_FROM_NOTIFY", 0) != 0){
			int id = it.getIntExtra("CREATE_ACTIVITY_FROM_NOTIFY", 0);
			NotifyCounter.clearCount(id);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Passes 0 when the new intent has no such extra.
		NotifyCounter.clearCount(intent.getIntExtra("CREATE_ACTIVITY_FROM_NOTIFY", 0));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The receiver is registered here and unregistered in onStop, so badges refresh from
		// broadcasts only while the activity is started. Each start also recounts them once.
		IntentFilter filter = new IntentFilter("com.hbp.broad.Notice");
		registerReceiver(receiver, filter);
		
		initRedPoint();
	}

	@Override
	protected void onStop() {
		unregisterReceiver(receiver);
		super.onStop();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			initRedPoint();
		}
	};
	
	private long mExitTime = 0;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// For example, a press at 10 000 ms shows the toast and records the time. A second
			// press at 11 500 ms is within 2000 ms and exits. A press at 12 500 ms would show the
			// toast again and record that time instead.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				UiHelper.ToastMessage(this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();

			} else {
				AppManager.getAppManager().AppExit(this);
			}
			// Back is always consumed, so the activity never closes through the default Back
			// handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initPush(){
		// 开启logcat输出，方便debug
	    XGPushConfig.enableDebug(this, true);
	    // 传递的参数为ApplicationContext
	    Context context = getApplicationContext();
	    XGPushManager.registerPush(context, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.e("TPush", "Token is " + data);
		        XGPushManager.setTag(getApplicationContext(), "parent");
		        User user = ac.getLoginInfo();
		        // The token is sent to the server only when it differs from the stored one, so
		        // getToken must not return null.
		        if(!user.getToken().equals(data.toString())){
		        	UiHelper.UpdateToken(Main.this, data.toString(), 0L);
		        }
			}
			@Override
			public void onFail(Object data, int errCode, String msg) {
				UiHelper.ToastMessage(Main.this, msg);
			}
		});
	    
	    //打开自启动服务
	    Intent service = new Intent(context, XGPushService.class);
	    context.startService(service);
	}
	
	
	/**
	 * Each tab shows a dot when its unread count is above zero and hides it otherwise. Contacts
	 * uses all messages, home uses the listed push types, and discover uses LIKE only.
	 */
	private void initRedPoint(){
		PushDao pushDao = ac.getHelper().getPushDao();

		//联系人
		long msg = pushDao.msgAllCount();
		if(msg > 0){
			linkerBtn.showCirclePointBadge();
		}else{
			linkerBtn.hiddenBadge();
		}
		//信息
		long home = pushDao.countByType(Push.ARTICLE,
				Push.MONTH_EVA,
				Push.FLOWER,
				Push.GOLDENFLOWER,
				Push.NOTE,
				Push.REPLY,
				Push.SUMMARY,
				Push.SURVEY,
				Push.TERM_EVA,
				Push.VOTE);
		if(home > 0){
			homeBtn.showCirclePointBadge();
		}else{
			homeBtn.hiddenBadge();
		}
		long discover = pushDao.countByType(Push.LIKE);
		if(discover > 0){
			discoverBtn.showCirclePointBadge();
		}else{
			discoverBtn.hiddenBadge();
		}
	}
}
