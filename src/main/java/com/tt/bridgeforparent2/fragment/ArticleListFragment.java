/*
 * Shows a paged list of articles that are fetched with ac.GetArticleList on a worker thread and
 * handed back to the UI thread through a Handler. The list's tag holds the last page loaded:
 * pull-to-refresh resets it to 1, and reaching the end asks for the next page. On each resume, a
 * header button shows how many new article replies are stored in the Push table. Tapping that
 * button removes the header and opens the replies screen.
 */
package com.tt.bridgeforparent2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.paging.listview.PagingListView;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.ArticleAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Article;
import com.tt.bridgeforparent2.bean.ArticleList;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.Push;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class ArticleListFragment extends BaseFragment {
	private SwipeRefreshLayout timelineSwipeRefresh;
	private ArticleAdapter timelineAdapter;
	private Handler timelineHandler;
	private PagingListView timelineLv;
	/**
	 * Backs the adapter; each page is appended here, and the list is cleared only by
	 * pull-to-refresh.
	 */
	private List<Article> timeLineList = new ArrayList<Article>();

	private TextView relateBtn;
	/**
	 * Header row that holds relateBtn; it is added at most once while replies are pending.
	 */
	private View headerview;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.articlelist, null, false);

		timelineSwipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.timeline_timeline_srf);
		timelineLv = (PagingListView) view
				.findViewById(R.id.timeline_timeline_lv);

		timelineAdapter = new ArticleAdapter(getActivity(), timeLineList);
		headerview = LayoutInflater.from(getActivity()).inflate(
				R.layout.relatebtn, null, false);
		relateBtn = (TextView) headerview.findViewById(R.id.relate_btn);

		timelineLv.setAdapter(timelineAdapter);
		initListener();
		// Starts the first load half a second after the view is built, with the spinner showing in
		// the meantime.
		timelineSwipeRefresh.postDelayed(new Runnable() {
			public void run() {
				timelineSwipeRefresh.setRefreshing(true);
				refreshTimeLine(1);
			}
		}, 500);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Counts the current user's REPLY rows whose moduleType is ARTICLE; when there are none,
		// the header is left as it is.
		long reply = ac.getHelper().getPushDao()
				.countByModuleType(Push.REPLY, Push.ARTICLE);
		if (reply > 0) {
			relateBtn.setText(reply + "条新的回复");
			if (timelineLv.getHeaderViewsCount() == 0) {
				timelineLv.addHeaderView(headerview);
			}
		}
	}

	private void initListener() {
		// Load-more starts disabled, and the tag records page 1 as the starting page.
		timelineLv.setHasMoreItems(false);
		timelineLv.setTag(1);
		timelineLv.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {
				// Asks for the page after the last one loaded, so a tag of 2 requests page 3.
				refreshTimeLine(((Integer) timelineLv.getTag()) + 1);
			}
		});

		timelineSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				timelineLv.setTag(1);
				timelineSwipeRefresh.setRefreshing(true);
				// The old items are dropped before page 1 is loaded again, so they do not appear
				// twice.
				timeLineList.clear();
				refreshTimeLine(1);
			}

		});
		timelineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView,
					int pos, long itemId) {
				Article article = (Article) adapterView.getAdapter().getItem(
						pos);
				UiHelper.ShowArticleDetail(getActivity(), article.getId(), "");
			}
		});

		relateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				timelineLv.removeHeaderView(headerview);
				UiHelper.showArticleRelate(getActivity());
			}
		});
	}

	/**
	 * Fetches one page on a new thread and reports back with what 1 carrying an ArticleList, 0
	 * carrying an error code, or -1 carrying an AppException.
	 */
	private void refreshTimeLine(final int page) {
		timelineHandler = new Handler() {
			public void handleMessage(Message msg) {
				// The spinner and a load-more stop whatever the outcome.
				timelineSwipeRefresh.setRefreshing(false);
				timelineLv.setIsLoading(false);
				switch (msg.what) {

				case 1:
					ArticleList aList = (ArticleList) msg.obj;
					timeLineList.addAll(aList.getArticleList());
					// a full page of 10 means more items may follow
					timelineLv.onFinishLoading(aList.getArticleList().size() == 10,
							aList.getArticleList());
					// The page is recorded only after a success, so a failed load-more asks for
					// the same page again next time.
					timelineLv.setTag(page);
					timelineAdapter.notifyDataSetChanged();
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
			@Override
			public void run() {
				// The message is taken from a Handler built on the UI thread, so handleMessage
				// runs there and can safely update the views.
				Message msg = timelineHandler.obtainMessage();
				try {
					ObjResult<ArticleList> result = ac.GetArticleList(page);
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
				timelineHandler.sendMessage(msg);

			}
		}.start();
	}

}
