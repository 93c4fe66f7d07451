/*
 * Wraps a shop header (id, logo and name) together with a list of goods entries, each holding a
 * goods id, a picture and a name. All values are strings stored as given. Nothing links the goods
 * entries to shopId or checks them, and an unset list stays null rather than empty.
 */
package com.norsalia.users.beans;

import java.util.List;

public class YouXuanAppriseResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * This ResultBean is a separate type from the other ResultBean classes in this package, so
     * callers must qualify it as YouXuanAppriseResultBean.ResultBean.
     */
    public static class ResultBean {
        private String shopId;
        private String logo;
        private String shopName;
        private List<ListBean> list;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Entries may repeat a goodsId, because the list keeps whatever was set with no
         * de-duplication or ordering.
         */
        public static class ListBean {
            private String goodsId;
            private String picture;
            private String goodsName;

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }
        }
    }
}
