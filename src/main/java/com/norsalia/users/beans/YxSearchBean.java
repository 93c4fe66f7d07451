/*
 * Maps a search response with resultcode, resultdesc and a ResultBean. The ResultBean holds two
 * separate goods lists, oneList and twoList, beside an int count.
 */
package com.norsalia.users.beans;

import java.util.List;

public class YxSearchBean {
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
         * The two lists are set independently, and either can be null while the other is filled.
         */
        private List<YxGoodsListBean> oneList;
        private List<YxGoodsListBean> twoList;
        /**
         * A single int beside two lists. It is not computed from either list's size and stays 0 if
         * never set.
         */
        private int count;

        public List<YxGoodsListBean> getOneList() {
            return oneList;
        }

        public void setOneList(List<YxGoodsListBean> oneList) {
            this.oneList = oneList;
        }

        public List<YxGoodsListBean> getTwoList() {
            return twoList;
        }

        public void setTwoList(List<YxGoodsListBean> twoList) {
            this.twoList = twoList;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
