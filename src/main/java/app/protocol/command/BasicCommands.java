package app.protocol.command;

/**
 * 基本操作指令接口
 *
 * 定义与基本操作相关的指令，包括：
 * - 无操作指令
 * - 开机、停机、待机
 * - setPayload
 */
public interface BasicCommands {

  /**
   * 无操作指令
   */
  void noop();

  /**
   * 发送默认头
   */
  void sendHeaderC();

  /**
   * 发送默认头
   */
  void sendHeaderB();

  /**
   * 设置payload
   *
   * @param values 可变数量的String类型参数，表示要设置的payload值
   */
  public void setPayload(String... values);

  /**
   * 开关机
   * 设置设备开关机状态
   *
   * @param start 开始,true-开机, false-关机
   */
  void setStartStop(boolean start);

  /**
   * 开关机查询
   * 取设备上电，开机状态查询
   */
  void queryWorkState();

  /**
   * 状态查询
   */
  void queryState();

  /**
   * 开机
   * 执行开机指令
   */
  void setStart();

  /**
   * 停机
   * 执行停机指令
   */
  void setStop();

  /**
   * 待机
   * 执行待机指令
   */
  void setStandby();

  /**
   * 发送档位显示刷新
   * 设置设备显示参数
   */
  void setDisplay();

  /**
   * 功率模式
   */
  void setPowerMode();

  /**
   * 心跳
   */
  void queryHeartbeat();

  /**
   * 发送默认指令
   */
  void sendDefault();
}
