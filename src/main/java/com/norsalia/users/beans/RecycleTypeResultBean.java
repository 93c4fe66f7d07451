/*
 * Wraps a ResultBean that holds a list of ListBean entries, each giving a name, a typeId, an
 * amount and a list of weight strings.
 */
package com.norsalia.users.beans;

import java.util.List;

public class RecycleTypeResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String name;
            private String typeId;
            /**
             * amount is text; any arithmetic with a chosen weight needs both parsed first.
             */
            private String amount;
            /**
             * weights is a list of Strings, not numbers, returned by the same reference it was set
             * with; it may be null, and nothing ties its entries to amount.
             */
            private List<String> weights;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTypeId() {
                return typeId;
            }

            public void setTypeId(String typeId) {
                this.typeId = typeId;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public List<String> getWeights() {
                return weights;
            }

            public void setWeights(List<String> weights) {
                this.weights = weights;
            }
        }
    }
}
