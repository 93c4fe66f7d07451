/*
 * Logs in with a phone number and SMS code. login checks that both fields are non-empty after
 * trimming, then posts them. On success it keeps userKey and nickName both in ContactUtils statics
 * and in SPreUtils, stores wxPPRimevalId in SPreUtils only, and returns RESULT_OK. MainTabAct
 * reads the same two preference keys back at start, so the key names must stay in step there.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;

/**
 * Login with the phone number and the SMS code; the user key is kept and the caller gets RESULT_OK.
 */
public class LoginByCodeAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.login_btn)
    TextView loginBtn;

    @Override
    public int getLayout() {
        return R.layout.act_login_by_code;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        titleTv.setText("验证码登录");
        backIv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.login_btn:
                login();
                break;
        }
    }

    /**
     * Fields are trimmed before checking, so input made only of spaces counts as empty.
     */
    private void login() {
        String phone = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        // The phone is checked before the code; the first empty field shows its prompt, and
        // nothing is sent.
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        OkHttpUtils.getInstance().doPost("http://api.example/interface/cmd/", "login", "loginByCode", params, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String result) {
                JSONObject user = JSON.parseObject(result).getJSONObject("result");
                // The statics make the login visible in this process at once, and the preferences
                // keep it for the next start.
                ContactUtils.USERKEY = user.getString("userKey");
                ContactUtils.NICKNAME = user.getString("nickName");
                SPreUtils.setParam(getApplicationContext(), "userKey", ContactUtils.USERKEY);
                SPreUtils.setParam(getApplicationContext(), "nickName", ContactUtils.NICKNAME);
                SPreUtils.setParam(getApplicationContext(), "wxPPRimevalId", user.getString("wxPPRimevalId"));
                // RESULT_OK is set only here. Failures leave the screen open, and backing out
                // gives the caller RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void connectFail(String errorMsg) {
                toast(R.string.bad_network);
            }

            @Override
            public void end() {
                hideLoading();
            }

            @Override
            public void logout() {
            }
        });
    }
}
