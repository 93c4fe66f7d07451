/*
 * Holds one goods item as the server sends it, and the goods lists in the other result beans reuse
 * this type. It also keeps client-side counters and a checked flag. Prices, counts and labels are
 * all strings, so callers parse them before doing any arithmetic. Identity rests on goodsId alone:
 * equals and hashCode ignore every other field. Two beans for the same goods with different
 * prices, counts or checked states therefore compare equal and land in the same hash bucket.
 */
package com.norsalia.users.beans;

public class YxGoodsListBean {
    private String goodsId;
    private String goodsName;
    private String goodsImg;
    private String goodsSpec;
    private String price;
    private String originalPrice;
    private String seckillPrice;
    /** "0" unless the server says otherwise: a cart bean made on a goods page already holds its seckill price as price. */
    private String isSeckill = "0";
    private String isForSale;
    /**
     * qty, quantity, cartNum and num are separate fields and nothing here links them, so setting
     * one leaves the others unchanged.
     */
    private String qty;
    private String limitedNumber;
    private String firstLabel;
    private String secondLabel;
    private String thirdLabel;
    private String priceStrategy;
    private String discountAmount;
    private String discountRate;
    private String hotSaleSort;
    private String saleCount;
    private String firstTypeName;
    private String sessionTime;
    private String sessionStatus;
    private String quantity;
    private String goodsAmount;
    /**
     * Both int counters start at 0 when they are never set.
     */
    private int cartNum;
    private int num;
    /**
     * Starts true, so a new bean counts as checked until setChecked(false) is called.
     */
    private boolean checked = true;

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

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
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

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getSeckillPrice() {
        return seckillPrice;
    }

    public void setSeckillPrice(String seckillPrice) {
        this.seckillPrice = seckillPrice;
    }

    public String getIsSeckill() {
        return isSeckill;
    }

    /**
     * Accepts null, which replaces the "0" default: after setIsSeckill(null), getIsSeckill returns
     * null, not "0".
     */
    public void setIsSeckill(String isSeckill) {
        this.isSeckill = isSeckill;
    }

    public String getIsForSale() {
        return isForSale;
    }

    public void setIsForSale(String isForSale) {
        this.isForSale = isForSale;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getLimitedNumber() {
        return limitedNumber;
    }

    public void setLimitedNumber(String limitedNumber) {
        this.limitedNumber = limitedNumber;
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

    public String getPriceStrategy() {
        return priceStrategy;
    }

    public void setPriceStrategy(String priceStrategy) {
        this.priceStrategy = priceStrategy;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public String getHotSaleSort() {
        return hotSaleSort;
    }

    public void setHotSaleSort(String hotSaleSort) {
        this.hotSaleSort = hotSaleSort;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getFirstTypeName() {
        return firstTypeName;
    }

    public void setFirstTypeName(String firstTypeName) {
        this.firstTypeName = firstTypeName;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(String sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public int getCartNum() {
        return cartNum;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        YxGoodsListBean that = (YxGoodsListBean) o;
        // Null-safe on both sides. Two beans whose goodsId is null are equal, and a null goodsId
        // never equals a set one.
        return goodsId != null ? goodsId.equals(that.goodsId) : that.goodsId == null;
    }

    @Override
    public int hashCode() {
        // Must stay in step with equals. Equal goodsId strings give equal hashes, and a null
        // goodsId hashes to 0, which agrees with two null ids being equal.
        return goodsId != null ? goodsId.hashCode() : 0;
    }
}
