/*
 * Models a vehicle lookup response: an error_code string, a reason string and a nested ResultInfo
 * holding the vehicle details. ResultInfo keeps string fields named by upper-case abbreviations
 * plus one int levelId, and each field has a getter and setter that pass the value through
 * unchanged. Neither class extends BaseBean or declares a constructor, so instances start with
 * null strings and levelId 0.
 */
package com.teldelia.ble.smartcar.bean;

public class VinInfoBean {
	/**
	 * Kept as a String, so callers compare it as text, not as a number.
	 */
	private String error_code;
	private String reason;
	/**
	 * Null until setResult is called, so check it before reading any vehicle detail through
	 * getResult().
	 */
	private ResultInfo result;
	
	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public ResultInfo getResult() {
		return result;
	}

	public void setResult(ResultInfo result) {
		this.result = result;
	}

	/**
	 * Non-static inner class: outside VinInfoBean, a ResultInfo can only be made through an
	 * enclosing instance, e.g. info.new ResultInfo().
	 */
	public class ResultInfo{
		//品牌
		private String PP;
		//车型
		private String CX;
		//排量
		private String PL;
		//发动机型号
		private String FDJXH;
		//变速器类型
		private String BSQLX;
		//档位数
		private String DWS;
		//排污标准
		private String PFBZ;
		//车辆代码
		private String CLDM;
		//上市年份
		private String SSNF;
		//停产年份
		private String TCNF;
		//指导价格
		private String ZDJG;
		//上市月份
		private String SSYF;
		//生产年份
		private String SCNF;
		//年款
		private String NK;
		//车型BM
		private String CXI;
		//销售名称
		private String XSMC;
		//车辆类型
		private String CLLX;
		//级别
		private String JB;
		/**
		 * CSXS, like VINNF and RYLX below, is a plain string with no conversion in its accessors.
		 */
		private String CSXS;
		//车门数
		private String CMS;
		//座位数
		private String ZWS;
		//功率
		private String GL;
		private String VINNF;
		private String RYLX;
		//变速器描述
		private String BSQMS;
		//驱动方式
		private String QDFS;
		//厂家名称
		private String CJMC;
		//燃油标号
		private String RYBH;
		//发动机功率
		private String FDJGS;

		/**
		 * The only non-string field; it defaults to 0 when never set, so 0 cannot be told apart
		 * from an unset value.
		 */
		private int levelId;

		/**
		 * Accessors are not in field order; each getter returns its field unchanged, so null or
		 * empty values reach the caller as they are.
		 */
		public String getVINNF() {
			return VINNF;
		}

		/**
		 * The lower-case parameter name differs from the field only in case; the assignment goes
		 * through this. to the upper-case field.
		 */
		public void setVINNF(String vinnf) {
			this.VINNF = vinnf;
		}

		public String getCJMC() {
			return CJMC;
		}

		public void setCJMC(String cjmc) {
			this.CJMC = cjmc;
		}

		public String getPP() {
			return PP;
		}

		public void setPP(String pp) {
			this.PP = pp;
		}

		public String getCX() {
			return CX;
		}

		public void setCX(String cx) {
			this.CX = cx;
		}

		public String getPL() {
			return PL;
		}

		public void setPL(String pl) {
			this.PL = pl;
		}

		public String getFDJXH() {
			return FDJXH;
		}

		public void setFDJXH(String fdjxh) {
			this.FDJXH = fdjxh;
		}

		public String getBSQLX() {
			return BSQLX;
		}

		public void setBSQLX(String bsqlx) {
			this.BSQLX = bsqlx;
		}

		public String getDWS() {
			return DWS;
		}

		public void setDWS(String dws) {
			this.DWS = dws;
		}

		public String getPFBZ() {
			return PFBZ;
		}

		public void setPFBZ(String pfbz) {
			this.PFBZ = pfbz;
		}

		public String getCLDM() {
			return CLDM;
		}

		public void setCLDM(String cldm) {
			this.CLDM = cldm;
		}

		public String getSSNF() {
			return SSNF;
		}

		public void setSSNF(String ssnf) {
			this.SSNF = ssnf;
		}

		public String getTCNF() {
			return TCNF;
		}

		public void setTCNF(String tcnf) {
			this.TCNF = tcnf;
		}

		public String getZDJG() {
			return ZDJG;
		}

		public void setZDJG(String zdjg) {
			this.ZDJG = zdjg;
		}

		public String getSSYF() {
			return SSYF;
		}

		public void setSSYF(String ssyf) {
			this.SSYF = ssyf;
		}

		public String getSCNF() {
			return SCNF;
		}

		public void setSCNF(String scnf) {
			this.SCNF = scnf;
		}

		public String getNK() {
			return NK;
		}

		public void setNK(String nk) {
			this.NK = nk;
		}

		public String getCXI() {
			return CXI;
		}

		public void setCXI(String cxi) {
			this.CXI = cxi;
		}

		public String getXSMC() {
			return XSMC;
		}

		public void setXSMC(String xsmc) {
			this.XSMC = xsmc;
		}

		public String getCLLX() {
			return CLLX;
		}

		public void setCLLX(String cllx) {
			this.CLLX = cllx;
		}

		public String getJB() {
			return JB;
		}

		public void setJB(String jb) {
			this.JB = jb;
		}

		public String getCSXS() {
			return CSXS;
		}

		public void setCSXS(String csxs) {
			this.CSXS = csxs;
		}

		public String getCMS() {
			return CMS;
		}

		public void setCMS(String cms) {
			this.CMS = cms;
		}

		public String getZWS() {
			return ZWS;
		}

		public void setZWS(String zws) {
			this.ZWS = zws;
		}

		public String getGL() {
			return GL;
		}

		public void setGL(String gl) {
			this.GL = gl;
		}

		public String getRYLX() {
			return RYLX;
		}

		public void setRYLX(String rylx) {
			this.RYLX = rylx;
		}

		public String getBSQMS() {
			return BSQMS;
		}

		public void setBSQMS(String bsqms) {
			this.BSQMS = bsqms;
		}

		public String getRYBH() {
			return RYBH;
		}

		public void setRYBH(String rybh) {
			this.RYBH = rybh;
		}

		public String getQDFS() {
			return QDFS;
		}

		public void setQDFS(String qdfs) {
			this.QDFS = qdfs;
		}

		public String getFDJGS() {
			return FDJGS;
		}

		public void setFDJGS(String fdjgs) {
			this.FDJGS = fdjgs;
		}

		/**
		 * Returns the int as stored, with no range check.
		 */
		public int getLevelId() {
			return levelId;
		}

		public void setLevelId(int levelId) {
			this.levelId = levelId;
		}
	}
	

}
