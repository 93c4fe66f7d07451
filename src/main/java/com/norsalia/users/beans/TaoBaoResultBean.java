/*
 * Wraps a ResultBean that pairs an int count with a list of TaoBaoBean items.
 */
package com.norsalia.users.beans;

import java.util.List;

public class TaoBaoResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * count is set on its own and is not read from list.size(), so the two can differ; it
         * reads 0 until set.
         */
        private int count;
        private List<TaoBaoBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<TaoBaoBean> getList() {
            return list;
        }

        public void setList(List<TaoBaoBean> list) {
            this.list = list;
        }
    }
}
