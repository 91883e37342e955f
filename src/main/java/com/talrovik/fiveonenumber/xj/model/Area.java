package com.talrovik.fiveonenumber.xj.model;

import java.io.Serializable;

/**
 * A number area the server lists for choosing an attribution; Gson fills the fields by name.
 */
public class Area implements Serializable {
	private String areaCode;
	private String areaId;
	private String areaName;
	
	public String getAreaCode() {
		return areaCode;
	}
	public String getAreaId() {
		return areaId;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
