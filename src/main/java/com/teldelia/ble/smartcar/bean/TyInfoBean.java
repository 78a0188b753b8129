/*
 * Holds one tyre reading: an id string; int temperature, electricity, ValueChange, air pressure
 * and tyre pressure values; and an optional long date and tyreIndex. It is Serializable with a
 * fixed serialVersionUID, and toString prints all eight fields.
 */
package com.teldelia.ble.smartcar.bean;

import java.io.Serializable;

public class TyInfoBean implements Serializable {
    
	private static final long serialVersionUID = 1L;
	/**
	 * These fields have no access modifier, so classes in this package can read and write them
	 * without the accessors.
	 */
	String tireId;
    int temperature;
    int electricity;
    int ValueChange;
    int airPressure;
    int tirePressure;
    long date;
    int tyreIndex;
    

	public int getTyreIndex() {
		return tyreIndex;
	}
	public void setTyreIndex(int tyreIndex) {
		this.tyreIndex = tyreIndex;
	}
	/**
	 * Leaves date and tyreIndex at their default 0, so a reading built here reports date 0 until
	 * setDate is called.
	 */
	public TyInfoBean(String tireId, int temperature, int electricity, int valueChange, int airPressure, int tirePressure) {
		super();
		this.tireId = tireId;
		this.temperature = temperature;
		this.electricity = electricity;
		ValueChange = valueChange;
		this.airPressure = airPressure;
		this.tirePressure = tirePressure;
	}
	/**
	 * Sets all eight fields; the first six arguments are in the same order as in the shorter
	 * constructor.
	 */
	public TyInfoBean(String tireId, int temperature, int electricity, int valueChange, int airPressure, int tirePressure, long date,int tyreIndex) {
		super();
		this.tireId = tireId;
		this.temperature = temperature;
		this.electricity = electricity;
		ValueChange = valueChange;
		this.airPressure = airPressure;
		this.tirePressure = tirePressure;
		this.date = date;
		this.tyreIndex = tyreIndex;
	}
	public String getTireId() {
		return tireId;
	}
	public void setTireId(String tireId) {
		this.tireId = tireId;
	}
	public int getTemperature() {
		return temperature;
	}
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}
	public int getElectricity() {
		return electricity;
	}
	public void setElectricity(int electricity) {
		this.electricity = electricity;
	}
	public int getValueChange() {
		return ValueChange;
	}
	public void setValueChange(int valueChange) {
		ValueChange = valueChange;
	}
	public int getAirPressure() {
		return airPressure;
	}
	public void setAirPressure(int airPressure) {
		this.airPressure = airPressure;
	}
	public int getTirePressure() {
		return tirePressure;
	}
	public void setTirePressure(int tirePressure) {
		this.tirePressure = tirePressure;
	}
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	/**
	 * Example: a reading made with the six-argument constructor ends its output with date=0,
	 * tyreIndex=0.
	 */
	@Override
	public String toString() {
		return "TyInfoBean{" +
				"tireId='" + tireId + '\'' +
				", temperature=" + temperature +
				", electricity=" + electricity +
				", ValueChange=" + ValueChange +
				", airPressure=" + airPressure +
				", tirePressure=" + tirePressure +
				", date=" + date +
				", tyreIndex=" + tyreIndex +
				'}';
	}
}
