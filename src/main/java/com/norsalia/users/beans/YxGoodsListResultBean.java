/*
 * Maps a paged goods-list response. It has a result code and description at the top level and a
 * ResultBean holding one page of YxGoodsListBean items with an int count.
 */
package com.norsalia.users.beans;

import java.util.List;

public class YxGoodsListResultBean {
    private String resultcode;
    private String resultdesc;
    private ResultBean result;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getResultdesc() {
        return resultdesc;
    }

    public void setResultdesc(String resultdesc) {
        this.resultdesc = resultdesc;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Stays null until setList is called, so readers check it before iterating.
         */
        private List<YxGoodsListBean> list;
        /**
         * Kept apart from list, so it need not equal list.size(). It stays 0 if never set.
         */
        private int count;

        public List<YxGoodsListBean> getList() {
            return list;
        }

        public void setList(List<YxGoodsListBean> list) {
            this.list = list;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
