/*
 * Shows the logged-in user's avatar, name, class, points and in-class rank, and a menu item
 * switches back to the school-wide RankingList. onCreate fills the header from the stored login
 * info and calls getrank. getrank fetches the rank on a worker thread and applies it through a
 * Handler on the main thread. Apart from the layout, the switch target and getInclass, the code
 * matches RankingList.
 */
package com.tt.bridgeforparent2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Grade;
import com.tt.bridgeforparent2.bean.HeadRank;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.UiHelper;

public class RankingListInClass extends BaseActivity {

    ImageView userImg;
    TextView classname, username, scorelabel, rankLabel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rankinglistinclass);

        userImg = (ImageView) findViewById(R.id.rank_user_img);
        classname = (TextView) findViewById(R.id.rank_class_name);
        username = (TextView) findViewById(R.id.rank_user_name);
        scorelabel = (TextView) findViewById(R.id.rank_user_score);
        rankLabel = (TextView) findViewById(R.id.rank_user_rank);

        // Tapping the score opens the rank detail screen for the logged-in user id, with 3 as the
        // last argument, the same as in RankingList.
        scorelabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.showRankDetail(RankingListInClass.this, ac.getLoginUid(), 3);
            }
        });

        User user = ac.getLoginInfo();
        ImageLoader.getInstance().displayImage(user.getUserLogo(), userImg, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                userImg.setImageResource(R.drawable.jztx48);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (TextUtils.isEmpty(imageUri))
                    userImg.setImageResource(R.drawable.jztx48);
            }
        });

        username.setText(user.getUserName());
        Grade grade = ac.getLoginGrade();
        // The class name comes from the stored login grade, not from the rank request.
        classname.setText(grade.getName());

        getrank();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_rankinglist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        super.onOptionsItemSelected(item);
        // Every item returns true, including items not matched here.
        switch (item.getItemId()) {
            case R.id.menu_rank_switch:
                Intent intent = new Intent(this, RankingList.class);
                // With FLAG_ACTIVITY_NO_HISTORY, the started RankingList is not kept on the back
                // stack once the user leaves it. This screen is not finished and stays beneath it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                break;
        }
        return true;
    }

    /**
     * msg.what keeps the 0 from obtainMessage when the result is not OK or AppException is thrown,
     * so both cases reach the default branch and start another request. handleMessage runs on the
     * main thread, so runOnUiThread there calls getrank at once, with no pause between attempts.
     */
    private void getrank(){
        final Handler handler = new Handler(){
            public void handleMessage(Message msg){
                switch (msg.what){
                    case 1:
                        HeadRank rank = (HeadRank) msg.obj;
                        scorelabel.setText(rank.getPoints() + "");
                        // The rank shown here is getInclass, where RankingList shows getInschool
                        // from the same HeadRank reply.
                        rankLabel.setText(rank.getInclass() + "");
                        break;
                    default:
                        // retry until the rank is loaded
                        RankingListInClass.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getrank();
                            }
                        });
                }
            }
        };
        new Thread(){
            public void run() {
                Message msg = handler.obtainMessage();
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
}
