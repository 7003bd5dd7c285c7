package app.protocol.command;

import com.lm.same.csm.bean.DeviceMsgBean;

/**
 * 定时与排程指令接口
 * 提供设置和查询设备定时器的方法
 */
public interface TimerCommands {

  /**
   * 设置运行模式定时
   *
   * @param timerData 定时器数据
   */
  void setRunModel(DeviceMsgBean.TimerData timerData);

  /**
   * 请求定时器数据
   */
  void queryTimers();

}
