package app.holder;

/**
 * 无数据的holder
 */
public class EmptyHolder {

}
