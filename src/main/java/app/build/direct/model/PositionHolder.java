/*
 * Immutable holder for one int position, set once in the constructor.
 */
package app.build.direct.model;

/**
 * 位置持有者
 */
public class PositionHolder {
    private final int position;

    public PositionHolder(int position) {
        this.position = position;
    }

    public int getPosition() { return position; }
}
