package com.norsalia.users.beans;

public class PickUpPointResultBean {
    private String resultcode;
    private String resultdesc;
    private YxHomeResult.ResultBean.PickupInfo result;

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

    public YxHomeResult.ResultBean.PickupInfo getResult() {
        return result;
    }

    public void setResult(YxHomeResult.ResultBean.PickupInfo result) {
        this.result = result;
    }
}
