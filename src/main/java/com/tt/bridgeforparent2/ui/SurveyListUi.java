/*
 * Shows the logged-in user's surveys as a paged list, opening a survey's detail screen when a row
 * is tapped. Page 1 is loaded 500 ms after creation and again on each swipe-to-refresh. Later
 * pages come through the list's load-more callback, which reads the next page number from the list
 * view's tag. Every reply goes to one handler that stops both spinners. On page 1 that handler
 * replaces the shared surveyList, and on later pages it appends to it, before telling the adapter.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.SurveyAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.Survey;
import com.tt.bridgeforparent2.bean.SurveyList;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class SurveyListUi extends BaseActivity {
	private XListView surveyLv;
	private SwipeRefreshLayout swipeRefreshLayout;
	private List<Survey> surveyList = new ArrayList<Survey>();
	private SurveyAdapter adapter;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey_list_ui);
		surveyLv = (XListView) findViewById(R.id.survey_surveyLv);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.survey_swipeRefresh);
		adapter = new SurveyAdapter(this, surveyList, ac);
		surveyLv.setAdapter(adapter);
		surveyLv.setXListViewListener(loadMoreListener);
		// Pull-to-refresh is left to the SwipeRefreshLayout, so this listener's onRefresh is
		// empty.
		surveyLv.setPullRefreshEnable(false);
		surveyLv.stopRefreshData();
		// The user is read once here, and each page request uses this user's id.
		user = ac.getLoginInfo();
		initListener();
		swipeRefreshLayout.postDelayed(new Runnable() {
			public void run() {
				refreshSurvey(1);
			}
		}, 500);
	}

	private void initListener() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshSurvey(1);
			}
		});

		surveyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is fetched through the adapter the view reports, not by indexing
				// surveyList with the position.
				Survey survey = (Survey) parent.getAdapter().getItem(position);
				UiHelper.ShowSurveyDetail(SurveyListUi.this, survey.getId());
			}
		});
	}

	private XListView.IXListViewListener loadMoreListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore(int pagenum, int pagesize) {
			// The list view's tag holds the next page number
			refreshSurvey(Integer.valueOf(surveyLv.getTag().toString()));
		}
	};

	private void refreshSurvey(final int page) {
		// Only page 1 shows the swipe spinner; load-more pages rely on the list footer.
		if (page == 1)
			swipeRefreshLayout.setRefreshing(true);
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Both indicators are stopped on every outcome, success or error, before the reply
				// is handled.
				swipeRefreshLayout.setRefreshing(false);
				surveyLv.stopRefreshData();
				switch (msg.what) {
				case 1: {
					List<Survey> surveys = ((SurveyList) msg.obj).getSurveyList();
					// arg1 is set only on success and echoes the requested page. For example, a
					// page-1 reply clears the list and sets the tag to 2, so the next load-more
					// asks for page 2.
					if (msg.arg1 == 1) {
						surveyList.clear();
					}
					surveyLv.setTag(msg.arg1 + 1);
					surveyList.addAll(surveys);
					// A full page of 10 surveys keeps load-more on; a shorter page such as 7 turns
					// it off.
					surveyLv.setPullLoadEnable(surveys.size() == 10);
					adapter.notifyDataSetChanged();
					break;
				}

				case 0:
					ErrorTip.ErrorTips(SurveyListUi.this, (Integer) msg.obj);
					break;
				case -1:
					((AppException) msg.obj).makeToast(SurveyListUi.this);
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					ObjResult<SurveyList> result = ac.GetSurveyList(page, user.getId());
					if (result.OK()) {
						msg.what = 1;
						msg.obj = result.getConObj();
						msg.arg1 = page;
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

}
