/*
 * Holds the state of one thermostat: its readings, its settings and a weekly schedule of seven
 * per-day byte arrays that store temperatures in half-degree steps. The setters for settings that
 * are sent back to the device record which field changed in modifyArr and set IsModify. Callers
 * can then ask getModify for each field by name, and reset the per-field flags with clearModify.
 * Schedule values can be read or written raw, per day as comma-joined strings, for the current
 * clock hour, or as decoded floats for a given weekday and hour.
 */
package com.galtevik.entity;

import com.common.JasonCode;
import com.common.Variable;

import java.util.Calendar;

public class ThermostatEntity {
	private String id;
	private int fadian;
	private int power;
	private int mode;
	private int main;
	private int work;
	private int hour;
	private int adj;
	private int frost;
	private int temperature;
	private int setTemperature;
	private int humidity;
	private int battery;
	private int reg;
	private int m433;
	private int motor;
	private byte[] monday = new byte[Variable.count_wendu];
	private byte[] tuesday = new byte[Variable.count_wendu];
	private byte[] wednesday = new byte[Variable.count_wendu];
	private byte[] thursday = new byte[Variable.count_wendu];
	private byte[] friday = new byte[Variable.count_wendu];
	private byte[] saturday = new byte[Variable.count_wendu]; 
	private byte[] sunday = new byte[Variable.count_wendu];
	
	/**
	 * Holds one flag per modify constant before modify_max, indexed by ordinal; modify_max itself
	 * has no slot.
	 */
	private Boolean[] modifyArr= new Boolean[modify.modify_max.ordinal()]; 
	private int dbid;
	/**
	 * Becomes true on the first tracked setter call; clearModify does not reset it.
	 */
	private Boolean IsModify = false;
	private String name = "";
	private String location = "";
	
	
	/**
	 * Each constant's ordinal indexes modifyArr, and its name is the key getModify resolves with
	 * valueOf; id keeps the matching JasonCode string. modify_max must stay last because its
	 * ordinal sizes the flag array.
	 */
	public enum modify {
	   monday(JasonCode.Monday),
	   tuesday(JasonCode.Tuesday),
	   wednesday(JasonCode.Wednesday),
	   thursday(JasonCode.Thursday),
	   friday(JasonCode.Friday),
	   saturday(JasonCode.Saturday),
	   sunday(JasonCode.Sunday),
	   mode(JasonCode.Mode),
	   adj(JasonCode.ADJ),
	   reg(JasonCode.Reg),
	   hour(JasonCode.Hour),
	   frost(JasonCode.Frost),
	   temperature(JasonCode.Temperature),
	   modify_max(JasonCode.Work);
	   
	   final String id;
	   
	   private modify(String code) {
	      this.id = code;
	   }
	}
	
	public ThermostatEntity(String id) {
		super();
		this.id = id;
		// A new Boolean[] holds nulls, so without this loop getModify would return null instead of
		// false.
		for(int i =0;i<modify.modify_max.ordinal();i++){
			modifyArr[i] =false;
		}
		this.power =1;
		this.mode=1;
	}
	
    public int getfadian() {
		return fadian;
	}

	public void setfadian(int fadian) {
		this.fadian = fadian;
	}

  
    
	public String getid() {
		return id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
    
	public String getName() {
		return name;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}
	
	/**
	 * Like sethour, setAdj, setFrost, setTemperature and setReg, this marks both its own flag and
	 * IsModify, so the change is reported by getModify and isModify.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		modifyArr[modify.mode.ordinal()] = true;
		IsModify = true;
	}
    
	public int getmode() {
		return mode;
	}
	
	public void sethour(int hour) {
		this.hour = hour;
		modifyArr[modify.hour.ordinal()] = true;
		IsModify = true;
	}
    
	public int gethour() {
		return hour;
	}
	
	public void setAdj(int adj) {
		this.adj = adj;
		modifyArr[modify.adj.ordinal()] = true;
		IsModify = true;
	}
    
	public int getAdj() {
		return adj;
	}
	
	public void setFrost(int frost) {
		this.frost = frost;
		modifyArr[modify.frost.ordinal()] = true;
		IsModify = true;
	}
    
	public int getFrost() {
		return frost;
	}
	
	public void setTemperature(int temperature) {
		this.temperature = temperature;
		modifyArr[modify.temperature.ordinal()] = true;
		IsModify = true;
	}
    
	public int getTemperature() {
		return temperature;
	}
	
    /**
     * Unlike setTemperature, this sets no change flag; humidity, battery, m433, motor and power
     * setters behave the same way.
     */
    public void setSetTemperature(int temperature) {
		this.setTemperature = temperature;
	}
    
	public int getSetTemperature() {
		return setTemperature;
	}
	
	
	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}
    
	public int getHumidity() {
		return humidity;
	}
	
	public void setBattery(int battery) {
		this.battery = battery;
	}
    
	public int getBattery() {
		return battery;
	}
	
	public void setReg(int reg) {
		this.reg = reg;
		modifyArr[modify.reg.ordinal()] = true;
		IsModify = true;
	}
    
	public int getReg() {
		return reg;
	}
	
	public void setM433(int m433) {
		this.m433 = m433;
	}
    
	public int getM433() {
		return m433;
	}
	
	public void setMotor(int motor) {
		this.motor = motor;
	}
    
	public int getMotor() {
		return motor;
	}
	
	public void setPower(int power) {
		this.power = power;
	}
    
	public int getPower() {
		return power;
	}
	
	
	/**
	 * Copies min(mm.length, array length) bytes: a shorter input leaves the tail unchanged, a
	 * longer one is cut off, and a null input throws NullPointerException. The other day setters
	 * follow the same pattern.
	 */
	public void setMonday(byte[] mm){
		int len = Math.min(mm.length, monday.length);
		for(int i=0; i<len;i++){
			monday[i] = mm[i];
		}
		modifyArr[modify.monday.ordinal()] = true;
		IsModify = true;
	}
	
	/**
	 * Joins the signed raw bytes in decimal with commas and no trailing comma, e.g. {40, 43} gives
	 * "40,43"; the other day getters do the same.
	 */
	public String getMonday(){
		String result="";
		for(int i=0;i<monday.length;i++){
			result += Byte.toString(monday[i]);
			if(i<(monday.length-1))
				result += ",";
		}
		return result;
	}
	
	public void setTuesday(byte[] mm){
		int len = Math.min(mm.length, tuesday.length);
		for(int i=0; i<len;i++){
			tuesday[i] = mm[i];
		}
		modifyArr[modify.tuesday.ordinal()] = true;
		IsModify = true;
	}
	
	public String getTuesday(){
		String result="";
		for(int i=0;i<tuesday.length;i++){
			result += Byte.toString(tuesday[i]);
			if(i<(tuesday.length-1))
				result += ",";
		}
		return result;
	}
	
	public void setWednesday(byte[] mm){
		int len = Math.min(mm.length, wednesday.length);
		for(int i=0; i<len;i++){
			wednesday[i] = mm[i];
		}
		modifyArr[modify.wednesday.ordinal()] = true;
		IsModify = true;
	}
	
	public String getWednesday(){
		String result="";
		for(int i=0;i<wednesday.length;i++){
			result += Byte.toString(wednesday[i]);
			if(i<(wednesday.length-1))
				result += ",";
		}
		return result;
	}
	
	
	public void setThursday(byte[] mm){
		int len = Math.min(mm.length, thursday.length);
		for(int i=0; i<len;i++){
			thursday[i] = mm[i];
		}
		modifyArr[modify.thursday.ordinal()] = true;
		IsModify = true;
	}
	
	public String getThursday(){
		String result="";
		for(int i=0;i<thursday.length;i++){
			result += Byte.toString(thursday[i]);
			if(i<(thursday.length-1))
				result += ",";
		}
		return result;
	}
	
	public void setFriday(byte[] mm){
		int len = Math.min(mm.length, friday.length);
		for(int i=0; i<len;i++){
			friday[i] = mm[i];
		}
		modifyArr[modify.friday.ordinal()] = true;
		IsModify = true;
	}
	
	public String getFriday(){
		String result="";
		for(int i=0;i<friday.length;i++){
			result += Byte.toString(friday[i]);
			if(i<(friday.length-1))
				result += ",";
		}
		return result;
	}
	
	
	public void setSaturday(byte[] mm){
		int len = Math.min(mm.length, saturday.length);
		for(int i=0; i<len;i++){
			saturday[i] = mm[i];
		}
		modifyArr[modify.saturday.ordinal()] = true;
		IsModify = true;
	}
	
	public String getSaturday(){
		String result="";
		for(int i=0;i<saturday.length;i++){
			result += Byte.toString(saturday[i]);
			if(i<(saturday.length-1))
				result += ",";
		}
		return result;
	}
	
	public void setSunday(byte[] mm){
		int len = Math.min(mm.length, sunday.length);
		for(int i=0; i<len;i++){
			sunday[i] = mm[i];
		}
		modifyArr[modify.sunday.ordinal()] = true;
		IsModify = true;
	}
	
	public String getSunday(){
		String result="";
		for(int i=0;i<sunday.length;i++){
			result += Byte.toString(sunday[i]);
			if(i<(sunday.length-1))
				result += ",";
		}
		return result;
	}
	
	
	public void setdbid(int mm){
		dbid = mm;
	}
	
	public int getdbid(){
		return dbid;
	}
	
	public void setmain(int main){
		this.main = main;
	}
	
	public void setwork(int work){
		this.work = work;
	}
	
	public int getwork(){
		return work;
	}
	
	
	public int getmain(){
		return main;
	}
	

	/**
	 * Only the per-field flags are cleared; IsModify keeps its value.
	 */
	public void clearModify(){
		for(int i =0;i<modify.modify_max.ordinal();i++){
			modifyArr[i] =false;
		}
	}
	
	/**
	 * Marks every tracked field as changed but leaves IsModify unchanged.
	 */
	public void SetAllModify(){
		for(int i =0;i<modify.modify_max.ordinal();i++){
			modifyArr[i] =true;
		}
	}
	
	/**
	 * modifyName must match a constant name exactly, such as "monday" or "frost"; any other name
	 * makes valueOf throw IllegalArgumentException.
	 */
	public Boolean getModify(String modifyName){
		int i = modify.valueOf(modifyName).ordinal();
		return modifyArr[i];
	}

	public Boolean isModify(){
		return IsModify;
	}
	
	
	/**
	 * Returns the raw stored byte for the current weekday and hour of the default time zone,
	 * without halving it (e.g. 43, not 21.5). The result stays 0 if no case matches.
	 */
	public int getSettingTemperature(){
		Calendar calendar = Calendar.getInstance(); // 这里使用了默认时区    
		int dayofweek = calendar.get(Calendar.DAY_OF_WEEK);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int temperatrue = 0;
        switch(dayofweek){
        case Calendar.MONDAY:
        	if(hour<24)
        		temperatrue = monday[hour];
        	break;
		case Calendar.TUESDAY:
			if(hour<24)
				temperatrue = tuesday[hour];
        	break;
		case Calendar.WEDNESDAY:
			if(hour<24)
				temperatrue = wednesday[hour];
        	break;
		case Calendar.THURSDAY:
			if(hour<24)
				temperatrue = thursday[hour];
        	break;
		case Calendar.FRIDAY:
			if(hour<24)
				temperatrue = friday[hour];
        	break;
		case Calendar.SATURDAY:
			if(hour<24)
				temperatrue = saturday[hour];
        	break;
		case Calendar.SUNDAY:
			if(hour<24)
				temperatrue = sunday[hour];
        	break;
        }
		return temperatrue;
	}

	/**
	 * Writes temp, cut to a byte, into the slot for the current weekday and hour; no change flag
	 * is set.
	 */
	public void setSettingTemperature(int temp){
		Calendar calendar = Calendar.getInstance(); // 这里使用了默认时区    
		int dayofweek = calendar.get(Calendar.DAY_OF_WEEK);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
        switch(dayofweek){
        case Calendar.MONDAY: 
        	if(hour<24)
        		monday[hour] = (byte)temp;
        	break;
		case Calendar.TUESDAY:
			if(hour<24)
				tuesday[hour] = (byte)temp;
        	break;
		case Calendar.WEDNESDAY:
			wednesday[hour] = (byte)temp;
        	break;
		case Calendar.THURSDAY:
			thursday[hour] = (byte)temp;
        	break;
		case Calendar.FRIDAY:
			friday[hour] = (byte)temp;
        	break;
		case Calendar.SATURDAY:
			saturday[hour] = (byte)temp;
        	break;
		case Calendar.SUNDAY:
			sunday[hour] = (byte)temp;
        	break;
        }
	}
	
	/**
	 * Weeks are numbered 1 = Monday to 7 = Sunday, unlike Calendar, where Sunday is 1. The stored
	 * byte is halved, so 43 gives 21.5. An unknown week or an hour at or beyond the array length
	 * gives 0.
	 */
	public float getHourTemperature(int week, int hour) {
		float tem=0;
		switch (week) {
		case 1:
			if (hour < monday.length)
				tem = monday[hour] * 0.5f;
			break;
		case 2:
			if (hour < tuesday.length)
				tem = tuesday[hour] * 0.5f;
			break;
		case 3:
			if (hour < wednesday.length)
				tem = wednesday[hour] * 0.5f;
			break;
		case 4:
			if (hour < thursday.length)
				tem = thursday[hour] * 0.5f;
			break;
		case 5:
			if (hour < friday.length)
				tem = friday[hour] * 0.5f;
			break;
		case 6:
			if (hour < saturday.length)
				tem = saturday[hour] * 0.5f;
			break;
		case 7:
			if (hour < sunday.length)
				tem = sunday[hour] * 0.5f;
			break;
		}
		return tem;
	}
	
	public void setHourTemperature(int week, int hour, float wendu) {
		// Doubling and then casting truncates toward zero: 21.5 gives 43 and 21.7 gives 43.4,
		// which becomes 43. Results past the byte range wrap, so 64.0 gives 128, stored as -128.
		byte tem = (byte) (wendu * 2);
		switch (week) {
		case 1:
			if (hour < monday.length) {
				monday[hour] = tem;
				// Only the day's own flag is set here; IsModify is not touched.
				modifyArr[modify.monday.ordinal()] = true;
			}
			break;
		case 2:
			if (hour < tuesday.length) {
				tuesday[hour] = tem;
				modifyArr[modify.tuesday.ordinal()] = true;
			}
			break;
		case 3:
			if (hour < wednesday.length) {
				wednesday[hour] = tem;
				modifyArr[modify.wednesday.ordinal()] = true;
			}
			break;
		case 4:
			if (hour < thursday.length) {
				thursday[hour] = tem;
				modifyArr[modify.thursday.ordinal()] = true;
			}
			break;
		case 5:
			if (hour < friday.length) {
				friday[hour] = tem;
				modifyArr[modify.friday.ordinal()] = true;
			}
			break;
		case 6:
			if (hour < saturday.length) {
				saturday[hour] = tem;
				modifyArr[modify.saturday.ordinal()] = true;
			}
			break;
		case 7:
			if (hour < sunday.length) {
				sunday[hour] = tem;
				modifyArr[modify.sunday.ordinal()] = true;
			}
			break;
		}
	}
}
