/*
 * Binds each checkout goods item to a row showing its picture, name, count and price. Pictures
 * load through Tools.loadImg, and amounts are formatted by MoneyUtils.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.beans.CheckOrderResult;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ViewHolder;

import java.util.List;

/**
 * Goods rows of the checkout: picture, name, "x" count and unit price.
 */
public class CommitOrderGoodsListAdapter extends CommonAdapter<CheckOrderResult.GoodsBean> {

    public CommitOrderGoodsListAdapter(Context context, List<CheckOrderResult.GoodsBean> goods) {
        super(context, R.layout.item_commit_order_goods, goods);
    }

    /**
     * A count of 3 shows as "x3". The price shown is getPrice as formatted, not multiplied by the
     * count.
     */
    @Override
    public void convert(ViewHolder holder, CheckOrderResult.GoodsBean goods) {
        Tools.loadImg(mContext, goods.getGoodPicture(), (ImageView) holder.getView(R.id.goods_img));
        ((TextView) holder.getView(R.id.goods_name_tv)).setText(goods.getGoodName());
        ((TextView) holder.getView(R.id.goods_num_tv)).setText("x" + goods.getNum());
        ((TextView) holder.getView(R.id.goods_price_tv)).setText(MoneyUtils.formatMoneyWithSymbol(goods.getPrice()));
    }
}
