/*
 * Turns received bytes into CmdBean objects in three stages: parse decodes the bytes to a string,
 * assembleFrame joins multi-part JSON segments and trims trailing text, and dispatch picks a
 * command tag from the text. JSON text goes through parseJson, which also checks the ALL field for
 * a mode frame and stores the mode it carries. The pending buffer and mode persist between parse
 * calls, so segment joining and the reported mode depend on the order in which messages arrive.
 */
package app.command.receiver;

import app.device.util.RadixUtil;
import app.log.LogUtil;

import android.text.TextUtils;

import com.lm.same.csm.bean.CmdBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdReceiver implements CmdDecoder {

    /**
     * Beans keyed by ID for reuse by obtainFormCmd; emptied whenever checkModeFrame sees a frame
     * with the mode header and trailer and more than four tokens.
     */
    private final Map<String, CmdBean> cache = new HashMap<>();
    /**
     * Holds the ALL text of the segments received so far, each followed by a space, until the last
     * segment arrives.
     */
    private final StringBuilder pending = new StringBuilder();

    /**
     * Starts at 1 and changes only when checkModeFrame accepts a frame; parseJson copies it into
     * tag-4 beans.
     */
    private int mode = 1;

    private boolean checkModeFrame(String data) {
        if (data == null) {
            return false;
        }
        // A mode frame is space-separated tokens that begin with FE EF FF and end with EF FF; in
        // FE EF FF 00 02 EF FF, for example, token index 4 is 02.
        if (data.startsWith("FE EF FF") &&
                data.endsWith("EF FF")) {
            String[] temp = data.split(" ");
            if (temp.length > 4) {
                cache.clear();
                int tempMode = RadixUtil.parseHex(temp[4]);
                // Only a parsed value of 1 or 2 switches the mode and returns true; any other
                // value leaves mode unchanged, although the cache has already been cleared.
                if (tempMode == 1) {
                    mode = 1;
                    return true;
                } else if (tempMode == 2) {
                    mode = 2;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds beans for messages with no ID, such as the null, hi! and plain-text cases in
     * dispatch.
     */
    private CmdBean obtainCmd(int tag) {
        return obtainFormCmd(null, tag);
    }

    private CmdBean obtainFormCmd(String id, int tag) {
        // Each message gets a bean of its own: the socket thread hands it to the main thread and
        // goes on decoding the next message meanwhile.
        CmdBean tempCmdBean = cache.get(id);
        if (tempCmdBean == null) {
            tempCmdBean = new CmdBean();
            tempCmdBean.setCmdType(tag);
            tempCmdBean.setType(2);
            tempCmdBean.setId(id);
        } else {
            tempCmdBean.setCmdType(tag);
            tempCmdBean.setType(2);
            tempCmdBean.setId(id);
            tempCmdBean.setMsg(null);
            tempCmdBean.setAll(null);
            tempCmdBean.setTo(null);
        }
        return tempCmdBean;
    }

    @Override
    public CmdBean parse(byte[] dataByte) {
        // Decodes with the platform default charset.
        String strData = new String(dataByte, 0, dataByte.length);
        // assembleFrame returns null while a segmented message is incomplete, and dispatch then
        // answers with a tag-2 bean.
        strData = assembleFrame(strData);
        LogUtil.log("DataReceiver", "解析数据-->" + strData);
        return dispatch(strData);
    }

    /**
     * 分发消息
     */
    public CmdBean dispatch(String strData) {
        // A null string, such as the result of an unfinished segment series, yields tag 2.
        if (strData == null) {
            return obtainCmd(2);
        }
        // Surrounding whitespace is ignored, so a greeting followed by a line break still yields
        // tag 3.
        if (TextUtils.equals("hi!", strData.trim())) {
            return obtainCmd(3);
        }
        if (strData.startsWith("{")) {
            return parseJson(strData);
        } else {
            // Any text not starting with a brace becomes tag 10, with the whole string kept in
            // ALL.
            CmdBean tempCmdBean = obtainCmd(10);
            tempCmdBean.setAll(strData);
            return tempCmdBean;
        }
    }

    /**
     * 组装帧
     */
    public String assembleFrame(String strData) {
        // Segment frames are JSON with num, duan and ALL; a num of 1 or less passes the text
        // through unchanged.
        if (strData.contains("duan")) {
            try {
                JSONObject jsonObject = new JSONObject(strData);
                int num = jsonObject.getInt("num");
                int segment = jsonObject.getInt("duan");
                String temp = jsonObject.getString("ALL");
                if (num > 1) {
                    pending.append(temp).append(" ");
                    // Completion is decided only by duan equal to num - 1, and segments are joined
                    // in arrival order. For num 3 with ALL values A, B and C, the buffer reads "A
                    // B C ", loses its last space and becomes {"ALL":"A B C"}.
                    if (segment != num - 1) {
                        return null;
                    } else {
                        pending.delete(pending.length() - 1, pending.length());
                        strData = "{\"ALL\":\"" + pending.toString() + "\"}";
                        // Emptying the buffer lets the next segmented message start from nothing.
                        pending.delete(0, pending.length());
                    }
                }
            } catch (JSONException e) {
                // On malformed segment JSON the original string goes on to the trimming step.
                e.printStackTrace();
            }
        }
        if (strData.startsWith("{")) {
            // 取最后一个}的位置做截取
            try {
                // Drops anything after the final closing brace; with no brace, lastIndexOf gives
                // -1 and the result is an empty string.
                strData = strData.substring(0, strData.lastIndexOf("}") + 1);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return strData;
    }

    /**
     * 解析json数据
     */
    protected CmdBean parseJson(String strData) {
        String all = null;
        String id = null;
        String orTo = null;
        // Stays 2 when the JSON lacks TYPE, the same type obtainFormCmd sets.
        int type = 2;
        String msg = null;
        try {
            JSONObject jsonObject = new JSONObject(strData);
            // Only keys the object actually has are looked up. A failed lookup ends parsing and
            // keeps only the fields read so far.
            if (jsonObject.has("ALL")) {
                all = jsonObject.getString("ALL");
            }
            if (jsonObject.has("ID")) {
                id = jsonObject.getString("ID");
            }
            if (jsonObject.has("TO")) {
                orTo = jsonObject.getString("TO");
            }
            if (jsonObject.has("TYPE")) {
                type = jsonObject.getInt("TYPE");
            }
            if (jsonObject.has("MSG")) {
                msg = jsonObject.getString("MSG");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 消息监测
        CmdBean tempCmdBean;
        // A mode frame in ALL gives tag 4 with the mode just stored; any other JSON gives tag 1.
        if (checkModeFrame(all)) {
            tempCmdBean = obtainFormCmd(id, 4);
            tempCmdBean.setOther(getMode());
        } else {
            tempCmdBean = obtainFormCmd(id, 1);
        }
        // These setters run after the tag choice, so the JSON values replace the defaults set by
        // obtainFormCmd.
        tempCmdBean.setType(type);
        tempCmdBean.setMsg(msg);
        tempCmdBean.setTo(orTo);
        tempCmdBean.setAll(all);
        return tempCmdBean;
    }

    /**
     * Last mode accepted from a mode frame, or 1 if none has arrived.
     */
    public int getMode() {
        return mode;
    }
}
