/*
 * Wraps one TbGoodsDetailBean describing a single item: ids, titles, several price and coupon
 * strings, shop data, a collect flag, and three image or banner lists. The detail bean and its
 * three nested list-element types implement Serializable, while the outer TbGoodsDetailResult does
 * not, so only the detail and what it contains can go through Java serialization. Every scalar is
 * a String and every list is handed in and out by reference, so a caller editing a returned list
 * edits the bean.
 */
package com.norsalia.users.beans;

import java.io.Serializable;
import java.util.List;

public class TbGoodsDetailResult {
    private TbGoodsDetailBean result;

    public TbGoodsDetailBean getResult() {
        return result;
    }

    public void setResult(TbGoodsDetailBean result) {
        this.result = result;
    }

    /**
     * None of the Serializable classes here declares a serialVersionUID, so the JVM derives one
     * from each class's shape; adding, removing or renaming a field or a non-private method
     * changes it, and objects written before such a change fail to read back. Every field must
     * stay serializable too, which holds for String and the nested beans, and for the List fields
     * only as long as the actual list objects are serializable.
     */
    public static class TbGoodsDetailBean implements Serializable {
        private String num_iid;
        private String pict_url;
        private String shop_dsr;
        /**
         * returnPrice sits beside zk_final_price and reserve_price as independent text; none of
         * the three is computed from another here.
         */
        private String returnPrice;
        /**
         * isCollect is a String, not a boolean, so checks compare text and must handle null;
         * setIsCollect replaces it without touching any other field.
         */
        private String isCollect;
        private String user_type;
        private String shop_url;
        /**
         * small_images holds SmallImagesBean elements, each of which wraps its own list of
         * strings, so the images form a list of lists rather than a flat list.
         */
        private List<SmallImagesBean> small_images;
        /**
         * banner1 and banner2 use different element types: Banner2Bean adds a linkType string that
         * Banner1Bean lacks, so the two lists cannot be swapped.
         */
        private List<Banner1Bean> banner1;
        private List<Banner2Bean> banner2;
        private String title;
        private String zk_final_price;
        private String reserve_price;
        private String volume;
        private String coupon_amount;
        /**
         * coupon_info and coupon_amount are separate strings; nothing here parses coupon_info or
         * checks it against coupon_amount.
         */
        private String coupon_info;
        private String shop_title;

        public String getNum_iid() {
            return num_iid;
        }

        public void setNum_iid(String num_iid) {
            this.num_iid = num_iid;
        }

        public String getPict_url() {
            return pict_url;
        }

        public void setPict_url(String pict_url) {
            this.pict_url = pict_url;
        }

        public String getShop_dsr() {
            return shop_dsr;
        }

        public void setShop_dsr(String shop_dsr) {
            this.shop_dsr = shop_dsr;
        }

        public String getReturnPrice() {
            return returnPrice;
        }

        public void setReturnPrice(String returnPrice) {
            this.returnPrice = returnPrice;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getShop_url() {
            return shop_url;
        }

        public void setShop_url(String shop_url) {
            this.shop_url = shop_url;
        }

        public List<SmallImagesBean> getSmall_images() {
            return small_images;
        }

        public void setSmall_images(List<SmallImagesBean> small_images) {
            this.small_images = small_images;
        }

        public List<Banner1Bean> getBanner1() {
            return banner1;
        }

        public void setBanner1(List<Banner1Bean> banner1) {
            this.banner1 = banner1;
        }

        public List<Banner2Bean> getBanner2() {
            return banner2;
        }

        public void setBanner2(List<Banner2Bean> banner2) {
            this.banner2 = banner2;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getZk_final_price() {
            return zk_final_price;
        }

        public void setZk_final_price(String zk_final_price) {
            this.zk_final_price = zk_final_price;
        }

        public String getReserve_price() {
            return reserve_price;
        }

        public void setReserve_price(String reserve_price) {
            this.reserve_price = reserve_price;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public String getCoupon_info() {
            return coupon_info;
        }

        public void setCoupon_info(String coupon_info) {
            this.coupon_info = coupon_info;
        }

        public String getShop_title() {
            return shop_title;
        }

        public void setShop_title(String shop_title) {
            this.shop_title = shop_title;
        }

        public static class SmallImagesBean implements Serializable {
            /**
             * A field named string that holds a List<String>; getString returns that list, not a
             * single text value.
             */
            private List<String> string;

            public List<String> getString() {
                return string;
            }

            public void setString(List<String> string) {
                this.string = string;
            }
        }

        public static class Banner1Bean implements Serializable {
            private String url;
            private String title;
            private String picture;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }
        }

        public static class Banner2Bean implements Serializable {
            /**
             * linkType is free text with no enum; the bean does not check it against url, so an
             * empty or null url is stored as given.
             */
            private String linkType;
            private String url;
            private String title;
            private String picture;

            public String getLinkType() {
                return linkType;
            }

            public void setLinkType(String linkType) {
                this.linkType = linkType;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }
        }
    }
}
