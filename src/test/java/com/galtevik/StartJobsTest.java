package com.galtevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.common.Variable;
import com.jaldarex.smarthome.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class StartJobsTest extends AppTestBase {

	@Test
	public void launchWithoutGatewayOpensGatewayScreen() {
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
		assertEquals(StartActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(gw.isFinishing());
	}

	@Test
	public void gatewayIdMistakesAreRefusedAndCancelCloses() {
		GwidActivity gw = Robolectric.buildActivity(GwidActivity.class).setup().get();
		EditText edit = (EditText) gw.findViewById(R.id.id_edit);
		gw.findViewById(R.id.sendbtn).performClick();
		assertEquals(app.getString(R.string.nullstring), ShadowToast.getTextOfLatestToast());
		edit.setText("t1001");
		gw.findViewById(R.id.sendbtn).performClick();
		assertEquals(app.getString(R.string.gatewayerr), ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs().getString(Variable.gw_id, ""));
		gw.findViewById(R.id.cancelbtn).performClick();
		assertEquals("", edit.getText().toString());
		assertTrue(gw.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** J3, with J7: the update check at start finds no update and the start goes on. */
	@Test
	public void launchWithGatewayLoadsThermostatsFromServer() throws Exception {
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
}
