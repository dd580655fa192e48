/*
 * Runs the QR scanner end to end. A caller screen starts CaptureActivity for a result; the test
 * builds the scanner from that exact intent, starts its camera preview by firing the surface
 * callbacks by hand, and feeds it a made-up NV21 frame through the shadow camera. A frame holding
 * a QR code must end the scanner with RESULT_OK and the decoded text under "result", and that
 * intent is handed back to the caller to check the field it fills. A blank frame must leave the
 * scanner running, and cancelling then pausing must release the camera.
 */
package com.galtevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaldarex.smarthome.R;
import com.zxing.activity.CaptureActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class ScannerJobsTest extends AppTestBase {

	/** Opens the scanner as the caller asked for it, with its preview on. */
	private ActivityController<CaptureActivity> openScanner(Activity caller) {
		// This takes the caller's pending start-for-result off the queue, so each call must follow
		// exactly one scan-button click.
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
		ActivityController<CaptureActivity> scanner =
				Robolectric.buildActivity(CaptureActivity.class, request.intent).setup();
		SurfaceView preview = (SurfaceView) scanner.get().findViewById(R.id.preview_view);
		SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Robolectric's fake surface holder never creates a surface by itself, so surfaceCreated
		// is called on every registered callback to let the scanner open the camera and start the
		// preview.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return scanner;
	}

	private Camera camera(CaptureActivity scanner) throws Exception {
		// The scanner keeps its Camera in a private field named camera, which is read here by
		// reflection so the shadow camera can be driven.
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(scanner);
	}

	/** A preview frame (NV21) showing the text as a QR code, or a blank one for null. */
	private byte[] frame(Camera camera, String text) throws Exception {
		// The frame is sized from the preview size the scanner set. NV21 is a full luma plane
		// followed by a half-size chroma plane, so a 640×480 preview needs 460,800 bytes; chroma
		// 128 is neutral and luma 255 is white.
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
		if (text != null) {
			// The code is drawn black with a 20-pixel offset from the top and left, its side 40
			// pixels shorter than the short edge (440 pixels at 640×480); only luma bytes are
			// written.
			int side = Math.min(size.width, size.height) - 40;
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					if (code.get(x, y)) {
						frame[(y + 20) * size.width + x + 20] = 0;
					}
				}
			}
		}
		return frame;
	}

	private Intent scan(Activity caller, String text) throws Exception {
		CaptureActivity scanner = openScanner(caller).get();
		Camera camera = camera(scanner);
		assertTrue(shadowOf(camera).isPreviewing());
		// The assertions expect the decode to finish within this call: when it returns, the
		// scanner must already be finishing with an OK result.
		shadowOf(camera).invokePreviewCallback(frame(camera, text));
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		return shadowOf(scanner).getResultIntent();
	}

	@Test
	public void scannedGatewayIdFillsTheGatewayField() throws Exception {
		GwidActivity gw = Robolectric.buildActivity(GwidActivity.class).setup().get();
		gw.findViewById(R.id.scan_gw_button).performClick();
		Intent result = scan(gw, "g1001");
		assertEquals("g1001", result.getStringExtra("result"));
		// The result is delivered under an intent naming CaptureActivity, which matches the
		// caller's pending request.
		shadowOf(gw).receiveResult(new Intent(gw, CaptureActivity.class), Activity.RESULT_OK, result);
		assertEquals("g1001", ((EditText) gw.findViewById(R.id.id_edit)).getText().toString());
	}

	@Test
	public void frameWithoutCodeKeepsScanningAndCancelReleasesCamera() throws Exception {
		GwidActivity gw = Robolectric.buildActivity(GwidActivity.class).setup().get();
		gw.findViewById(R.id.scan_gw_button).performClick();
		ActivityController<CaptureActivity> controller = openScanner(gw);
		CaptureActivity scanner = controller.get();
		Camera camera = camera(scanner);
		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		assertFalse(scanner.isFinishing());
		scanner.findViewById(R.id.btn_cancel_scan).performClick();
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
		// The camera is released when the scanner pauses, not when it finishes.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void otherCallersTakeTheScannedId() throws Exception {
		EditGwidActivity edit = Robolectric.buildActivity(EditGwidActivity.class).setup().get();
		edit.findViewById(R.id.scan_gw_button).performClick();
		Intent result = scan(edit, "g2002");
		shadowOf(edit).receiveResult(new Intent(edit, CaptureActivity.class), Activity.RESULT_OK, result);
		assertEquals("g2002", ((EditText) edit.findViewById(R.id.id_edit)).getText().toString());

		DeviceAddActivity add = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
		add.findViewById(R.id.title_right_btn).performClick();
		result = scan(add, "t0042");
		shadowOf(add).receiveResult(new Intent(add, CaptureActivity.class), Activity.RESULT_OK, result);
		assertEquals("t0042", ((EditText) add.findViewById(R.id.id_edit)).getText().toString());

		// For m433AddActivity, the only check is that the scan result leaves the screen open.
		m433AddActivity pairing = Robolectric.buildActivity(m433AddActivity.class).setup().get();
		pairing.findViewById(R.id.title_right_btn).performClick();
		result = scan(pairing, "t0042");
		shadowOf(pairing).receiveResult(new Intent(pairing, CaptureActivity.class), Activity.RESULT_OK, result);
		assertFalse(pairing.isFinishing());
	}
}
