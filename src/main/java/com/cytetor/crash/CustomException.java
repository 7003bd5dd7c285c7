package com.cytetor.crash;

/**
 * 自定义exception
 */
public class CustomException extends Exception {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -7789209208148107204L;

    /**
     * 构造
     */
    public CustomException() {
    }

    /**
     * 构造
     *
     * @param err err
     */
    public CustomException(String err) {
        super(err);
    }

    /**
     * 构造
     *
     * @param errorCode errorCode
     * @param err       err
     */
    public CustomException(int errorCode, String err) {
        super("errorCode:" + errorCode + ":" + err);
    }
}
