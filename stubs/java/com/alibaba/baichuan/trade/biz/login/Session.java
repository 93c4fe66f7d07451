// Stands in for the Alibaba Baichuan sign-in session.
package com.alibaba.baichuan.trade.biz.login;

public class Session {
    public String topAccessToken;
    public String openId;
    public String nick;
}
