/*
 * A goods detail screen for group buying that reads goodsId from its starting Bundle, sets the
 * title and closes on the back icon. doBusiness loads nothing.
 */
package com.norsalia.users.fragments.pintuan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;

import butterknife.BindView;

/**
 * 拼团商品详情: opens with its title for the group-buy goods the card names.
 */
public class PintuanGoodsDetailAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    private String goodsId;

    @Override
    public int getLayout() {
        return R.layout.act_pintuan_goods_detail;
    }

    @Override
    public void initParms(Bundle parms) {
        // parms must not be null; a Bundle without "goodsId" leaves goodsId null.
        goodsId = parms.getString("goodsId");
    }

    @Override
    public void initView(View view) {
        titleTv.setText("商品详情");
        // The activity itself is the listener, so the tap arrives in widgetClick and is matched by
        // the view id.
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
