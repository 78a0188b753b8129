/*
 * Holds a list of BreakRules entries, each with an image string, an AutoId, a name and three int
 * values wclwz, fq and kf.
 */
package com.teldelia.ble.smartcar.bean;

import java.util.List;

public class BreakRulesBean extends BaseBean {
	  /**
	   * Public as well as exposed by accessors, so callers may read or replace it either way; it
	   * is null until set.
	   */
	  public List<BreakRules> car_list;

	public List<BreakRules> getCar_list() {
		return car_list;
	}

	public void setCar_list(List<BreakRules> car_list) {
		this.car_list = car_list;
	}
   /**
    * A non-static inner class, so creating one outside this bean needs an enclosing instance, e.g.
    * bean.new BreakRules(...).
    */
   public class  BreakRules{
	   private String img;
	   private String AutoId;
	   private String name;
	   private int wclwz;
	   private int fq;
	   private int kf;
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getAutoId() {
		return AutoId;
	}
	public void setAutoId(String autoId) {
		AutoId = autoId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getWclwz() {
		return wclwz;
	}
	public void setWclwz(int wclwz) {
		this.wclwz = wclwz;
	}
	public void setFq(int fq) {
		this.fq = fq;
	}
	public int getFq() {
		return fq;
	}
	
	public int getKf() {
		return kf;
	}
	public void setKf(int kf) {
		this.kf = kf;
	}
	public BreakRules(String img, String autoId, String name, int wclwz, int fq,int kf) {
		super();
		this.img = img;
		AutoId = autoId;
		this.name = name;
		this.wclwz = wclwz;
		this.fq = fq;
		this.kf = kf;
	}
	
	   
   }
}
