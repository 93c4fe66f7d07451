/*
 * Wraps a ResultBean holding two lists: Session entries, each a sessionTime and sessionStatus, and
 * SessionGoods entries, each a sessionTime with a list of YxGoodsListBean items. Session and
 * SessionGoods are static members of the outer class, not of ResultBean, so they are named
 * SecKillResult.Session and SecKillResult.SessionGoods.
 */
package com.norsalia.users.beans;

import java.util.List;

public class SecKillResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private List<Session> sessionList;
        /**
         * The two lists are set separately and nothing here keeps them the same length or order;
         * sessionTime is the only field the two element types share.
         */
        private List<SessionGoods> sessionGoodsList;

        public List<Session> getSessionList() {
            return sessionList;
        }

        public void setSessionList(List<Session> sessionList) {
            this.sessionList = sessionList;
        }

        public List<SessionGoods> getSessionGoodsList() {
            return sessionGoodsList;
        }

        public void setSessionGoodsList(List<SessionGoods> sessionGoodsList) {
            this.sessionGoodsList = sessionGoodsList;
        }
    }

    public static class Session {
        private String sessionTime;
        /**
         * Status is plain text with no enum or check; null means it was never set.
         */
        private String sessionStatus;

        public String getSessionTime() {
            return sessionTime;
        }

        public void setSessionTime(String sessionTime) {
            this.sessionTime = sessionTime;
        }

        public String getSessionStatus() {
            return sessionStatus;
        }

        public void setSessionStatus(String sessionStatus) {
            this.sessionStatus = sessionStatus;
        }
    }

    public static class SessionGoods {
        private String sessionTime;
        private List<YxGoodsListBean> goodsList;

        public String getSessionTime() {
            return sessionTime;
        }

        public void setSessionTime(String sessionTime) {
            this.sessionTime = sessionTime;
        }

        public List<YxGoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<YxGoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }
    }
}
