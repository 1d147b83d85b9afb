/*
 * Shows a student's term-evaluation articles in a pull-to-refresh list. Pages are fetched on a
 * background thread and added on the thread that created the Handler. onCreateView reads the login
 * uid and builds the list, and initTermView binds the adapter and listeners and loads page 1.
 * Pull-refresh clears the list before reloading page 1, while load-more appends whichever page
 * XListView asks for. Each page's reply counts are first raised from locally stored push replies,
 * and a tap clears those push records and the row's count before opening the article.
 */
package com.tt.bridgeforparent2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.TimeLineListAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.ArticleList_New;
import com.tt.bridgeforparent2.bean.Article_New;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.Push;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.db.dao.PushDao;
import com.tt.bridgeforparent2.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class TermFragment extends BaseFragment {

    /**
     * Backing list shared by the adapter, the refresh listener and the load callback; pages are
     * appended in arrival order, so it must be cleared before page 1 is loaded again or old rows
     * would stay ahead of the new ones.
     */
    private List<Article_New> TermDataList = new ArrayList<>();
    private XListView TermlistView;   //长列表视图
    private TimeLineListAdapter TermAdapter;
    private int studentId;
    private PushDao pushDao = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.term_fragment, null, false);
        // The uid is read once here and sent as the student id with every page request.
        studentId = ac.getLoginUid();
        TermlistView = (XListView) view.findViewById(R.id.term_assess_content_lv);
        initTermView();
        return view;
    }

    private void initTermView() {
        // A view made anew (the pager dropped it) loads page 1 into an empty list.
        TermDataList.clear();
        TermAdapter = new TimeLineListAdapter(getActivity(),
                TermDataList, R.drawable.ic_term_radio_selected);
        TermlistView.setAdapter(TermAdapter);
        TermlistView.setXListViewListener(TimeLineListener_term);
        TermlistView.setOnItemClickListener(TermLvItemClick);
        RefreshTerm(1);
    }

    private AdapterView.OnItemClickListener TermLvItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The article is read from the adapter at position, but the count reset below indexes
            // TermDataList at position - 1, so the two indices differ by one.
            Article_New article = (Article_New) parent.getAdapter().getItem(position);
            pushDao = ac.getHelper().getPushDao();
            // Removes the stored term-evaluation reply pushes and new flags, so a later ismatching
            // pass adds nothing for them; the row's local count is zeroed to match before the
            // detail page opens.
            pushDao.deleteReply(Push.REPLYTERM_EVA, 0);
            pushDao.clearNewByType(Push.TERM_EVA);
            TermDataList.get(position - 1).setReplyCount(0);
            TermAdapter.notifyDataSetChanged();
            UiHelper.ShowArticleDetail(getActivity(), article.getId(), "term");
        }
    };

    private XListView.IXListViewListener TimeLineListener_term = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            TermDataList.clear();
            RefreshTerm(1);
        }

        @Override
        public void onLoadMore(int pagenum, int pagesize) {
            RefreshTerm(pagenum);
        }
    };

    private void RefreshTerm(final int page) {
        // Created on the thread that calls RefreshTerm, such as the UI thread in onCreateView, so
        // handleMessage runs there while the request itself runs on the new thread below.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // The refresh indicator is stopped for every outcome, errors included.
                TermlistView.stopRefreshData();
                switch (msg.what) {
                    case 1:
                        ArticleList_New list = (ArticleList_New) msg.obj;
                        TermDataList.addAll(ismatching(list.getArticleList()));
                        // Load-more stays on only when the page held exactly 10 articles: a page
                        // of 10 keeps it enabled, a page of 7 turns it off as the last page.
                        TermlistView.setPullLoadEnable(list.getArticleList().size() == 10);
                        TermAdapter.notifyDataSetChanged();
                        break;
                    case 0:
                        ErrorTip.ErrorTips(getActivity(), (Integer) msg.obj);
                        break;
                    case -1:
                        ((AppException) msg.obj).makeToast(getActivity());
                        break;
                    default:
                        break;
                }
            }
        };

        new Thread() {

            @Override
            public void run() {
                // what carries the outcome to handleMessage: 1 with the article list, 0 with the
                // server error code, -1 with the thrown AppException.
                Message msg = new Message();
                try {
                    ObjResult<ArticleList_New> result = ac.GetTermList(studentId, page);
                    Log.e("request:", "Articles/articles/termeva");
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
     * Adds one to an article's reply count for each stored term reply push whose module id equals
     * the article id, so two pushes for article 42 raise its count by 2; the list is changed in
     * place and returned, and an empty page skips the database lookup.
     */
    private List<Article_New> ismatching(List<Article_New> articleList) {
        if (articleList.size() > 0) {
            pushDao = ac.getHelper().getPushDao();
            List<Push> termPushList = pushDao.getReplyID(Push.REPLYTERM_EVA);
            for (int i = 0; i < termPushList.size(); i++) {
                for (int j = 0; j < articleList.size(); j++) {
                    if (articleList.get(j).getId() == termPushList.get(i).getModuleId()) {
                        articleList.get(j).setReplyCount(articleList.get(j).getReplyCount() + 1);
                    }
                }
            }
        }
        return articleList;
    }
}
