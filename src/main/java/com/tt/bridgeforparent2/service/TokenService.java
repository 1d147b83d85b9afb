/*
 * Uploads the device token passed in the intent, on the IntentService worker thread. On an
 * exception or a non-OK result it calls UiHelper.UpdateToken again with the same 600,000 ms value
 * PushReceiver uses at registration, so a failed upload is tried again.
 */
package com.tt.bridgeforparent2.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Result;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.utils.DebugUtils;

public class TokenService extends IntentService {

    public TokenService() {
        super(TokenService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = intent.getStringExtra("token");
        AppContext ac = AppContext.getInstance();
        Result result = null;
        try {
            Log.e("test", "启动UpdateToken");
            result = ac.UpdateToken(token);
        } catch (AppException e) {
            DebugUtils.saveDebugLog("启动UpdateToken失败");
            e.printStackTrace();
        }
        // result stays null when UpdateToken throws, so both a thrown exception and a rejected
        // upload lead to the retry below.
        if (result == null || !result.OK()) {//上传失败
            Log.e("test", "启动UpdateToken失败等待启动");
            UiHelper.UpdateToken(this, token, 10 * 60 * 1000L);
        }

    }
}
