/*
 * Pairs a success string with a list of TPMDeviceDetial entities, in the same shape as
 * UserDetialSerRes; both fields stay null until set, and toString prints the list through List's
 * own toString.
 */
package com.teldelia.bean;

import com.teldelia.greendao.entity.TPMDeviceDetial;

import java.util.List;

public class UserDevicesSerRes {
    private String success;
 	private List<TPMDeviceDetial> list;

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setList(List<TPMDeviceDetial> list) {
		this.list = list;
	}

	public String getSuccess() {
		return success;
	}


	public List<TPMDeviceDetial> getList() {
		return list;
	}


	@Override
	public String toString() {
		return "UserDevicesSerRes{success='" + success + "', list=" + list + "}";
	}

  

}
