/*
 * Models one device record with numeric ids, time values, naming and group fields, exposed through
 * one getter and setter per field. It is Serializable, so instances can be written out as Java
 * objects, and its toString renders every field as one text line.
 */
package com.lm.same.bean;

import java.io.Serializable;

public class BeanDevice implements Serializable {
	/**
	 * Keeping this serial version ID unchanged lets objects serialized earlier still be read after
	 * compatible field changes. Changing it makes those old streams fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -639862319376595767L;

	/**
	 * Numeric fields default to 0 when never set, so the getters alone cannot tell a stored 0 from
	 * a missing value.
	 */
	private int id;
	private int uid;
	private String device_name;
	private int device_type;
	private String device_no;
	private String device_id;
	private String device_model;
	private String password;
	/**
	 * The three time fields are long rather than int, which leaves room for values beyond the int
	 * limit of 2,147,483,647.
	 */
	private long addtime;
	private long systime;
	private long exptime;
	private int master;
	private String version;
	private int userid;
	private String device_type_name;
	private String pic;
	private String classtype;
	private int exstate;
	private String internet_type;
	private String device_address;
	private String oil_type;
	private int group_id;
	private String group_name;
	private int is_live;

	public long getAddtime() {
		return addtime;
	}

	public String getClasstype() {
		return classtype;
	}

	public String getDevice_address() {
		return device_address;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getDevice_model() {
		return device_model;
	}

	public String getDevice_name() {
		return device_name;
	}

	public String getDevice_no() {
		return device_no;
	}

	public int getDevice_type() {
		return device_type;
	}

	public String getDevice_type_name() {
		return device_type_name;
	}

	public long getExptime() {
		return exptime;
	}

	public int getExstate() {
		return exstate;
	}

	public int getGroup_id() {
		return group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public int getId() {
		return id;
	}

	public String getInternet_type() {
		return internet_type;
	}

	public int getIs_live() {
		return is_live;
	}

	public int getMaster() {
		return master;
	}

	public String getOil_type() {
		return oil_type;
	}

	public String getPassword() {
		return password;
	}

	public String getPic() {
		return pic;
	}

	public long getSystime() {
		return systime;
	}

	public int getUid() {
		return uid;
	}

	public int getUserid() {
		return userid;
	}

	public String getVersion() {
		return version;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public void setClasstype(String classtype) {
		this.classtype = classtype;
	}

	public void setDevice_address(String device_address) {
		this.device_address = device_address;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDevice_model(String device_model) {
		this.device_model = device_model;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public void setDevice_no(String device_no) {
		this.device_no = device_no;
	}

	/**
	 * device_type holds a numeric code and device_type_name holds separate text, and these setters
	 * do not keep the two in step.
	 */
	public void setDevice_type(int device_type) {
		this.device_type = device_type;
	}

	public void setDevice_type_name(String device_type_name) {
		this.device_type_name = device_type_name;
	}

	public void setExptime(long exptime) {
		this.exptime = exptime;
	}

	public void setExstate(int exstate) {
		this.exstate = exstate;
	}

	/**
	 * group_id and group_name are independent fields, and setting one leaves the other untouched.
	 */
	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInternet_type(String internet_type) {
		this.internet_type = internet_type;
	}

	public void setIs_live(int is_live) {
		this.is_live = is_live;
	}

	/**
	 * master, exstate and is_live are plain ints with no range check, so any int value is stored
	 * as given.
	 */
	public void setMaster(int master) {
		this.master = master;
	}

	public void setOil_type(String oil_type) {
		this.oil_type = oil_type;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSystime(long systime) {
		this.systime = systime;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "BeanDevice{" +
				"id=" + id +
				", uid=" + uid +
				", device_name='" + device_name + '\'' +
				", device_type=" + device_type +
				", device_no='" + device_no + '\'' +
				", device_id='" + device_id + '\'' +
				", device_model='" + device_model + '\'' +
				", password='" + password + '\'' +
				", addtime=" + addtime +
				", systime=" + systime +
				", exptime=" + exptime +
				", master=" + master +
				", version='" + version + '\'' +
				", userid=" + userid +
				", device_type_name='" + device_type_name + '\'' +
				", pic='" + pic + '\'' +
				", classtype='" + classtype + '\'' +
				", exstate=" + exstate +
				", internet_type='" + internet_type + '\'' +
				", device_address='" + device_address + '\'' +
				", oil_type='" + oil_type + '\'' +
				", group_id=" + group_id +
				", group_name='" + group_name + '\'' +
				", is_live=" + is_live +
				'}';
	}
}
