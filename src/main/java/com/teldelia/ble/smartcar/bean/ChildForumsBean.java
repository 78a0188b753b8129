/*
 * Wraps a list of ChildForm entries, each holding three strings: fid, meto and title.
 */
package com.teldelia.ble.smartcar.bean;

import java.util.List;

public class ChildForumsBean extends BaseBean {

	
	/**
	 * Null until setChildforum is called.
	 */
	private List<ChildForm> childforum;

	public List<ChildForm> getChildforum() {
		return childforum;
	}



	public void setChildforum(List<ChildForm> childforum) {
		this.childforum = childforum;
	}



	
	/**
	 * Non-static inner class, so new entries need an enclosing ChildForumsBean; all of its fields
	 * start null.
	 */
	public class ChildForm {
		private String fid;
		private String meto;
		private String title;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getMeto() {
			return meto;
		}

		public void setMeto(String meto) {
			this.meto = meto;
		}

		public String getFid() {
			return fid;
		}

		public void setFid(String fid) {
			this.fid = fid;
		}
		
		
	}
}
