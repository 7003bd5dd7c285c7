/*
 * Contract for turning one received raw byte message into a CmdBean.
 */
package app.command.receiver;

import com.lm.same.csm.bean.CmdBean;

/**
 * 数据解析器
 */
public interface CmdDecoder {

    CmdBean parse(byte[] data);
}
