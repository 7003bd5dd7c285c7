package app.protocol.command;

import com.lm.same.csm.bean.DeviceMsgBean;

/**
 * 设备控制指令接口
 *
 * 定义与具体设备操作相关的指令，包括：
 * - 开关机控制
 * - 工作模式设置
 * - 工作档设置
 * - 工作参数设置
 * - 定时器设置
 * - 设备状态查询
 */
public interface DeviceCommands {

  /**
   * 开关机指令
   * 控制设备电源状态
   *
   * @param sw 开关状态
   */
  void setSwitch(boolean sw);

  /**
   * 设置工作模式
   * 设备支持的工作模式指令
   *
   * @param model 工作模式，0-质量模式,1-功率模式、2-单档模式
   */
  void setWorkModel(int model);

  /**
   * 工作参数设置
   * 设置具体的加热参数
   *
   * @param address 参数位置
   * @param params  参数值
   */
  void setWorkPart(int address, int params);

  /**
   * 设置工作档
   * 设置设备具体工作档位
   *
   * @param count 档位标志
   */
  void setGear(boolean count);

  /**
   * 设置工作锁
   * 设置设备具体工作锁
   */
  void setWorkLock();

  /**
   * 设置密码
   *
   * @param password 密码
   */
  void setPassword(String password);

  /**
   * 发送初始查询指令
   */
  void sendInit();

  /**
   * 设置周定时开机时间
   *
   * @param timerData 定时器数据
   */
  void setTimer(DeviceMsgBean.TimerData timerData);

  /**
   * 设置周运行定时
   *
   * @param timerData 定时器数据
   */
  void setWorkTimer(DeviceMsgBean.TimerData timerData);

  /**
   * 查询故障
   * 查询设备故障信息
   */
  void queryFault();

  /**
   * 查询设备信息
   * 获取设备当前状态信息
   */
  void queryDevice();


  /**
   * 系统时间同步
   * 发送系统时间同步指令
   *
   * @param timeMillis 时间戳
   */
  void setSystemTime(long timeMillis);

  /**
   * 发送重启指令
   */
  void sendRestart();

  /**
   * 发送喷雾油
   */
  void sendOil(String message);

  /**
   * 发送蓝牙名称
   */
  void sendBle(String message);

    /**
     * 发送禁启喷雾油
     * @param open 是否开启
     */
    void setOpen(boolean open);

  /**
   * Returns the frame sendDefault would send, already tagged "order:", without sending anything or
   * touching the shared builder. Change it together with sendDefault, since each implementation
   * spells the frame out separately.
   */
  String getOrder();
}
