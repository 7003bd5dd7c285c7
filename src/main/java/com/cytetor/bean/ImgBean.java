/*
 * Generic holder that pairs an image identifier of any type T with a display name; both can be
 * read and replaced through plain getters and setters.
 */
package com.cytetor.bean;

public class ImgBean<T> {
	private T imgId;//图片id  可以是drawable的id，可以是一个url地址
	
	private String imgName;//图片名字
	
	public ImgBean(T imgId, String imgName) {
		super();
		this.imgId = imgId;
		this.imgName = imgName;
	}

	
	public T getImgId() {
		return imgId;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgId(T imgId) {
		this.imgId = imgId;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

}
