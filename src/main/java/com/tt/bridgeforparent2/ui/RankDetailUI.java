/*
 * Shows the logged-in parent's header (name, class, avatar, points and in-school rank) and a list
 * of DetailRank rows for a user id and date window taken from the launching intent. onCreate binds
 * the views, fills the header through initUser and sets the dates through initDate. It then calls
 * GetDetailList 500 ms later, which must come after initDate because it sends startTime and
 * endTime. Each request runs on a new Thread and posts a Message to a Handler made on the main
 * thread: what is 1 for success with the payload in obj, 0 for a server error code, and -1 for an
 * AppException.
 */
package com.tt.bridgeforparent2.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.RankDetailAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.DetailRank;
import com.tt.bridgeforparent2.bean.Grade;
import com.tt.bridgeforparent2.bean.HeadRank;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.RankDetailList;
import com.tt.bridgeforparent2.bean.RankRelate;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.utils.StringUtils;

import java.util.ArrayList;

public class RankDetailUI extends BaseActivity{

    ImageView userImg;
    TextView usertype, classname, username, scorelabel, rankLabel, startLabel, endLabel;
    SwipeRefreshLayout refreshLayout;
    ListView detailLv;

    /**
     * Empty until initDate sets them. Scope 3 sets only endTime, so startTime stays empty, and a
     * scope outside 0..3 leaves both empty when they are sent to getRankDetail.
     */
    String startTime = "", endTime = "";
    /**
     * Both default to 0 when the intent lacks the extra, so a missing scope selects the scope-0
     * window in initDate.
     */
    int userid, scope;

    /**
     * Backing list shared with the adapter; GetDetailList appends to it and then tells the adapter
     * to redraw.
     */
    ArrayList<DetailRank> ranks = new ArrayList<>();
    RankDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rankdetail);

        userid = getIntent().getIntExtra("userid", 0);
        scope = getIntent().getIntExtra("scope", 0);

        usertype = (TextView) findViewById(R.id.rank_detail_user_type);
        userImg = (ImageView) findViewById(R.id.rank_detail_user_img);
        classname = (TextView) findViewById(R.id.rank_detail_class_name);
        username = (TextView) findViewById(R.id.rank_detail_user_name);
        scorelabel = (TextView) findViewById(R.id.rank_detail_user_score);
        rankLabel = (TextView) findViewById(R.id.rank_detail_user_rank);
        startLabel = (TextView) findViewById(R.id.rank_detail_start_time);
        endLabel = (TextView) findViewById(R.id.rank_detail_end_time);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.rank_detail_srl);
        detailLv = (ListView) findViewById(R.id.rank_detail_lv);

        adapter = new RankDetailAdapter(this, ranks);
        adapter.setListener(detailListener);
        detailLv.setAdapter(adapter);

        initUser();
        initDate();
        // Posted to the refresh view, so the list request starts 500 ms after onCreate on the main
        // thread, once initDate has set the dates it sends.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                GetDetailList();
            }
        }, 500);
    }

    /**
     * Routes a row tap: priType 2 or 13 goes through getRelateId, and any other value redirects at
     * once with the subType and relateid already on the row.
     */
    private RankDetailAdapter.RankDetailListener detailListener = new RankDetailAdapter.RankDetailListener() {
        @Override
        public void onDetailClick(DetailRank rank) {
            switch (rank.getPriType()){
                case 2:
                case 13:
                    // these types need their related id fetched first
                    getRelateId(rank);
                    break;
                default:
                    UiHelper.rankDetailRedirect(RankDetailUI.this, rank.getSubType(), rank.getRelateid());
            }
        }
    };

    /**
     * Fetches the related id for a row by its id and stores it into the same DetailRank with
     * setRelateid on the worker thread, then redirects on the main thread. The loading dialog
     * closes as soon as any reply reaches the handler. If the server replies OK but the id is 0,
     * error code 7063 goes to ErrorTip instead of a redirect.
     */
    private void getRelateId(final DetailRank rank){
        ShowLoading();
        final Handler handler = new Handler(){
            public void handleMessage(Message msg){
                closeLoading();
                switch (msg.what){
                    case 1:
                        // This local shadows the parameter but holds the same object, now carrying
                        // the fetched relateid.
                        DetailRank rank = (DetailRank) msg.obj;
                        UiHelper.rankDetailRedirect(RankDetailUI.this, rank.getSubType(), rank.getRelateid());
                        break;
                    case -1:
                        ((AppException)msg.obj).makeToast(ac);
                        break;
                    case 0:
                        // obj holds a boxed Integer error code, which the cast unboxes.
                        ErrorTip.ErrorTips(ac, (int)msg.obj);
                        break;
                }
            }
        };
        new Thread(){
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    ObjResult<RankRelate> result = ac.getRankRelate(rank.getId());
                    if (result.OK()){
                        int id = result.getConObj().getId();
                        if (id != 0){
                            rank.setRelateid(id);
                            msg.what = 1;
                            msg.obj = rank;
                        }
                        else{
                            msg.what = 0;
                            msg.obj = 7063;
                        }
                    }
                    else{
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
     * Loads detail rows for userid between startTime and endTime. The refresh indicator is on
     * while the request runs and is turned off when any reply arrives, success or not.
     */
    private void GetDetailList(){
        refreshLayout.setRefreshing(true);
        final Handler handler = new Handler(){
            public void handleMessage(Message msg){
                refreshLayout.setRefreshing(false);
                switch (msg.what){
                    case 1:
                        // After a successful load the swipe gesture is disabled; on an error reply
                        // it stays enabled.
                        refreshLayout.setEnabled(false);
                        RankDetailList rlist = (RankDetailList) msg.obj;
                        // New rows are added after any rows already in the list rather than
                        // replacing them.
                        ranks.addAll(rlist.getDetailRanks());
                        adapter.notifyDataSetChanged();
                        break;
                    case -1:
                        ((AppException)msg.obj).makeToast(ac);
                        break;
                    case 0:
                        ErrorTip.ErrorTips(ac, (int)msg.obj);
                        break;
                }
            }
        };
        new Thread(){
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    ObjResult<RankDetailList> result = ac.getRankDetail(userid, startTime, endTime);
                    if (result.OK()){
                        msg.what = 1;
                        msg.obj = result.getConObj();
                    }
                    else{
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
     * Loads the points and in-school rank into the header. Unlike the other loaders, it shows no
     * error to the user. Any reply other than success leads to another attempt.
     */
    private void getParentRank(){
        final Handler handler = new Handler(){
            public void handleMessage(Message msg){
                switch (msg.what){
                    case 1:
                        HeadRank rank = (HeadRank) msg.obj;
                        // Appending "" turns the value into a String for setText.
                        scorelabel.setText(rank.getPoints() + "");
                        rankLabel.setText(rank.getInschool() + "");
                        break;
                    default:
                        // retry 3 s later until the rank is loaded, while the screen is open
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) getParentRank();
                            }
                        }, 3000);
                }
            }
        };
        new Thread(){
            public void run() {
                Message msg = handler.obtainMessage();
                // what keeps the 0 from obtainMessage when the result is not OK or the call
                // throws. Either case reaches the default branch, which starts a new request 3 s
                // later.
                try {
                    ObjResult<HeadRank> result = ac.GetHeadRank();
                    if (result.OK()){
                        msg.what = 1;
                        msg.obj = result.getConObj();
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Fills the header from the stored login user and grade and loads the avatar with a fallback
     * drawable. It then starts getParentRank, so the header rank loads on its own thread,
     * separately from the list request.
     */
    private void initUser(){
        User user = ac.getLoginInfo();
        username.setText(user.getUserName());
        Grade grade = ac.getLoginGrade();
        classname.setText(grade.getName());
        ImageLoader.getInstance().displayImage(user.getUserLogo(), userImg, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                userImg.setImageResource(R.drawable.jztx48);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // An empty logo URI also ends with the default drawable, so a user with no logo
                // still shows an image.
                if (TextUtils.isEmpty(imageUri))
                    userImg.setImageResource(R.drawable.jztx48);
            }
        });
        getParentRank();
    }

    /**
     * Maps scope to the date window. 0 uses getToday for both ends and 1 uses getYesterday for
     * both. 2 starts at StringUtils.getLastWeak() and ends at getToday, and 3 leaves the start
     * empty and ends at getToday. The strings are then shown in the two date labels.
     */
    private void initDate(){
        switch (scope){
            case 0:
                startTime = endTime = StringUtils.getToday();
                break;
            case 1:
                startTime = endTime = StringUtils.getYesterday();
                break;
            case 2:
                startTime = StringUtils.getLastWeak();
                endTime = StringUtils.getToday();
                break;
            case 3:
                endTime = StringUtils.getToday();
        }

        startLabel.setText(startTime);
        endLabel.setText(endTime);
    }

}
