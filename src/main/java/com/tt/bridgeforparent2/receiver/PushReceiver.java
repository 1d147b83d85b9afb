/*
 * Handles push-service callbacks. A registration result forwards the device token to
 * UiHelper.UpdateToken, while text messages and shown notifications both hand their content to
 * writeRed. writeRed stores the content through Push.NewPush and, when that reports something new,
 * broadcasts a notice so red-dot badges can refresh. Unregister, tag and click callbacks do
 * nothing.
 */
package com.tt.bridgeforparent2.receiver;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tt.bridgeforparent2.bean.Push;
import com.tt.bridgeforparent2.common.BroadHelp;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.utils.StringUtils;

public class PushReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
        String token = xgPushRegisterResult.getToken();
        System.out.println(token);
        // The 10 * 60 * 1000 ms (600,000 ms) argument is the same value TokenService passes when
        // it reschedules after a failed upload.
        UiHelper.UpdateToken(context, token, 10 * 60 * 1000L);
    }

    @Override
    public void onUnregisterResult(Context context, int i) {

    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        System.out.println(xgPushTextMessage.toString());
        Log.d("parent", xgPushTextMessage.toString());
        String content = xgPushTextMessage.getContent();
        // Empty text messages are dropped here; shown notifications reach writeRed without this
        // check.
        if (!StringUtils.isEmpty(content)) {
            writeRed(context, content);
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {

    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        String content = xgPushShowedResult.getContent();
        xgPushShowedResult.getTitle();
        writeRed(context, content);
    }

    private void writeRed(Context context, String content) {
        // The content is split on "-" only to read its first field: for "209-a-b" that field is
        // "209" and the saved text becomes "a-b", everything after the first dash; any other
        // content is saved whole.
        String[] split = content.split("-");
        boolean isHaveNew = false;
        if (!split[0].equals("209")) {
            isHaveNew = Push.NewPush(context, content);
        } else { // 209 类型先去掉前缀再保存
            isHaveNew = Push.NewPush(context, content.substring(split[0].length() + 1));
        }
        // 收到推送且有更新则检查是否有红点更新
        if (isHaveNew) {
            BroadHelp.SendNoticeBroadCast(context);
        }
    }

}
