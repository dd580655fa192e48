/*
 * Checks ThermostatEntity's week schedule and modify flags, and AdjustTemperature's steps and icon
 * limits, without opening a screen; values are raw, twice the degrees.
 */
package com.galtevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galtevik.entity.ThermostatEntity;
import com.jaldarex.smarthome.R;
import com.jaltetix.AdjustTemperature;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class ThermostatRulesTest extends AppTestBase {

	@Test
	public void scheduleIsKeptInHalfDegreesByHourOfDay() {
		ThermostatEntity t = new ThermostatEntity("t0001");
		// 22.7 is kept as 22.5, which is 45 raw as Monday's fourth comma-separated hour, and
		// writing day 8 leaves day 7 untouched.
		t.setHourTemperature(1, 3, 22.7f);
		assertEquals(22.5f, t.getHourTemperature(1, 3), 0.001f);
		assertTrue(t.getMonday().startsWith("0,0,0,45,0"));
		t.setHourTemperature(8, 3, 20f);
		t.setHourTemperature(1, 24, 20f);
		assertEquals(0f, t.getHourTemperature(7, 3), 0.001f);

		TimeZone zone = TimeZone.getDefault();
		try {
			// a zone where it is now three in the afternoon
			int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
			// Picks the whole-hour offset from -12 to +11 that makes it 15 here now: at 20 UTC,
			// (15 - 20 + 36) % 24 - 12 gives -5.
			int offset = (15 - utcHour + 36) % 24 - 12;
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
			for (int day = 1; day <= 7; day++) {
				for (int hour = 0; hour < 24; hour++) {
					t.setHourTemperature(day, hour, hour);
				}
			}
			assertEquals(15, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
			// The setting is read from today's hour 15, which is 15 degrees or 30 raw, and writing
			// 44 raw puts 22.0 into that hour alone.
			assertEquals(30, t.getSettingTemperature());
			t.setSettingTemperature(44);
			// Maps Calendar's Sunday 1 to Saturday 7 onto Monday 1 to Sunday 7: Monday, 2, gives
			// 1, and Sunday, 1, gives 7.
			int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
			assertEquals(22f, t.getHourTemperature(today, 15), 0.001f);
			assertEquals(3f, t.getHourTemperature(today, 3), 0.001f);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void modifyFlagsMarkOnlyTheChangedFields() {
		ThermostatEntity t = new ThermostatEntity("t0001");
		assertFalse(t.isModify());
		t.setHourTemperature(2, 5, 21f);
		// A day edit raises only that day's flag and does not count for isModify, unlike frost,
		// and clearModify drops frost yet leaves isModify true.
		assertTrue(t.getModify("tuesday"));
		assertFalse(t.getModify("monday"));
		assertFalse(t.isModify());
		t.setSettingTemperature(40);
		t.setSetTemperature(40);
		assertFalse(t.getModify("temperature"));
		t.setFrost(1);
		assertTrue(t.isModify());
		t.clearModify();
		assertFalse(t.getModify("frost"));
		assertTrue(t.isModify());
		t.SetAllModify();
		assertTrue(t.getModify("temperature"));
	}

	@Test
	public void scheduleMenuIconFollowsFrostAndHeatThresholds() {
		AdjustTemperature menu = new AdjustTemperature(app, 1, new View(app));
		// Starts at 42 and steps by 1: 30 steps down reach 12, still green, and one more gives
		// ice; 57 shows fire and reads 28.5, and 66 is the top.
		assertEquals(42, menu.getCurrentTemperature());
		for (int i = 0; i < 30; i++) {
			menu.subCurrentTemperature();
		}
		assertEquals(12, menu.getCurrentTemperature());
		assertEquals(R.drawable.green, shadowOf(menu.getTemvalSign().getDrawable()).getCreatedFromResId());
		menu.subCurrentTemperature();
		assertEquals(R.drawable.ice, shadowOf(menu.getTemvalSign().getDrawable()).getCreatedFromResId());
		menu.setCurrentTemperature(56);
		menu.addCurrentTemperature();
		assertEquals(R.drawable.fire, shadowOf(menu.getTemvalSign().getDrawable()).getCreatedFromResId());
		assertEquals("28.5", menu.getTemVal().getText().toString());
		menu.setCurrentTemperature(66);
		menu.addCurrentTemperature();
		assertEquals(66, menu.getCurrentTemperature());
	}
}
