/*
 * Reply from a third-party car lookup: an int error_code, a reason text and a CarDetialBean result
 * holding 32 String fields. Unlike the other reply beans, it uses error_code and reason rather
 * than success. It also has no toString, so printing either object gives only the class name and
 * hash code. Each of the 32 fields has a setter and a getter that pass the value through
 * unchanged. A field-name-based mapper such as Gson matches them to input keys case-sensitively,
 * upper case included.
 */
package com.teldelia.bean;

/**
 *  获得第三方车辆详细信息的返回
 */
public class UserCarDetialThirdRes {

    /**
     * An int, so a reply that omits error_code cannot be told apart from one that sends 0.
     */
    private int error_code;
    private String reason;
    /**
     * Null when the reply carries no result object, so callers that read fields of getResult()
     * need a null check first.
     */
    private CarDetialBean result;

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(CarDetialBean result) {
        this.result = result;
    }

    public int getError_code() {
        return error_code;
    }

    public String getReason() {
        return reason;
    }

    public CarDetialBean getResult() {
        return result;
    }

    /**
     * Static nested, so it can be created on its own without an enclosing UserCarDetialThirdRes.
     * All its fields are Strings, so even values the sample shows as numbers, such as GL 2.0,
     * arrive as text and need parsing before arithmetic.
     */
    public static class CarDetialBean {
        /**
         * BSQLX : A
         * BSQMS : DCT7
         * CJMC : 上海大众汽车有限公司
         * CLDM : JON0180802
         * CLLX : 2
         * CMS : 408
         * CSXS : 5
         * CX : 途观
         * CXI : l-106
         * DWS : 4
         * FDJGS : 4
         * FDJXH : CCZA130211
         * GL : 2.0
         * JB : PASSENGERCAROCED01111
         * LevelId : 4
         * NK : 6.8
         * NLevelID : 4
         * PFBZ : 8
         * PL : 2
         * PP : 大众
         * QDFS : FF
         * RYBH : 16002100301
         * RYLX : 5
         * SCNF : 2010
         * SSNF : 2010
         * SSYF : 6
         * TCNF : 2010
         * VINNF : 2000
         * XSMC : 单搅笼
         * ZDJG : 2.0
         * ZWS : 5
         */

        private String BSQLX;
        private String BSQMS;
        private String CJMC;
        private String CLDM;
        private String CLLX;
        private String CMS;
        private String CSXS;
        private String CX;
        private String CXI;
        private String DWS;
        private String FDJGS;
        private String FDJXH;
        private String GL;
        private String JB;
        /**
         * LevelId and NLevelID differ in the case of their final letter, and keys are matched
         * exactly as spelled here; changing the case of either name would stop that key from being
         * read.
         */
        private String LevelId;
        private String NK;
        private String NLevelID;
        private String PFBZ;
        private String PL;
        private String PP;
        private String QDFS;
        private String RYBH;
        private String RYLX;
        private String SCNF;
        private String SSNF;
        private String SSYF;
        private String TCNF;
        private String VINNF;
        /**
         * Vin has no entry in the sample above but is handled like the rest: it stays null when
         * the reply lacks that key.
         */
        private String Vin;
        private String XSMC;
        private String ZDJG;
        private String ZWS;

        /**
         * Setters and getters are declared in a different order from the fields; the order has no
         * effect, since each accessor only reads or writes the field of the same name.
         */
        public void setLevelId(String LevelId) {
            this.LevelId = LevelId;
        }

        public void setVin(String Vin) {
            this.Vin = Vin;
        }

        public void setVINNF(String VINNF) {
            this.VINNF = VINNF;
        }

        public void setCJMC(String CJMC) {
            this.CJMC = CJMC;
        }

        public void setPP(String PP) {
            this.PP = PP;
        }

        public void setCX(String CX) {
            this.CX = CX;
        }

        public void setPL(String PL) {
            this.PL = PL;
        }

        public void setFDJXH(String FDJXH) {
            this.FDJXH = FDJXH;
        }

        public void setBSQLX(String BSQLX) {
            this.BSQLX = BSQLX;
        }

        public void setDWS(String DWS) {
            this.DWS = DWS;
        }

        public void setPFBZ(String PFBZ) {
            this.PFBZ = PFBZ;
        }

        public void setCLDM(String CLDM) {
            this.CLDM = CLDM;
        }

        public void setSSNF(String SSNF) {
            this.SSNF = SSNF;
        }

        public void setTCNF(String TCNF) {
            this.TCNF = TCNF;
        }

        public void setZDJG(String ZDJG) {
            this.ZDJG = ZDJG;
        }

        public void setNLevelID(String NLevelID) {
            this.NLevelID = NLevelID;
        }

        public void setSSYF(String SSYF) {
            this.SSYF = SSYF;
        }

        public void setSCNF(String SCNF) {
            this.SCNF = SCNF;
        }

        public void setNK(String NK) {
            this.NK = NK;
        }

        public void setCXI(String CXI) {
            this.CXI = CXI;
        }

        public void setXSMC(String XSMC) {
            this.XSMC = XSMC;
        }

        public void setCLLX(String CLLX) {
            this.CLLX = CLLX;
        }

        public void setJB(String JB) {
            this.JB = JB;
        }

        public void setCSXS(String CSXS) {
            this.CSXS = CSXS;
        }

        public void setCMS(String CMS) {
            this.CMS = CMS;
        }

        public void setZWS(String ZWS) {
            this.ZWS = ZWS;
        }

        public void setGL(String GL) {
            this.GL = GL;
        }

        public void setRYLX(String RYLX) {
            this.RYLX = RYLX;
        }

        public void setBSQMS(String BSQMS) {
            this.BSQMS = BSQMS;
        }

        public void setRYBH(String RYBH) {
            this.RYBH = RYBH;
        }

        public void setQDFS(String QDFS) {
            this.QDFS = QDFS;
        }

        public void setFDJGS(String FDJGS) {
            this.FDJGS = FDJGS;
        }

        /**
         * Getters return the stored value, null for any key the reply did not include.
         */
        public String getLevelId() {
            return LevelId;
        }

        public String getVin() {
            return Vin;
        }

        public String getVINNF() {
            return VINNF;
        }

        public String getCJMC() {
            return CJMC;
        }

        public String getPP() {
            return PP;
        }

        public String getCX() {
            return CX;
        }

        public String getPL() {
            return PL;
        }

        public String getFDJXH() {
            return FDJXH;
        }

        public String getBSQLX() {
            return BSQLX;
        }

        public String getDWS() {
            return DWS;
        }

        public String getPFBZ() {
            return PFBZ;
        }

        public String getCLDM() {
            return CLDM;
        }

        public String getSSNF() {
            return SSNF;
        }

        public String getTCNF() {
            return TCNF;
        }

        public String getZDJG() {
            return ZDJG;
        }

        public String getNLevelID() {
            return NLevelID;
        }

        public String getSSYF() {
            return SSYF;
        }

        public String getSCNF() {
            return SCNF;
        }

        public String getNK() {
            return NK;
        }

        public String getCXI() {
            return CXI;
        }

        public String getXSMC() {
            return XSMC;
        }

        public String getCLLX() {
            return CLLX;
        }

        public String getJB() {
            return JB;
        }

        public String getCSXS() {
            return CSXS;
        }

        public String getCMS() {
            return CMS;
        }

        public String getZWS() {
            return ZWS;
        }

        public String getGL() {
            return GL;
        }

        public String getRYLX() {
            return RYLX;
        }

        public String getBSQMS() {
            return BSQMS;
        }

        public String getRYBH() {
            return RYBH;
        }

        public String getQDFS() {
            return QDFS;
        }

        public String getFDJGS() {
            return FDJGS;
        }
    }
}
