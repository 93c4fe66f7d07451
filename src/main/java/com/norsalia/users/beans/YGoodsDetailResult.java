/*
 * Models a goods-detail reply: a result code and description wrapping a ResultBean that groups
 * pickup-point info, the goods record, a service list and a comment summary. Each level is reached
 * through its getter, so reading the goods name walks getResult().getGoodsInfo().getGoodsName(),
 * and any unset level along that path throws a NullPointerException. Nothing here fills in
 * defaults or validates values. Every reference field stays null until its setter runs, and
 * getters return stored references rather than copies. Only some nested classes implement
 * Serializable, which matters if any part is written out with Java serialization.
 */
package com.norsalia.users.beans;

import java.io.Serializable;
import java.util.List;

public class YGoodsDetailResult {
    /**
     * resultcode and resultdesc sit beside result, and nothing here requires result to be set when
     * a code is present, so check result for null before descending.
     */
    private String resultcode;
    private String resultdesc;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * ResultBean does not implement Serializable, although GoodsInfoBean and ServiceListBean do.
     * Those parts can be serialized on their own, but writing a whole ResultBean with
     * ObjectOutputStream throws NotSerializableException.
     */
    public static class ResultBean {
        private PickupPointInfo pickupPointInfo;
        private GoodsInfoBean goodsInfo;
        private List<ServiceListBean> serviceList;
        private CommentListBean commentList;

        public PickupPointInfo getPickupPointInfo() {
            return pickupPointInfo;
        }

        public void setPickupPointInfo(PickupPointInfo pickupPointInfo) {
            this.pickupPointInfo = pickupPointInfo;
        }

        public GoodsInfoBean getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(GoodsInfoBean goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        public List<ServiceListBean> getServiceList() {
            return serviceList;
        }

        public void setServiceList(List<ServiceListBean> serviceList) {
            this.serviceList = serviceList;
        }

        public CommentListBean getCommentList() {
            return commentList;
        }

        public void setCommentList(CommentListBean commentList) {
            this.commentList = commentList;
        }

        /**
         * PickupPointInfo is not Serializable. All four of its fields are strings, including
         * isOpenYxEntrance, so a flag test must compare text and treat null as its own case.
         */
        public static class PickupPointInfo {
            private String deliveryShopName;
            private String isOpenYxEntrance;
            /**
             * canPickTime is stored as plain text, and nothing here parses it as a time.
             */
            private String canPickTime;
            private String yxEntrancePicture;

            public String getDeliveryShopName() {
                return deliveryShopName;
            }

            public void setDeliveryShopName(String deliveryShopName) {
                this.deliveryShopName = deliveryShopName;
            }

            public String getIsOpenYxEntrance() {
                return isOpenYxEntrance;
            }

            public void setIsOpenYxEntrance(String isOpenYxEntrance) {
                this.isOpenYxEntrance = isOpenYxEntrance;
            }

            public String getCanPickTime() {
                return canPickTime;
            }

            public void setCanPickTime(String canPickTime) {
                this.canPickTime = canPickTime;
            }

            public String getYxEntrancePicture() {
                return yxEntrancePicture;
            }

            public void setYxEntrancePicture(String yxEntrancePicture) {
                this.yxEntrancePicture = yxEntrancePicture;
            }
        }

        /**
         * GoodsInfoBean implements Serializable, and its two lists are serialized along with it.
         * The stored List implementations must be serializable, and so must every imgTxtList
         * element, which ImgTxtListBean is.
         */
        public static class GoodsInfoBean implements Serializable {
            private String goodsId;
            private String goodsName;
            private String goodsSpec;
            /**
             * price, seckillPrice and originalPrice are separate strings. Nothing here picks which
             * one applies or compares them, so that choice and any parsing happen in callers.
             */
            private String price;
            private String seckillPrice;
            private String originalPrice;
            /**
             * limitedNumber, saleCount and hotSaleSort are held as strings. Any numeric use
             * requires the caller to parse them, and that fails on null or non-numeric text.
             */
            private String limitedNumber;
            private String saleCount;
            private String firstLabel;
            private String secondLabel;
            private String thirdLabel;
            private String hotSaleSort;
            /**
             * countDown is a stored string, and this class never decrements it or derives it from
             * a clock.
             */
            private String countDown;
            /**
             * pictureList holds plain strings, unlike the lists of picture bean elements used in
             * UpdateCommentResultBean and YouCommentListResult.
             */
            private List<String> pictureList;
            private List<ImgTxtListBean> imgTxtList;

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsSpec() {
                return goodsSpec;
            }

            public void setGoodsSpec(String goodsSpec) {
                this.goodsSpec = goodsSpec;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSeckillPrice() {
                return seckillPrice;
            }

            public void setSeckillPrice(String seckillPrice) {
                this.seckillPrice = seckillPrice;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getLimitedNumber() {
                return limitedNumber;
            }

            public void setLimitedNumber(String limitedNumber) {
                this.limitedNumber = limitedNumber;
            }

            public String getSaleCount() {
                return saleCount;
            }

            public void setSaleCount(String saleCount) {
                this.saleCount = saleCount;
            }

            public String getFirstLabel() {
                return firstLabel;
            }

            public void setFirstLabel(String firstLabel) {
                this.firstLabel = firstLabel;
            }

            public String getSecondLabel() {
                return secondLabel;
            }

            public void setSecondLabel(String secondLabel) {
                this.secondLabel = secondLabel;
            }

            public String getThirdLabel() {
                return thirdLabel;
            }

            public void setThirdLabel(String thirdLabel) {
                this.thirdLabel = thirdLabel;
            }

            public String getHotSaleSort() {
                return hotSaleSort;
            }

            public void setHotSaleSort(String hotSaleSort) {
                this.hotSaleSort = hotSaleSort;
            }

            public String getCountDown() {
                return countDown;
            }

            public void setCountDown(String countDown) {
                this.countDown = countDown;
            }

            public List<String> getPictureList() {
                return pictureList;
            }

            public void setPictureList(List<String> pictureList) {
                this.pictureList = pictureList;
            }

            public List<ImgTxtListBean> getImgTxtList() {
                return imgTxtList;
            }

            public void setImgTxtList(List<ImgTxtListBean> imgTxtList) {
                this.imgTxtList = imgTxtList;
            }

            /**
             * type is a bare int with no constants or checks here, so any value is accepted. An
             * unset type reads as 0, which cannot be told apart from an explicit 0.
             */
            public static class ImgTxtListBean implements Serializable {
                private int type;
                private String content;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }

        /**
         * ServiceListBean is a title and content pair. Because it implements Serializable, a
         * serviceList built from it can be serialized as long as the list type itself is
         * serializable.
         */
        public static class ServiceListBean implements Serializable {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * count is an int that defaults to 0 and is set independently of list, so it need not
         * equal list.size(). With a null list, count may still be nonzero.
         */
        public static class CommentListBean {
            private int count;
            private List<CommentBean> list;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public List<CommentBean> getList() {
                return list;
            }

            public void setList(List<CommentBean> list) {
                this.list = list;
            }

            /**
             * CommentBean has the same five string fields as
             * YouCommentListResult.ResultBean.ListBean but no picture list. The two are unrelated
             * types, so moving data between them means copying field by field.
             */
            public static class CommentBean {
                private String headPortrait;
                private String content;
                private String nickname;
                private String addTime;
                /**
                 * addTime and isMember are kept as raw strings; nothing here parses the time or
                 * interprets the flag.
                 */
                private String isMember;

                public String getHeadPortrait() {
                    return headPortrait;
                }

                public void setHeadPortrait(String headPortrait) {
                    this.headPortrait = headPortrait;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getAddTime() {
                    return addTime;
                }

                public void setAddTime(String addTime) {
                    this.addTime = addTime;
                }

                public String getIsMember() {
                    return isMember;
                }

                public void setIsMember(String isMember) {
                    this.isMember = isMember;
                }
            }
        }
    }
}
