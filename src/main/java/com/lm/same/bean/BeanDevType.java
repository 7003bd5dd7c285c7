/*
 * Plain data holder for a device type, with string fields and two Object-typed ones, each set and
 * read through unchecked accessors.
 */
package com.lm.same.bean;

public class BeanDevType {
	private String id;
	private String state;
	/**
	 * statue is a separate field from state, and setting one never changes the other.
	 */
	private String statue;
	private String name;
	/**
	 * Typed as Object, so pic accepts any value and callers must cast what getPic returns.
	 */
	private Object pic;
	private String addr;
	/**
	 * info is likewise an untyped Object.
	 */
	private Object info;
	private String userid;
	private String version;

	public String getAddr() {
		return addr;
	}

	public String getId() {
		return id;
	}

	public Object getInfo() {
		return info;
	}

	public String getName() {
		return name;
	}

	public Object getPic() {
		return pic;
	}

	public String getState() {
		return state;
	}

	public String getStatue() {
		return statue;
	}

	public String getUserid() {
		return userid;
	}

	public String getVersion() {
		return version;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInfo(Object info) {
		this.info = info;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(Object pic) {
		this.pic = pic;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStatue(String statue) {
		this.statue = statue;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
