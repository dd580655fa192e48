/*
 * Tests the rules FragManagerActivity applies to the shared thermostat list. These cover the
 * comfort text, the status icons in each grid cell and in the detail panel, and the limits of the
 * set-point buttons. They also cover which thermostat is main and how that is stored, and how
 * parser.parseData merges gateway JSON into the list. After changes, the screen is either reopened
 * or refreshed with title_left_btn.
 */
package com.galtevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.JasonCode;
import com.common.Variable;
import com.db.DBAdapter;
import com.galtevik.entity.ThermostatEntity;
import com.jaldarex.smarthome.R;
import com.norratec.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GatewayRulesTest extends AppTestBase {

	private FragManagerActivity openMain() {
		return Robolectric.buildActivity(FragManagerActivity.class).setup().get();
	}

	private int iconOf(View parent, int id) {
		// Returns the drawable resource id an ImageView was loaded from, so icons are compared by
		// resource rather than by pixels.
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String textOf(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void comfortTextChecksTemperatureBeforeHumidity() {
		ThermostatEntity t = addThermostat("t0001", 40, 50);
		FragManagerActivity main = openMain();
		View refresh = main.findViewById(R.id.title_left_btn);
		// Each pair of temperature and humidity comes with the resource it must show. 35 with
		// humidity 90 gives Lwendu while 40 with 81 gives Hshidu, so temperature decides first and
		// humidity only when temperature passes. 36 with 30 and 56 with 80 still give shushi.
		int[][] readings = { { 35, 90 }, { 57, 10 }, { 40, 81 }, { 40, 29 }, { 36, 30 }, { 56, 80 } };
		int[] expected = { R.string.Lwendu, R.string.Hwendu, R.string.Hshidu, R.string.Lganzao,
				R.string.shushi, R.string.shushi };
		for (int i = 0; i < readings.length; i++) {
			t.setTemperature(readings[i][0]);
			t.setHumidity(readings[i][1]);
			// The left title button redraws from the changed entity without reopening the screen.
			refresh.performClick();
			assertEquals(app.getString(expected[i]), textOf(main.getWindow().getDecorView(), R.id.air_condition_id));
		}
	}

	@Test
	public void batteryAndFaultIconsFollowTheThermostat() {
		ThermostatEntity ok = addThermostat("t0001", 40, 50);
		ok.setBattery(2);
		ok.setM433(1);
		ok.setMotor(1);
		ok.setfadian(1);
		ok.setwork(1);
		ThermostatEntity faulty = addThermostat("t0002", 40, 50);
		ThermostatEntity off = addThermostat("t0003", 40, 50);
		off.setPower(0);
		FragManagerActivity main = openMain();
		GridView grid = (GridView) main.findViewById(R.id.devicelist);

		// The grid lists thermostats in reverse: position 2 is t0001, the first added, and
		// position 0 is t0003.
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals(R.drawable.batttery_icon2, iconOf(cell, R.id.battery_id));
		assertEquals(R.drawable.w433, iconOf(cell, R.id.wuxian_id));
		assertEquals(R.drawable.mada, iconOf(cell, R.id.motor_id));
		assertEquals(R.drawable.fadian, iconOf(cell, R.id.power_id));
		cell = grid.getAdapter().getView(1, null, grid);
		// t0002, with no flags set, shows battery icon 5 and every fault icon.
		assertEquals(R.drawable.batttery_icon5, iconOf(cell, R.id.battery_id));
		assertEquals(R.drawable.w433_err, iconOf(cell, R.id.wuxian_id));
		assertEquals(R.drawable.mada_err, iconOf(cell, R.id.motor_id));
		assertEquals(R.drawable.fadian_err, iconOf(cell, R.id.power_id));
		cell = grid.getAdapter().getView(0, null, grid);
		// The powered-off thermostat shows blank battery and power icons and no humidity text.
		assertEquals(R.drawable.nothing, iconOf(cell, R.id.battery_id));
		assertEquals(R.drawable.nothing, iconOf(cell, R.id.power_id));
		assertEquals("", textOf(cell, R.id.dev_humidity));

		// A long press fills the detail panel for that cell; for the powered-off one, the
		// power-off view shows and the high detail row hides.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 0);
		assertEquals(R.drawable.battery2, iconOf(main.getWindow().getDecorView(), R.id.battery_icon));
		assertEquals(app.getString(R.string.batterystat2), textOf(main.getWindow().getDecorView(), R.id.battery_state));
		assertEquals(app.getString(R.string.workstat1), textOf(main.getWindow().getDecorView(), R.id.mode_work_name));
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.thermostat_powerff_id).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.lay_high_device_item).getVisibility());
	}

	@Test
	public void setPointStaysBetweenSixAndThirtyThree() {
		ThermostatEntity t = addThermostat("t0001", 40, 50);
		// 66 half degrees is 33.0, and pressing up leaves both the shown value and
		// getSetTemperature at 66. Likewise 12 is 6.0, and pressing down keeps it there.
		setWholeWeek(t, 66);
		FragManagerActivity main = openMain();
		main.findViewById(R.id.wendu_adj_up).performClick();
		assertEquals("33.0", textOf(main.getWindow().getDecorView(), R.id.wendu_value_setting));
		assertEquals(66, t.getSetTemperature());

		setWholeWeek(t, 12);
		// Refreshing picks up the new schedule before the down press.
		main.findViewById(R.id.title_left_btn).performClick();
		main.findViewById(R.id.wendu_adj_down).performClick();
		assertEquals("6.0", textOf(main.getWindow().getDecorView(), R.id.wendu_value_setting));
		assertEquals(12, t.getSetTemperature());
	}

	@Test
	public void mainThermostatChoiceIsStored() {
		prefs().edit().putString(Variable.gw_id, "g1001").commit();
		// Opening with two entries of dbid -1 and neither of them main selects position 1 and
		// leaves one stored row, flagged main.
		addThermostat("t0001", 40, 50).setdbid(-1);
		addThermostat("t0002", 40, 50).setdbid(-1);
		openMain();
		assertEquals(1, Variable.SELECTED);
		assertEquals(Arrays.asList(1), storedMainFlags());

		// the main one first in the list is demoted when another is chosen
		ThermostatEntity oldMain = Variable.ThermostatList.get(1);
		oldMain.setmain(1);
		Variable.ThermostatList.clear();
		Variable.ThermostatList.add(oldMain);
		addThermostat("t0003", 40, 50).setdbid(-1);
		// SELECTED is a list index, so the old main at list entry 0 is selected. Long-pressing
		// grid position 0, which shows the last entry t0003, selects list index 1, demotes the old
		// main and stores both flags.
		FragManagerActivity main = openMain();
		assertEquals(0, Variable.SELECTED);
		GridView grid = (GridView) main.findViewById(R.id.devicelist);
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertEquals(1, Variable.SELECTED);
		assertEquals(0, oldMain.getmain());
		assertEquals(Arrays.asList(0, 1), storedMainFlags());
	}

	/** The stored main flags, in list order (the database gives the newest row first). */
	private ArrayList<Integer> storedMainFlags() {
		DBAdapter db = DBAdapter.getInstance(app);
		db.openReadable();
		ArrayList<HashMap<String, Object>> rows = db.getThermostat("g1001");
		db.close();
		ArrayList<Integer> flags = new ArrayList<Integer>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			flags.add((Integer) rows.get(i).get(JasonCode.Main));
		}
		return flags;
	}

	@Test
	public void parserUpdatesKnownThermostatsAndAddsNewOnes() {
		ThermostatEntity known = addThermostat("t0001", 40, 50);
		known.setMode(2);
		// 24 comma-separated values, one per hour, which must come back as the same string.
		String day = "30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50,51,52,53";
		parser.parseData("{\"gateway\":[{\"thermostatId\":\"t0001\",\"monday\":\"" + day
				+ "\",\"temperature\":44,\"humidity\":61},{\"thermostatId\":\"t0009\",\"mode\":1,"
				+ "\"temperature\":38,\"humidity\":45}]}");
		assertEquals(2, Variable.ThermostatList.size());
		assertEquals(day, known.getMonday());
		assertEquals(44, known.getTemperature());
		assertEquals(61, known.getHumidity());
		assertEquals(2, known.getmode());
		ThermostatEntity added = Variable.ThermostatList.get(1);
		assertEquals("t0009", added.getid());
		assertEquals(-1, added.getdbid());
		assertEquals(38, added.getTemperature());
		// Text that is not JSON leaves the list unchanged.
		parser.parseData("not json");
		assertEquals(2, Variable.ThermostatList.size());
		// a day that is not a list of numbers is skipped, and the rest still lands
		parser.parseData("{\"gateway\":[{\"thermostatId\":\"t0001\",\"monday\":\"\","
				+ "\"tuesday\":\"300\",\"temperature\":46}]}");
		assertEquals(day, known.getMonday());
		assertEquals(46, known.getTemperature());
	}
}
