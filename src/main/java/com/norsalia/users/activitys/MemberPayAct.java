package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * Pays a membership order (orderCode, orderId, monthLength, totalAmount from MemberOpenAct). The
 * payment itself is a billing service not present here, so the order stays unpaid.
 */
public class MemberPayAct extends PlainPageAct {
    private String orderCode;
    private String monthLength;
    private String totalAmount;

    @Override
    public void initParms(Bundle parms) {
        orderCode = parms.getString("orderCode");
        monthLength = parms.getString("monthLength");
        totalAmount = parms.getString("totalAmount");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("会员支付", "订单号：" + orderCode + "\n开通时长：" + monthLength + "个月\n应付金额：¥" + totalAmount);
    }
}
