/*
 * Holds what one device cell shows: a name and icon fixed at construction, text readings that
 * start empty, and four status icon ids that setters can replace. DeviceListAdapter reads the
 * getters to fill a row.
 */
package com.galtevik.entity;

/**
 * One cell of a device grid: a name, readings and the icon ids it shows.
 */
public class Device {
	private String dev_name;
	/**
	 * Empty rather than null so a row can show before any reading is set; the constructor takes no
	 * readings.
	 */
	private String dev_temperature = "";
	private String dev_humidity = "";
	private int dev_icon;
	private int battery;
	private int wifi;
	private int motor;
	private int power;
	/**
	 * common and high have setters but no getters in this class, so nothing here reads them back.
	 */
	private int common;
	private int high;

	public Device(String name, int icon, int battery, int wifi, int motor,
			int power, int common, int high) {
		this.dev_name = name;
		this.dev_icon = icon;
		this.battery = battery;
		this.wifi = wifi;
		this.motor = motor;
		this.power = power;
		this.common = common;
		this.high = high;
	}

	public String getDev_name() {
		return dev_name;
	}

	public String getDev_temperature() {
		return dev_temperature;
	}

	public void setDev_temperature(String temperature) {
		this.dev_temperature = temperature;
	}

	public String getDev_humidity() {
		return dev_humidity;
	}

	public void setDev_humidity(String humidity) {
		this.dev_humidity = humidity;
	}

	public int getDev_icon() {
		return dev_icon;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public int getWifi() {
		return wifi;
	}

	public void setWifi(int wifi) {
		this.wifi = wifi;
	}

	public int getMotor() {
		return motor;
	}

	public void setMotor(int motor) {
		this.motor = motor;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public void setCommon(int common) {
		this.common = common;
	}

	public void setHigh(int high) {
		this.high = high;
	}
}
