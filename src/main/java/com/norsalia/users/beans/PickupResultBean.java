package com.norsalia.users.beans;

public class PickupResultBean {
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
        private String canDeliveryTime;

        public String getCanDeliveryTime() {
            return canDeliveryTime;
        }

        public void setCanDeliveryTime(String canDeliveryTime) {
            this.canDeliveryTime = canDeliveryTime;
        }
    }
}
