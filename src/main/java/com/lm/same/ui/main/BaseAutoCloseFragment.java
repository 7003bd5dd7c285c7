/*
 * Base fragment that shuts down the shared SocketManager when destroyed, before the base class's
 * own teardown.
 */
package com.lm.same.ui.main;

import com.cytetor.base.BaseCancelFragment;
import com.lm.same.socket.SocketManager;

abstract public class BaseAutoCloseFragment extends BaseCancelFragment  {

    @Override
    public void onDestroy() {
        SocketManager.getInstance().destroy();
        super.onDestroy();
    }
}
