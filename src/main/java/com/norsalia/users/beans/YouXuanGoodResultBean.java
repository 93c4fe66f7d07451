/*
 * Wraps a list of YxGoodsListBean items in a nested ResultBean. Its shape matches
 * YouXuanResultBean, but the two are distinct types and are not interchangeable.
 */
package com.norsalia.users.beans;

import java.util.List;

public class YouXuanGoodResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private List<YxGoodsListBean> list;

        public List<YxGoodsListBean> getList() {
            return list;
        }

        public void setList(List<YxGoodsListBean> list) {
            this.list = list;
        }
    }
}
