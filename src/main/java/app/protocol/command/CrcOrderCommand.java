/*
 * Builds the checksummed 7E AA and AE CC command frames and sends them through
 * BaseCommand.sendOrder. Most builder methods append a header, a length byte, a data type and
 * parameters to the inherited orderBuilder. They then call appendChecksum, which XORs the bytes
 * from the data type onward and appends the result to that same builder, and pass the returned
 * text to sendOrder, which sends it and empties the builder. 7E AA commands carry length 01 and
 * only a type byte; AE CC commands add parameters. One shared instance is reached through
 * getInstance.
 */
package app.protocol.command;

import app.device.util.DateUtil;
import app.device.util.RadixUtil;

import com.lm.same.csm.bean.DeviceMsgBean;

import java.util.Calendar;

public class CrcOrderCommand extends BaseCommand implements ModelCommand {

  private static final String PREFIX_7EAA = "7EAA";
  /**
   * The byte after this header counts the type byte plus its parameter bytes, e.g. 09 in
   * setPassword for the type and eight password bytes.
   */
  private static final String PREFIX_AECC = "AECC";
  /**
   * Created eagerly; every caller shares it and therefore its single orderBuilder.
   */
  private static final CrcOrderCommand INSTANCE = new CrcOrderCommand();

  public static CrcOrderCommand getInstance() {
    return INSTANCE;
  }

  // 从第四个字节开始逐字节异或，结果作为校验位追加
  private String appendChecksum(String message) {
    // Summing starts at character 6, the fourth byte, so the two header bytes and the length byte
    // are left out. For 7EAA0133 only 33 is read, giving 0x33; for AECC020301 the bytes 03 and 01
    // give 0x02. Text shorter than eight characters yields 0.
    int initialValue = 0;
    if (message.length() >= 8) {
      // If parseHex throws NumberFormatException, the loop stops and the XOR of the pairs already
      // read becomes the checksum.
      try {
        // Moves one hex pair at a time; the length-2 bound keeps substring in range and skips a
        // lone trailing character.
        for (int i = 6; i <= message.length() - 2; i += 2) {
          String hexPair = message.substring(i, i + 2);
          int value = RadixUtil.parseHex(hexPair);
          if (i == 6) {
            initialValue = value;
          } else {
            initialValue ^= value;
          }
        }
      } catch (NumberFormatException e) {
        // 忽略无效输入
      }
    }
    // The result is appended to orderBuilder rather than to message, so the builder must hold the
    // same text that was summed.
    String checksum = RadixUtil.toPaddedRadixString(initialValue, 2);
    orderBuilder.append(checksum);
    return orderBuilder.toString();
  }

  @Override
  public void setPassword(String password) {
    //AE CC 09 32 XX XX XX XX XX XX XX XX 校验位
    //XXXXXXXXXXXXXXXX  8位密码，每位密码对应ASCII码值
    orderBuilder.append(PREFIX_AECC);
    String tag = "09";
    orderBuilder.append(tag);
    orderBuilder.append("32");

    // Exactly eight bytes: characters past the eighth are dropped, and "abc" becomes three
    // character codes followed by five 00 pairs.
    for (int i = 0; i < 8; i++) {
      if (i < password.length()) {
        char c = password.charAt(i);
        orderBuilder.append(RadixUtil.toPaddedRadixString(c, 2));
      } else {
        orderBuilder.append("00");
      }
    }
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void setGear(boolean count) {
//    AE CC 02 03 XX 校验位

    orderBuilder.append(PREFIX_AECC);
    String tag = "02";
    orderBuilder.append(tag);
    orderBuilder.append("03");
    orderBuilder.append(count ? "00" : "01");

    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void setPowerMode() {
    //7E AA 01 35 XX
    orderBuilder.append(PREFIX_7EAA);
    // Only the type byte 35 is summed, so the checksum equals 35.
    orderBuilder.append("0135");
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void queryWorkState() {
  }

  @Override
  public void setTimer(DeviceMsgBean.TimerData bean) {
//    AE CC | 09 | 02 | 定时器类型 | 定时器编号 | 档位 | 周编号 | 开机小时 | 开机分钟 | 关机小时 | 关机分钟 | 校验位
//    校验位：从数据类型开始，之后的所有字节进行异或
    orderBuilder.append(PREFIX_AECC);
    orderBuilder.append("09");//长度
    orderBuilder.append("02");//类型
    // Appending int 0 and then the value yields a two-character byte only for values 0 to 9, e.g.
    // type 2 gives 02.
    orderBuilder.append(0).append(bean.getTimerType());
    orderBuilder.append(0).append(bean.getTimerNumber());//typeKey
    orderBuilder.append(DateUtil.padNumber(bean.getGear(), 2));//档位
    // Appended as given; it must already be one two-character byte for the 09 length to match.
    orderBuilder.append(bean.getWeekDay());// weekDay
    orderBuilder.append(RadixUtil.toPaddedRadixString(bean.getStartTimeHour(),
        2));// startHour
    orderBuilder.append(RadixUtil.toPaddedRadixString(bean.getStartTimeMin(),
        2));// startMin
    orderBuilder.append(RadixUtil.toPaddedRadixString(bean.getEndTimeHour(), 2));// endHour
    orderBuilder.append(RadixUtil.toPaddedRadixString(bean.getEndTimeMin(),
        2));// endMin

    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void setPayload(String... values) {
    orderBuilder.append("FE EF 04");
    orderBuilder.append("00");
    // Fills 18 slots after 04 00: values past the eighteenth are ignored, missing ones become 00,
    // values are joined without separators, and no checksum is added.
    for (int i = 0; i < 18; i++) {
      if (i < values.length) {
        orderBuilder.append(values[i]);
      } else {
        orderBuilder.append("00");
      }
    }
    orderBuilder.append(" EF FF");

    sendOrder(orderBuilder.toString());
  }

  @Override
  public void queryState() {
//    7E AA 01 33 XX
    orderBuilder.append(PREFIX_7EAA);
    orderBuilder.append("0133");
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void setWorkTimer(DeviceMsgBean.TimerData bean) {
    //    AE CC | 0C | 04 | 定时器类型 | 定时器编号 | 循环时间（2字节） | 停机时间（2字节） | 周编号
    //    | 开机小时 | 开机分钟 | 关机小时 | 关机分钟 | 校验位
    //    校验位：从数据类型开始，之后的所有字节进行异或
    orderBuilder.append(PREFIX_AECC);
    // 0C counts 12 bytes: type, timer type, timer number, two work-time bytes, two stop-time
    // bytes, weekday and four time bytes.
    orderBuilder.append("0C");//长度
    orderBuilder.append("04");//类型
    orderBuilder.append(0).append(bean.getTimerType());
    orderBuilder.append(0).append(bean.getTimerNumber());//typeKey
    // Four characters make two bytes, and each byte is XORed separately into the checksum.
    orderBuilder.append(
        RadixUtil.toPaddedRadixString(bean.getWorkTime(), 4));// workTime
    orderBuilder.append(RadixUtil.toPaddedRadixString(bean.getStopTime(),
        4));// stopTime
    orderBuilder.append(bean.getWeekDay());// weekDay
    orderBuilder.append(RadixUtil.toPaddedRadixString(bean.getStartTimeHour(),
        2));// startHour
    orderBuilder.append(RadixUtil.toPaddedRadixString(bean.getStartTimeMin(),
        2));// startMin
    orderBuilder.append(RadixUtil.toPaddedRadixString(bean.getEndTimeHour(), 2));// endHour
    orderBuilder.append(RadixUtil.toPaddedRadixString(bean.getEndTimeMin(),
        2));// endMin
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void setSwitch(boolean sw) {
//    AE CC 02 0B XX 校验位
    orderBuilder.append(PREFIX_AECC);
    orderBuilder.append("02");
    orderBuilder.append("0B");
    orderBuilder.append(sw ? "01" : "00");
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void queryDevice() {
//    AE CC 01 05 校验位
    orderBuilder.append(PREFIX_AECC);
    orderBuilder.append("01");
    orderBuilder.append("05");
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void setWorkModel(int model) {
//    AE CC | 02 | 07 | XX
//    数据类型：07-机型设置
//    校验方式 AE CC 02 07 XX XX
    orderBuilder.append(PREFIX_AECC);
    orderBuilder.append("02");
    orderBuilder.append("07");
    // The model is reversed on the wire: 0 gives 02, 1 gives 01 and 2 gives 00; only 0 to 2 fit
    // the single digit.
    orderBuilder.append(0).append(2 - model);
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void setStop() {
    //校验方式 7E AA 01 03 XX
    orderBuilder.append(PREFIX_7EAA);
    orderBuilder.append("0103");
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void setModel(int model) {
//    数据类型：0A
//    校验方式 AE CC 03 0A XX YY
    orderBuilder.append(PREFIX_AECC);
    orderBuilder.append("03");
    orderBuilder.append("0A");
    // Model 1 sends 01 00; any other value sends 00 01.
    if (model == 1) {
      orderBuilder.append("01");
      orderBuilder.append("00");
    } else {
      orderBuilder.append("00");
      orderBuilder.append("01");
    }
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void setStartStop(boolean count) {
    //校验方式 7E AA 01 01 XX
    orderBuilder.append(PREFIX_7EAA);
    // The flag is not read; both values send 7E AA 01 01.
    orderBuilder.append("0101");
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void setStart() {
    //校验方式 7E AA 01 02 XX
    orderBuilder.append(PREFIX_7EAA);
    orderBuilder.append("0102");
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void setWorkLock() {
//    AE CC | 01 | 06
//    /协议头：AE CC
//    /协议数据长度：01
//    /数据类型：06
    orderBuilder.append(PREFIX_AECC);
    orderBuilder.append("01");
    orderBuilder.append("06");
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void setStandby() {
    orderBuilder.append(PREFIX_7EAA);
    orderBuilder.append("0106");
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void queryFault() {
//    请求指令：AE CC 01 09 XX，其中XX为校验位
    orderBuilder.append(PREFIX_AECC);
    orderBuilder.append("01");
    orderBuilder.append("09");
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void setDisplay() {
    // 7E AA 01 05 XX
    orderBuilder.append(PREFIX_7EAA);
    orderBuilder.append("0105");
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }


  @Override
  public void setWorkPart(int address, int params) {
//AE CC | 03 | 0C | XX | YY
    //XX-位置
    //YY-参数值
    orderBuilder.append(PREFIX_AECC);
    orderBuilder.append("03");
    orderBuilder.append("0C");
    orderBuilder.append(RadixUtil.toPaddedRadixString(address, 2));
    orderBuilder.append(RadixUtil.toPaddedRadixString(params, 2));
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void noop() {
    orderBuilder.append(PREFIX_7EAA);
    orderBuilder.append("0108");
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }


  @Override
  public void setOpen(boolean sw) {
//    AE CC | 02 | 08 | xx
//    /协议头：AE CC
//    /协议数据长度：02
//    /数据类型：08
    orderBuilder.append(PREFIX_AECC);
    orderBuilder.append("02");
    orderBuilder.append("08");
    orderBuilder.append(sw ? "01" : "00");
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void queryHeartbeat() {
//    校验方式 7E AA 01 32 XX
    orderBuilder.append(PREFIX_7EAA);
    orderBuilder.append("0132");
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void setSystemTime(long timeMillis) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timeMillis);
//    数据类型：01-时间校准
//    Year Month(+1) Day Hour Minute Second WeekDay
//    YYYYMMDDHHmmssWW
//    校验方式 AE CC 09 01 YYYY MM DD HH mm ss WW
    String tag = "01";
    orderBuilder.append(PREFIX_AECC);
    orderBuilder.append("09");
    orderBuilder.append(tag);
    // The year takes four characters, i.e. two bytes, so the nine counted bytes are type, two year
    // bytes, month, day, hour, minute, second and weekday.
    orderBuilder.append(DateUtil.padNumber(calendar.get(Calendar.YEAR), 4));
    // Calendar.MONTH is zero-based, so January is sent as 01.
    orderBuilder.append(DateUtil.padNumber(calendar.get(Calendar.MONTH) + 1, 2));
    orderBuilder.append(DateUtil.padNumber(calendar.get(Calendar.DATE), 2));
    orderBuilder.append(DateUtil.padNumber(calendar.get(Calendar.HOUR_OF_DAY), 2));
    orderBuilder.append(DateUtil.padNumber(calendar.get(Calendar.MINUTE), 2));
    orderBuilder.append(DateUtil.padNumber(calendar.get(Calendar.SECOND), 2));
    // The weekday comes last here, as 0 plus DateUtil.weekToIndex of DAY_OF_WEEK; the leading 0
    // assumes a single-digit index.
    orderBuilder.append(0).append(DateUtil.weekToIndex(calendar.get(Calendar.DAY_OF_WEEK)));
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }

  @Override
  public void sendDefault() {
    //校验方式 7E AA 01 04 XX
    orderBuilder.append(PREFIX_7EAA);
    orderBuilder.append("0104");
    String order = appendChecksum(orderBuilder.toString());
    sendOrder(order);
  }


  @Override
  public String getOrder() {
    // This is the finished sendDefault frame: 7E AA 01 04 with checksum 04, the XOR of its lone
    // type byte, already carrying the order: prefix that sendOrder adds.
    return "order:7EAA010404";
  }
}
