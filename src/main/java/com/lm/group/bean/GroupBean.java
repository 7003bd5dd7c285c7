/*
 * Group record passed between screens as a Parcelable, as GroupAddActivity reads it from its
 * "group" extra. writeToParcel and the Parcel constructor must handle the same six fields in the
 * same order; the selection flag is screen-only state and is not parceled.
 */
package com.lm.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupBean implements Parcelable {
    private int id;
    private String name;
    private String device_address;
    private String area;
    private int ismaster;
    private int number;//统计数字
    /**
     * transient also keeps it out of Java serialization; after unparceling it is always false.
     */
    private transient boolean isSelect;//用来设置界面哪个是选击的

    public GroupBean(){}

    public String getArea() {
        return area;
    }

    public String getDevice_address() {
        return device_address;
    }

    public int getId() {
        return id;
    }

    public int getIsmaster() {
        return ismaster;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setDevice_address(String device_address) {
        this.device_address = device_address;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsmaster(int ismaster) {
        this.ismaster = ismaster;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "GroupBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", device_address='" + device_address + '\'' +
                ", area='" + area + '\'' +
                ", ismaster=" + ismaster +
                ", number=" + number +
                ", isSelect=" + isSelect +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.device_address);
        dest.writeInt(this.ismaster);
        dest.writeInt(this.number);
        dest.writeString(this.area);
    }

    /**
     * Protected, so code outside the package and subclasses builds instances from a parcel through
     * CREATOR.
     */
    protected GroupBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.device_address = in.readString();
        this.ismaster = in.readInt();
        this.number = in.readInt();
        this.area = in.readString();
    }

    /**
     * Required by Parcelable; getParcelableExtra uses it to rebuild a GroupBean.
     */
    public static final Parcelable.Creator<GroupBean> CREATOR = new Parcelable.Creator<GroupBean>() {
        @Override
        public GroupBean createFromParcel(Parcel source) {
            return new GroupBean(source);
        }

        @Override
        public GroupBean[] newArray(int size) {
            return new GroupBean[size];
        }
    };
}
