package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;
import com.norsalia.users.beans.TbGoodsDetailResult;

/**
 * Share a Taobao goods for commission: the goods and its share link. Extras: shareBean
 * (TbGoodsDetailBean), url, shop_title.
 */
public class ShareTbAct extends PlainPageAct {
    private TbGoodsDetailResult.TbGoodsDetailBean shareBean;
    private String url;
    private String shopTitle;

    @Override
    public void initParms(Bundle parms) {
        shareBean = (TbGoodsDetailResult.TbGoodsDetailBean) parms.getSerializable("shareBean");
        url = parms.getString("url");
        shopTitle = parms.getString("shop_title");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("分享赚", shareBean.getTitle() + "\n" + shopTitle + "\n" + url);
    }
}
