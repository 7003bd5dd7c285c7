package com.lm.same.widget.circleprogress.scan;

/**
 * Scan lifecycle operations; ScanManager implements them.
 */
public interface ScanController {
  void scan();           // 开始扫描
  void restart();        // 重启扫描
  void destroy();        // 销毁资源
  void resume();         // 恢复扫描
  void stop();           // 停止扫描
}
