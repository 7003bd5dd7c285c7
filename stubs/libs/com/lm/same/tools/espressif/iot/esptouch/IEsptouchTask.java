// Stand-in for EspTouch (Espressif SmartConfig, JitPack only), relocated by the app to com.lm.same.tools.espressif.iot.esptouch.
package com.lm.same.tools.espressif.iot.esptouch;

public interface IEsptouchTask {
    /** Blocks (call it off the main thread) until a device answers, the time runs out or interrupt() is called. */
    IEsptouchResult executeForResult() throws RuntimeException;

    void interrupt();

    boolean isCancelled();
}
