/*
 * Drives the main screen, its tabs and the two background services under Robolectric against the
 * test server from AppTestBase, checking both what reaches the server and what the screens show.
 * Each test seeds the static state in Variable (gateway name, thermostat list, local-server
 * flags), opens a screen, acts on its views, then idles the main looper so posted work runs before
 * asserting. Requests are matched by their "method" value through awaitRequest, and the server's
 * copy of a thermostat is read back to confirm that a change landed. The one test that lets the
 * services run until exit sets their static exit flags true again at its end.
 */
package com.galtevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.common.JasonCode;
import com.common.Variable;
import com.galtevik.entity.ThermostatEntity;
import com.jaldarex.smarthome.R;
import com.service.getdataService;
import com.service.setdataService;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainScreenJobsTest extends AppTestBase {

	private FragManagerActivity openMain() {
		// setup() runs the activity through create, start and resume, so its views are attached
		// and their listeners are wired before the test clicks anything.
		return Robolectric.buildActivity(FragManagerActivity.class).setup().get();
	}

	private GridView grid(FragManagerActivity main) {
		// The grid is looked up on every call instead of being cached, because rebuilding the
		// gateway tab's view replaces the GridView.
		return (GridView) main.findViewById(R.id.devicelist);
	}

	private String cellText(GridView grid, int position, int id) {
		// Asks the adapter for a new cell with no view to recycle, so the text comes from the
		// adapter's current data rather than from whatever is on screen.
		View cell = grid.getAdapter().getView(position, null, grid);
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsSwapAndTwoBacksSendChangesAndExit() throws Exception {
		startServer().addThermostat("g1001", "t0001");
		Variable.gw_name = "g1001";
		// The main thermostat gets mode 2 before the screen opens; after the exit, 2 is the value
		// expected both in the request body and on the server.
		addThermostat("t0001", 40, 50).setmain(1);
		Variable.ThermostatList.get(0).setMode(2);
		FragManagerActivity main = openMain();
		// Each tab click is followed by idling the looper so that the fragment swap is committed
		// before any visibility is checked.
		main.findViewById(R.id.button_tab_chat).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.findViewById(R.id.feedback_edit).isShown());
		assertFalse(grid(main).isShown());
		main.findViewById(R.id.button_tab_person).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.findViewById(R.id.version).isShown());
		main.findViewById(R.id.button_tab_menu).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.findViewById(R.id.lay_sys_wifi).isShown());
		// The menu key brings the gateway tab back from another tab: the grid shows again and the
		// settings row is no longer shown.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowLooper.idleMainLooper();
		assertTrue(grid(main).isShown());
		assertFalse(main.findViewById(R.id.lay_sys_wifi).isShown());

		final FragManagerActivity screen = main;
		final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the exit-confirm toast, and the activity stays open.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The second back press runs inside assertExits; the loop idles the looper every 50 ms for
		// up to 300 passes, about 15 s, which gives the exit path time to finish its send before
		// the exit is checked.
		assertExits(new Runnable() {
			public void run() {
				screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
				// the exit comes once the changes are sent
				for (int tries = 0; tries < 300; tries++) {
					ShadowLooper.idleMainLooper();
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
				}
			}
		});
		// The request list is read while holding the server's monitor; the first recorded request
		// must be method 12, the change upload, so nothing else went out before it.
		synchronized (server) {
			assertEquals("12", server.requests.get(0).get("method"));
		}
		// The exit stops getdataService as an Android service rather than through its isexit flag,
		// which stays false.
		assertFalse(getdataService.isexit);
		assertEquals(getdataService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The "gateway" value of a method-12 request is a JSON array with one object per
		// thermostat.
		JSONObject sent = new JSONArray(awaitRequest("12").get("gateway")).getJSONObject(0);
		assertEquals("t0001", sent.getString(JasonCode.ID));
		assertEquals(2, sent.getInt(JasonCode.Mode));
		assertEquals(2, server.thermostat("t0001").getInt("mode"));
		// Both exit flags are static and outlive this test, so they are set true here instead of
		// being left false for later tests.
		getdataService.isexit = true;
		setdataService.isexit = true;
	}

	@Test
	public void servicesPollAndSendChanges() throws Exception {
		// The server's thermostat reports humidity 63 while the local copy starts at 50, so the
		// local value changing to 63 proves that a poll reply was applied.
		startServer().addThermostat("g1001", "t0001").put("humidity", 63);
		addThermostat("t0001", 40, 50);
		Robolectric.setupService(getdataService.class);
		// Ten seconds of looper time let the service's scheduled poll fire.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		Map<String, String> poll = awaitRequest("4");
		// The poll body, method 4, lists only the thermostat IDs.
		assertEquals("[{\"thermostatId\":\"t0001\"}]", poll.get("gateway"));
		// The reply can be applied after the request is seen, so this waits up to 100 × 50 ms for
		// the humidity to change.
		for (int tries = 0; tries < 100 && Variable.ThermostatList.get(0).getHumidity() != 63; tries++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(63, Variable.ThermostatList.get(0).getHumidity());

		// Clearing the modification marks first leaves the adjustment as the only change, so the
		// uploaded object has ADJ 3 and no Mode key: only modified fields are sent.
		Variable.ThermostatList.get(0).clearModify();
		Variable.ThermostatList.get(0).setAdj(3);
		Robolectric.setupService(setdataService.class);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		JSONObject sent = new JSONArray(awaitRequest("12").get("gateway")).getJSONObject(0);
		assertEquals(3, sent.getInt(JasonCode.ADJ));
		assertFalse(sent.has(JasonCode.Mode));
		assertEquals(3, server.thermostat("t0001").getInt("adj"));
	}

	@Test
	public void waitingSetTemperatureIsSentToServer() throws Exception {
		startServer().addThermostat("g1001", "t0001");
		// A set temperature of 46 that is waiting on the thermostat is picked up by the main
		// screen and sent as method 6.
		addThermostat("t0001", 40, 50).setSetTemperature(46);
		ActivityController<FragManagerActivity> main = Robolectric.buildActivity(FragManagerActivity.class).setup();
		JSONObject sent = new JSONArray(awaitRequest("6").get("gateway")).getJSONObject(0);
		assertEquals(46, sent.getInt(JasonCode.Temperature));
		// After the send, the pending value is reset to 0.
		assertEquals(0, Variable.ThermostatList.get(0).getSetTemperature());
		assertEquals(46, server.thermostat("t0001").getInt("temperature"));
		// a closed main screen sends no more
		main.pause().stop().destroy();
		// The check is that 47 is not reset to 0 after a full LocalGap of looper time, the reset
		// being what marks a send.
		Variable.ThermostatList.get(0).setSetTemperature(47);
		ShadowLooper.idleMainLooper(Variable.LocalGap, TimeUnit.MILLISECONDS);
		assertEquals(47, Variable.ThermostatList.get(0).getSetTemperature());
	}

	@Test
	public void newDeviceIsOfferedForAdding() {
		addThermostat("t0001", 40, 50).setmain(1);
		// t0002 is given dbid -1; the dialog shown on open leads to adding exactly that device,
		// and the request's extras carry its list index 1 and its ID.
		addThermostat("t0002", 42, 50).setdbid(-1);
		FragManagerActivity main = openMain();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(DeviceAddActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(1, add.getIntExtra(JasonCode.Index, -1));
		assertEquals("t0002", add.getStringExtra(JasonCode.ID));

		// A third thermostat added while DeviceAddActivity is out is listed once an OK result
		// comes back, which gives three grid cells.
		addThermostat("t0003", 44, 50);
		Intent added = new Intent().putExtra("phonenumber", "123");
		shadowOf(main).receiveResult(add, android.app.Activity.RESULT_OK, added);
		assertEquals(3, grid(main).getAdapter().getCount());
	}

	@Test
	public void gatewayTabShowsThermostatsAndActsOnThem() throws Exception {
		startServer().addThermostat("g1001", "t0001");
		// The gateway tab runs in local-server mode at the loopback address for this test.
		Variable.localServer = true;
		Variable.localIp = "127.0.0.1";
		ThermostatEntity living = addThermostat("t0001", 45, 40);
		living.setmain(1);
		living.setLocation("客厅");
		addThermostat("t0002", 42, 50).setPower(0);
		FragManagerActivity main = openMain();
		GridView grid = grid(main);
		// Grid position 0 holds list entry 1, the powered-off t0002, and position 1 holds entry 0;
		// that entry's 45 and 40 appear as 22.5℃ and 40%, so the temperature counts in half
		// degrees.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(app.getString(R.string.poweroff), cellText(grid, 0, R.id.dev_temperature));
		assertEquals("22.5℃", cellText(grid, 1, R.id.dev_temperature));
		assertEquals("40%", cellText(grid, 1, R.id.dev_humidity));
		// The header shows the main thermostat t0001: its current temperature, its location, and
		// the R.string.shushi label for its readings.
		assertEquals("22.5", ((TextView) main.findViewById(R.id.wendu_value_now)).getText());
		assertEquals("客厅", ((TextView) main.findViewById(R.id.thermost_name)).getText());
		assertEquals(app.getString(R.string.shushi),
				((TextView) main.findViewById(R.id.air_condition_id)).getText());

		TextView setting = (TextView) main.findViewById(R.id.wendu_value_setting);
		float before = Float.parseFloat(setting.getText().toString());
		// One up press raises the shown setting by 0.5; after 7 s of looper time the setting is
		// sent as method 6 carrying the thermostat's stored temperature value.
		main.findViewById(R.id.wendu_adj_up).performClick();
		assertEquals(before + 0.5f, Float.parseFloat(setting.getText().toString()), 0.001f);
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		JSONObject sent = new JSONArray(awaitRequest("6").get("gateway")).getJSONObject(0);
		assertEquals("t0001", sent.getString(JasonCode.ID));
		assertEquals(living.getTemperature(), sent.getInt(JasonCode.Temperature));

		// A long press on position 0 selects list entry 1: SELECTED becomes 1 and that thermostat
		// is marked main.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertEquals(1, Variable.SELECTED);
		assertEquals(1, Variable.ThermostatList.get(1).getmain());

		// Clicking position 1 opens the thermostat screen for list entry 0.
		grid.performItemClick(null, 1, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(FragThermostatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(0, Variable.thermostateIndex);

		addThermostat("t0003", 30, 50);
		// The left title button reloads the grid from the list, which picks up t0003.
		main.findViewById(R.id.title_left_btn).performClick();
		assertEquals(3, grid.getAdapter().getCount());
		// the gateway tab's view made again lists each thermostat once
		Fragment gw = main.getSupportFragmentManager().findFragmentById(R.id.content);
		// Running executePendingTransactions after each commit tears the view down and rebuilds it
		// at once, before the count is read.
		main.getSupportFragmentManager().beginTransaction().detach(gw).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().beginTransaction().attach(gw).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		assertEquals(3, grid(main).getAdapter().getCount());
		// The right title button starts DeviceAddActivity for a result.
		main.findViewById(R.id.title_right_btn).performClick();
		assertEquals(DeviceAddActivity.class.getName(), shadowOf(main)
				.getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void feedbackIsSentWithGatewayAndAdvice() throws Exception {
		startServer();
		Variable.gw_name = "g1001";
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// With the advice box empty, the click is refused with a toast; once text is entered, the
		// click sends method 14, whose body is a single object with the gateway ID, and the server
		// stores the text.
		feedback.findViewById(R.id.feedback_btn).performClick();
		assertEquals("不允许空值.", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("太热了");
		feedback.findViewById(R.id.feedback_btn).performClick();
		JSONObject sent = new JSONObject(awaitRequest("14").get("gateway"));
		assertEquals("g1001", sent.getString(JasonCode.gw_id));
		assertEquals("太热了", server.advice.get(0));
	}

	@Test
	public void feedbackTabSendsAdvice() throws Exception {
		startServer();
		FragManagerActivity main = openMain();
		// The same form inside the main screen's chat tab shows a toast and then sends.
		main.findViewById(R.id.button_tab_chat).performClick();
		ShadowLooper.idleMainLooper();
		((EditText) main.findViewById(R.id.feedback_edit)).setText("好用");
		main.findViewById(R.id.feedback_btn).performClick();
		assertEquals("准备提交...", ShadowToast.getTextOfLatestToast());
		awaitRequest("14");
		assertEquals("好用", server.advice.get(0));
	}

	@Test
	public void aboutShowsVersionAndSettingsOpenTheirScreens() {
		FragManagerActivity main = openMain();
		main.findViewById(R.id.button_tab_person).performClick();
		ShadowLooper.idleMainLooper();
		// The version label is the R.string.banben prefix followed by 1.0.
		assertEquals(app.getString(R.string.banben) + "1.0",
				((TextView) main.findViewById(R.id.version)).getText().toString());
		main.findViewById(R.id.button_tab_menu).performClick();
		ShadowLooper.idleMainLooper();
		// Each settings row starts its own screen: WiFi setup first, then login.
		main.findViewById(R.id.lay_sys_wifi).performClick();
		assertEquals(wifiAddActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.sys_register_lay).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The standalone settings screen maps the same row ID to DeviceAddActivity instead.
		SysSettingActivity settings = Robolectric.buildActivity(SysSettingActivity.class).setup().get();
		settings.findViewById(R.id.sys_register_lay).performClick();
		assertEquals(DeviceAddActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginChecksFieldsAndCancelClears() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText account = (EditText) login.findViewById(R.id.account_edit);
		EditText pwd = (EditText) login.findViewById(R.id.pwd_edit);
		account.setText("user");
		// Login needs both fields: with only the account filled, it stops at the empty-value
		// toast, and the cancel button then empties both fields.
		login.findViewById(R.id.sendbtn).performClick();
		assertEquals("不允许空值.", ShadowToast.getTextOfLatestToast());
		pwd.setText("secret");
		login.findViewById(R.id.sendbtn).performClick();
		assertEquals("准备提交...", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.cancelbtn).performClick();
		assertEquals("", account.getText().toString());
		assertEquals("", pwd.getText().toString());
	}
}
