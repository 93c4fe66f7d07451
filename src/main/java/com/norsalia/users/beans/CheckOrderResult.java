/*
 * Carries an order summary of twelve string values, such as prices, fees and shop identity, along
 * with a goods list, an activities list and a list of integers, and can pass through an Android
 * Parcel. writeToParcel writes the twelve strings, then goods, activities and actlist. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * nested GoodsBean and ActivitiesBean use the same write-then-read pattern and supply the CREATORs
 * the outer class uses for its typed lists. Any new field must be added to both methods at the
 * same position.
 */
package com.norsalia.users.beans;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

public class CheckOrderResult implements Parcelable {
    /**
     * All twelve scalar fields are strings and are never parsed here, so values keep whatever text
     * format they were set with.
     */
    private String totalPrice;
    private String userBalance;
    private String rewardAmount;
    private String orderWNotice;
    private String shopName;
    private String shopId;
    private String freight;
    private String boxFee;
    private String havingDiscount;
    private String totalDiscountPrice;
    private String thresholdPrice;
    private String isFreightFree;
    /**
     * goods and activities go through writeTypedList, so their element types must be Parcelable.
     * actlist goes through writeList, which writes each Integer with a type tag.
     */
    private List<GoodsBean> goods;
    private List<ActivitiesBean> activities;
    private List<Integer> actlist;

    /**
     * Leaves every field null, lists included, until a setter runs.
     */
    public CheckOrderResult() {
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getOrderWNotice() {
        return orderWNotice;
    }

    public void setOrderWNotice(String orderWNotice) {
        this.orderWNotice = orderWNotice;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getBoxFee() {
        return boxFee;
    }

    public void setBoxFee(String boxFee) {
        this.boxFee = boxFee;
    }

    public String getHavingDiscount() {
        return havingDiscount;
    }

    public void setHavingDiscount(String havingDiscount) {
        this.havingDiscount = havingDiscount;
    }

    public String getTotalDiscountPrice() {
        return totalDiscountPrice;
    }

    public void setTotalDiscountPrice(String totalDiscountPrice) {
        this.totalDiscountPrice = totalDiscountPrice;
    }

    public String getThresholdPrice() {
        return thresholdPrice;
    }

    public void setThresholdPrice(String thresholdPrice) {
        this.thresholdPrice = thresholdPrice;
    }

    public String getIsFreightFree() {
        return isFreightFree;
    }

    public void setIsFreightFree(String isFreightFree) {
        this.isFreightFree = isFreightFree;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public List<ActivitiesBean> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivitiesBean> activities) {
        this.activities = activities;
    }

    public List<Integer> getActlist() {
        return actlist;
    }

    public void setActlist(List<Integer> actlist) {
        this.actlist = actlist;
    }

    /**
     * Parcel carries no field names, so each read must match the write order exactly. Swapping two
     * readString calls would silently put one string into the other field.
     */
    protected CheckOrderResult(Parcel in) {
        totalPrice = in.readString();
        userBalance = in.readString();
        rewardAmount = in.readString();
        orderWNotice = in.readString();
        shopName = in.readString();
        shopId = in.readString();
        freight = in.readString();
        boxFee = in.readString();
        havingDiscount = in.readString();
        totalDiscountPrice = in.readString();
        thresholdPrice = in.readString();
        isFreightFree = in.readString();
        // createTypedArrayList rebuilds each element through the nested CREATOR. A null list
        // written by writeTypedList comes back as null.
        goods = in.createTypedArrayList(GoodsBean.CREATOR);
        activities = in.createTypedArrayList(ActivitiesBean.CREATOR);
        // actlist is never null after unparceling because readList fills this fresh list. A null
        // actlist written by writeList therefore comes back empty, not null.
        actlist = new ArrayList<>();
        in.readList(actlist, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order needs the same change in CheckOrderResult(Parcel).
        dest.writeString(totalPrice);
        dest.writeString(userBalance);
        dest.writeString(rewardAmount);
        dest.writeString(orderWNotice);
        dest.writeString(shopName);
        dest.writeString(shopId);
        dest.writeString(freight);
        dest.writeString(boxFee);
        dest.writeString(havingDiscount);
        dest.writeString(totalDiscountPrice);
        dest.writeString(thresholdPrice);
        dest.writeString(isFreightFree);
        dest.writeTypedList(goods);
        dest.writeTypedList(activities);
        dest.writeList(actlist);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR is what rebuilds instances from a Parcel. newArray only allocates: size 3
     * gives three null slots.
     */
    public static final Creator<CheckOrderResult> CREATOR = new Creator<CheckOrderResult>() {
        @Override
        public CheckOrderResult createFromParcel(Parcel in) {
            return new CheckOrderResult(in);
        }

        @Override
        public CheckOrderResult[] newArray(int size) {
            return new CheckOrderResult[size];
        }
    };

    /**
     * Line item inside the order, parcelled as five strings in the order goodId, goodName,
     * goodPicture, price, num.
     */
    public static class GoodsBean implements Parcelable {
        private String goodId;
        private String goodName;
        private String goodPicture;
        private String price;
        private String num;

        public GoodsBean() {
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public String getGoodPicture() {
            return goodPicture;
        }

        public void setGoodPicture(String goodPicture) {
            this.goodPicture = goodPicture;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getGoodId() {
            return goodId;
        }

        public void setGoodId(String goodId) {
            this.goodId = goodId;
        }

        /**
         * Must mirror writeToParcel below field for field, or values land in the wrong fields.
         */
        protected GoodsBean(Parcel in) {
            goodId = in.readString();
            goodName = in.readString();
            goodPicture = in.readString();
            price = in.readString();
            num = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(goodId);
            dest.writeString(goodName);
            dest.writeString(goodPicture);
            dest.writeString(price);
            dest.writeString(num);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer createTypedArrayList call to rebuild the goods list.
         */
        public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
            @Override
            public GoodsBean createFromParcel(Parcel in) {
                return new GoodsBean(in);
            }

            @Override
            public GoodsBean[] newArray(int size) {
                return new GoodsBean[size];
            }
        };
    }

    /**
     * Activity entry parcelled as two strings, activityName first, then discountAmount.
     */
    public static class ActivitiesBean implements Parcelable {
        private String activityName;
        private String discountAmount;

        public ActivitiesBean() {
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }

        protected ActivitiesBean(Parcel in) {
            activityName = in.readString();
            discountAmount = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(activityName);
            dest.writeString(discountAmount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer class to rebuild the activities list.
         */
        public static final Creator<ActivitiesBean> CREATOR = new Creator<ActivitiesBean>() {
            @Override
            public ActivitiesBean createFromParcel(Parcel in) {
                return new ActivitiesBean(in);
            }

            @Override
            public ActivitiesBean[] newArray(int size) {
                return new ActivitiesBean[size];
            }
        };
    }
}
