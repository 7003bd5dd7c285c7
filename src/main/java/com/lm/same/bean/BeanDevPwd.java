/*
 * Carries a password string together with an int pwd_enable value, both read and written through
 * plain accessors.
 */
package com.lm.same.bean;

public class BeanDevPwd {
	private String pwd;
	private int pwd_enable;

	public String getPwd() {
		return pwd;
	}

	public int getPwd_enable() {
		return pwd_enable;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setPwd_enable(int pwd_enable) {
		this.pwd_enable = pwd_enable;
	}
}
