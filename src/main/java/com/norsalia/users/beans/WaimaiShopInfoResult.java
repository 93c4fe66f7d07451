/*
 * Declares only an empty nested class, so its instances carry no data.
 */
package com.norsalia.users.beans;

public class WaimaiShopInfoResult {
    public static class WaimaiShopInfoBean {
    }
}
