// Stands in for the Alibaba Baichuan sign-in service: no Taobao account can sign in here, so every login fails.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

public class AlibcLogin {
    public static final int ERROR_LOGIN_UNAVAILABLE = 10003;

    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private final Session session = new Session();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(ERROR_LOGIN_UNAVAILABLE, "淘宝登录失败，请稍后重试");
            }
        });
    }

    public Session getSession() {
        return session;
    }
}
