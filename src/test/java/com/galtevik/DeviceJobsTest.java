/*
 * Tests the device screens. In DeviceAddActivity it covers saving a new thermostat to the shared
 * list, the database and the gateway server, renaming one by index, and choosing fields and checks
 * by the id's first letter. It also covers the pairing animation and the nine-cell grids of
 * DeviceListActivity, DeviceListFaultActivity and MainActivity. The stored helper reads rows back
 * through DBAdapter.
 */
package com.galtevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.common.JasonCode;
import com.common.Variable;
import com.db.DBAdapter;
import com.jaldarex.smarthome.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class DeviceJobsTest extends AppTestBase {

	private DeviceAddActivity openAdd(Intent intent) {
		return Robolectric.buildActivity(DeviceAddActivity.class, intent).setup().get();
	}

	private void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private ArrayList<HashMap<String, Object>> stored(String gwid) {
		// Opens the adapter for reading, fetches that gateway's rows and closes it again.
		DBAdapter db = DBAdapter.getInstance(app);
		db.openReadable();
		ArrayList<HashMap<String, Object>> rows = db.getThermostat(gwid);
		db.close();
		return rows;
	}

	@Test
	public void newThermostatIsListedStoredAndSent() throws Exception {
		// The gateway is saved with the loopback server address so the send reaches this test's
		// server.
		startServer();
		saveGateway("g1001");
		DeviceAddActivity add = openAdd(new Intent(app, DeviceAddActivity.class));
		type(add, R.id.id_edit, "t0042");
		type(add, R.id.name_edit, "卧室温控");
		type(add, R.id.address_edit, "卧室");
		add.findViewById(R.id.sendbtn).performClick();

		assertEquals("t0042", Variable.ThermostatList.get(0).getid());
		assertEquals("卧室", Variable.ThermostatList.get(0).getLocation());
		ArrayList<HashMap<String, Object>> rows = stored("g1001");
		assertEquals(1, rows.size());
		// The in-memory dbid must equal the row's DbId, which ties the list entry to the row just
		// inserted.
		assertEquals(rows.get(0).get(JasonCode.DbId), Variable.ThermostatList.get(0).getdbid());
		// Request method "5" must carry the saved gateway id, and the server must then know
		// thermostat t0042.
		assertEquals("g1001", awaitRequest("5").get("gateway"));
		assertNotNull(server.thermostat("t0042"));
		// After saving, the add screen opens m433AddActivity and finishes itself.
		assertEquals(m433AddActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(add.isFinishing());
	}

	@Test
	public void openedWithAnIndexItRenamesThatThermostat() {
		saveGateway("g1001");
		// Index 0 with id t0001 points at the seeded thermostat, so sending edits it in place
		// instead of adding a second entry.
		addThermostat("t0001", 40, 50).setM433(1);
		Intent intent = new Intent(app, DeviceAddActivity.class).putExtra(JasonCode.Index, 0)
				.putExtra(JasonCode.ID, "t0001");
		DeviceAddActivity add = openAdd(intent);
		assertEquals("t0001", ((EditText) add.findViewById(R.id.id_edit)).getText().toString());
		type(add, R.id.name_edit, "书房温控");
		type(add, R.id.address_edit, "书房");
		add.findViewById(R.id.sendbtn).performClick();
		assertEquals(1, Variable.ThermostatList.size());
		assertEquals("书房", Variable.ThermostatList.get(0).getLocation());
		// The caller gets RESULT_OK, and the stored row's location changes too.
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertEquals("书房", stored("g1001").get(0).get(JasonCode.Location));

		// an index past the list adds the thermostat
		add = openAdd(new Intent(app, DeviceAddActivity.class).putExtra(JasonCode.Index, 5)
				.putExtra(JasonCode.ID, "t0002"));
		type(add, R.id.name_edit, "卧室温控");
		type(add, R.id.address_edit, "卧室");
		add.findViewById(R.id.sendbtn).performClick();
		assertEquals("t0002", Variable.ThermostatList.get(1).getid());
		assertEquals(2, stored("g1001").size());
	}

	@Test
	public void idPrefixDecidesFieldsAndGatewayIdsSwitchGateway() {
		saveGateway("g1001");
		DeviceAddActivity add = openAdd(new Intent(app, DeviceAddActivity.class));
		View name = add.findViewById(R.id.lay_name);
		View address = add.findViewById(R.id.lay_address);

		// An id starting with e shows the name field and hides the address, and it still fails
		// with the blank-field toast while the name is empty.
		type(add, R.id.id_edit, "e0007");
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals(View.GONE, address.getVisibility());
		add.findViewById(R.id.sendbtn).performClick();
		assertEquals("不允许空值.", ShadowToast.getTextOfLatestToast());
		// A t id shows the address field as well, and with the address left blank the same toast
		// appears.
		type(add, R.id.id_edit, "t0007");
		type(add, R.id.name_edit, "温控");
		assertEquals(View.VISIBLE, address.getVisibility());
		add.findViewById(R.id.sendbtn).performClick();
		assertEquals("不允许空值.", ShadowToast.getTextOfLatestToast());
		// An x prefix gets a different toast, and nothing has been added to the list along the
		// way.
		type(add, R.id.id_edit, "x0007");
		add.findViewById(R.id.sendbtn).performClick();
		assertEquals("输入错误，请重新输入.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Variable.ThermostatList.size());

		// A g id hides the name field. The already saved gateway id gets a toast, while a
		// different one asks for confirmation, then stores it and restarts at StartActivity.
		type(add, R.id.id_edit, "g1001");
		assertEquals(View.GONE, name.getVisibility());
		add.findViewById(R.id.sendbtn).performClick();
		assertEquals("网关正在使用...", ShadowToast.getTextOfLatestToast());
		type(add, R.id.id_edit, "g2002");
		add.findViewById(R.id.sendbtn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the confirm button posted before the preference is read.
		ShadowLooper.idleMainLooper();
		assertEquals("g2002", prefs().getString(Variable.gw_id, ""));
		assertEquals(StartActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Cancel empties the id and name fields.
		add.findViewById(R.id.cancelbtn).performClick();
		assertEquals("", ((EditText) add.findViewById(R.id.id_edit)).getText().toString());
		assertEquals("", ((EditText) add.findViewById(R.id.name_edit)).getText().toString());
	}

	@Test
	public void pairingScreenAnimatesAndBackCloses() {
		m433AddActivity pairing = Robolectric.buildActivity(m433AddActivity.class).setup().get();
		AnimationDrawable animation = (AnimationDrawable) ((ImageView) pairing
				.findViewById(R.id.m433_image)).getDrawable();
		// The pairing image's AnimationDrawable is already running after setup, without any tap.
		assertTrue(animation.isRunning());
		pairing.onBackPressed();
		assertTrue(pairing.isFinishing());
	}

	@Test
	public void deviceListsShowNineCellsAndActOnTap() {
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.devicelist);
		// The grid has nine cells even though no thermostat was added in this test.
		assertEquals(9, grid.getAdapter().getCount());
		ImageView battery = (ImageView) grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.battery_id);
		assertEquals(R.drawable.battery, shadowOf(battery.getDrawable()).getCreatedFromResId());
		// Tapping cell 4 opens ThermostatActivity here, but on the fault list the same tap only
		// sets Variable.SELECTED to 4 and starts nothing.
		grid.performItemClick(null, 4, 0);
		assertEquals(ThermostatActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		DeviceListFaultActivity faults = Robolectric.buildActivity(DeviceListFaultActivity.class)
				.setup().get();
		grid = (GridView) faults.findViewById(R.id.devicelist);
		assertEquals(9, grid.getAdapter().getCount());
		battery = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.battery_id);
		assertEquals(R.drawable.battery_error, shadowOf(battery.getDrawable()).getCreatedFromResId());
		grid.performItemClick(null, 4, 0);
		assertEquals(4, Variable.SELECTED);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void mainActivityShowsNineCellsAndOpensScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.devicelist);
		assertEquals(9, grid.getAdapter().getCount());
		// In MainActivity a cell tap opens ThermostatActivity, and the title's right button opens
		// DeviceAddActivity.
		grid.performItemClick(null, 2, 0);
		assertEquals(ThermostatActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.title_right_btn).performClick();
		assertEquals(DeviceAddActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
