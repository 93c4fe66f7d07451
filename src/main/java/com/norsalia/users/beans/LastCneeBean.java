/*
 * A public nested result holds one cneeTel string, read by direct field access.
 */
package com.norsalia.users.beans;

public class LastCneeBean {
    public Result result;

    public static class Result {
        public String cneeTel;
    }
}
