/*
 * Mutable holder for four upload settings: an access key, its secret, a bucket name and a URL
 * prefix. Every field starts as null and is set one at a time through its setter, and nothing
 * checks or links the values. toString writes all four values, secret included, into one line in
 * declaration order.
 */
package com.cytetor.bean;

/**
 * Description：上传到阿里云地址的配置
 */
public class OssBean {


    private String Occess_Key;//Access_Key
    private String Access_Key_Secret;//Access_Key_Secret
    private String Bucke;//Bucke
    private String Occess_Url;// 返回的地址前缀


    public String getAccess_Key_Secret() {
        return Access_Key_Secret;
    }

    public String getBucke() {
        return Bucke;
    }

    public String getOccess_Key() {
        return Occess_Key;
    }

    public String getOccess_Url() {
        return Occess_Url;
    }

    public void setAccess_Key_Secret(String access_Key_Secret) {
        Access_Key_Secret = access_Key_Secret;
    }

    public void setBucke(String bucke) {
        Bucke = bucke;
    }

    public void setOccess_Key(String occess_Key) {
        Occess_Key = occess_Key;
    }

    public void setOccess_Url(String occess_Url) {
        Occess_Url = occess_Url;
    }

    @Override
    public String toString() {
        return "OssBean{" +
                "Occess_Key='" + Occess_Key + '\'' +
                ", Access_Key_Secret='" + Access_Key_Secret + '\'' +
                ", Bucke='" + Bucke + '\'' +
                ", Occess_Url='" + Occess_Url + '\'' +
                '}';
    }
}
