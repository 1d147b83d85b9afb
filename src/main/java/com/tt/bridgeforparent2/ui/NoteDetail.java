/*
 * Shows one note, fetched by the "id" extra, with its threaded replies, and lets the user reply to
 * the note or to a reply. Each network call runs on a new thread and sends a Message to a Handler
 * built on the UI thread, where what is 1 for success, 0 for a server error code and -1 for an
 * AppException. The note must load first: initView fills the header, decides whether replies are
 * still open and only then loads reply page 1. replyTo, replyId and linkId, set by list clicks,
 * choose which endpoint SendReply calls.
 */
package com.tt.bridgeforparent2.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.ReplyNoteAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Note;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.ReplyNote;
import com.tt.bridgeforparent2.bean.ReplyNoteList;
import com.tt.bridgeforparent2.bean.Result;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.GoldCoinUtils;
import com.tt.bridgeforparent2.utils.StringUtils;
import com.tt.bridgeforparent2.widget.CommentListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteDetail extends BaseActivity {
	private Note note;

	private TextView cuspoint, syspoint, title, content, time, author;
	// 回复部分
	private CommentListView replyLV;
	private ReplyNoteAdapter adapter;
	private ArrayList<ReplyNote> replyList = new ArrayList<ReplyNote>();
	private EditText replyEdt;
	private Button sendBtn;

	/**
	 * User id of the reply being answered, sent as the target of a reply-to-reply.
	 */
	private int replyId;
	private int noteId;
	/**
	 * Id of the top-level reply that a reply-to-reply attaches to. A group click sets it to the
	 * group's own id and a child click to the child's link id, so both land in the same thread.
	 */
	private int linkId;
	private LinearLayout reply_layout;

	/**
	 * When true, SendReply answers replyId and linkId; when false, it replies to the note itself.
	 */
	private boolean replyTo = false;
	/**
	 * Time of the last accepted send click; because it starts at 0, the first click always passes
	 * the three-second check.
	 */
	private long lastClick;
	private View main_linearlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_detail);

		adapter = new ReplyNoteAdapter(this, replyList);
		replyLV = (CommentListView) findViewById(R.id.note_comment_lv);
		replyLV.setContentView(R.layout.note_content);
		replyLV.setCanLoadMore(false);
		// The tag holds the next reply page to load, and Refresh advances it after each successful
		// page.
		replyLV.setTag(1);
		replyLV.setListener(replyLvListener);
		replyLV.setAdapter(adapter);
		main_linearlayout = findViewById(R.id.main_linearlayout);
		author = (TextView) findViewById(R.id.note_detail_author);
		sendBtn = (Button) findViewById(R.id.reply_replySubmit);
		replyEdt = (EditText) findViewById(R.id.reply_replyEdit);
		cuspoint = (TextView) findViewById(R.id.note_detail_cuspoint);
		syspoint = (TextView) findViewById(R.id.note_detail_syspoint);
		title = (TextView) findViewById(R.id.note_detail_title);
		time = (TextView) findViewById(R.id.note_detail_time);
		content = (TextView) findViewById(R.id.note_detail_content);
		reply_layout = (LinearLayout) findViewById(R.id.reply_layout);

		noteId = getIntent().getIntExtra("id", 0);
		content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ReplyTo sets replyTo to true, so it is reset afterwards: tapping the content
				// focuses the input and shows the keyboard, but the send goes to the note.
				ReplyTo("");
				replyTo = false;
			}

		});

		initListener();
		getNoteDetail();

	}

	/**
	 * Cleared only when the note's end time has passed; a parse failure leaves replies open.
	 */
	private boolean repliesOpen = true;

	private void initView() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式

		try {
			
			// Formatting and then reparsing the current time drops milliseconds, so both dates
			// compare at second precision. A positive diff means the end time is already past, and
			// the reply bar is hidden.
			Date now = df.parse(df.format(new Date()));
			Date endTime = df.parse(note.getEndTime());
			long diff = now.getTime() - endTime.getTime();
			if (diff > 0) 
				repliesOpen = false;
			
		} catch (ParseException e) {
			repliesOpen = true;
			e.printStackTrace();
		}
		if(repliesOpen)
			reply_layout.setVisibility(View.VISIBLE);
		else
			reply_layout.setVisibility(View.GONE);
		title.setText(note.getTitle());
		// Drops the last eight characters; for a time in the yyyy-MM-dd HH:mm:ss pattern, this
		// removes the HH:mm:ss part.
		time.setText(note.getTime().substring(0,
				note.getTime().length() - 8));
		content.setText(note.getContent());
		cuspoint.setText(note.getCusPoint() + "");
		syspoint.setText(note.getSysPoint() + "");
		int authorid = note.getAuthor().getId();
		// When the author is the stored master, the point counts are hidden and the master's name
		// is shown. Any other author is shown with the stored teacher's name.
		if (authorid == ac.getMasterInfo().getId()) {
			cuspoint.setVisibility(View.GONE);
			syspoint.setVisibility(View.GONE);
			author.setText(ac.getMasterInfo().getUserName());
		} else
			author.setText(ac.getTeacherInfo().getUserName());
		// Replies load only after the note itself, and the main layout stays hidden until this
		// point.
		Refresh(1);
		main_linearlayout.setVisibility(View.VISIBLE);

	}

	private void getNoteDetail() {
		ShowLoading();
		final Handler handler = new Handler() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				closeLoading();
				switch (msg.what) {
				case 1:
					note = (Note) msg.obj;
					initView();
					break;
				case 0:
					ErrorTip.ErrorTips(ac, (int) msg.obj);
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
				ObjResult<Note> result;
				try {
					result = ac.getNoteDetail(noteId);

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
			};
		}.start();
	}

	private CommentListView.CommentListener replyLvListener = new CommentListView.CommentListener() {

		@Override
		public void OnLoadMore() {
			Refresh(Integer.valueOf(replyLV.getTag().toString()));
		}
	};

	private void initListener() {
		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks within 3000 ms of the last accepted click only show a toast. lastClick
				// moves only on an accepted click, so fast repeated taps keep being refused until
				// three seconds pass.
				if((System.currentTimeMillis()-lastClick)<=3000){
					Toast.makeText(NoteDetail.this, "两次回复请间隔三秒", Toast.LENGTH_SHORT).show();
				}else{
					lastClick = System.currentTimeMillis();
					SendReply(replyEdt.getText().toString());
				}
				
			}
		});
		replyLV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				ReplyNote reply;
				reply = (ReplyNote) parent.getExpandableListAdapter().getGroup(
						groupPosition);
				replyId = reply.getReplyUser().getId();
				linkId = reply.getId();
				ReplyTo(reply.getReplyUser().getUserName());
				// Returning true consumes the click, so the list does not toggle the group.
				return true;
			}
		});

		replyLV.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				ReplyNote reply;
				reply = (ReplyNote) parent.getExpandableListAdapter().getChild(
						groupPosition, childPosition);
				replyId = reply.getReplyUser().getId();
				linkId = reply.getLink_id();
				ReplyTo(reply.getReplyUser().getUserName());
				return true;
			}
		});
	}

	/**
	 * Sets the hint to the reply_to string with the name, focuses the input, shows the keyboard
	 * and marks the next send as a reply to a reply.
	 */
	private void ReplyTo(String name) {
		replyEdt.setHint(getString(R.string.reply_to, name));
		replyEdt.setFocusable(true);
		replyEdt.setFocusableInTouchMode(true);
		replyEdt.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(replyEdt, 0);
		replyTo = true;
	}

	/**
	 * Clears the hint and goes back to replying to the note itself.
	 */
	private void clearReplyTarget() {
		replyEdt.setHint("");
		replyTo = false;
	}

	private void SendReply(final String content) {
		// Empty input returns before any loading indicator or request.
		if (StringUtils.isEmpty(content))
			return;

		ShowLoading();
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				closeLoading();
				switch (msg.what) {
				case 1:
					// 金币
					clearReplyTarget();
					replyEdt.getText().clear();
					GoldCoinUtils.showCoinToast(ac, GoldCoinUtils.CoinType.REPLY);
					Refresh(1);
					break;
				case 2:
					clearReplyTarget();
					replyEdt.getText().clear();
					Refresh(1);
					break;
				case 0:
					ErrorTip.ErrorTips(NoteDetail.this, (int) msg.obj);
					break;
				case -1:
					((AppException) msg.obj).makeToast(NoteDetail.this);
					break;
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				Result result;
				try {
					if (replyTo) {
						result = ac.ReplyNoteToReply(replyId, content, noteId,
								linkId);
					} else {
						result = ac.ReplyNoteTo(content, noteId);
					}
					if (result.OK()) {
						msg.what = 1;
					} else {
						// Error code 7101 is handled like success apart from the coin toast: the
						// target and input are cleared and page 1 reloads.
						if (result.getErrcode() == 7101) {
							msg.what = 2;
						} else {
							msg.what = 0;
							msg.obj = result.getErrcode();
						}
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

	private void Refresh(final int page) {
		final Handler handler = new Handler() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {

				replyLV.stopLoad(msg.what == 1);
				// arg1 carries the page only on success; an error leaves it 0, so existing replies
				// stay in the list.
				int loadedPage = msg.arg1;

				if (loadedPage == 1) {
					replyList.clear();
				}

				switch (msg.what) {
				case 1:
					List<ReplyNote> list = ((ReplyNoteList) msg.obj)
							.getReplyList();
					if (null != list) {
						List<ReplyNote> temp = changeList(list);
						replyLV.setTag(msg.arg1 + 1);
						// More pages are offered only when this page gave 10 top-level replies
						// after grouping.
						replyLV.setCanLoadMore(temp.size() == 10);
						replyList.addAll(temp);
					}
					break;
				case 0:
					ErrorTip.ErrorTips(NoteDetail.this, (int) msg.obj);
					break;
				case -1:
					((AppException) msg.obj).makeToast(NoteDetail.this);
					break;
				}
				// Every group is expanded after each update, so child replies always show.
				adapter.notifyDataSetChanged();
				for (int i = 0; i < adapter.getGroupCount(); i++)
					replyLV.expandGroup(i);
			}
		};
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				ObjResult<ReplyNoteList> result = null;
				try {
					result = ac.GetReplyNoteList(noteId, page);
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

	/**
	 * Nests replies into threads. A reply with link id 0 is top-level, and each reply whose link
	 * id equals a top-level id is appended to that reply's child list. Only top-level replies are
	 * returned, in server order; for example, ids 5 (link 0), 6 (link 5) and 7 (link 5) give one
	 * entry, 5, with children 6 and 7. A reply whose parent is not in this list appears nowhere.
	 */
	private List<ReplyNote> changeList(List<ReplyNote> list) {
		List<ReplyNote> ReplyNotelist = new ArrayList<ReplyNote>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getLink_id() == 0) {
				for (int j = 0; j < list.size(); j++) {
					if (list.get(i).getId() == list.get(j).getLink_id())
						list.get(i).getReplyNoteList().add(list.get(j));
				}
			}
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getLink_id() == 0) {
				ReplyNotelist.add(list.get(i));
			}
		}
		return ReplyNotelist;
	}

}
