/*
 * Represents a selectable color with an id, a name, a color string, separate r, g and b strings,
 * and a selection flag. It implements Parcelable so instances can pass between Android components:
 * writeToParcel flattens the fields and CREATOR rebuilds them through the protected Parcel
 * constructor.
 */
package com.lm.same.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ColorBean implements Parcelable {
	private String id;
	private String color;
	private String name;
	private String r;
	private String g;
	private String b;
	/**
	 * 是否被点击
	 */
	private boolean isSelect;

	public ColorBean() {
	}


	public String getB() {
		return b;
	}

	public String getColor() {
		return color;
	}

	public String getG() {
		return g;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getR() {
		return r;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setB(String b) {
		this.b = b;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setG(String g) {
		this.g = g;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setR(String r) {
		this.r = r;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	@Override
	public String toString() {
		return "ColorBean{" +
				"id='" + id + '\'' +
				", color='" + color + '\'' +
				", name='" + name + '\'' +
				", r='" + r + '\'' +
				", g='" + g + '\'' +
				", b='" + b + '\'' +
				", isSelect=" + isSelect +
				'}';
	}

	@Override
	public int describeContents() {
		// A value of 0 means the flattened data holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.color);
		dest.writeString(this.name);
		dest.writeString(this.r);
		dest.writeString(this.g);
		dest.writeString(this.b);
		// The flag goes out as byte 1 for true and 0 for false.
		dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
	}

	protected ColorBean(Parcel in) {
		this.id = in.readString();
		this.color = in.readString();
		this.name = in.readString();
		this.r = in.readString();
		this.g = in.readString();
		this.b = in.readString();
		// Any nonzero byte reads back as true, which matches the 1 written for a selected color.
		this.isSelect = in.readByte() != 0;
	}

	public static final Creator<ColorBean> CREATOR = new Creator<ColorBean>() {
		@Override
		public ColorBean createFromParcel(Parcel source) {
			return new ColorBean(source);
		}

		@Override
		public ColorBean[] newArray(int size) {
			return new ColorBean[size];
		}
	};
}
