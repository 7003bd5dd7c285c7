package app.protocol.command;

/**
 * 设置协议版本指令接口
 *
 * 定义与命令协议相关的基础操作：
 * - 设置协议版本
 * - 发送空指令
 */
public interface ProtocolCommand {

  /**
   * 空指令
   */
  void sendZero();

  /**
   * 设置协议版本
   */
  void setAgreement(int version);
}
