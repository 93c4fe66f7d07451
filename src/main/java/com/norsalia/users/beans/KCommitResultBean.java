/*
 * Public fields only: a result code and a nested result with an order id and an order code.
 */
package com.norsalia.users.beans;

public class KCommitResultBean {
    public String resultcode;
    public Result result;

    public static class Result {
        public String orderId;
        public String orderCode;
    }
}
