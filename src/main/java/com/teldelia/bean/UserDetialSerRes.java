/*
 * Pairs a success string with a list of UserDetialRes records; both stay null until set, and
 * toString prints the list using each record's own toString.
 */
package com.teldelia.bean;

import java.util.List;

public class UserDetialSerRes {
    private String success;
 	private List<UserDetialRes> list;

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setList(List<UserDetialRes> list) {
		this.list = list;
	}

	public String getSuccess() {
		return success;
	}


	public List<UserDetialRes> getList() {
		return list;
	}


	@Override
	public String toString() {
		return "UserDetialSerRes{success='" + success + "', list=" + list + "}";
	}

  

}
