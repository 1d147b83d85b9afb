/*
 * Lists notes page by page, with pull-to-refresh through the SwipeRefreshLayout and load-more
 * through the XListView. refreshNote fetches a page on a new thread and posts the result to a
 * UI-thread Handler; page 1 replaces the list, and the list view's tag holds the next page number.
 * After each load, CheckReply sets every note's reply count from stored push records. Opening a
 * note deletes its pushes and zeroes its count.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.NoteAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Note;
import com.tt.bridgeforparent2.bean.NoteList;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.Push;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.widget.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NoteUi extends BaseActivity {

	private List<Note> noteList = new ArrayList<Note>();
	private NoteAdapter adapter;
	private XListView noteLv;
	private SwipeRefreshLayout swipeRefreshLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note);
		noteLv = (XListView) findViewById(R.id.note_noteLv);
		swipeRefreshLayout  = (SwipeRefreshLayout) findViewById(R.id.note_swipeRefresh);
		adapter = new NoteAdapter(this, noteList);
		noteLv.setAdapter(adapter);
		noteLv.setXListViewListener(loadMoreListener);
		// The list view's own pull-refresh is off because the swipe layout handles refreshing.
		// Load-more stays off until a full page arrives.
		noteLv.setPullRefreshEnable(false);
		noteLv.setPullLoadEnable(false);
		initListener();
		// The first page loads 500 ms after creation, posted through the swipe layout.
		swipeRefreshLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshNote(1);
			}
		}, 500);
	}

	private void initListener() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				refreshNote(1);
			}
		});
		noteLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Note note = (Note) parent.getAdapter().getItem(position);
				// Deleting the note's stored pushes means later CheckReply runs count 0 for it.
				ac.getHelper().getPushDao().deleteReply(Push.NOTE, note.getId());
				// The parent adapter is read at position but noteList at position - 1, which
				// treats list view positions as one ahead of noteList.
				noteList.get(position-1).setReplyCount(0);
				adapter.notifyDataSetChanged();
				UiHelper.ShowNoteDetail(NoteUi.this, note.getId());
			}

		});

	}

	private XListView.IXListViewListener loadMoreListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore(int pagenum,int pagesize) {
			// The tag holds the next page, set when the previous page arrived.
			refreshNote(Integer.valueOf(noteLv.getTag().toString()));
		}
	};

	private void refreshNote(final int page) {
		// Only a first-page load shows the swipe spinner, and the handler hides it on every
		// result.
		if(page == 1)
			swipeRefreshLayout.setRefreshing(true);
		final Handler handler = new Handler() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				swipeRefreshLayout.setRefreshing(false);
				noteLv.stopRefreshData();
				switch (msg.what) {
				case 1:
					List<Note> notes = ((NoteList) msg.obj).getNoteList();
					// Page 1 replaces the list and later pages append; for example, after page 2
					// arrives the tag becomes 3.
					if (msg.arg1 == 1)
						noteList.clear();
					noteLv.setTag(msg.arg1 + 1);						
					noteList.addAll(notes);
					// CheckReply recounts every loaded note, not only the notes on the new page.
					CheckReply();
					// A page with fewer than 10 notes turns load-more off.
					noteLv.setPullLoadEnable(notes.size() == 10); // 每页默认10条
					adapter.notifyDataSetChanged();

					break;
				case 0:
					ErrorTip.ErrorTips(NoteUi.this, (int) msg.obj);
					break;
				case -1:
					((AppException) msg.obj).makeToast(NoteUi.this);
					break;
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					ObjResult<NoteList> result = ac.GetNoteList(page);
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
			};
		}.start();
	}

	/**
	 * For each note, adds one to its reply count for every stored push whose module id equals the
	 * note id. Counted pushes are removed from the local list, so each push is counted for only
	 * one note. The count starts from 0, so a later page does not count them again.
	 */
	private void CheckReply(){
		List<Push> replys = ac.getHelper().getPushDao().getReplyID(Push.NOTE);
		for (Note n : noteList) {
			int count = 0;
			for (Iterator<Push> iterator = replys.iterator(); iterator
					.hasNext();) {
				Push p = iterator.next();
				if (p.getModuleId() == n.getId()) {
					count++;
					iterator.remove();
				}
			}
			n.setReplyCount(count);
		}
	}
}
