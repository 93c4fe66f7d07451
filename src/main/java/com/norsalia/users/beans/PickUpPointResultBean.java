/*
 * Wraps a single YxHomeResult.ResultBean.PickupInfo under result, null until setResult is called.
 */
package com.norsalia.users.beans;

public class PickUpPointResultBean {
    private YxHomeResult.ResultBean.PickupInfo result;

    public YxHomeResult.ResultBean.PickupInfo getResult() {
        return result;
    }

    public void setResult(YxHomeResult.ResultBean.PickupInfo result) {
        this.result = result;
    }
}
