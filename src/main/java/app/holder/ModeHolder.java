/*
 * Carries one int mode value, fixed at construction and never changed.
 */
package app.holder;

/**
 * 模式设置的Holder
 */
public class ModeHolder {
    private final int mode;

    public ModeHolder(int mode){
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
