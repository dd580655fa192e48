/*
 * Walks through the thermostat settings screens: the manual temperature popup, holiday,
 * parameters, reset, adjustment limits, tab navigation and the help text. Most tests select
 * thermostat t0001 as list entry 0, open a screen with setup(), click its views, and read labels,
 * icons and the next started activity. The tests that talk to the test server find requests by
 * method number and read back the server's copy of the thermostat. SurfaceCanvasShadow is
 * installed for the whole class, with native graphics, so that drawing on the energy curve can be
 * checked.
 */
package com.galtevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.JasonCode;
import com.common.Variable;
import com.galtevik.entity.ThermostatEntity;
import com.jaldarex.smarthome.R;
import com.service.setdataService;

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
public class SettingScreensJobsTest extends AppTestBase {

	private <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * Takes the next started activity off the application's queue, so each call checks one start,
	 * in order.
	 */
	private String startedScreen() {
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private int icon(ImageView view) {
		// Returns the drawable resource the image was built from, so icons are compared by
		// resource ID.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private ThermostatEntity selectThermostat() {
		ThermostatEntity t = addThermostat("t0001", 40, 50);
		// Screens that act on one thermostat read it through thermostateIndex, so entry 0 is
		// selected here.
		Variable.thermostateIndex = 0;
		return t;
	}

	@Test
	public void manualTemperaturePopupSetsLabelAndIcon() {
		SetTemperatureActivity manual = open(SetTemperatureActivity.class);
		manual.findViewById(R.id.man_id).performClick();
		// Clicking the temperature label opens a popup whose plus, minus and seek bar all update
		// the label and its icon together.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View menu = popup.getContentView();
		ImageView icon = (ImageView) manual.findViewById(R.id.man_icon_id);
		menu.findViewById(R.id.plus).performClick();
		// One plus gives 8 with the green icon; one step down gives the ice icon; seek-bar
		// progress 21 sets the label to 21 with the fire icon, so the icon follows the value.
		assertEquals("8" + Variable.Celsius + "C", text(manual, R.id.man_id));
		assertEquals(R.drawable.green, icon(icon));
		menu.findViewById(R.id.reduce).performClick();
		assertEquals(R.drawable.ice, icon(icon));
		((SeekBar) menu.findViewById(R.id.volumn_bar)).setProgress(21);
		assertEquals("21" + Variable.Celsius + "C", text(manual, R.id.man_id));
		assertEquals(R.drawable.fire, icon(icon));

		// Each bottom tab starts a screen, and the middle tab starts this same screen again.
		manual.findViewById(R.id.mode_tab_fm).performClick();
		assertEquals(ModeActivity.class.getName(), startedScreen());
		manual.findViewById(R.id.mode_tab_boke).performClick();
		assertEquals(SetTemperatureActivity.class.getName(), startedScreen());
		manual.findViewById(R.id.mode_tab_record).performClick();
		assertEquals(HolidayActivity.class.getName(), startedScreen());
	}

	@Test
	public void manualTabAndModeScreenOpenTheirScreens() {
		selectThermostat();
		FragThermostatActivity screen = open(FragThermostatActivity.class);
		screen.findViewById(R.id.button_tab_man).performClick();
		ShadowLooper.idleMainLooper();
		// The same popup works inside the thermostat screen's manual tab: progress 5 gives the ice
		// icon.
		screen.findViewById(R.id.man_id).performClick();
		((SeekBar) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.volumn_bar)).setProgress(5);
		assertEquals("5" + Variable.Celsius + "C", text(screen, R.id.man_id));
		assertEquals(R.drawable.ice, icon((ImageView) screen.findViewById(R.id.man_icon_id)));

		ModeActivity mode = open(ModeActivity.class);
		mode.findViewById(R.id.mode_tab_boke).performClick();
		assertEquals(SetTemperatureActivity.class.getName(), startedScreen());
		mode.findViewById(R.id.mode_tab_record).performClick();
		assertEquals(HolidayActivity.class.getName(), startedScreen());
	}

	@Test
	public void holidayPutsThermostatInHolidayModeAndItIsSent() throws Exception {
		startServer().addThermostat("g1001", "t0001");
		ThermostatEntity t = selectThermostat();
		// Modification marks are cleared so that the later upload carries the holiday mode change.
		t.clearModify();
		HolidayActivity holiday = open(HolidayActivity.class);
		holiday.findViewById(R.id.pickdate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month given to updateDate is zero-based; the label shows it one-based and
		// zero-padded, and the time label likewise reads HH:mm.
		date.updateDate(2027, 0, 9);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2027-01-09", text(holiday, R.id.showdate));
		holiday.findViewById(R.id.picktime).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(18, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("18:30", text(holiday, R.id.showtime));
		holiday.findViewById(R.id.holiday_ok).performClick();
		// OK sets mode 3 and closes the screen; the change upload then carries Mode 3 as method
		// 12, and the server stores it.
		assertEquals(3, t.getmode());
		assertTrue(holiday.isFinishing());

		Robolectric.setupService(setdataService.class);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		JSONObject sent = new JSONArray(awaitRequest("12").get("gateway")).getJSONObject(0);
		assertEquals(3, sent.getInt(JasonCode.Mode));
		assertEquals(3, server.thermostat("t0001").getInt("mode"));

		// Cancel leaves mode 1 unchanged and still closes the screen.
		t.setMode(1);
		holiday = open(HolidayActivity.class);
		holiday.findViewById(R.id.holiday_cancel).performClick();
		assertEquals(1, t.getmode());
		assertTrue(holiday.isFinishing());
	}

	@Test
	public void parameterTabTogglesAdjustsAndSends() throws Exception {
		startServer().addThermostat("g1001", "t0001");
		Variable.localServer = true;
		Variable.localIp = "127.0.0.1";
		ThermostatEntity t = selectThermostat();
		// Frost 1 shows as a checked toggle, and adj 9 shows as 4.5℃, half a degree per unit.
		t.setFrost(1);
		t.setAdj(9);
		FragThermostatActivity screen = open(FragThermostatActivity.class);
		screen.findViewById(R.id.button_tab_menu).performClick();
		ShadowLooper.idleMainLooper();
		ToggleButton frost = (ToggleButton) screen.findViewById(R.id.fangdongbaohu_toggle);
		ToggleButton hour = (ToggleButton) screen.findViewById(R.id.hour_toggle);
		assertTrue(frost.isChecked());
		assertEquals(false, hour.isChecked());
		assertEquals("4.5℃", text(screen, R.id.adj_value));

		// The hour toggle sends method 11 at once, before any idling, while the adjustment is sent
		// as method 7 only after 7 s of looper time.
		hour.performClick();
		assertEquals(1, t.gethour());
		JSONObject sent = new JSONArray(awaitRequest("11").get("gateway")).getJSONObject(0);
		assertEquals(1, sent.getInt(JasonCode.Hour));
		((ToggleButton) screen.findViewById(R.id.xialingshi_toggle)).performClick();
		assertEquals(1, t.getReg());
		frost.performClick();
		assertEquals(0, t.getFrost());

		// Starting from 9, the first plus reaches 10 (5.0℃) and the second is held at that
		// ceiling.
		screen.findViewById(R.id.adj_temperature_plus).performClick();
		screen.findViewById(R.id.adj_temperature_plus).performClick();
		assertEquals("5.0℃", text(screen, R.id.adj_value));
		assertEquals(10, t.getAdj());
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		sent = new JSONArray(awaitRequest("7").get("gateway")).getJSONObject(0);
		assertEquals(10, sent.getInt(JasonCode.ADJ));
		assertEquals(10, server.thermostat("t0001").getInt("adj"));

		screen.findViewById(R.id.reset_id).performClick();
		assertEquals(ResetActivity.class.getName(), startedScreen());
	}

	@Test
	public void resetSendsResetToGatewayOrServer() throws Exception {
		startServer().addThermostat("g1001", "t0001");
		Variable.localServer = true;
		Variable.localIp = "127.0.0.1";
		selectThermostat();
		ResetActivity reset = open(ResetActivity.class);
		// With localServer on, OK sends method 8 with Reset 1 and the thermostat ID; after the
		// recorded requests are cleared and localServer is turned off, a second OK still yields a
		// method 8 request, so both routes reach the test server.
		reset.findViewById(R.id.ok_id).performClick();
		JSONObject sent = new JSONArray(awaitRequest("8").get("gateway")).getJSONObject(0);
		assertEquals(1, sent.getInt(JasonCode.Reset));
		assertEquals("t0001", sent.getString(JasonCode.ID));
		server.requests.clear();
		Variable.localServer = false;
		reset.findViewById(R.id.ok_id).performClick();
		awaitRequest("8");
		reset.findViewById(R.id.cancel_id).performClick();
		assertTrue(reset.isFinishing());
	}

	@Test
	public void listParameterAdjustsWithinFiveAndOpensScreens() {
		ListParameterActivity list = open(ListParameterActivity.class);
		// Eleven reduce clicks push past the floor, so the label stops at -5.0℃, and one plus
		// click then moves it up by 0.5.
		for (int i = 0; i < 11; i++) {
			list.findViewById(R.id.adj_temperature_reduce).performClick();
		}
		assertEquals("-5.0℃", text(list, R.id.adj_value));
		list.findViewById(R.id.adj_temperature_plus).performClick();
		assertEquals("-4.5℃", text(list, R.id.adj_value));
		list.findViewById(R.id.reset_id).performClick();
		assertEquals(ResetActivity.class.getName(), startedScreen());
		// Tabs and expected screens are paired by index.
		int[] tabs = { R.id.main_tab_fm, R.id.main_tab_boke, R.id.main_tab_record, R.id.main_tab_mainpage };
		Class<?>[] screens = { ThermostatActivity.class, SetTemperatureActivity.class,
				QuxianActivity.class, ListParameterActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			list.findViewById(tabs[i]).performClick();
			assertEquals(screens[i].getName(), startedScreen());
		}
	}

	@Test
	public void parameterGridOpensElevenScreens() {
		ParameterActivity parameters = open(ParameterActivity.class);
		GridView grid = (GridView) parameters.findViewById(R.id.parameterlist);
		// The grid has 11 items, the last labelled with R.string.parameter12; item clicks map to
		// the screens below in order, with several items sharing a screen.
		assertEquals(11, grid.getAdapter().getCount());
		assertEquals(app.getString(R.string.parameter12), ((TextView) grid.getAdapter()
				.getView(10, null, grid).findViewById(R.id.menu_name)).getText());
		Class<?>[] screens = { QuxianActivity.class, SetTemperatureActivity.class,
				HolidayActivity.class, SetTemperatureActivity.class, SetTemperatureActivity.class,
				XialingshiActivity.class, XialingshiActivity.class, ResetActivity.class,
				XialingshiActivity.class, ResetActivity.class, HelpActivity.class };
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, 0);
			assertEquals(screens[i].getName(), startedScreen());
		}
	}

	@Test
	public void energyScreensOpenTheirTabs() {
		selectThermostat();
		FragThermostatActivity screen = open(FragThermostatActivity.class);
		// The person tab in the thermostat screen shows the energy tab bar.
		screen.findViewById(R.id.button_tab_person).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.findViewById(R.id.main_tab_fm).isShown());
		QuxianActivity curve = open(QuxianActivity.class);
		int[] tabs = { R.id.main_tab_fm, R.id.main_tab_boke, R.id.main_tab_record, R.id.main_tab_mainpage };
		Class<?>[] screens = { ThermostatActivity.class, SetTemperatureActivity.class,
				QuxianActivity.class, ListParameterActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			curve.findViewById(tabs[i]).performClick();
			assertEquals(screens[i].getName(), startedScreen());
		}
	}

	@Test
	public void thermostatScreenShowsNameAndKeepsLimits() {
		Variable.Thermostat_name = "客厅";
		ThermostatActivity thermostat = open(ThermostatActivity.class);
		assertEquals("客厅", text(thermostat, R.id.thermost_name));
		// Thirty up clicks and sixty down clicks overshoot the range, so the labels settle on the
		// ceiling 33.0 and the floor 6.0.
		for (int i = 0; i < 30; i++) {
			thermostat.findViewById(R.id.wendu_adj_up).performClick();
		}
		assertEquals("33.0", text(thermostat, R.id.wendu_value_setting));
		for (int i = 0; i < 60; i++) {
			thermostat.findViewById(R.id.wendu_adj_down).performClick();
		}
		assertEquals("6.0", text(thermostat, R.id.wendu_value_setting));
		thermostat.findViewById(R.id.main_tab_boke).performClick();
		assertEquals(ModeActivity.class.getName(), startedScreen());
		thermostat.findViewById(R.id.main_tab_mainpage).performClick();
		assertEquals(ListParameterActivity.class.getName(), startedScreen());
	}

	/** Robolectric's TabHost keeps the tabs without their indicator views: their colours can't be read here. */
	@Test
	public void presetHostsFiveScreens() {
		PresetActivity preset = open(PresetActivity.class);
		TabHost host = preset.getTabHost();
		for (int i = 1; i <= 5; i++) {
			// Tabs are tagged act1 to act5, and act1 is current when the screen opens.
			assertNotNull(shadowOf(host).getSpecByTag("act" + i));
		}
		assertEquals("act1", host.getCurrentTabTag());
	}

	@Test
	public void daylightSavingOpenAndClose() {
		ThermostatEntity t = selectThermostat();
		XialingshiActivity saving = open(XialingshiActivity.class);
		((RadioButton) saving.findViewById(R.id.open_id)).setChecked(true);
		assertEquals(1, t.getReg());
		((RadioButton) saving.findViewById(R.id.close_id)).setChecked(true);
		assertEquals(0, t.getReg());
	}

	@Test
	public void performanceRowsOpenTheEnergyCurve() {
		XingnengActivity performance = open(XingnengActivity.class);
		int[] rows = { R.id.lay_saveenergy_id, R.id.lay_temperature_id, R.id.lay_humidity_id,
				R.id.lay_motor_id };
		for (int row : rows) {
			// All four rows open SaveEnergyActivity.
			performance.findViewById(row).performClick();
			assertEquals(SaveEnergyActivity.class.getName(), startedScreen());
		}
		SaveEnergyActivity energy = open(SaveEnergyActivity.class);
		// The curve is the second child of the title bar's parent, and SurfaceCanvasShadow reports
		// whether anything was drawn on it.
		SurfaceView curve = (SurfaceView) ((android.view.ViewGroup) energy
				.findViewById(R.id.title_layout).getParent()).getChildAt(1);
		assertTrue(SurfaceCanvasShadow.drawn(curve));
	}

	@Test
	public void helpShowsTheHelpText() {
		// Both the help screen and the help fragment put the help text into their R.id.content
		// view.
		assertTrue(text(open(HelpActivity.class), R.id.content).startsWith("　网关应用具备"));
		FragmentHelp help = new FragmentHelp();
		FragManagerActivity host = open(FragManagerActivity.class);
		// The fragment is added into the host's content container, and idling the looper runs the
		// transaction so that its view exists before it is read.
		host.getSupportFragmentManager().beginTransaction().add(R.id.content, help).commitAllowingStateLoss();
		ShadowLooper.idleMainLooper();
		assertTrue(((TextView) help.getView().findViewById(R.id.content)).getText().toString()
				.contains("恢复出厂设置"));
	}
}
