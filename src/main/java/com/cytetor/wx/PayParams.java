/*
 * Holds the string values of one WeChat payment order as a plain mutable bean. WXApiManager.pay
 * reads seven of them through the getters and copies them into the SDK's PayReq, so they must be
 * set before paying; null values are passed on as they are.
 */
package com.cytetor.wx;

public class PayParams {
     /**
      * These fields have no access modifier, so any code in this package can set them directly and
      * bypass the setters, which only assign.
      */
     String prepayId;
     String nonceStr;
     String timeStamp;
     String appId;
     String partnerId;
     String sign;
     String packageValue;
     String extData;
     String tradeType;

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getExtData() {
        return extData;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setAppId(String appid) {
        this.appId = appid;
    }

    public void setNonceStr(String noncestr) {
        this.nonceStr = noncestr;
    }

    public void setPackageValue(String packages) {
        this.packageValue = packages;
    }

    public void setPartnerId(String partnerid) {
        this.partnerId = partnerid;
    }

    public void setPrepayId(String prepayid) {
        this.prepayId = prepayid;
    }

    public void setExtData(String res) {
        this.extData = res;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timestamp) {
        this.timeStamp = timestamp;
    }

    public void setTradeType(String trade_type) {
        this.tradeType = trade_type;
    }
}
