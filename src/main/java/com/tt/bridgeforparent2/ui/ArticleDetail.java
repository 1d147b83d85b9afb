/*
 * Displays one article with its images and a threaded reply list, and lets the user post a comment
 * or answer a reply. Loading runs as a chain: onCreate posts Refresh after a short delay, Refresh
 * fetches the article on a worker thread and hands it to initValue on the main thread, and
 * initValue fills the views and calls LoadMore for the replies. Each network call follows the same
 * pattern: a worker thread puts a code in a Message (1 for success, 0 with the server error code
 * in obj, -1 with the caught AppException in obj; SendReply adds 2), and a Handler created on the
 * main thread updates the UI. The fields replyTo, replyId and linkId carry the current reply
 * target from the click handlers to SendReply, and clearReplyTarget resets it after a successful
 * post.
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
import android.widget.TextView;
import android.widget.Toast;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.ImageGridAdapter;
import com.tt.bridgeforparent2.adapter.ReplyAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Article;
import com.tt.bridgeforparent2.bean.ArticleImage;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.Reply;
import com.tt.bridgeforparent2.bean.ReplyList;
import com.tt.bridgeforparent2.bean.Result;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.GoldCoinUtils;
import com.tt.bridgeforparent2.utils.StringUtils;
import com.tt.bridgeforparent2.widget.CommentListView;
import com.tt.bridgeforparent2.widget.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetail extends BaseActivity {
	
	private View main_linearlayout;
	
	private ReplyAdapter adapter;
	private CommentListView replyLV;
	private Button sendBtn;
	private EditText replyEdt;
	
	private TextView titleTxt, timeTxt, authorNameTxt, contentTxt, imageNumTxt,cuspoint,syspoint;
	private ExpandableHeightGridView imageGrid;
	/**
	 * Article id from the "id" extra, 0 when the extra is missing; every request in this screen
	 * uses it.
	 */
	private int articleId;
	private ImageGridAdapter gridAdapter;
	/**
	 * Time of the last accepted send tap in milliseconds; it starts at 0, so the first tap always
	 * passes the three-second check.
	 */
	private long lastClick;
	private String type; // 区分月评价及学期总结
	private List<ArticleImage> imageList = new ArrayList<ArticleImage>();
	private int authorId=0;
	private List<Reply> replyList = new ArrayList<Reply>();
	/**
	 * True while the next send answers a specific reply; SendReply reads it in its worker thread
	 * to choose between ReplyTo and PubComment.
	 */
	private boolean replyTo = false;
	/**
	 * User id of the person being answered, taken from the clicked reply's replier.
	 */
	private int replyId;
	/**
	 * Id the answer links to: the clicked reply's own id for a top-level item, or its link id for
	 * a nested one.
	 */
	private int linkId;
	/***
	 * create activity method
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detail);
		
		replyLV = (CommentListView) findViewById(R.id.article_comment_lv);
		replyLV.setContentView(R.layout.article_content);
		adapter = new ReplyAdapter(this,replyList);
		replyLV.setCanLoadMore(false);
		replyLV.setAdapter(adapter);
		main_linearlayout = findViewById(R.id.main_linearlayout);
		cuspoint=(TextView) findViewById(R.id.article_detail_cuspoint);
		syspoint=(TextView) findViewById(R.id.article_detail_syspoint);
		sendBtn = (Button) findViewById(R.id.reply_replySubmit);
		replyEdt = (EditText) findViewById(R.id.reply_replyEdit);
		authorNameTxt = (TextView) findViewById(R.id.article_detail_author);
		titleTxt = (TextView) findViewById(R.id.article_detail_title);
		timeTxt = (TextView) findViewById(R.id.article_detail_time);
		contentTxt = (TextView) findViewById(R.id.article_detail_content);
		imageNumTxt = (TextView) findViewById(R.id.article_detail_imageNum);
		imageGrid = (ExpandableHeightGridView) findViewById(R.id.article_detail_image_grid);
		imageGrid.setExpanded(true);
		
		gridAdapter = new ImageGridAdapter(this, imageList);
		imageGrid.setAdapter(gridAdapter);
		
		// 判断文章来源
		articleId = this.getIntent().getIntExtra("id", 0);
		type = this.getIntent().getStringExtra("type");
		// "month" and "term" only change the title; any other type also makes the image count
		// visible.
		if (type.equals("month")) {
			setTitle("月评价");
		} else if(type.equals("term")){
			setTitle("学期总结");
		} else {
			setTitle("文章详情");
			imageNumTxt.setVisibility(View.VISIBLE);
		}
		initListener();
		
		// The first load is posted to run 500 ms later on the UI thread, so Refresh and the
		// Handler it creates live on the main thread.
		imageGrid.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Refresh();
			}
		}, 500);
	}
	
	// 监听器
	private void initListener(){
		contentTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the article body focuses the editor and opens the keyboard through
				// ReplyTo, then replyTo is reset because ReplyTo always sets it true, turning the
				// next send into a plain comment.
				ReplyTo("");
				replyTo = false;
			}
		});
		sendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps less than 3000 ms apart are rejected: a tap at 10000 after one at 8000
				// gives 2000 and shows the toast, while one at 11500 gives 3500 and sends. The
				// timestamp is updated even when the text is empty and SendReply does nothing.
				if((System.currentTimeMillis()-lastClick)>3000){
					lastClick = System.currentTimeMillis();
					SendReply(replyEdt.getText().toString());
				}else{
					Toast.makeText(ArticleDetail.this, "两次回复请间隔三秒", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		replyLV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				Reply reply = (Reply) parent.getExpandableListAdapter().getGroup(groupPosition);
				// A top-level reply is answered directly, so its own id becomes the link;
				// returning true stops the default expand or collapse on click.
				replyId = reply.getReplierUser().getId();
				linkId = reply.getId();
				ReplyTo(reply.getReplierUser().getUserName());
				return true;
			}
		});
		replyLV.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Reply reply = (Reply) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				replyId = reply.getReplierUser().getId();
				// A nested reply links to the thread it belongs to through getLinkId rather than
				// its own id.
				linkId = reply.getLinkId();
				ReplyTo(reply.getReplierUser().getUserName());
				return true;
			}
		});
	}
	
	// 发送回复
	private void SendReply(final String content){
		// Empty text is ignored without a message; otherwise the loading indicator opens and the
		// Handler closes it whatever the outcome.
		if(!StringUtils.isEmpty(content)){
			this.ShowLoading();
			final Handler handler = new Handler(){
		    	public void handleMessage(Message msg) {
		    		closeLoading();
		        	switch (msg.what) {
					// Success clears the reply target and the typed text, shows the coin toast and
					// reloads the replies.
					case 1:
						clearReplyTarget();
						replyEdt.getText().clear();
						GoldCoinUtils.showCoinToast(ac, GoldCoinUtils.CoinType.REPLY);
						LoadMore(1);
						break;
					// Error code 7101 is handled like success except that no coin toast is shown.
					case 2:
						clearReplyTarget();
						replyEdt.getText().clear();
						LoadMore(1);
						break;
					case 0:
						ErrorTip.ErrorTips(ArticleDetail.this, (Integer) msg.obj);
						break;
					default:
						((AppException)msg.obj).makeToast(ArticleDetail.this);
						break;
					}
		        }
		    };
		    new Thread(){
		    	public void run() {
		    		Message msg = handler.obtainMessage();
		    		try {
		    			Result res = null;
		    			// ReplyTo sends the answered user, the article and the link id; PubComment
		    			// sends only the article id and the text.
		    			if(replyTo){
		    				res = ac.ReplyTo(replyId, content, articleId, linkId);
		    			}else{
		    				res = ac.PubComment(articleId, content);
		    			}
		        		if(res.OK()){
		        			msg.what = 1;
		        		}else if(res.getErrcode() == 7101){
		        			msg.what = 2;
		        		}else{
		        			msg.what = 0;
		        			msg.obj = res.getErrcode();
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
	
	// 加载回复列表
	private void LoadMore(int page){
	    // Fetches the whole reply list for articleId and, on success, replaces the shown list with
	    // it.
	    final Handler handler = new Handler(){
	    	public void handleMessage(Message msg) {
	        	switch (msg.what) {
					case 1:
						// 正常回复时，读取到的是回复列表; a failed load keeps what is shown
						replyList.clear();
						replyList.addAll(((ReplyList)msg.obj).getReplyList());
						adapter.notifyDataSetChanged();
						// Every group is expanded after the data change so nested replies appear
						// without a tap; because group clicks return true, users cannot collapse
						// them.
						for(int i =0;i<adapter.getGroupCount();i++){
							replyLV.expandGroup(i);
						}
						break;
					case 0:
						ErrorTip.ErrorTips(ArticleDetail.this, (Integer) msg.obj);
						break;
					default:
						((AppException)msg.obj).makeToast(ArticleDetail.this);
						break;
				}
	        }
	    };
	    new Thread(){
	    	public void run() {
	    		Message msg = handler.obtainMessage();
	    		try {
	    			ObjResult<ReplyList> res = ac.GetReplyList(articleId);
	        		if(res.OK()){
	        			msg.what = 1;
	        			msg.obj = res.getConObj();
	        		}else{
	        			msg.what = 0;
	        			msg.obj = res.getErrcode();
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
	
	// 点击回复相应回复人
	private void ReplyTo(String name){
		// The hint names the person being answered through the reply_to format string.
		replyEdt.setHint(getString(R.string.reply_to, name));
		replyEdt.setFocusable(true);
		replyEdt.setFocusableInTouchMode(true);
		replyEdt.requestFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(replyEdt, 0);
		// Every call marks the next send as a reply; a caller that wants a plain comment must
		// reset replyTo afterwards.
		replyTo = true;
	}
	
	/**
	 * Called only after a successful send (codes 1 and 2); on errors the target and hint stay so
	 * the user can retry.
	 */
	private void clearReplyTarget(){
		replyEdt.setHint("");
		replyTo = false;
	}
	
	// 判断人员
	private void initValue(Article article){
		// Articles by a MASTER user hide both point fields; any other author type shows them.
		if(article.getAuthorUser().getType()==User.UserType.MASTER){
			cuspoint.setVisibility(View.GONE);
			syspoint.setVisibility(View.GONE);
		}else{
			cuspoint.setVisibility(View.VISIBLE);
			syspoint.setVisibility(View.VISIBLE);
		}
		authorNameTxt.setText(article.getAuthorUser().getUserName());
		timeTxt.setText(article.getTime());
		titleTxt.setText(article.getTitle());
		contentTxt.setText(article.getContent());
		// The count comes from the attachment list size; the same list is appended to imageList,
		// which backs the grid adapter.
		imageNumTxt.setText(getString(R.string.imageNum, article.getAttList().size()));
		authorId = article.getAuthorUser().getId();
		imageList.addAll(article.getAttList());
		gridAdapter.notifyDataSetChanged();
		
		// 获取焦点
		authorNameTxt.setFocusable(true);
		authorNameTxt.setFocusableInTouchMode(true);
		authorNameTxt.requestFocus();
		
		// Concatenating with "" turns each point value into text for setText.
		cuspoint.setText(article.getCusPoint()+"");
		syspoint.setText(article.getSysPoint()+"");
		
		// Replies are requested only once the article has arrived, and the main layout is made
		// visible only here, after a successful article load.
		LoadMore(1);
		main_linearlayout.setVisibility(View.VISIBLE);
	}
	
	// 加载详细页
	private void Refresh(){
		// The Handler closes the loading indicator for every outcome before acting on msg.what.
		ShowLoading();
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				closeLoading();
				switch (msg.what) {
				case 1:
	                initValue((Article)msg.obj);
	                break;
				case 0:
					ErrorTip.ErrorTips(ArticleDetail.this, (Integer) msg.obj);
					break;
				default:
					((AppException)msg.obj).makeToast(ArticleDetail.this);
					break;
				}
			}
		};
		new Thread(){
			public void run() {
				Message msg = handler.obtainMessage();
    			try {
    				ObjResult<Article> res = null;
    				if(type.equals("month")){
    					res = ac.GetArticleDetail(articleId);
    				} else if(type.equals("term")){
    					res = ac.GetArticleDetail(articleId);
    				} else{
    					res = ac.GetArticleDetail(articleId);
    				}
        			if(res.OK()){
        				msg.what = 1;
        				msg.obj = res.getConObj();
        			}else{
        				msg.what = 0;
        				msg.obj = res.getErrcode();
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
