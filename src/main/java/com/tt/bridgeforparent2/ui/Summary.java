/*
 * Shows one day's class summary for the logged-in parent: meals, eating, sleep, outdoor time,
 * homework and lessons. onCreate binds the views and loads today's summary, and a date picker
 * opened from the action bar loads any chosen day. GetData fetches with ac.GetTodaySummary on a
 * worker thread and posts the result to a main-thread Handler. On success InitView fills the title
 * and subtitle and shows each section only when it has content. dateString holds the date of the
 * summary currently shown, so the subtitle never names a date whose data failed to load.
 */
package com.tt.bridgeforparent2.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Cook;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Summary extends BaseActivity {

	private TextView title;
	private TextView subTitle;
	private TextView breakdot;
	private TextView breakfast;
	private TextView lunch;
	private TextView lunchdot;
	private TextView dinner;
	private TextView eat;
	private TextView sleep;
	private TextView outdoor;
	private TextView homework;
	private TextView lesson;
	private View cookView;
	private View eat_layout;
	private View sleep_layout;
	private View outdoor_layout;
	private View homework_layout;
	private View lesson_layout;
	private DatePickerDialog datePickerDialog;

	private Date selectDay;
	private Date toDay;
	/**
	 * Date of the summary on screen; it is set only when a fetch succeeds, and the subtitle reads
	 * it.
	 */
	private String dateString = "";

	/**
	 * Parser shared by onDateSet for the yyyy-MM-dd strings it builds.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private DatePickerDialog.OnDateSetListener dateChange = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			datePickerDialog.dismiss();

			// DatePicker counts months from 0, so 1 is added: choosing March gives monthOfYear 2,
			// and the string carries 3.
			String date = year+"-"+StringUtils.ChangeDateType(monthOfYear+1)+"-"+StringUtils.ChangeDateType(dayOfMonth);
			try {
				// A parse failure is only logged. GetData still runs with date, and selectDay
				// keeps its previous value.
				selectDay = sdf.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			GetData(date);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary);
		title = (TextView) findViewById(R.id.summary_title);
		subTitle = (TextView) findViewById(R.id.summary_subtitle);
		breakdot = (TextView) findViewById(R.id.summary_cook_breakdot);
		breakfast = (TextView) findViewById(R.id.summary_cook_breakfast);
		lunch = (TextView) findViewById(R.id.summary_cook_lunch);
		lunchdot = (TextView) findViewById(R.id.summary_cook_lunchdot);
		dinner = (TextView) findViewById(R.id.summary_cook_dinner);
		eat = (TextView) findViewById(R.id.summary_eat);
		sleep = (TextView) findViewById(R.id.summary_sleep);
		outdoor = (TextView) findViewById(R.id.summary_outdoor);
		homework = (TextView) findViewById(R.id.summary_homework);
		lesson = (TextView) findViewById(R.id.summary_lesson);
		cookView = findViewById(R.id.summary_cook);
		// The meal section stays hidden until a summary with a Cook arrives.
		cookView.setVisibility(View.GONE);

		eat_layout = findViewById(R.id.summary_eat_layout);
		outdoor_layout = findViewById(R.id.summary_outdoor_layout);
		sleep_layout = findViewById(R.id.summary_sleep_layout);
		lesson_layout = findViewById(R.id.summary_lesson_layout);
		homework_layout = findViewById(R.id.summary_homework_layout);
		// initDate runs inside onCreate, before the options menu exists, so datePickerDialog is
		// already set when the menu click calls show().
		GetData(getTodayDate());
		initDate();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_calendar, menu);
		// The listener goes on the item's action view, so the menu item must define one; otherwise
		// getActionView returns null.
		MenuItem mItem = menu.findItem(R.id.menu_calendar);
		mItem.getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datePickerDialog.show();

			}
		});

		return true;
	}

	private void initDate() {
		// The picker opens on the current date, whatever day is loaded at the time.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(new Date().getTime());
		datePickerDialog = new DatePickerDialog(Summary.this, dateChange,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));

	}

	private void GetData(final String date) {
		// Closes any loading dialog left from an earlier call before showing a new one;
		// handleMessage closes it on every outcome.
		closeLoading();
		ShowLoading();
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				closeLoading();
				switch (msg.what) {
				case 1:
					// dateString changes only on success, so after a failed fetch the screen keeps
					// the previous day's data and date.
					dateString = date;
					// The bean is also named Summary, like this activity, so it is written with
					// its full package name.
					InitView((com.tt.bridgeforparent2.bean.Summary) msg.obj);
					break;
				case 0:
					ErrorTip.ErrorTips(ac, (Integer) msg.obj);
					break;
				case -1:
					((AppException) msg.obj).makeToast(ac);
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					ObjResult<com.tt.bridgeforparent2.bean.Summary> result = ac
							.GetTodaySummary(date);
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

	private void InitView(com.tt.bridgeforparent2.bean.Summary summary) {
		// The title and subtitle are rebuilt on each load from the login info and the date just
		// loaded.
		title.setText(getString(R.string.summary_parent, ac.getLoginInfo().getUserName()));
		subTitle.setText(getString(R.string.summary_subtitle, ac
				.getLoginGrade().getName(), dateString));

		// Every section follows the same rule: it is filled and shown when its content is present
		// and hidden otherwise, so nothing from a previously loaded day stays visible.
		if (summary.getCook() != null) {
			cookView.setVisibility(View.VISIBLE);
			Cook cook = summary.getCook();
			breakfast.setText(cook.getBreakfast());
			breakdot.setText(cook.getBreakdot());
			lunchdot.setText(cook.getLunchdot());
			lunch.setText(cook.getLunch());
			dinner.setText(cook.getDinner());
		} else {
			cookView.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(summary.getEat())) {
			eat_layout.setVisibility(View.VISIBLE);
			eat.setText(summary.getEat());
		} else {
			eat_layout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(summary.getSleep())) {
			sleep.setText(summary.getSleep());
			sleep_layout.setVisibility(View.VISIBLE);
		} else {
			sleep_layout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(summary.getOutdoor())) {

			outdoor.setText(summary.getOutdoor());
			outdoor_layout.setVisibility(View.VISIBLE);
		} else {
			outdoor_layout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(summary.getHomework())) {
			homework_layout.setVisibility(View.VISIBLE);
			homework.setText(summary.getHomework());
		} else {
			homework_layout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(summary.getLesson())) {
			lesson_layout.setVisibility(View.VISIBLE);
			lesson.setText(summary.getLesson());
		} else {
			lesson_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Formats the current moment as yyyy-MM-dd in the default time zone, the same form onDateSet
	 * builds, so both kinds of load send GetTodaySummary the same date shape.
	 */
	public static String getTodayDate() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(new Date().getTime());	
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");	
		return dateFormat.format(c.getTime());
	}

}
