/*
 * Wraps a ResultBean that holds fifteen text fields for one order: type, weight and amount, sender
 * name, phone and address, ids, times, a code, an isFree flag, a status and a cancel operator. The
 * outer class only stores and returns that inner object, which is null until setResult runs. Each
 * inner field is a String passed in and out by its accessor with no checks, parsing or defaults.
 */
package com.norsalia.users.beans;

public class RecycleOrderDetailResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String typeName;
        private String weight;
        private String sendAddress;
        private String sendName;
        private String sendPhone;
        /**
         * isFree is text rather than a boolean, so callers compare strings and handle null
         * themselves; nothing here ties it to amount.
         */
        private String isFree;
        private String amount;
        private String addressId;
        /**
         * addressId and typeId are kept next to the readable sendAddress and typeName; the bean
         * does not check that each id matches its text.
         */
        private String typeId;
        private String selectTime;
        private String orderCode;
        private String addTime;
        /**
         * status is a free String with no enum or check, so any value the setter receives is kept,
         * and null means it was never set.
         */
        private String status;
        private String cancleOperator;
        /**
         * orderId and orderCode are two separate fields; nothing here derives one from the other.
         */
        private String orderId;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getSendAddress() {
            return sendAddress;
        }

        public void setSendAddress(String sendAddress) {
            this.sendAddress = sendAddress;
        }

        public String getSendName() {
            return sendName;
        }

        public void setSendName(String sendName) {
            this.sendName = sendName;
        }

        public String getSendPhone() {
            return sendPhone;
        }

        public void setSendPhone(String sendPhone) {
            this.sendPhone = sendPhone;
        }

        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getSelectTime() {
            return selectTime;
        }

        public void setSelectTime(String selectTime) {
            this.selectTime = selectTime;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCancleOperator() {
            return cancleOperator;
        }

        public void setCancleOperator(String cancleOperator) {
            this.cancleOperator = cancleOperator;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
