/*
 * Builds ordered maps for the wire protocol: a header map with TYPE, ID, TO and MSG for heartbeats
 * and wrapped text, a login map carrying the password, and a heartbeat map with a null TO. toJson
 * writes the entries with JSONStringer in insertion order, so field order on the wire matches put
 * order.
 */
package com.lm.same.socket;

import app.log.PrefUtil;
import device.control.DeviceController;
import app.device.util.AppKeys;
import com.cytetor.base.BaseApplication;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

public class SocketMessages {

    public static LinkedHashMap<String, Object> buildHeaderMap(String to, boolean bluetooth) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put(SocketConstants.KEY_TYPE, bluetooth ? SocketConstants.TYPE_BLUETOOTH : SocketConstants.TYPE_SOCKET);
        map.put(SocketConstants.KEY_ID, BaseApplication.getUid());
        map.put(SocketConstants.KEY_TO, to);
        // MSG depends on the build type; sendText lets text carrying these same values through
        // while the device is offline.
        String msg;
        if (BaseApplication.isCloudBuild()) {
            msg = AppKeys.DEFAULT_TEST_MESSAGE;
        } else if (BaseApplication.isUserCodeBuild()) {
            msg = AppKeys.currentUserCode;
        } else if (BaseApplication.isPhoneBuild()) {
            msg = AppKeys.currentUserPhone;
        } else if (BaseApplication.isOrderBuild()) {
            msg = AppKeys.DEFAULT_ORDER_COMMAND;
        } else {
            msg = DeviceController.getInstance().getOrder();
        }
        map.put(SocketConstants.KEY_MSG, msg);
        return map;
    }

    public static LinkedHashMap<String, Object> buildLoginMap() {
        // Falls back to a fixed default when no password is stored.
        String userPw = PrefUtil.getString("USER_psw", "123456");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put(SocketConstants.KEY_TYPE, SocketConstants.TYPE_LOGIN);
        map.put(SocketConstants.KEY_ID, BaseApplication.getUid());
        map.put(SocketConstants.KEY_PW, userPw);
        return map;
    }

    public static LinkedHashMap<String, Object> buildHeartMap() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put(SocketConstants.KEY_TYPE, SocketConstants.TYPE_SOCKET);
        map.put(SocketConstants.KEY_ID, BaseApplication.getUid());
        // Keeping the TO key, even with a null value, makes sendMap fill it with the client's
        // target id.
        map.put(SocketConstants.KEY_TO, null);
        return map;
    }

    public static String buildMessage(String to, String msg, boolean bluetooth) {
        LinkedHashMap<String, Object> map = buildHeaderMap(to, bluetooth);
        // Overwrites the build-specific MSG from the header map with the caller's text, keeping
        // its position in the map.
        map.put(SocketConstants.KEY_MSG, msg);
        return toJson(map);
    }

    public static String toJson(LinkedHashMap<String, Object> map) {
        try {
            JSONStringer js = new JSONStringer();
            js.object();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                js.key(String.valueOf(entry.getKey())).value(entry.getValue());
            }
            js.endObject();
            return js.toString();
        } catch (JSONException e) {
        }
        // Any JSONException yields null instead of a string.
        return null;
    }
}
