/*
 * Turns JSON text into entries of the shared Variable.ThermostatList. parseData walks the array
 * stored under JasonCode.Gateway, finds the ThermostatEntity whose id equals each object's ID,
 * appending a new one when none matches, and passes its list index to parseThermostat.
 * parseThermostat copies seven weekday schedules plus mode, temperature and humidity into that
 * entity. Each field is read in its own try block, so a missing or malformed field leaves only
 * that field unchanged.
 */
package com.norratec;

import android.content.Context;
import android.util.Log;

import com.common.JasonCode;
import com.common.Variable;
import com.db.DBAdapter;
import com.galtevik.entity.ThermostatEntity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class parser {
	private static DBAdapter db = null;
	private static Context mcontext = null;
	private static HashMap<String, Object> mThermostat = new HashMap<String, Object>();

	public parser() {
	}

	/**
	 * Null or empty input changes nothing. A JSONException, such as non-JSON text, a missing
	 * Gateway array or an element without an ID, ends the whole loop. Objects handled before the
	 * failure stay applied.
	 */
	public static void parseData(String data) {
		if (data == null || data.length() == 0) {
			return;
		}
		try {
			JSONObject jsonObjAll = new JSONObject(data);
			JSONArray GatewayArray = jsonObjAll.getJSONArray(JasonCode.Gateway);
			if (GatewayArray != null) {
				for (int i = 0; i < GatewayArray.length(); i++) {
					JSONObject GatewayObj = GatewayArray.getJSONObject(i);
					String mac = GatewayObj.getString(JasonCode.ID);
					if (mac == null) {
						continue;
					}

					int index = -1;
					// Linear search by id. If the input contains the same ID twice, both objects
					// update the same entity, and the later values win.
					for (int k = 0; k < Variable.ThermostatList.size(); k++) {
						if (Variable.ThermostatList.get(k).getid().equals(mac)) {
							index = k;
							break;
						}
					}
					// An unmatched ID gets a new entity with dbid -1, appended at the end, so
					// index becomes the last position.
					if (index == -1) {
						ThermostatEntity mm = new ThermostatEntity(mac);
						mm.setdbid(-1);
						Variable.ThermostatList.add(mm);
						index = Variable.ThermostatList.size() - 1;
					}
					parseThermostat(index, GatewayObj);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * index must be a valid position in Variable.ThermostatList, as parseData guarantees.
	 */
	private static void parseThermostat(int index, JSONObject mjason) {
		Log.d("xxx", "parseThermostat");
		try {
			String monday = mjason.getString(JasonCode.Monday);
			// For example, "20,21,-5" becomes {20, 21, -5}. Byte.valueOf accepts only -128 to 127
			// with no spaces, so "200", " 21" or an empty string ("".split gives one empty
			// element) throws NumberFormatException, and Monday keeps its old schedule.
			String[] marray = monday.split(",");
			int size = marray.length;
			Log.d("xxx", "monday:" + monday);
			byte[] mm = new byte[size];
			for (int i = 0; i < size; i++) {
				mm[i] = Byte.valueOf(marray[i]);
			}
			Variable.ThermostatList.get(index).setMonday(mm);
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			// Tuesday through Sunday follow the same parse as Monday. Each day fails on its own
			// without affecting the others.
			String tuesday = mjason.getString(JasonCode.Tuesday);
			Log.d("xxx", "tuesday:" + tuesday);
			String[] marray = tuesday.split(",");
			int size = marray.length;
			byte[] mm = new byte[size];
			for (int i = 0; i < size; i++) {
				mm[i] = Byte.valueOf(marray[i]);
			}
			Variable.ThermostatList.get(index).setTuesday(mm);
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			String wednesday = mjason.getString(JasonCode.Wednesday);
			Log.d("xxx", "wednesday:" + wednesday);
			String[] marray = wednesday.split(",");
			int size = marray.length;
			byte[] mm = new byte[size];
			for (int i = 0; i < size; i++) {
				mm[i] = Byte.valueOf(marray[i]);
			}
			Variable.ThermostatList.get(index).setWednesday(mm);
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			String thursday = mjason.getString(JasonCode.Thursday);
			Log.d("xxx", "thursday:" + thursday);
			String[] marray = thursday.split(",");
			int size = marray.length;
			byte[] mm = new byte[size];
			for (int i = 0; i < size; i++) {
				mm[i] = Byte.valueOf(marray[i]);
			}
			Variable.ThermostatList.get(index).setThursday(mm);
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			String friday = mjason.getString(JasonCode.Friday);
			Log.d("xxx", "friday:" + friday);
			String[] marray = friday.split(",");
			int size = marray.length;
			byte[] mm = new byte[size];
			for (int i = 0; i < size; i++) {
				mm[i] = Byte.valueOf(marray[i]);
			}
			Variable.ThermostatList.get(index).setFriday(mm);
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			String saturday = mjason.getString(JasonCode.Saturday);
			Log.d("xxx", "saturday:" + saturday);
			String[] marray = saturday.split(",");
			int size = marray.length;
			byte[] mm = new byte[size];
			for (int i = 0; i < size; i++) {
				mm[i] = Byte.valueOf(marray[i]);
			}
			Variable.ThermostatList.get(index).setSaturday(mm);
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			String sunday = mjason.getString(JasonCode.Sunday);
			Log.d("xxx", "sunday:" + sunday);
			String[] marray = sunday.split(",");
			int size = marray.length;
			byte[] mm = new byte[size];
			for (int i = 0; i < size; i++) {
				mm[i] = Byte.valueOf(marray[i]);
			}
			Variable.ThermostatList.get(index).setSunday(mm);
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			// Android's org.json getInt also accepts numeric strings and truncates fractions, so
			// 21.7 is stored as 21.
			int mode = mjason.getInt(JasonCode.Mode);
			Variable.ThermostatList.get(index).setMode(mode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			int temperature = mjason.getInt(JasonCode.Temperature);
			Log.d("xxx", "temperature:" + Integer.toString(temperature));
			Variable.ThermostatList.get(index).setTemperature(temperature);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			int humidity = mjason.getInt(JasonCode.Humidity);
			Variable.ThermostatList.get(index).setHumidity(humidity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An instance method that writes a static field, so the most recently set context is shared by
	 * every caller.
	 */
	public void setContext(Context contex) {
		mcontext = contex;
	}

}
