/*
 * Routes outgoing commands to one of two protocol handlers and incoming data to the matching
 * decoder. The constructor creates one DeviceMsgBean and injects it into both string parsers, so
 * whichever parser takes a frame updates the same object. An agreement code picks the handler: 1
 * selects DeviceOrderCommand and 2 CrcOrderCommand, and selecting either clears the bean. Most
 * command methods forward to the current handler; a few apply to only one handler and do nothing
 * under the other.
 */
package device.control;

import app.command.receiver.CmdDecoder;
import app.command.receiver.CmdReceiver;
import app.device.parser.CommandParser;
import app.device.parser.DeviceFrameParser;
import app.device.parser.DeviceMsgParser;
import app.protocol.command.BaseCommand;
import app.protocol.command.BasicCommands;
import app.protocol.command.CrcOrderCommand;
import app.protocol.command.DeviceCommands;
import app.protocol.command.DeviceOrderCommand;
import app.protocol.command.ModelCommand;
import app.protocol.command.ProtocolCommand;
import app.protocol.command.TimerCommands;

import android.text.TextUtils;

import com.lm.same.csm.bean.CmdBean;
import com.lm.same.csm.bean.DeviceMsgBean;

public class DeviceController implements ProtocolCommand, CmdDecoder,
        DeviceFrameParser, DeviceCommands, BasicCommands,
        TimerCommands, ModelCommand {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile DeviceController instance;
    private final CmdDecoder parser;
    private final DeviceMsgBean deviceMsg;
    private BaseCommand protocolHandler;
    /**
     * Holds the last code passed to applyAgreement, even one that matched no handler.
     */
    private int agreement;

    private DeviceController() {
        this.parser = new CmdReceiver();
        this.deviceMsg = new DeviceMsgBean();
        // Both parsers share this bean, so frames of either format update the same data.
        CommandParser.getInstance().setDeviceMsg(deviceMsg);
        DeviceMsgParser.getInstance().setDeviceMsg(deviceMsg);
        // Starts on agreement 1, so commands go through DeviceOrderCommand until a switch.
        this.agreement = 1;
        applyAgreement(agreement);
    }

    public static DeviceController getInstance() {
        // The unlocked first check avoids locking once the instance exists; the second check
        // inside the lock stops two threads from both constructing it.
        if (instance == null) {
            synchronized (DeviceController.class) {
                if (instance == null) {
                    instance = new DeviceController();
                }
            }
        }
        return instance;
    }

    private void applyAgreement(int code) {
        this.agreement = code;
        // Codes 1 and 2 swap the handler and clear the bean; any other code keeps both but is
        // still stored in agreement.
        switch (code) {
            case 2:
                protocolHandler = CrcOrderCommand.getInstance();
                this.deviceMsg.clear();
                break;
            case 1:
                protocolHandler = DeviceOrderCommand.getInstance();
                this.deviceMsg.clear();
                break;
        }
    }

    @Override
    public void setPassword(String pwd) {
        protocolHandler.setPassword(pwd);
    }

    @Override
    public void sendHeaderC() {
        protocolHandler.sendHeaderC();
    }

    @Override
    public void setGear(boolean isGear) {
        protocolHandler.setGear(isGear);
    }

    @Override
    public void sendInit() {
        protocolHandler.sendInit();
    }

    @Override
    public void setPowerMode() {
        protocolHandler.setPowerMode();
    }

    @Override
    public void sendHeaderB() {
        protocolHandler.sendHeaderB();
    }

    @Override
    public void queryWorkState() {
        protocolHandler.queryWorkState();
    }

    @Override
    public void setTimer(DeviceMsgBean.TimerData bean) {
        protocolHandler.setTimer(bean);
    }

    @Override
    public void setPayload(String... other) {
        protocolHandler.setPayload(other);
    }

    @Override
    public void queryState() {
        protocolHandler.queryState();
    }

    @Override
    public void setWorkTimer(DeviceMsgBean.TimerData bean) {
        protocolHandler.setWorkTimer(bean);
    }

    @Override
    public void sendOil(String oilName) {
        protocolHandler.sendOil(oilName);
    }

    @Override
    public CmdBean parse(byte[] dataByte) {
        CmdBean cmd = parser.parse(dataByte);
        // Command type 4 carries an agreement code in other; the controller switches to it and
        // writes the stored code back into the result.
        if (cmd.getCmdType() == 4) {
            applyAgreement(cmd.other);
            cmd.setAgreement(agreement);
        }
        return cmd;
    }

    @Override
    public void setRunModel(DeviceMsgBean.TimerData bean) {
        // Only DeviceOrderCommand supports this; under agreement 2 the call is dropped.
        if (protocolHandler instanceof DeviceOrderCommand) {
            ((DeviceOrderCommand) protocolHandler).setRunModel(bean);
        }
    }

    @Override
    public void setAgreement(int code) {
        // The handler active before the switch receives the call, and only then is it replaced.
        protocolHandler.setAgreement(code);
        applyAgreement(code);
    }

    @Override
    public void setSwitch(boolean isSwitch) {
        protocolHandler.setSwitch(isSwitch);
    }

    @Override
    public void queryDevice() {
        protocolHandler.queryDevice();
    }

    @Override
    public void queryTimers() {
        // Only the agreement 1 handler can query timers; otherwise nothing happens.
        if (protocolHandler instanceof DeviceOrderCommand) {
            ((DeviceOrderCommand) protocolHandler).queryTimers();
        }
    }

    @Override
    public void setWorkModel(int workModel) {
        protocolHandler.setWorkModel(workModel);
    }

    @Override
    public void setStop() {
        protocolHandler.setStop();
    }

    @Override
    public void setModel(int model) {
        // Only CrcOrderCommand supports setModel; under agreement 1 the call is ignored.
        if (protocolHandler instanceof CrcOrderCommand) {
            ((CrcOrderCommand) protocolHandler).setModel(model);
        }
    }

    @Override
    public void setStartStop(boolean isGear) {
        protocolHandler.setStartStop(isGear);
    }

    @Override
    public void setStart() {
        protocolHandler.setStart();
    }

    @Override
    public void setWorkLock() {
        protocolHandler.setWorkLock();
    }

    @Override
    public void setStandby() {
        protocolHandler.setStandby();
    }

    @Override
    public void queryFault() {
        protocolHandler.queryFault();
    }

    @Override
    public DeviceMsgBean parse(String all) {
        if (TextUtils.isEmpty(all))
            return null;
        // Text starting with "7E AA" or "AE CC" goes to DeviceMsgParser and all other text to
        // CommandParser.
        boolean flagCrc = all.startsWith("7E AA") || all.startsWith("AE CC");
        return flagCrc ? DeviceMsgParser.getInstance().parse(all) : CommandParser.getInstance().parse(all);
    }

    @Override
    public void setDisplay() {
        protocolHandler.setDisplay();
    }

    @Override
    public void setWorkPart(int workPart, int gear) {
        protocolHandler.setWorkPart(workPart, gear);
    }

    @Override
    public void sendRestart() {
        protocolHandler.sendRestart();
    }

    @Override
    public void noop() {
        protocolHandler.noop();
    }

    @Override
    public void sendBle(String bleName) {
        protocolHandler.sendBle(bleName);
    }

    @Override
    public void setOpen(boolean isOpen) {
        protocolHandler.setOpen(isOpen);
    }

    @Override
    public void queryHeartbeat() {
        protocolHandler.queryHeartbeat();
    }

    @Override
    public void setSystemTime(long systemTime) {
        protocolHandler.setSystemTime(systemTime);
    }

    @Override
    public void sendDefault() {
        protocolHandler.sendDefault();
    }

    @Override
    public String getOrder() {
        return protocolHandler.getOrder();
    }

    @Override
    public void sendZero() {
        // Forces agreement 1, which also clears the bean, so this is sent through
        // DeviceOrderCommand.
        applyAgreement(1);
        protocolHandler.sendZero();
    }

    /** "Take effect" of a timer setting (TimerSetPopup). */
    public void commitTimer(DeviceMsgBean.TimerData bean) { setRunModel(bean); }

    /** The device's (Bluetooth) name is the only name a command sets. */
    public void setDeviceName(String name) { sendBle(name); }
}
