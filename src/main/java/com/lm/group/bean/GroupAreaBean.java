/*
 * A Parcelable area record. The Parcel constructor reads id, name and isSelect in exactly the
 * order writeToParcel writes them, and CREATOR uses that constructor to rebuild instances. Any new
 * field has to be written and read at the same position in both, or every later value shifts.
 */
package com.lm.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An area of the user's groups (ugroup/udevice_group_area); passed to GroupAreaAddActivity as "area".
 * isSelect marks the area chosen on the group screen.
 */
public class GroupAreaBean implements Parcelable {
    private int id;
    private String name;
    /**
     * This is an int flag, not a boolean, and it crosses the parcel with writeInt and readInt like
     * id.
     */
    private int isSelect;

    public GroupAreaBean() {
    }

    protected GroupAreaBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        isSelect = in.readInt();
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getIsSelect() { return isSelect; }
    public void setIsSelect(int isSelect) { this.isSelect = isSelect; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(isSelect);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only ints and a string, with no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels, so it must stay public,
     * static and final.
     */
    public static final Creator<GroupAreaBean> CREATOR = new Creator<GroupAreaBean>() {
        @Override
        public GroupAreaBean createFromParcel(Parcel in) {
            return new GroupAreaBean(in);
        }

        @Override
        public GroupAreaBean[] newArray(int size) {
            return new GroupAreaBean[size];
        }
    };
}
