/*
 * Lists articles related to pending reply notifications of the article module and opens an
 * article's detail screen on tap. refreshRelate builds a comma-separated id string from locally
 * stored push records, asks the server for the related articles on a worker thread, and on success
 * deletes those push records and appends the results. A first load runs shortly after creation; a
 * swipe clears the list and loads again until the first success turns swiping off.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.paging.listview.PagingListView;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.RelateAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.Push;
import com.tt.bridgeforparent2.bean.Relate;
import com.tt.bridgeforparent2.bean.RelateList;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class ArticleRelateUi extends BaseActivity {

	private SwipeRefreshLayout relateSwipeFrefresh;
	private PagingListView relateLv;
	/**
	 * Replaced on each refresh; the worker thread reads this field, so it must be set before the
	 * thread starts.
	 */
	private Handler relateHandler;
	private RelateAdapter relateAdapter;
	private List<Relate> relateList = new ArrayList<Relate>();
	private List<Push> relatePush = new ArrayList<Push>();

	/**
	 * create activity method
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_relate);

		relateSwipeFrefresh = (SwipeRefreshLayout) findViewById(R.id.timeline_relate_srf);
		relateLv = (PagingListView) findViewById(R.id.timeline_relate_lv);

		relateAdapter = new RelateAdapter(this, relateList);
		relateLv.setAdapter(relateAdapter);
		// No paging: the whole related list arrives in one request.
		relateLv.setHasMoreItems(false);

		initListener();
		
		relateSwipeFrefresh.postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshRelate();
			}
		}, 500);
	}
	
	private void initListener(){
		relateSwipeFrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				relateSwipeFrefresh.setRefreshing(true);
				// Clearing first keeps the append in the success branch from duplicating rows.
				relateList.clear();
				refreshRelate();
			}
		});
		relateLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Relate article = (Relate) parent.getAdapter().getItem(position);
				UiHelper.ShowArticleDetail(ArticleRelateUi.this,
						article.getArticleId(),"");
			}
		});
	}

	/**
	 * 刷新回复关联文章列表
	 */
	private void refreshRelate() {
		relateHandler = new Handler() {
			public void handleMessage(Message msg) {
				relateSwipeFrefresh.setRefreshing(false);
				switch (msg.what) {
				case 1:
					// After the first success swiping is disabled, so this list is loaded
					// successfully at most once.
					relateSwipeFrefresh.setEnabled(false);
					// relatePush was filled by getReplyArticleId inside the worker thread before
					// this message was sent, so exactly the records whose ids were queried are
					// deleted.
					ac.getHelper().getPushDao().deleteReply(relatePush);
					RelateList articleList = (RelateList) msg.obj;
					relateList.addAll(articleList.getRelateList());
					relateAdapter.notifyDataSetChanged();

					break;
				case 0:
					ErrorTip.ErrorTips(ArticleRelateUi.this,
							(Integer) msg.obj);
					break;
				default:
					((AppException) msg.obj).makeToast(ArticleRelateUi.this);
					break;
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = relateHandler.obtainMessage();
				try {
					ObjResult<RelateList> res = ac.GetRelateList(
							getReplyArticleId(),
							Push.ARTICLE);
					if (res.OK()) {
						msg.what = 1;
						msg.obj = res.getConObj();
					} else {
						msg.what = 0;
						msg.obj = res.getErrcode();
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				relateHandler.sendMessage(msg);
			}
		}.start();
	}
	
	// 获取模块ID
	private String getReplyArticleId(){
		// Stores the records in relatePush as a side effect, for deletion after a successful load.
		// Ids are joined with commas and no trailing one: module ids 3, 7 and 9 give "3,7,9".
		relatePush = ac.getHelper().getPushDao().getReplyID(Push.ARTICLE);
		StringBuffer sb = new StringBuffer();
		boolean firstTime = true;
		for(Push push : relatePush){
			if(firstTime){
				firstTime = false;
			} else {
				sb.append(",");
			}
			sb.append(push.getModuleId());
		}
		return sb.toString();
	}

}
