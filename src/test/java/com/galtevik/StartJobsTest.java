/*
 * Drives the app's launch path in Robolectric. With no saved gateway, StartActivity hands over to
 * GwidActivity, which checks the typed id and then keeps it in preferences, in Variable.mGW and as
 * a folder. With a saved gateway, the start either loads thermostats from the test server and
 * opens FragManagerActivity, or opens NoServiceActivity. Preferences, Variable's static fields and
 * the server are shared by the start and every screen it opens, so each test reads them only after
 * the start has run.
 */
package com.galtevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.common.Variable;
import com.jaldarex.smarthome.R;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

public class StartJobsTest extends AppTestBase {

	@Test
	public void launchWithoutGatewayOpensGatewayScreen() {
		// No gateway id is saved here, so GwidActivity is the first screen started, and the start
		// is only expected to be finishing once the main looper has run a second of posted work.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(GwidActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(start.isFinishing());
	}

	@Test
	public void gatewayIdIsSavedAndStartRuns() {
		GwidActivity gw = Robolectric.buildActivity(GwidActivity.class).setup().get();
		((EditText) gw.findViewById(R.id.id_edit)).setText(" g1001 ");
		gw.findViewById(R.id.sendbtn).performClick();
		assertEquals("g1001", prefs().getString(Variable.gw_id, ""));
		assertEquals("g1001", Variable.mGW.getGatewayId());
		assertTrue(new File(app.getFilesDir(), "g1001").isDirectory());
		assertEquals(StartActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(gw.isFinishing());
	}

	@Test
	public void gatewayIdMistakesAreRefusedAndCancelCloses() {
		GwidActivity gw = Robolectric.buildActivity(GwidActivity.class).setup().get();
		EditText edit = (EditText) gw.findViewById(R.id.id_edit);
		// An empty field and an id differing from the accepted g1001 only in its first letter each
		// raise their own toast, and neither is saved.
		gw.findViewById(R.id.sendbtn).performClick();
		assertEquals(app.getString(R.string.nullstring), ShadowToast.getTextOfLatestToast());
		edit.setText("t1001");
		gw.findViewById(R.id.sendbtn).performClick();
		assertEquals(app.getString(R.string.gatewayerr), ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs().getString(Variable.gw_id, ""));
		// Cancel empties the field and closes the screen without starting another one.
		gw.findViewById(R.id.cancelbtn).performClick();
		assertEquals("", edit.getText().toString());
		assertTrue(gw.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** The update check at start finds no update and the start goes on. */
	@Test
	public void launchWithGatewayLoadsThermostatsFromServer() throws Exception {
		// The server's raw 45 must reach Variable.ThermostatList unchanged, and the first request
		// carries the gateway id as a JSON array under gateway, with method 3.
		startServer().addThermostat("g1001", "t0001").put("temperature", 45);
		saveGateway("g1001");
		Robolectric.buildActivity(StartActivity.class).setup();
		Intent next = awaitStartedActivity();
		assertEquals(FragManagerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("[{\"gwid\":\"g1001\"}]", server.requests.get(0).get("gateway"));
		assertEquals("3", server.requests.get(0).get("method"));
		assertEquals(1, Variable.ThermostatList.size());
		assertEquals(45, Variable.ThermostatList.get(0).getTemperature());
		assertNull(ShadowDialog.getLatestDialog());

		// Built from the intent the start sent, the screen's grid must show one cell for the one
		// thermostat.
		FragManagerActivity main = Robolectric.buildActivity(FragManagerActivity.class, next)
				.setup().get();
		GridView grid = (GridView) main.findViewById(R.id.devicelist);
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void launchWithoutServerShowsNoService() throws Exception {
		saveGateway("g1001");
		Robolectric.buildActivity(StartActivity.class).setup();
		Intent next = awaitStartedActivity();
		assertEquals(NoServiceActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<NoServiceActivity> controller =
				Robolectric.buildActivity(NoServiceActivity.class, next).setup();
		NoServiceActivity noService = controller.get();
		assertEquals(app.getString(R.string.neterr),
				((TextView) noService.findViewById(R.id.tip)).getText().toString());
		// The right and left title buttons start the gateway id editor and the Wi-Fi screen, and a
		// single back press only shows a toast.
		noService.findViewById(R.id.title_right_btn).performClick();
		assertEquals(EditGwidActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		noService.findViewById(R.id.title_left_btn).performClick();
		assertEquals(wifiAddActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		noService.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	/** With the Wi-Fi up and nothing saved, StartActivity looks for the gateway first. */
	@Test
	public void discoveryFallsBackToServerOrFollowsTheGatewaysAnswer() throws Exception {
		startServer().addThermostat("g1001", "t0001");
		saveGateway("g1001");
		// A Wi-Fi connection on the loopback address with SSID home makes the start take its
		// discovery path.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf(wifi).setSSID("home");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// the splash's 30 s fade would otherwise run the clock past every wait at once
		ShadowChoreographer.setPaused(true);

		// no gateway answers: after the last wait, 3 goes to the server
		Robolectric.buildActivity(StartActivity.class).setup();
		// Each of the udpMax + 1 rounds gives other threads 300 ms of real time and moves the main
		// looper on by udpGap, so every discovery wait runs out.
		for (int wait = 0; wait <= Variable.udpMax; wait++) {
			Thread.sleep(300);
			ShadowLooper.idleMainLooper(Variable.udpGap, TimeUnit.MILLISECONDS);
		}
		assertEquals(FragManagerActivity.class.getName(),
				awaitStartedActivity().getComponent().getClassName());
		awaitRequest("3");
		// Falling back to the server leaves localServer false and saves no SSID.
		assertFalse(Variable.localServer);
		assertEquals("", prefs().getString(Variable.wifi_ssid, ""));

		// a gateway on 127.0.0.1 answers, while no one listens at the server's address
		server.requests.clear();
		prefs().edit().putString(Variable.server_ip, "127.0.0.2").commit();
		Robolectric.buildActivity(StartActivity.class).setup();
		byte[] answer = "gw".getBytes();
		try (DatagramSocket gateway = new DatagramSocket()) {
			// The answer is resent every 50 ms, at most 100 times, until localServer turns true,
			// since the test cannot tell when the app begins listening on port 21567.
			for (int tries = 0; tries < 100 && !Variable.localServer; tries++) {
				gateway.send(new DatagramPacket(answer, answer.length,
						InetAddress.getLoopbackAddress(), 21567));
				Thread.sleep(50);
			}
		}
		assertEquals(FragManagerActivity.class.getName(),
				awaitStartedActivity().getComponent().getClassName());
		awaitRequest("3");
		assertEquals("127.0.0.1", prefs().getString(Variable.gw_ip, ""));
		assertEquals(wifi.getSSID(), prefs().getString(Variable.wifi_ssid, ""));
	}
}
