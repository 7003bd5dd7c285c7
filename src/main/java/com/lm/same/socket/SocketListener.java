/*
 * Callbacks delivered by a socket client: login result, parsed command, and device link state.
 */
package com.lm.same.socket;

import com.lm.same.csm.bean.CmdBean;

public interface SocketListener {
    void onLoginResult(boolean success);
    void onCmdReceived(CmdBean cmdBean);
    void onConnectState(boolean devConnected);
}
