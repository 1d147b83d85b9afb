/*
 * Shows the logged-in user's name and avatar above one image and its description, fetched by a
 * related id passed in the intent. showRecord packs the type and id extras that onCreate reads
 * back. Only type SHARE_PIC loads content. getImgConent requests the image on a worker thread and
 * passes it to initValue on the main thread through a Handler, using what 1 for success, 0 for a
 * server error code and -1 for an AppException.
 */
package com.tt.bridgeforparent2.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.ArticleImage;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;

import java.util.ArrayList;

public class RankRecordUI extends BaseActivity {

    /**
     * Value of the type extra that makes onCreate load the image content.
     */
    public static final int SHARE_PIC = 1;

    ImageView userImg, contentImg;
    TextView username, imgdes;
    /**
     * Id sent to getImageDetail; it is 0 when the intent has no id extra.
     */
    int relateId;

    /**
     * Starts this screen; the extra keys here must match the ones onCreate reads.
     */
    public static void showRecord(Context context, int type, int relateID){
        Intent intent = new Intent(context, RankRecordUI.class);
        intent.putExtra("type", type);
        intent.putExtra("id", relateID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_record);

        int type = getIntent().getIntExtra("type", 0);
        relateId = getIntent().getIntExtra("id", 0);

        username = (TextView) findViewById(R.id.record_teacher_name);
        userImg = (ImageView) findViewById(R.id.record_userImg);
        contentImg = (ImageView) findViewById(R.id.record_content_img);
        imgdes = (TextView) findViewById(R.id.record_img_des);

        User user = ac.getLoginInfo();
        username.setText(user.getUserName());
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

        // Any type other than SHARE_PIC makes no content request, so only the user header is
        // filled.
        switch (type){
            case SHARE_PIC:
                initSharePic();
                break;
        }
    }

    /**
     * Starts loading the image into contentImg and sets its description at once. The tap-to-zoom
     * listener is attached only when the image finishes loading, so a failed load leaves the image
     * without it. The zoom dialog gets a one-item list holding this image.
     */
    private void initValue(final ArticleImage image){
        ImageLoader.getInstance().displayImage(image.getUrl(), contentImg, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ArticleImage> list = new ArrayList<>();
                            list.add(image);
                        UiHelper.ShowImageZoomDialogObjectNoShare(RankRecordUI.this, list, image.getImgDes());
                    }
                });
            }
        });
        imgdes.setText(image.getImgDes());
    }

    private void initSharePic(){
        getImgConent();
    }

    /**
     * Shows a loading dialog, fetches the image record for relateId, and closes the dialog when
     * any reply reaches the handler.
     */
    private void getImgConent(){
        ShowLoading();
        final Handler handler = new Handler(){
            public void handleMessage(Message msg){
                closeLoading();
                switch (msg.what){
                    case 1:
                        ArticleImage image = (ArticleImage) msg.obj;
                        initValue(image);
                        break;
                    case -1:
                        ((AppException)msg.obj).makeToast(ac);
                        break;
                    case 0:
                        // The cast unboxes the Integer error code stored in obj.
                        ErrorTip.ErrorTips(ac, (int)msg.obj);
                        break;
                }
            }
        };
        new Thread(){
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    ObjResult<ArticleImage> result = ac.getImageDetail(relateId);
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
}
