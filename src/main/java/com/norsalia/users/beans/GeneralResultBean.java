/*
 * Holds a result code, a description and a result of type T, so one class serves any payload type.
 */
package com.norsalia.users.beans;

/**
 * The server's answer envelope with a typed result.
 */
public class GeneralResultBean<T> {

    private String resultcode;
    private String resultdesc;
    /**
     * Because of type erasure, instances do not record T. Code that fills result by reflection
     * must be given the full parameterized type.
     */
    private T result;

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

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
