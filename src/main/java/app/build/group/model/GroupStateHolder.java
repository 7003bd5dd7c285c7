/*
 * Holder for an int group state, set in the constructor, read by getter.
 */
package app.build.group.model;

/**
 * 分组状态持有者
 */
public class GroupStateHolder {
    private int state;

    public GroupStateHolder(int state) {
        this.state = state;
    }

    public int getState() { return state; }
}
