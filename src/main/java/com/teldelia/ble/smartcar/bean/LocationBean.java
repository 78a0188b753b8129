/*
 * Plain holder for one address result, filled field by field through setters. Of its eight fields,
 * cityCode, country and countryCode have setters but no getters. So only city, province, district,
 * street and streetNumber can be read back.
 */
package com.teldelia.ble.smartcar.bean;

/**
 * 定位结果
 */
public class LocationBean {
	private String city;
	private String cityCode;
	private String province;
	private String country;
	private String countryCode;
	private String district;
	private String street;
	private String streetNumber;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}
}
