/*
 * Holds one country record as plain string fields and derives an upper-case index letter for the
 * Chinese and English names when those names are set. The letters can also be assigned directly,
 * so whichever setter runs last decides the stored letter.
 */
package com.lm.same.bean;

import android.text.TextUtils;

import com.cytetor.tools.PinyinUtil;

public class BeanCountry {
	private	String	id;
	private	String	cnFirstLetter;
	private	String	addtime;
	private	String	uptime;
	private	String	cn;
	private	String	en;
	private	String	enFirstLetter;
	private	String	code;
	private	String	mark;
	private	String	status;
	
	public String getAddtime ( ){
		return addtime ;
	}
	
	public String getCn ( ){
		return cn ;
	}
	
	public String getCnFirstLetter ( ){
		return cnFirstLetter ;
	}
	
	public String getCode ( ){
		return code ;
	}
	
	public String getEn ( ){
		return en ;
	}
	
	public String getEnFirstLetter ( ){
		return enFirstLetter ;
	}
	
	public String getId ( ){
		return id ;
	}
	
	public String getMark ( ){
		return mark ;
	}
	
	public String getStatus ( ){
		return status ;
	}
	
	public String getUptime ( ){
		return uptime ;
	}
	
	public void setAddtime ( String addtime ){
		this.addtime  = addtime ;
	}
	
	public void setCn ( String cn ){
		this.cn  = cn ;
		// Index letter from the converted name; anything other than A-Z goes under "#"
		if(!TextUtils.isEmpty(cn) && cn.length() > 1){
			cnFirstLetter = PinyinUtil.toPinyin(cn).substring(0, 1).toUpperCase();
			// Example: a converted name starting with "b" gives "B" and is kept, while one
			// starting with "1" fails [A-Z] and becomes "#".
			if (!cnFirstLetter.matches("[A-Z]")) {
				cnFirstLetter = "#";
			}
		}
	}
	
	public void setCnFirstLetter ( String cnFirstLetter ){
		this.cnFirstLetter  = cnFirstLetter ;
	}
	
	public void setCode ( String code ){
		this.code  = code ;
	}
	
	public void setEn ( String en ){
		this.en  = en ;
		// Index letter from the converted name; anything other than A-Z goes under "#"
		if(!TextUtils.isEmpty(en) && en.length() > 1){
			enFirstLetter = PinyinUtil.toPinyin(en).substring(0, 1).toUpperCase();
			if (!enFirstLetter.matches("[A-Z]")) {
				enFirstLetter = "#";
			}
		}
	}
	
	public void setEnFirstLetter ( String enFirstLetter ){
		this.enFirstLetter  = enFirstLetter ;
	}
	
	public void setId ( String id ){
		this.id  = id ;
	}
	
	public void setMark ( String mark ){
		this.mark  = mark ;
	}
	
	public void setStatus ( String status ){
		this.status  = status ;
	}
	
	public void setUptime ( String uptime ){
		this.uptime  = uptime ;
	}
}
