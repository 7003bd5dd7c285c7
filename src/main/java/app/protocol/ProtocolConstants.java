/*
 * Gathers shared constants: header strings, type, target and role codes, message key names, a
 * greeting string and a retry limit, plus two empty marker annotations.
 */
package app.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProtocolConstants {
    public static final String HEADER_FE_EF_FF = "FE EF FF";
    public static final String HEADER_EF_FF = "EF FF";

    public static final int TYPE_REQUEST = 0x01;
    public static final int TYPE_RESPONSE = 0x02;

    public static final int TARGET_DEVICE = 0x01;
    public static final int TARGET_APP = 0x02;
    public static final int TARGET_ALL = 0x03;

    public static final int ROLE_MASTER = 0x04;

    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_MSG = "MSG";
    public static final String KEY_TO = "TO";
    public static final String KEY_ID = "ID";
    public static final String KEY_ALL = "ALL";
    public static final String HELLO = "hi!";
    public static final int MAX_RETRY = 10;

    /**
     * SOURCE retention drops these annotations at compile time, so they have no members and no
     * effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FrameType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CommandType {
    }
}
