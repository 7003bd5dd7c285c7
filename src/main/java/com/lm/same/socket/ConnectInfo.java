/*
 * Describes one link target: idHex plus a netType string that selects the kind of link. Netype "1"
 * or "2" means local, "6" means Bluetooth, and anything else means cloud. Constructors derive
 * idDec and port from these values, and SocketManager uses the predicates to choose the client
 * class.
 */
package com.lm.same.socket;

import android.text.TextUtils;

import app.device.util.RadixUtil;
import com.cytetor.base.BaseApplication;
import com.cytetor.tools.HexUtil;

public class ConnectInfo {
    String idHex;
    String idDec;
    String netType;
    int port;

    public ConnectInfo(String idHex, String netType) {
        this.idHex = idHex;
        this.netType = netType;
        // Empty idHex leaves idDec null. A Bluetooth idHex is a MAC with colons stripped; any
        // other id is converted from hex to a decimal string.
        if (!TextUtils.isEmpty(idHex)) {
            if (isBluetooth()) {
                idDec = RadixUtil.removeMacColons(idHex);
            } else {
                idDec = HexUtil.toDecimal(idHex) + "";
            }
        }

        //端口号赋值
        if (isLocalNet()) {
            // Local links use 8089 in cloud builds and 8080 otherwise; other links read the port
            // from a system property, default 8088.
            port = BaseApplication.isCloudBuild() ? 8089 : 8080;
        } else {
            port = Integer.getInteger("scent.cloudPort", 8088);
        }
    }

    public boolean equalsConnect(ConnectInfo connectInfo) {
        return idHex.equals(connectInfo.idHex)
                && netType.equals(connectInfo.netType)
                && port == connectInfo.port;
    }

    public String getIdDec() {
        return idDec;
    }

    public String getIdHex() {
        return idHex;
    }

    public String getNetType() {
        return netType;
    }

    public int getPort() {
        return port;
    }

    /**
     * 是否局域网
     */
    public boolean isTypeTwo() {
        return TextUtils.equals(netType, "2");
    }

    /**
     * 是否蓝牙
     */
    public boolean isBluetooth() {
        return TextUtils.equals(netType, "6");
    }

    public boolean isTypeOne() {
        return TextUtils.equals(netType, "1");
    }

    //是否是局域网
    public boolean isLocalNet() {
        return TextUtils.equals(netType, "1")
                || TextUtils.equals(netType, "2");
    }

    /**
     * netType "0" matches none of the predicates, so this target is treated as cloud.
     */
    public ConnectInfo(int port) {
        this.port = port;
        idHex = "";
        idDec = "";
        netType = "0";
    }

    public ConnectInfo(String idHex, String netType, int port) {
        this.idHex = idHex;
        this.netType = netType;
        this.port = port;
        if (!TextUtils.isEmpty(idHex)) {
            // This constructor always converts from hex, even for a Bluetooth netType.
            idDec = HexUtil.toDecimal(idHex) + "";
        }
    }
}
