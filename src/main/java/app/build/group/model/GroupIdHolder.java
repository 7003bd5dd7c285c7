/*
 * Holder for an int group id, set in the constructor and read back by getter.
 */
package app.build.group.model;

/**
 * 分组ID持有者
 */
public class GroupIdHolder {
    private int groupId;

    public GroupIdHolder(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() { return groupId; }
}
