/*
 * Describes one province in a city list: its name and code plus a list of CitysEntity entries,
 * each holding a city's name, code, abbr and a set of further String fields. Gson's SerializedName
 * maps the JSON key class onto classX, because class cannot be a Java field name; every other
 * field is matched by its own name. The nested class is static, so a parser can create entries
 * without an enclosing instance.
 */
package com.teldelia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询车辆违章数据时申请的所有城市bean
 */
public class QueryTrafficCitys {

    /**
     * province : 陕西
     * province_code : 611000
     * citys : [{"city_name":"西安","city_code":"612100","abbr":"S","engine":2,"engineno":6,"classa":1,"class":3,"classno":6,"regist":6,"registno":6}]
     */

    private String province;
    /**
     * Codes are Strings, so any leading zeros survive, and comparisons must use equals, not ==.
     */
    private String province_code;
    /**
     * Stays null until set, for example when the input has no citys key, so code that iterates it
     * needs a null check.
     */
    private List<CitysEntity> citys;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public void setCitys(List<CitysEntity> citys) {
        this.citys = citys;
    }

    public String getProvince() {
        return province;
    }

    public String getProvince_code() {
        return province_code;
    }

    public List<CitysEntity> getCitys() {
        return citys;
    }

    @Override
    public String toString() {
        return "QueryTrafficCitys{" +
                "province='" + province + '\'' +
                ", province_code='" + province_code + '\'' +
                ", citys=" + citys +
                '}';
    }

    public static class CitysEntity {
        /**
         * city_name : 西安
         * city_code : 612100
         * abbr : S
         * engine : 2
         * engineno : 6
         * classa : 1
         * class : 3
         * classno : 6
         * regist : 6
         * registno : 6
         */

        private String city_name;
        private String city_code;
        private String abbr;
        /**
         * engine, engineno, classa, classno, regist and registno are Strings even though the
         * sample shows numbers such as engine 2, so arithmetic or numeric comparison first needs
         * Integer.parseInt.
         */
        private String engine;
        private String engineno;
        private String classa;
        /**
         * Renaming the Java field is harmless for parsing, but without this annotation the
         * expected key would become classX and the class value would be dropped.
         */
        @SerializedName("class")
        private String classX;
        private String classno;
        private String regist;
        private String registno;

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        public void setAbbr(String abbr) {
            this.abbr = abbr;
        }

        public void setEngine(String engine) {
            this.engine = engine;
        }

        public void setEngineno(String engineno) {
            this.engineno = engineno;
        }

        public void setClassa(String classa) {
            this.classa = classa;
        }

        /**
         * Accessors use the Java-side name classX; nothing in the class exposes the name class.
         */
        public void setClassX(String classX) {
            this.classX = classX;
        }

        public void setClassno(String classno) {
            this.classno = classno;
        }

        public void setRegist(String regist) {
            this.regist = regist;
        }

        public void setRegistno(String registno) {
            this.registno = registno;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getCity_code() {
            return city_code;
        }

        public String getAbbr() {
            return abbr;
        }

        public String getEngine() {
            return engine;
        }

        public String getEngineno() {
            return engineno;
        }

        public String getClassa() {
            return classa;
        }

        public String getClassX() {
            return classX;
        }

        public String getClassno() {
            return classno;
        }

        public String getRegist() {
            return regist;
        }

        public String getRegistno() {
            return registno;
        }

        @Override
        public String toString() {
            // Prints the field under the label classX, not class, so the log text differs from the
            // JSON key the value came from.
            return "CitysEntity{" +
                    "city_name='" + city_name + '\'' +
                    ", city_code='" + city_code + '\'' +
                    ", abbr='" + abbr + '\'' +
                    ", engine='" + engine + '\'' +
                    ", engineno='" + engineno + '\'' +
                    ", classa='" + classa + '\'' +
                    ", classX='" + classX + '\'' +
                    ", classno='" + classno + '\'' +
                    ", regist='" + regist + '\'' +
                    ", registno='" + registno + '\'' +
                    '}';
        }
    }
}
