/*
 * Carries one int position, set in the constructor and returned by getPosition.
 */
package app.holder;

/**
 * 位置的Holder
 */
public class PositionHolder {
    private int position;
    public PositionHolder(int position){
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
