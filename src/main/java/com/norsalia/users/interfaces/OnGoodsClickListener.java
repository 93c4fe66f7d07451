package com.norsalia.users.interfaces;

import com.norsalia.users.beans.GoodsBean;

/**
 * Clicks on a shop goods row: the row itself, the spec chooser and the +/- buttons.
 */
public interface OnGoodsClickListener {

    void onGoodsClick(GoodsBean goodsInfo, boolean shouldShowNumber);

    void onChooseSpecClick(GoodsBean goodsInfo, boolean shouldShowNumber);

    void onAddClick(GoodsBean goodsInfo, boolean shouldShowNumber);

    void onMinusClick(GoodsBean goodsInfo, boolean shouldShowNumber);
}
