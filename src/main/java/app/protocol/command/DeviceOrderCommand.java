/*
 * Builds the FE EF command frames, which carry no checksum, and sends them through
 * BaseCommand.sendOrder. Commands without parameters send one of the prebuilt constants. The
 * others append FE EF 00, a tag byte, parameter bytes and zero padding to the inherited
 * orderBuilder, laid out so the frame ends in EF FF at 24 bytes. sendOrder then sends that text
 * and empties the builder. One shared instance comes from getInstance.
 */
package app.protocol.command;

import app.device.util.DateUtil;
import app.device.util.RadixUtil;

import com.lm.same.csm.bean.DeviceMsgBean;

import java.util.Calendar;

public class DeviceOrderCommand extends BaseCommand implements TimerCommands {

  //数据包头
  public static final String PREFIX = "FE EF 00 ";
  /**
   * Seventeen zero bytes plus EF FF; with the three-byte PREFIX, a tag and one value byte the
   * frame is 24 bytes.
   */
  public static final String SUFFIX = " 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
  public static final String CLEAR_ORDER =
      "FEEF0500000000000000000000000000000000000000EFFF";
  public static final String CMD_06 = "FE EF 06 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
  public static final String CMD_07 = "FE EF 07 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
  public static final String CMD_09 = "FE EF 09 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
  public static final String CMD_13 = "FE EF 00 13 01 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
  public static final String CMD_10 = "FE EF 00 10 01 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
  public static final String CMD_08 = "FE EF 08 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
  public static final String CMD_0A = "FE EF 0A 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
  public static final String CMD_01 = "FE EF 01 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
  public static final String CMD_02 = "FE EF 02 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
  /**
   * With eight password bytes and PAD_10, which is ten zero bytes plus EF FF, this four-byte
   * header makes 24 bytes.
   */
  public static final String CMD_15_PREFIX = "FE EF 00 15";
  public static final String PAD_10 = "00 00 00 00 00 00 00 00 00 00 EF FF";
  public static final String PAD_4 = "00 00 00 00 EF FF";
  public static final String PAD_10_SUFFIX = " 00 00 00 00 00 00 00 00 00 00 EF FF";
  public static final String CMD_12 = "FE EF 00 12 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
  public static final String PAD_15 = "00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";
  public static final String CMD_0F = "FE EF 0F 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF";

  /**
   * Callers share this instance and so its one orderBuilder.
   */
  private static final DeviceOrderCommand INSTANCE = new DeviceOrderCommand();

  public static DeviceOrderCommand getInstance() {
    return INSTANCE;
  }

  @Override
  public void setPassword(String password) {
    //@formatter:off
    //FE EF 00 15 XX XX XX XX XX XX XX XX 00 00 00 00 00 00 00 00 00 00 EF FF
    //XXXXXXXXXXXXXXXX  8位密码，每位密码对应ASCII码值
    //@formatter:on
    orderBuilder.append(CMD_15_PREFIX);
    // Eight bytes exactly: extra characters are dropped and a short password is filled with 00.
    for (int i = 0; i < 8; i++) {
      if (i < password.length()) {
        char c = password.charAt(i);
        orderBuilder.append(RadixUtil.toPaddedRadixString(c, 2));
      } else {
        orderBuilder.append("00");
      }
    }

    // Ten zero bytes and EF FF close the frame at 4 + 8 + 12 = 24 bytes.
    orderBuilder.append(PAD_10);

    sendOrder(orderBuilder.toString());
  }

  @Override
  public void setGear(boolean count) {
    // FE EF 00 18 XX 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF
    String tag = "18";
    orderBuilder.append(PREFIX);
    orderBuilder.append(tag);
    // The leading space separates the value from the tag; true sends 01 and false sends 00.
    orderBuilder.append(count ? " 01" : " 00");
    orderBuilder.append(SUFFIX);
    sendOrder(orderBuilder.toString());
  }

  @Override
  public void sendInit() {
    sendOrder(QUERY_ORDER);
  }


  @Override
  public void setPowerMode() {
    sendOrder(CMD_0F);
  }

  @Override
  public void queryWorkState() {
    sendOrder(CMD_09);
  }

  @Override
  public void setTimer(DeviceMsgBean.TimerData bean) {
    // The timer number is used twice: as the timer key byte and, for types other than 1, as input
    // to DateUtil.weekPositionToMask for the weekday byte.
    int id = bean.getTimerNumber();
    int type = bean.getTimerType();

    orderBuilder.append("FE EF 00 ");
    String tag = "18";
    orderBuilder.append(tag);
    // Sub-type 01 here distinguishes this frame from setWorkTimer, which sends 00 in the same
    // place.
    orderBuilder.append("01");
    // Prefixing "0" gives a two-character byte only for timer numbers 0 to 9.
    String timerTypeKey = "0" + bean.getTimerNumber();
    orderBuilder.append(timerTypeKey);    // timerTypeKey
    orderBuilder.append(RadixUtil.toPaddedRadixString(bean.getStartTimeHour(),
        2));// startHour
    orderBuilder.append(RadixUtil.toPaddedRadixString(bean.getStartTimeMin(), 2));// startMin
    orderBuilder.append(RadixUtil.toPaddedRadixString(bean.getEndTimeHour(), 2));// endHour
    orderBuilder.append(RadixUtil.toPaddedRadixString(bean.getEndTimeMin(), 2));// endMin
    // Two zero words stand where setWorkTimer puts its work and stop times, keeping the later
    // fields at the same offsets.
    orderBuilder.append("0000");
    orderBuilder.append("0000");
    orderBuilder.append("05");
    orderBuilder.append("0A");
    // Timer type 1 sends weekday 00; other types take it from the timer number, not from
    // getWeekDay.
    orderBuilder.append(
        type == 1 ? "00" : DateUtil.weekPositionToMask(id));// weekDay
    orderBuilder.append(DateUtil.padNumber(bean.getGear(), 2));//档位
    // Four zero bytes and EF FF bring the frame to 24 bytes.
    orderBuilder.append("00 00 00 00 EF FF");
    sendOrder(orderBuilder.toString());
  }

  @Override
  public void setPayload(String... values) {
    // Up to 18 values follow 04 00; extras are ignored and missing ones become 00, so one byte per
    // value keeps the frame at 24 bytes.
    orderBuilder.append("FE EF 04");
    orderBuilder.append("00");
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
    sendOrder(CMD_02);
  }

  @Override
  public void setWorkTimer(DeviceMsgBean.TimerData bean) {
    int id = bean.getTimerNumber();
    int type = bean.getTimerType();

    orderBuilder.append("FE EF 00 ");
    String tag = "18";
    orderBuilder.append(tag);
    orderBuilder.append("00");
    String timerTypeKey = "0" + bean.getTimerNumber();
    orderBuilder.append(timerTypeKey);    // timerTypeKey
    orderBuilder.append(
        RadixUtil.toPaddedRadixString(bean.getStartTimeHour(), 2));// startHour
    orderBuilder.append(
        RadixUtil.toPaddedRadixString(bean.getStartTimeMin(), 2));// startMin
    orderBuilder.append(RadixUtil.toPaddedRadixString(bean.getEndTimeHour(), 2));// endHour
    orderBuilder.append(RadixUtil.toPaddedRadixString(bean.getEndTimeMin(), 2));// endMin
    // Four characters each, so the work and stop times take two bytes apiece.
    orderBuilder.append(
        RadixUtil.toPaddedRadixString(bean.getWorkTime(), 4));// workTime
    orderBuilder.append(
        RadixUtil.toPaddedRadixString(bean.getStopTime(), 4));// stopTime
    orderBuilder.append("05");
    orderBuilder.append("0A");
    orderBuilder.append(
        type == 1 ? "00" : DateUtil.weekPositionToMask(id));// weekDay
    // A fixed 01 fills the byte that setTimer uses for the gear.
    orderBuilder.append("01");
    orderBuilder.append("00 00 00 00 EF FF");
    sendOrder(orderBuilder.toString());
  }

  @Override
  public void setRunModel(DeviceMsgBean.TimerData bean) {
    int id = bean.getTimerNumber();
    orderBuilder.append("FE EF 00 ");
    String tag = "14";
    orderBuilder.append(tag);
    // The run model and the timer number are each written as 0 plus one digit.
    String runModelKey = "0" + bean.getRunModel();
    orderBuilder.append(runModelKey);    // runModel
    String timerTypeKey = "0" + id;
    orderBuilder.append(timerTypeKey);    // timerTypeKey
    // Uppercased so that letters in the weekday string match the uppercase used elsewhere in the
    // frame.
    orderBuilder.append(bean.getWeekDay().toUpperCase());// weekDay
    // Fifteen zero bytes and EF FF complete 24 bytes after the six header and field bytes.
    orderBuilder.append("00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF");
    sendOrder(orderBuilder.toString());
  }

  @Override
  public void setSwitch(boolean sw) {
    // FE EF 00 0B XX 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF;
    // XX  00-关机 01-开机
    String tag = "0B";
    orderBuilder.append(PREFIX);
    orderBuilder.append(tag);
    orderBuilder.append(sw ? " 01" : " 00");
    orderBuilder.append(SUFFIX);
    sendOrder(orderBuilder.toString());
  }

  @Override
  public void queryDevice() {
    sendOrder(CMD_10);
  }


  @Override
  public void queryTimers() {
    sendOrder(CMD_12);
  }

  @Override
  public void setWorkModel(int model) {
//    FE EF 00 09 YY 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF
//    YY
//    00 质量模式
//    01 功率模式
//    02 单档模式
    String tag = "09";
    orderBuilder.append(PREFIX);
    orderBuilder.append(tag);
    // Models 0, 1 and 2 select quality, power and single-gear mode, written as two characters.
    orderBuilder.append(DateUtil.padNumber(model, 2));
    orderBuilder.append(SUFFIX);
    sendOrder(orderBuilder.toString());
  }

  @Override
  public void setStop() {
    sendOrder(CMD_06);
  }

  @Override
  public void setStartStop(boolean start) {
    // Delegates to the fixed frames: start sends CMD_07 and stop sends CMD_06.
    if (start) {
      setStart();
    } else {
      setStop();
    }
  }

  @Override
  public void setStart() {
    sendOrder(CMD_07);
  }

  @Override
  public void setWorkLock() {
    // FE EF 00 0F 01 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF
    String tag = "0F";
    orderBuilder.append(PREFIX);
    orderBuilder.append(tag);
    orderBuilder.append("01");
    orderBuilder.append(SUFFIX);
    sendOrder(orderBuilder.toString());
  }

  @Override
  public void setStandby() {
    sendOrder(CMD_08);
  }

  @Override
  public void queryFault() {
    sendOrder(CMD_13);
  }

  @Override
  public void setDisplay() {
    sendOrder(CMD_0A);
  }


  @Override
  public void setWorkPart(int address, int params) {
    //FE EF 00 11 XX 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF
    String tag = "11";
    orderBuilder.append(PREFIX);
    orderBuilder.append(tag);
    // Only params is written; address does not appear in this frame.
    orderBuilder.append(DateUtil.padNumber(params, 2));
    orderBuilder.append(SUFFIX);
    sendOrder(orderBuilder.toString());
  }

  @Override
  public void sendRestart() {
    sendOrder(QUERY_ORDER_ALT);
  }

  @Override
  public void setOpen(boolean open) {
//    FE EF 00 0E YY 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 EF FF
//    YY 00 开启 01 禁止
    String tag = "0E";
    orderBuilder.append(PREFIX);
    orderBuilder.append(tag);
    // Inverted flag: open true sends 00 (enabled) and false sends 01 (forbidden).
    orderBuilder.append(open ? " 00" : " 01");
    orderBuilder.append(SUFFIX);
    sendOrder(orderBuilder.toString());
  }

  @Override
  public void queryHeartbeat() {
    sendOrder(CMD_01);
  }


  @Override
  public void setSystemTime(long timeMillis) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timeMillis);
//    Year Month(+1) Day WeekDay Hour Minute Second
//    YYYYMMDD0WHHmmss
    String tag = "07";
    orderBuilder.append(PREFIX);
    orderBuilder.append(tag);
    orderBuilder.append(DateUtil.padNumber(calendar.get(Calendar.YEAR), 4));
    // Calendar.MONTH is zero-based, so January is sent as 01.
    orderBuilder.append(DateUtil.padNumber(calendar.get(Calendar.MONTH) + 1, 2));
    orderBuilder.append(DateUtil.padNumber(calendar.get(Calendar.DATE), 2));
    // The weekday sits between the date and the time here, as 0 plus the index from
    // DateUtil.weekToIndex, unlike the checksummed frame, which puts it last.
    orderBuilder.append(0);
    orderBuilder.append(DateUtil.weekToIndex(calendar.get(Calendar.DAY_OF_WEEK)));
    orderBuilder.append(DateUtil.padNumber(calendar.get(Calendar.HOUR_OF_DAY), 2));
    orderBuilder.append(DateUtil.padNumber(calendar.get(Calendar.MINUTE), 2));
    orderBuilder.append(DateUtil.padNumber(calendar.get(Calendar.SECOND), 2));
    // Ten zero bytes and EF FF follow the twelve bytes of header, tag, date and time, giving 24
    // bytes.
    orderBuilder.append(" 00 00 00 00 00 00 00 00 00 00 EF FF");
    sendOrder(orderBuilder.toString());
  }

  @Override
  public void sendDefault() {
    sendOrder(CLEAR_ORDER);
  }


  @Override
  public String getOrder() {
    // This is the same text sendDefault sends, with the order: prefix that sendOrder would add.
    return "order:" + CLEAR_ORDER;
  }
}
