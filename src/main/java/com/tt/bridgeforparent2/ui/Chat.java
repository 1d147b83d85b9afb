/*
 * Shows a conversation with one user and lets the logged-in user send messages to that user.
 * Loading and sending each run their request on a new background Thread. Each hands its outcome to
 * a Handler made on the UI thread, where msg.what is 1 for success, 0 for a failed result carrying
 * its error code, and -1 for a thrown AppException. msgList is shared with ChatAdapter and is only
 * changed in place: a load replaces its contents, a successful send appends a locally built entry,
 * and notifyDataSetChanged follows each change. The first load is posted 500 ms after onCreate,
 * and later loads come from pull-to-refresh.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.ChatAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.ReciverMsg;
import com.tt.bridgeforparent2.bean.ReciverMsgList;
import com.tt.bridgeforparent2.bean.Result;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Chat extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;

    private User chatUser;

    /**
     * Handed to ChatAdapter in onCreate and never reassigned, so the clear, addAll and add calls
     * below are what the list view shows once notifyDataSetChanged runs.
     */
    private List<ReciverMsg> msgList = new ArrayList<ReciverMsg>();

    private Button sendBtn;

    private EditText contentEdt;

    private ListView contentLv;

    private ChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_layout);
        // The launching intent must carry a serialized User under "user". It is dereferenced for
        // the title, the adapter and every request.
        chatUser = (User) getIntent().getSerializableExtra("user");

        sendBtn = (Button) findViewById(R.id.chat_send_btn);

        contentEdt = (EditText) findViewById(R.id.chat_msg_Edt);
        contentLv = (ListView) findViewById(R.id.chat_lv);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Refresh();
            }
        });
        setTitle(chatUser.getUserName());
        adapter = new ChatAdapter(this, msgList, ac
                .getLoginUid(), chatUser.getType(), ac);
        contentLv.setAdapter(adapter);
        sendBtn.setOnClickListener(ClickListener);
        // The first load waits 500 ms instead of running here, then goes through the same Refresh
        // path as a swipe.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Refresh();
            }
        }, 500);

    }

    /**
     * Starts a full reload of the conversation with chatUser and shows the refresh spinner until
     * the Handler receives any of the three outcomes.
     */
    private void Refresh() {
        swipeRefreshLayout.setRefreshing(true);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every outcome stops the spinner, errors included, so a failed reload does not
                // leave it spinning.
                swipeRefreshLayout.setRefreshing(false);
                switch (msg.what) {
                    case 1:
                        // Cleared only for a successful load, which replaces the list instead of
                        // appending to it; a failed reload keeps what is shown.
                        msgList.clear();
                        ReciverMsgList data = (ReciverMsgList) msg.obj;
                        List<ReciverMsg> datas = data.getMsglist();
                        // The fetched list is reversed in place before use, so rows show in the
                        // opposite order to the one the server returned.
                        Collections.reverse(datas);
                        msgList.addAll(datas);
                        adapter.notifyDataSetChanged();
                        break;
                    case 0:
                        ErrorTip.ErrorTips(Chat.this, (Integer) msg.obj);
                        break;
                    case -1:
                        ((AppException) msg.obj).makeToast(Chat.this);
                        break;
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                // The Message comes from this handler, so sendMessage delivers it to handleMessage
                // on the UI thread, the only place where the views and msgList are touched.
                Message msg = handler.obtainMessage();
                try {
                    ObjResult<ReciverMsgList> result = ac.GetMsgList(ac.getLoginUid(), chatUser
                            .getId());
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
     * Sends the text in the edit box, and does nothing when StringUtils.isEmpty reports that text
     * as empty.
     */
    private void SendChat() {
        final String chatMsg = contentEdt.getText().toString();
        if (!StringUtils.isEmpty(chatMsg)) {
            ShowLoading();
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    closeLoading();
                    switch (msg.what) {
                        case 1:
                            // On success the conversation is not reloaded. Instead an entry is
                            // built with the sent text, the current time and the login uid as
                            // chatId, then appended.
                            ReciverMsg s = new ReciverMsg();
                            s.setContent(chatMsg);
                            s.setTime(StringUtils.toFullString(new Date()));
                            s.setChatId(ac.getLoginUid());
                            msgList.add(s);
                            adapter.notifyDataSetChanged();
                            // The input is cleared only after success, so a failed send keeps the
                            // text for another try.
                            contentEdt.getText().clear();
                            // Scrolls to the new last row; msgList cannot be empty here because an
                            // entry was just added.
                            contentLv.setSelection(msgList.size() - 1);
                            break;
                        case 0:
                            ErrorTip.ErrorTips(Chat.this, (Integer) msg.obj);
                            break;
                        case -1:
                            ((AppException) msg.obj).makeToast(Chat.this);
                            break;
                    }
                }
            };

            new Thread() {
                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    try {
                        Result result = ac.SendMsg(chatUser.getId(),
                                chatMsg
                        );
                        if (result.OK()) {
                            msg.what = 1;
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

    /**
     * Dispatches clicks by view id. Only chat_send_btn is given this listener, and any other id
     * falls through unhandled.
     */
    private View.OnClickListener ClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chat_send_btn:
                    SendChat();
                    break;
            }
        }
    };
}
