package com.norsalia.users.activitys.youxuan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;

/**
 * 优选支付: shows the order handed over by order confirmation or order detail. Payment is a billing
 * service that can't be had here, so the order stays unpaid.
 */
public class YouxuanPayAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.order_code_tv)
    TextView orderCodeTv;

    private String orderId;
    private String orderCode;

    @Override
    public int getLayout() {
        return R.layout.act_youxuan_pay;
    }

    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
        orderCode = parms.getString("orderCode");
    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        titleTv.setText("收银台");
        orderCodeTv.setText(orderCode);
        backIv.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
