package com.lm.same.socket;

import android.content.Context;

/**
 * Link through the cloud server (netTypes other than 1, 2 and 6): TcpSocketClient's log-in and
 * heartbeat on the cloud host, on the port the ConnectInfo gives. The device is addressed by its
 * hex id, the id its replies carry (see AbstractSocketClient.handleCmd).
 */
public class CloudSocketClient extends TcpSocketClient {

    public CloudSocketClient(Context mContext) {
        super(mContext, 0);
    }

    @Override
    protected void onInit() {
        super.onInit();
        host = System.getProperty("scent.cloudHost", "socket.example");
    }

    @Override
    protected void connect() {
        port = connectInfo.getPort();
        super.connect();
    }

    @Override
    public String getTargetId() {
        return connectInfo.getIdHex();
    }
}
