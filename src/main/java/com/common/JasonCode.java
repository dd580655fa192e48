/*
 * String keys shared across the app. DBAdapter uses DbId, Name, ID, Location, Main and Gateway as
 * the HashMap keys for thermostat rows, both when reading and when writing. The fields are public
 * static and not final, so reassigning one changes that key for every user at once.
 */
package com.common;

public class JasonCode {
	// Current
	public static String Gateway = "gateway";
	public static String Thermostat = "thermostat";
	public static String Radiator = "radiator";
	public static String Mode = "mode";
	public static String M433 = "m433";
	public static String Battery = "battery";
	public static String Power = "power";
	public static String Motor = "motor";
	public static String Temperature = "temperature";
	public static String Humidity = "humidity";
	public static String Work = "work";

	// Action
	public static String ID = "thermostatId";
	public static String ADJ = "adj";
	public static String Hour = "hour";
	public static String Reset = "reset";
	public static String Frost = "frost";
	public static String Consumption = "consumption";

	// Mode
	public static String Monday = "monday";
	public static String Tuesday = "tuesday";
	public static String Wednesday = "wednesday";
	public static String Thursday = "thursday";
	public static String Friday = "friday";
	public static String Saturday = "saturday";
	public static String Sunday = "sunday";

	public static String Location = "location";
	public static String Name = "name";
	public static String Main = "main";
	/**
	 * DBAdapter puts the row's integer primary key here; insertThermostat treats -1 as a row not
	 * yet stored.
	 */
	public static String DbId = "DbId";

	public static String Network = "network";
	public static String Index = "index";
	/**
	 * Holds the same text as Variable.gw_id.
	 */
	public static String gw_id = "gwid";

	public static String Reg = "reg";
	
	public static String Dianrong = "dianrong";
	public static String Wuxian = "wuxian";
	public static String Fadian = "fadian";
	public static String Mada = "mada";
	public static String Advice="advice";
	
}
