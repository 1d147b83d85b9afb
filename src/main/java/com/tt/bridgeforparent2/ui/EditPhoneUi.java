/*
 * Lets the logged-in user change the phone number kept in the login info, submitted from the menu
 * OK action. EditOk rejects empty trimmed input. When the number equals the one loaded in
 * onCreate, it reports success and closes without sending any request. Otherwise changePhone runs
 * on a background Thread, and its outcome reaches a UI-thread Handler as msg.what 1, 0 (error
 * code) or -1 (AppException). On 1, the stored User gets the new phone and is saved before the
 * screen closes.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Result;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.utils.StringUtils;

/**
 * 修改电话
 */

public class EditPhoneUi extends BaseActivity {

    private EditText edit_phone;
    /**
     * Phone number as loaded in onCreate, used only to detect an unchanged submit.
     */
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editphone);
        edit_phone = (EditText) findViewById(R.id.editphone_name);
        User user = ac.getLoginInfo();
        phone = user.getPhone();
        edit_phone.setText(user.getPhone());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        MenuItem ok = menu.findItem(R.id.menu_ok);
        ok.getActionView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EditOk();
            }
        });
        return true;
    }

    private void EditOk() {
        final String newPhone = edit_phone.getText().toString().trim();
        if (isInputEmpty()) {
            UiHelper.ToastMessage(this, "名称不能为空");
        } else {
            // Compared with the trimmed input, so a stored "123" and a typed " 123 " count as
            // unchanged and skip the request.
            if (phone.equals(newPhone)) {
                UiHelper.ToastMessage(this, "修改成功");
                onBackPressed();
                return;
            }
            // Loading is shown only on the request path, because the unchanged shortcut above
            // returns before this point.
            ShowLoading();
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    closeLoading();
                    switch (msg.what) {
                        case 1:
                            // Login info is read again here instead of reusing the copy from
                            // onCreate, then the phone carried in msg.obj is written into it and
                            // saved.
                            User user = ac.getLoginInfo();
                            user.setPhone(msg.obj.toString());
                            ac.saveLoginInfo(user);
                            UiHelper.ToastMessage(EditPhoneUi.this, "修改成功");
                            onBackPressed();
                            break;
                        case 0:
                            ErrorTip.ErrorTips(EditPhoneUi.this, (Integer) msg.obj);
                            break;
                        case -1:
                            ((AppException) msg.obj).makeToast(EditPhoneUi.this);
                            break;
                    }
                }

            };
            new Thread() {
                @Override
                public void run() {
                    Message msg = new Message();
                    try {
                        Result response = ac.changePhone(ac.getLoginUid(), newPhone);
                        if (response.OK()) {
                            msg.what = 1;
                            // Carries the trimmed number that was sent, so the saved value matches
                            // what the server accepted.
                            msg.obj = newPhone;
                        } else {
                            msg.what = 0;
                            msg.obj = response.getErrcode();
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

    /**
     * 验证是否为空
     */
    private boolean isInputEmpty() {
        // Trims before checking, so input made only of spaces counts as empty.
        return StringUtils.isEmpty(edit_phone.getText().toString().trim());
    }
}
