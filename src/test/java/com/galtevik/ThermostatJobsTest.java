/*
 * Runs FragThermostatActivity against thermostats placed in Variable.ThermostatList and, where
 * requests are checked, the test server. The tabs swap fragments and titles, and the thermostat
 * tab refreshes from the list every Variable.LocalGap ms. The power and temperature controls
 * change the entity and send method 6, and the schedule editor edits one hour, which
 * setdataService sends as method 12. The activity takes its thermostat from static Variable
 * fields, so those are set before it is built. Temperatures are raw values twice the degrees
 * shown, so 47 reads 23.5.
 */
package com.galtevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import com.common.JasonCode;
import com.common.Variable;
import com.galtevik.entity.ThermostatEntity;
import com.jaldarex.smarthome.R;
import com.jaltetix.PxQuxian;
import com.service.setdataService;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@Config(shadows = SurfaceCanvasShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThermostatJobsTest extends AppTestBase {

	/** Opens the thermostat screen for the first thermostat, as FragmentGw does on a tap. */
	private FragThermostatActivity openThermostat() {
		// The activity reads the index and name at creation, and the name comes back as the title.
		Variable.thermostateIndex = 0;
		Variable.Thermostat_name = "客厅";
		return Robolectric.buildActivity(FragThermostatActivity.class).setup().get();
	}

	private String title(FragThermostatActivity screen) {
		return ((TextView) screen.findViewById(R.id.title_center_text)).getText().toString();
	}

	private void tab(FragThermostatActivity screen, int id) {
		screen.findViewById(id).performClick();
		// Idling runs the fragment change the click started before the test looks at views.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void tabsSwapFragmentsAndTitles() {
		addThermostat("t0001", 40, 50);
		FragThermostatActivity screen = openThermostat();
		assertEquals("客厅", title(screen));
		tab(screen, R.id.button_tab_buy);
		assertTrue(screen.findViewById(R.id.wendu_value_now).isShown());
		tab(screen, R.id.button_tab_chat);
		assertEquals(app.getString(R.string.setwenduquxian), title(screen));
		assertTrue(screen.findViewById(R.id.mode_tab_fm).isShown());
		assertTrue(screen.findViewById(R.id.button_tab_man).isShown());
		tab(screen, R.id.button_tab_person);
		assertEquals(app.getString(R.string.jieneng), title(screen));
		assertTrue(screen.findViewById(R.id.main_tab_fm).isShown());
		tab(screen, R.id.button_tab_menu);
		assertEquals(app.getString(R.string.parameter), title(screen));
		assertTrue(screen.findViewById(R.id.hour_toggle).isShown());
		tab(screen, R.id.button_tab_man);
		assertEquals(app.getString(R.string.setmantemperature), title(screen));
		assertTrue(screen.findViewById(R.id.man_id).isShown());
		tab(screen, R.id.button_tab_holiday);
		assertEquals(app.getString(R.string.setholidaydate), title(screen));
		assertTrue(screen.findViewById(R.id.holiday_ok).isShown());
		// The auto tab replaces the holiday fragment, so its OK button is gone.
		tab(screen, R.id.button_tab_auto);
		assertTrue(screen.findViewById(R.id.mode_tab_fm).isShown());
		assertNull(screen.findViewById(R.id.holiday_ok));
		tab(screen, R.id.button_tab_buy);
		assertTrue(screen.findViewById(R.id.wendu_value_now).isShown());
		// 47 raw shows as 23.5 once one LocalGap period has passed.
		Variable.ThermostatList.get(0).setTemperature(47);
		ShadowLooper.idleMainLooper(Variable.LocalGap, TimeUnit.MILLISECONDS);
		assertEquals("23.5", ((TextView) screen.findViewById(R.id.wendu_value_now)).getText());

		// The title's right button opens DeviceAddActivity with the thermostat's id and its list
		// index.
		screen.findViewById(R.id.title_right_btn).performClick();
		Intent rename = shadowOf(app).getNextStartedActivity();
		assertEquals(DeviceAddActivity.class.getName(), rename.getComponent().getClassName());
		assertEquals("t0001", rename.getStringExtra(JasonCode.ID));
		assertEquals(0, rename.getIntExtra(JasonCode.Index, -1));
		tab(screen, R.id.button_tab_mall);
		assertEquals(FragManagerActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// back from the gateway screen, the thermostat tab is still there and refreshing
		assertTrue(screen.findViewById(R.id.wendu_value_now).isShown());
		Variable.ThermostatList.get(0).setTemperature(49);
		ShadowLooper.idleMainLooper(Variable.LocalGap, TimeUnit.MILLISECONDS);
		assertEquals("24.5", ((TextView) screen.findViewById(R.id.wendu_value_now)).getText());
	}

	@Test
	public void closedScreenStopsItsRefresh() {
		addThermostat("t0001", 40, 50);
		Variable.thermostateIndex = 0;
		// A first screen goes through its whole life before the second opens, and the second must
		// still pick up the list's new value after one period.
		Robolectric.buildActivity(FragThermostatActivity.class).setup().pause().stop().destroy();
		FragThermostatActivity screen = openThermostat();
		Variable.ThermostatList.get(0).setTemperature(47);
		ShadowLooper.idleMainLooper(Variable.LocalGap, TimeUnit.MILLISECONDS);
		assertEquals("23.5", ((TextView) screen.findViewById(R.id.wendu_value_now)).getText());
	}

	@Test
	public void thermostatTabSetsTemperatureAndPower() throws Exception {
		startServer().addThermostat("g1001", "t0001");
		// With localServer set and loopback as localIp, the method 6 request below is expected at
		// the test server.
		Variable.localServer = true;
		Variable.localIp = "127.0.0.1";
		ThermostatEntity t = addThermostat("t0001", 45, 50);
		setWholeWeek(t, 40);
		t.setSettingTemperature(38);
		FragThermostatActivity screen = openThermostat();
		assertEquals("22.5", ((TextView) screen.findViewById(R.id.wendu_value_now)).getText());
		assertEquals("50%", ((TextView) screen.findViewById(R.id.humidity_value)).getText());

		// The setting, 38 raw, reads 19.0, and one press down takes it to 37, which reads 18.5.
		TextView setting = (TextView) screen.findViewById(R.id.wendu_value_setting);
		assertEquals("19.0", setting.getText());
		screen.findViewById(R.id.wendu_adj_down).performClick();
		assertEquals("18.5", setting.getText());
		// Running the looper seven seconds ahead lets the send that follows the press happen, and
		// the server keeps the 37 it carries.
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		JSONObject sent = new JSONArray(awaitRequest("6").get("gateway")).getJSONObject(0);
		assertEquals(37, sent.getInt(JasonCode.Temperature));
		assertEquals(37, server.thermostat("t0001").getInt("temperature"));

		SurfaceView curve = (SurfaceView) screen.findViewById(R.id.innerView);
		assertTrue(SurfaceCanvasShadow.drawn(curve));
		// zoom out is drawn at x 200 and zoom in at x 280
		assertZooms(curve, 0.8f);

		// Power off asks first: confirming sets power 0, hides the controls and the schedule tab
		// and shows the off icon, which turns power back on with one tap.
		screen.findViewById(R.id.thermost_onoff).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, t.getPower());
		assertEquals(View.GONE, screen.findViewById(R.id.lay_thermostat_all).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.button_tab_chat).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.icon_power_off).getVisibility());
		screen.findViewById(R.id.icon_power_off).performClick();
		assertEquals(1, t.getPower());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.button_tab_chat).getVisibility());
		// Two confirmed presses of the same button go off and then on again, ending at power 1
		// with the views shown.
		for (int press = 0; press < 2; press++) {
			screen.findViewById(R.id.thermost_onoff).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog())
					.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, t.getPower());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.button_tab_chat).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.innerView).getVisibility());
	}

	@Test
	public void scheduleEditorShowsTheWeekAndEditsAnHour() throws Exception {
		startServer().addThermostat("g1001", "t0001");
		ThermostatEntity t = addThermostat("t0001", 40, 50);
		setWholeWeek(t, 40);
		// Clearing the flags after filling the week leaves only the Monday edit below flagged,
		// which is why the request has Monday and no Tuesday.
		t.clearModify();
		FragThermostatActivity screen = openThermostat();
		tab(screen, R.id.button_tab_chat);
		// The editor is the second child of the layout two levels above the mode tabs.
		PxQuxian editor = (PxQuxian) ((ViewGroup) screen.findViewById(R.id.mode_tab_fm)
				.getParent().getParent()).getChildAt(1);
		assertTrue(SurfaceCanvasShadow.drawn(editor));

		Field lines = PxQuxian.class.getDeclaredField("Mondaylines");
		lines.setAccessible(true);
		// Mondaylines holds four floats per hour, so hour 3 starts at index 12, and the touch
		// lands midway between its first and third float at the height of its second.
		float[] monday = (float[]) lines.get(editor);
		int hour = 3;
		float x = (monday[4 * hour] + monday[4 * hour + 2]) / 2;
		float y = monday[4 * hour + 1];
		touch(editor, MotionEvent.ACTION_DOWN, x, y);
		touch(editor, MotionEvent.ACTION_MOVE, x, y - 16);
		// After a 16 px drag up, mJieneng must differ from 20.01, and a second move to the same
		// point must leave it unchanged.
		double saving = field(editor, "mJieneng");
		assertTrue(saving != 20.01);
		touch(editor, MotionEvent.ACTION_MOVE, x, y - 16);
		assertEquals(saving, field(editor, "mJieneng"), 0.0001);
		// Lifting commits the drag: Monday hour 3 rises from the week's 20.0 to 22.0, while hour 4
		// keeps 20.0.
		touch(editor, MotionEvent.ACTION_UP, x, y - 16);
		assertEquals(22.0f, t.getHourTemperature(1, hour), 0.001f);
		assertEquals(20.0f, t.getHourTemperature(1, hour + 1), 0.001f);

		// zoom in is drawn at x 200 and zoom out at x 280
		assertZooms(editor, 1.3f);

		// Creating setdataService and running ten seconds of its work sends method 12 with the
		// changed Monday string, which the server then holds.
		Robolectric.setupService(setdataService.class);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		JSONObject sent = new JSONArray(awaitRequest("12").get("gateway")).getJSONObject(0);
		assertEquals(t.getMonday(), sent.getString(JasonCode.Monday));
		assertFalse(sent.has(JasonCode.Tuesday));
		assertEquals(t.getMonday(), server.thermostat("t0001").getString("monday"));
	}

	private void touch(View view, int action, float x, float y) {
		// Events come from MotionEvent's pool and go back to it once dispatched, and the times are
		// zero because only positions matter here.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A two-finger pinch low on the view, the fingers' distance going from one value to another. */
	private void pinch(View view, float from, float to) {
		touch(view, MotionEvent.ACTION_DOWN, 100, 200);
		for (float distance : new float[] { from, to }) {
			MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(),
					new MotionEvent.PointerProperties() };
			fingers[1].id = 1;
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(),
					new MotionEvent.PointerCoords() };
			at[0].x = at[1].x = 100;
			at[0].y = 200;
			at[1].y = 200 - distance;
			// The second finger goes down with pointer index 1 in the action's index bits,
			// straight above the first, so 100 then 150 is a 1.5 spread.
			int action = distance == from ? MotionEvent.ACTION_POINTER_DOWN | (1 << 8)
					: MotionEvent.ACTION_MOVE;
			// Two pointers, with no meta or button state, precision 1, and zero device, edge
			// flags, source and flags.
			MotionEvent event = MotionEvent.obtain(0, 0, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		touch(view, MotionEvent.ACTION_UP, 100, 200);
	}

	/**
	 * A tap at x 240, inside the 48 px wide button drawn at x 200 and left of the one at x 280,
	 * zooms by the left button alone; then each of two pinches scales the rate it starts from.
	 */
	private void assertZooms(View curve, float leftButtonRate) throws Exception {
		touch(curve, MotionEvent.ACTION_DOWN, 240, 10);
		touch(curve, MotionEvent.ACTION_UP, 240, 10);
		assertEquals(leftButtonRate, field(curve, "rate"), 0.001);
		pinch(curve, 100, 150);
		pinch(curve, 100, 150);
		// Each pinch multiplies the rate by 150 / 100, so from 0.8 the two pinches give 0.8 times
		// 2.25, which is 1.8.
		assertEquals(leftButtonRate * 1.5 * 1.5, field(curve, "rate"), 0.001);
	}

	private double field(Object owner, String name) throws Exception {
		// getDeclaredField on the runtime class finds only fields that class declares itself, not
		// inherited ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return ((Number) field.get(owner)).doubleValue();
	}
}
