/*
 * Declares only empty nested classes, three levels deep, with no fields or methods.
 */
package com.norsalia.users.beans;

public class PGoodsDetailResult {
    public static class PGoodsDetailBean {
        public static class GoodsInfoBean {
            public static class SpecListBean {
            }
        }
    }
}
