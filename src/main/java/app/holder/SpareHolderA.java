package app.holder;

/**
 * 备用 Holder
 */
public class SpareHolderA {

}
