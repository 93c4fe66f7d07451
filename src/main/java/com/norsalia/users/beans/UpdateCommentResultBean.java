/*
 * Holds a result code string plus a nested ResultBean of review fields: four scores, an anonymity
 * flag, two text fields, an average price and two lists. Every field is a plain stored reference
 * with no checks or defaults. All of them start null until a setter runs, and getters hand back
 * exactly what was stored.
 */
package com.norsalia.users.beans;

import java.util.List;

public class UpdateCommentResultBean {
    private String resultcode;
    private ResultBean result;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * This is a separate type from the ResultBean classes nested in other beans of this package,
     * so outside this file it must be named UpdateCommentResultBean.ResultBean.
     */
    public static class ResultBean {
        /**
         * The scores, isAnonymous and avgPrice are all Strings, and nothing here parses or
         * range-checks them. Any arithmetic or flag test belongs to the caller and must handle
         * null or non-numeric text.
         */
        private String dispatchScore;
        private String shopScore;
        private String packingScore;
        private String tasteScore;
        private String isAnonymous;
        private String content;
        private String dispatchContent;
        private String avgPrice;
        /**
         * PictureListBean and GoodBean resolve to top-level types of those names in this package,
         * not to YouCommentListResult.ResultBean.ListBean.PictureListBean, which would need an
         * import.
         */
        private List<PictureListBean> pictureList;
        private List<GoodBean> list;

        public String getDispatchScore() {
            return dispatchScore;
        }

        public void setDispatchScore(String dispatchScore) {
            this.dispatchScore = dispatchScore;
        }

        public String getShopScore() {
            return shopScore;
        }

        public void setShopScore(String shopScore) {
            this.shopScore = shopScore;
        }

        public String getPackingScore() {
            return packingScore;
        }

        public void setPackingScore(String packingScore) {
            this.packingScore = packingScore;
        }

        public String getTasteScore() {
            return tasteScore;
        }

        public void setTasteScore(String tasteScore) {
            this.tasteScore = tasteScore;
        }

        public String getIsAnonymous() {
            return isAnonymous;
        }

        public void setIsAnonymous(String isAnonymous) {
            this.isAnonymous = isAnonymous;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDispatchContent() {
            return dispatchContent;
        }

        public void setDispatchContent(String dispatchContent) {
            this.dispatchContent = dispatchContent;
        }

        public String getAvgPrice() {
            return avgPrice;
        }

        public void setAvgPrice(String avgPrice) {
            this.avgPrice = avgPrice;
        }

        public List<PictureListBean> getPictureList() {
            return pictureList;
        }

        public void setPictureList(List<PictureListBean> pictureList) {
            this.pictureList = pictureList;
        }

        /**
         * getList returns the stored list itself, not a copy, so changes made through it are seen
         * by this bean.
         */
        public List<GoodBean> getList() {
            return list;
        }

        public void setList(List<GoodBean> list) {
            this.list = list;
        }
    }
}
