/*
 * Holds one error entry as eight string fields, including id, sort and the two time fields, all
 * passed through the accessors without conversion.
 */
package com.lm.same.bean;

public class BeanErr {
	private	String	id;
	private	String	typeid;
	private	String	dcode;
	private	String	content;
	/**
	 * sort is a String, and compared as text "10" orders before "9", so it needs parsing before
	 * any numeric use.
	 */
	private	String	sort;
	private	String	state;
	private	String	addtime;
	private	String	uptime;
	
	public String getAddtime ( ){
		return addtime ;
	}
	
	public String getContent ( ){
		return content ;
	}
	
	public String getDcode ( ){
		return dcode ;
	}
	
	public String getId ( ){
		return id ;
	}
	
	public String getSort ( ){
		return sort ;
	}
	
	public String getState ( ){
		return state ;
	}
	
	public String getTypeid ( ){
		return typeid ;
	}
	
	public String getUptime ( ){
		return uptime ;
	}
	
	public void setAddtime ( String addtime ){
		this.addtime  = addtime ;
	}
	
	public void setContent ( String content ){
		this.content  = content ;
	}
	
	public void setDcode ( String dcode ){
		this.dcode  = dcode ;
	}
	
	public void setId ( String id ){
		this.id  = id ;
	}
	
	public void setSort ( String sort ){
		this.sort  = sort ;
	}
	
	public void setState ( String state ){
		this.state  = state ;
	}
	
	/**
	 * The parameter is named type, but it fills the typeid field.
	 */
	public void setTypeid ( String type ){
		this.typeid  = type ;
	}
	
	public void setUptime ( String uptime ){
		this.uptime  = uptime ;
	}
}
