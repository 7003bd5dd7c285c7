// Stand-in for EspTouch: EsptouchResult.
package com.lm.same.tools.espressif.iot.esptouch;

import java.io.Serializable;
import java.net.InetAddress;

public class EsptouchResult implements IEsptouchResult, Serializable {
    private final boolean suc;
    private final String bssid;
    private final InetAddress inetAddress;
    private boolean cancelled;

    public EsptouchResult(boolean suc, String bssid, InetAddress inetAddress) {
        this.suc = suc;
        this.bssid = bssid;
        this.inetAddress = inetAddress;
    }

    @Override public boolean isSuc() { return suc; }
    @Override public String getBssid() { return bssid; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public InetAddress getInetAddress() { return inetAddress; }

    public void setIsCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
