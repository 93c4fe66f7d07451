/*
 * Pairs a resultcode string with a ResultBean that holds two link strings, mobileUrl and url, each
 * set and read without checks.
 */
package com.norsalia.users.beans;

public class PddShareUrlBean {
    private String resultcode;
    private ResultBean result;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The two URLs are independent fields; nothing here falls back from one to the other when one
     * is null.
     */
    public static class ResultBean {
        private String mobileUrl;
        private String url;

        public String getMobileUrl() {
            return mobileUrl;
        }

        public void setMobileUrl(String mobileUrl) {
            this.mobileUrl = mobileUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
