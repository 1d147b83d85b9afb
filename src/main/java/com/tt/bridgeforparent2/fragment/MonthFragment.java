package com.tt.bridgeforparent2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

public class MonthFragment extends BaseFragment {
    private List<Article_New> MonthdataList = new ArrayList<>();
    private PushDao pushDao = null;
    private int studentId;
    private TimeLineListAdapter Monthadapter;//适配器
    private XListView MonthistView;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.month_fragment, null, false);
        studentId = ac.getLoginUid();
        MonthistView = (XListView) view.findViewById(R.id.month_assess_content_lv);
        initMonthView();
        return view;
    }


    private void initMonthView() {
        // A view made anew (the pager dropped it) loads page 1 into an empty list.
        MonthdataList.clear();
        Monthadapter = new TimeLineListAdapter(getActivity(), MonthdataList, R.drawable.ic_month_radio_selected);
        MonthistView.setAdapter(Monthadapter);
        MonthistView.setXListViewListener(TimeLineListener_mouth);
        MonthistView.setOnItemClickListener(MonthLvItemClick);
        RefreshMonth(1);
    }

    private XListView.IXListViewListener TimeLineListener_mouth = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            MonthdataList.clear();
            RefreshMonth(1);
        }

        @Override
        public void onLoadMore(int pagenum, int pagesize) {
            RefreshMonth(pagenum);
        }
    };

    private void RefreshMonth(final int page) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                MonthistView.stopRefreshData();
                switch (msg.what) {
                    case 1: {
                        ArticleList_New list = (ArticleList_New) msg.obj;
                        //是否存在未读消息跟此消息匹配
                        MonthdataList.addAll(ismatching(list.getArticleList()));
                        MonthistView.setPullLoadEnable(list.getArticleList().size() == 10);
                        Monthadapter.notifyDataSetChanged();
                    }
                    break;
                    case 0:
                        ErrorTip.ErrorTips(getActivity(), (Integer) msg.obj);
                        break;
                    case -1:
                        ((AppException) msg.obj).makeToast(getActivity());
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    ObjResult<ArticleList_New> r = ac.GetMonthList(studentId, page);
                    if (r.OK()) {
                        msg.what = 1;
                        msg.obj = r.getConObj();
                    } else {
                        msg.what = 0;
                        msg.obj = r.getErrcode();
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

    private List<Article_New> ismatching(List<Article_New> articleList) {
        if (articleList.size() > 0) {
            pushDao = ac.getHelper().getPushDao();
            List<Push> MonthPushList = pushDao.getReplyID(Push.REPLYMONTH_EVA);
            for (int i = 0; i < MonthPushList.size(); i++) {
                for (int j = 0; j < articleList.size(); j++) {
                    if (articleList.get(j).getId() == MonthPushList.get(i).getModuleId()) {
                        articleList.get(j).setReplyCount(articleList.get(j).getReplyCount() + 1);
                    }
                }
            }
        }
        return articleList;
    }

    // 列表的点击事件
    private AdapterView.OnItemClickListener MonthLvItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Article_New article = (Article_New) parent.getAdapter().getItem(position);
            pushDao = ac.getHelper().getPushDao();
            pushDao.deleteReply(Push.REPLYMONTH_EVA, 0);
            pushDao.clearNewByType(Push.MONTH_EVA);
            MonthdataList.get(position - 1).setReplyCount(0);
            Monthadapter.notifyDataSetChanged();
            UiHelper.ShowArticleDetail(getActivity(), article.getId(), "month");
        }
    };
}
