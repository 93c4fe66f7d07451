/*
 * Declares only TypeBean, which holds a list of GoodsBean entries; the outer class itself has no
 * fields.
 */
package com.norsalia.users.beans;

import java.util.List;

public class QueryGoodsListResult {
    public static class TypeBean {
        private List<GoodsBean> goodsList;

        public List<GoodsBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsBean> goodsList) {
            this.goodsList = goodsList;
        }
    }
}
