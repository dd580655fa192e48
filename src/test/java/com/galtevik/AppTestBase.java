/*
 * Base for the Robolectric tests. Before each test it drops the DBAdapter singleton and resets the
 * static list and flags in Variable so no state carries over between tests. After each test it
 * stops the GatewayServer if one was started. Helpers seed the stored gateway preferences and the
 * thermostat list, and they wait for work done on other threads by idling the main looper between
 * short sleeps, for up to about 15 seconds.
 */
package com.galtevik;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.common.Variable;
import com.db.DBAdapter;
import com.galtevik.entity.ThermostatEntity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.GatewayServer;

/**
 * Runs each test on a fresh app: the app's static state cleared and the stand-in gateway server,
 * when a test starts one, on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;
	protected GatewayServer server;

	@Before
	public void resetApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Clearing the private static adapterInstance by reflection discards the DBAdapter kept
		// from an earlier test's application.
		Field instance = DBAdapter.class.getDeclaredField("adapterInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Variable.ThermostatList.clear();
		Variable.SELECTED = -1;
		Variable.thermostateIndex = -1;
		Variable.localServer = false;
		Variable.localIp = "";
		// the server address setting, as StartActivity reads it
		Variable.serverIp = "127.0.0.1";
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	protected GatewayServer startServer() throws Exception {
		// The server listens on port 9099 and is kept in the field so stopServer can end it even
		// when the test fails.
		server = new GatewayServer(9099).start();
		return server;
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences("defaultUser", Context.MODE_PRIVATE);
	}

	/** Saves a gateway id and points the server address at this machine. */
	protected void saveGateway(String gwid) {
		prefs().edit().putString(Variable.gw_id, gwid)
				.putString(Variable.server_ip, "127.0.0.1").commit();
	}

	/** Waits, idling the main looper, for the stand-in server to receive a request of method. */
	protected Map<String, String> awaitRequest(String method) throws InterruptedException {
		for (int tries = 0; tries < 300; tries++) {
			// Each pass scans every recorded request while holding the server's monitor and
			// returns the first whose method matches, so an earlier match wins.
			synchronized (server) {
				for (Map<String, String> request : server.requests) {
					if (method.equals(request.get("method"))) {
						return request;
					}
				}
			}
			// Idling runs callbacks posted to the main thread between polls. 300 tries of 50 ms
			// give up after about 15 seconds with an AssertionError.
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		throw new AssertionError("no request " + method);
	}

	/** Runs an action that must end the process, with System.exit stopped from ending the tests. */
	@SuppressWarnings("removal")
	protected void assertExits(Runnable action) {
		SecurityManager old = System.getSecurityManager();
		// This manager allows every permission but turns System.exit into a SecurityException, so
		// an exit lands in the catch below, while a normal return fails the test.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			throw new AssertionError("did not exit");
		} catch (SecurityException e) {
			// the exit was asked for
		} finally {
			System.setSecurityManager(old);
		}
	}

	/** Adds a stored thermostat to the app's list, as StartActivity loads it. */
	protected ThermostatEntity addThermostat(String id, int temperature, int humidity) {
		ThermostatEntity t = new ThermostatEntity(id);
		t.setTemperature(temperature);
		t.setHumidity(humidity);
		// dbid is the list size plus one, so thermostats added in order get 1, 2, 3.
		t.setdbid(Variable.ThermostatList.size() + 1);
		t.clearModify();
		Variable.ThermostatList.add(t);
		return t;
	}

	/** Sets every hour of the weekly schedule to one value, in half degrees. */
	protected void setWholeWeek(ThermostatEntity t, int halfDegrees) {
		// One 24-entry array is shared by all seven days; for example 66 half degrees stands for
		// 33.0 degrees.
		byte[] day = new byte[24];
		Arrays.fill(day, (byte) halfDegrees);
		t.setMonday(day);
		t.setTuesday(day);
		t.setWednesday(day);
		t.setThursday(day);
		t.setFriday(day);
		t.setSaturday(day);
		t.setSunday(day);
	}

	/** Waits, idling the main looper, for the next activity the app starts. */
	protected Intent awaitStartedActivity() throws InterruptedException {
		Intent next;
		// getNextStartedActivity consumes the intent it returns, and the loop stops at the first
		// non-null one or after 300 tries.
		for (int tries = 0; (next = shadowOf(app).getNextStartedActivity()) == null
				&& tries < 300; tries++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertNotNull("no activity started", next);
		return next;
	}
}
