/*
 * Wraps a single url string inside a nested ResultBean, so reading it takes getResult().getUrl(),
 * which throws a NullPointerException when result was never set.
 */
package com.norsalia.users.beans;

public class TbkUrlResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
