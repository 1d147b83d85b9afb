/*
 * Shows one survey, picked by the "id" intent extra, and lets the logged-in user vote on it or see
 * its results. Each server call runs on a new background thread and posts a Message to a Handler
 * made on the UI thread. In that Message, what 1 carries the payload, 0 carries a server error
 * code shown through ErrorTip, and -1 carries an AppException shown as a toast. Loading the detail
 * triggers two concurrent calls, the voter count and the user's vote check, and the vote check
 * decides between the votable option list and the results list. The survey, countNumber and both
 * option lists are shared state read by the handlers and the adapters.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.SurveyTypeAdapter;
import com.tt.bridgeforparent2.adapter.SurveyTypeResultAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.Result;
import com.tt.bridgeforparent2.bean.Survey;
import com.tt.bridgeforparent2.bean.SurveyType;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.bean.UserVote;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.GoldCoinUtils;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SurveyDetail extends BaseActivity {
	private TextView count;
	private TextView title;
	private TextView choiceNum;
	private TextView totalNum;
	private int countNumber;
	private TextView contents;
	private View main_linearlayout;
	private TextView time;
	private TextView name;
	/**
	 * Options still open for voting; this exact list instance backs typeAdapter, so it is filled
	 * in place and never reassigned.
	 */
	private List<SurveyType> typeList = new ArrayList<SurveyType>();
	/**
	 * Options shown as results; this instance backs resultAdapter, so it too is only mutated in
	 * place.
	 */
	private List<SurveyType> resultList = new ArrayList<SurveyType>();
	private ViewSwitcher survey_switcher;
	private ListView surveyType_lv;
	private ListView surveyType_result__lv;
	private SurveyTypeResultAdapter resultAdapter;
	private SurveyTypeAdapter typeAdapter;
	private Survey survey;
	private ImageView user_logo;
	/**
	 * Survey id taken from the intent, or 0 when the extra is absent; every server call in this
	 * activity sends it.
	 */
	private int vote_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_detail);
		count = (TextView) findViewById(R.id.count);
		vote_id = getIntent().getIntExtra("id", 0);
		title = (TextView) findViewById(R.id.survey_title);
		choiceNum = (TextView) findViewById(R.id.survey_choice_label);
		totalNum = (TextView) findViewById(R.id.survey_totalNum);
		contents = (TextView) findViewById(R.id.contents);
		time = (TextView) findViewById(R.id.time);
		name = (TextView) findViewById(R.id.name);
		main_linearlayout = findViewById(R.id.main_linearlayout);
		survey_switcher = (ViewSwitcher) findViewById(R.id.survey_switcher);

		surveyType_lv = (ListView) findViewById(R.id.surveyType_lv);
		surveyType_result__lv = (ListView) findViewById(R.id.surveyType_result__lv);
		resultAdapter = new SurveyTypeResultAdapter(this, resultList);
		surveyType_result__lv.setAdapter(resultAdapter);
		typeAdapter = new SurveyTypeAdapter(this, typeList);
		surveyType_lv.setAdapter(typeAdapter);
		typeAdapter.setListener(surveyListener);
		user_logo = (ImageView) findViewById(R.id.user_logo);
		getSurveyDetail();
	}

	/**
	 * Vote buttons report the row position, which indexes typeList, and the option's getVote_id is
	 * sent as the chosen option id.
	 */
	private SurveyTypeAdapter.SurveyTypeAdapterListener surveyListener = new SurveyTypeAdapter.SurveyTypeAdapterListener() {

		@Override
		public void onClick(Button vote, int position) {
			SurveyType surveyType = typeList.get(position);
			addUserVote(surveyType.getVote_id());
		}
	};

	/**
	 * Must only run after survey is set. The author name and logo are filled only when the author
	 * id matches the master or the teacher; any other author leaves those views unchanged.
	 */
	private void initView() {
		contents.setText(survey.getContent());
		time.setText(survey.getTime());
		title.setText(survey.getTitle());
		if (survey.getAuthorId() == ac.getMasterInfo().getId()) {
			name.setText(ac.getMasterInfo().getUserName());
			User user = ac.getMasterInfo();
			StringUtils.changeLogoImage(user, user_logo);
		} else if (survey.getAuthorId() == ac.getTeacherInfo().getId()) {
			name.setText(ac.getTeacherInfo().getUserName());
			User user = ac.getTeacherInfo();
			StringUtils.changeLogoImage(user, user_logo);
		}
		// The count request and the vote check run in parallel, and either may answer first, so
		// the list builders and writeCount each stamp the count they see.
		getSurveyCount();
		checkUserVote();
		main_linearlayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Fetches the survey on a worker thread; the handler stores it and builds the view, so
	 * initView always runs on the UI thread.
	 */
	private void getSurveyDetail() {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {
					survey = (Survey) msg.obj;
					initView();
					break;
				}
				case 0:

					ErrorTip.ErrorTips(SurveyDetail.this, (Integer) msg.obj);
					break;
				case -1:
					((AppException) msg.obj).makeToast(SurveyDetail.this);
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					ObjResult<Survey> result = ac.getVoteDetail(vote_id);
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

	private void getSurveyCount() {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {
					// The count arrives as text and must be a decimal integer string.
					countNumber = Integer.parseInt((String) msg.obj);
					writeCount();
					break;
				}
				case 0:

					ErrorTip.ErrorTips(SurveyDetail.this, (Integer) msg.obj);
					break;
				case -1:
					((AppException) msg.obj).makeToast(SurveyDetail.this);
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Result result = ac.GetSurveyCount(vote_id);
					if (result.OK()) {
						msg.what = 1;
						msg.obj = result.getContent();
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

	/**
	 * Sends the survey id together with the chosen option id. On success the survey is reloaded
	 * and the switcher flips to the results child.
	 */
	private void addUserVote(final int vote_opt_id) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {
					UiHelper.ToastMessage(SurveyDetail.this, "投票成功");
					GoldCoinUtils.showCoinToast(SurveyDetail.this, GoldCoinUtils.CoinType.SURVEY);
					getSurveyDetail();
					survey_switcher.setDisplayedChild(1);
					break;
				}
				case 0:
					ErrorTip.ErrorTips(SurveyDetail.this, (Integer) msg.obj);
					break;
				case -1:
					((AppException) msg.obj).makeToast(SurveyDetail.this);
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					Result result = ac.addSurveyVoit(vote_id, vote_opt_id);
					if (result.OK()) {
						msg.what = 1;
						msg.obj = result.getContent();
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

	/**
	 * Both labels show the same voter count; for example, a content of "12" shows 12 in each.
	 */
	private void writeCount() {
		count.setText(countNumber + "");
		totalNum.setText(countNumber + "");
		// The results may have arrived first: their bars take the voters as maximum now.
		for (SurveyType type : resultList)
			type.setCount(countNumber);
		resultAdapter.notifyDataSetChanged();
	}

	/**
	 * Copies the survey's options into the votable list. countNumber is still 0 here if the count
	 * reply has not arrived yet.
	 */
	private void GetSurveyTypeList() {
		typeList.addAll(survey.getSurveyTypeList());
		for (int i = 0; i < typeList.size(); i++) {
			typeList.get(i).setCount(countNumber);
			typeList.get(i).setUrl(typeList.get(i).getUrl());
		}
		typeAdapter.notifyDataSetChanged();
	}

	/**
	 * Asks whether the current login uid has voted on this survey; the answer chooses which list
	 * is built.
	 */
	private void checkUserVote() {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {
					UserVote userVote = (UserVote) msg.obj;

					// A positive first option id means the user has already voted
					if (userVote.getOpt().get(0).intValue() > 0) {
						GetSurveyResultList();
						survey_switcher.setDisplayedChild(1);
					} else {
						GetSurveyTypeList();
					}

					break;

				}
				case 0:
					ErrorTip.ErrorTips(SurveyDetail.this, (Integer) msg.obj);
					break;
				case -1:
					((AppException) msg.obj).makeToast(SurveyDetail.this);
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					ObjResult<UserVote> result = ac.checkUserVote(vote_id, ac.getLoginUid());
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

	/**
	 * Builds the results list and sums each option's yes votes for the choice label. For example,
	 * options with 3, 5 and 2 yes votes show 10. totalNum, by contrast, shows the separate voter
	 * count.
	 */
	private void GetSurveyResultList() {
		resultList.addAll(survey.getSurveyTypeList());
		int choice = 0;
		for (int i = 0; i < resultList.size(); i++) {
			resultList.get(i).setCount(countNumber);
			choice += resultList.get(i).getYes();
			resultList.get(i).setUrl(resultList.get(i).getUrl());
		}
		choiceNum.setText(choice + "");
		resultAdapter.notifyDataSetChanged();
	}
}
