/*
 * Holds the send path that the command classes share. Each builder method appends hex text to the
 * common orderBuilder and passes it to sendOrder. sendOrder prefixes order:, hands the text to the
 * SocketManager singleton and then empties the builder. A method must therefore start with the
 * builder empty and end by calling sendOrder. The FC/FB header frames carry 36 data bytes, while
 * the FE EF FF frames and the query constants are 24 bytes long.
 */
package app.protocol.command;

import app.log.TextEncoder;
import app.device.util.RadixUtil;

import com.lm.same.socket.SocketManager;

/**
 * 命令协议基类
 */
public abstract class BaseCommand implements ProtocolCommand, DeviceCommands, BasicCommands {


  private final String prefix = "FE EF FF ";
  /**
   * Seventeen zero bytes plus EF FF; after the three-byte header and two body bytes the frame is
   * 24 bytes, the same as QUERY_ORDER.
   */
  private final String suffix = " 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
  /**
   * Shared with subclasses; text left here by a method that does not reach sendOrder would be
   * prepended to the next command.
   */
  StringBuilder orderBuilder = new StringBuilder();

  public static final String QUERY_ORDER =
      "FE EF 00 02 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
  public static final String QUERY_ORDER_ALT =
      "FE EF 00 02 01 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";

  @Override
  public void sendInit() {
    sendOrder(QUERY_ORDER);
  }

  @Override
  public void sendHeaderC() {
    orderBuilder.append("FEEFFC00");
    // 36 zero bytes between the four-byte header and EF FF give a 42-byte frame.
    for (int i = 0; i < 36; i++) {
      orderBuilder.append("00");
    }
    orderBuilder.append("EFFF");
    sendOrder(orderBuilder.toString());
  }

  @Override
  public void sendHeaderB() {
    orderBuilder.append("FEEFFB00");
    for (int i = 0; i < 36; i++) {
      orderBuilder.append("00");
    }
    orderBuilder.append("EFFF");
    sendOrder(orderBuilder.toString());
  }

  @Override
  public void sendRestart() {
    sendOrder(QUERY_ORDER_ALT);
  }

  @Override
  public void sendOil(String message) {
    orderBuilder.append("FEEFFC01");

    String hex = TextEncoder.toHex(message);
    orderBuilder.append(hex);
    // Counts two hex characters per byte and pads to 36 bytes, e.g. 10 hex characters give 5 bytes
    // and 31 zero pairs; longer text gets no padding and is not cut.
    int remaining = 36 - hex.length() / 2;
    if (remaining > 0) {
      for (int i = 0; i < remaining; i++) {
        orderBuilder.append("00");
      }
    }
    orderBuilder.append("EFFF");
    sendOrder(orderBuilder.toString());
  }

  @Override
  public void sendBle(String message) {
    orderBuilder.append("FEEFFB01");

    String hex = TextEncoder.toHex(message);
    orderBuilder.append(hex);
    int remaining = 36 - hex.length() / 2;
    if (remaining > 0) {
      for (int i = 0; i < remaining; i++) {
        orderBuilder.append("00");
      }
    }
    orderBuilder.append("EFFF");
    sendOrder(orderBuilder.toString());
  }

  protected void sendOrder(String message) {
    message = "order:" + message;
    SocketManager.getInstance().sendMessage(message);
    // Clearing after the send is what lets the next command start from an empty builder.
    orderBuilder.delete(0, orderBuilder.length());
  }

  @Override
  public void sendZero() {
    //数据包头
    String prefix = "FE EF FF ";
    //数据体，两个字节
    String body = "00 00";

    orderBuilder.append(prefix);
    orderBuilder.append(body);
    orderBuilder.append(suffix);

    sendOrder(orderBuilder.toString());
  }

  @Override
  public void setAgreement(int version) {
    //数据包头
    String prefix = "FE EF FF ";
    //数据体
    String body = "01";
    String bodyLast = RadixUtil.toPaddedRadixString(version, 2);

    orderBuilder.append(prefix);
    orderBuilder.append(body);
    //协议版本
    orderBuilder.append(" " + bodyLast);
    orderBuilder.append(suffix);

    sendOrder(orderBuilder.toString());
  }

  @Override
  public void noop() {

  }
}
