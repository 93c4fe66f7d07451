/*
 * Holds only a result code and a description as plain strings: the same pair AppriseOrderResult
 * carries, without its nested result.
 */
package com.norsalia.users.beans;

public class AppriseResult {
    private String resultcode;
    private String resultdesc;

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
}
