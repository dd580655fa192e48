/*
 * Opens the camera in onResume and releases it in onPause, starting the preview once both the
 * camera and the surface holder exist, whichever comes second. Every preview frame goes to
 * onPreviewFrame, which tries to decode it and on the first success returns the text as the result
 * and finishes. Cancel returns RESULT_CANCELED.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jaldarex.smarthome.R;

import java.io.IOException;

/**
 * The QR scanner: shows the camera preview, decodes its frames and returns the first code's text
 * in the extra "result".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * Kept across frames and reset after each decode attempt.
	 */
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		findViewById(R.id.btn_cancel_scan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opens the first back-facing camera; it is held only between onResume and onPause.
		camera = Camera.open();
		camera.setPreviewCallback(this);
		// If the surface already exists, the preview starts now; otherwise surfaceCreated starts
		// it once it does.
		if (holder != null) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		// The callback is cleared before release so no frame reaches onPreviewFrame after the
		// camera is gone.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// A failure to attach the surface is only logged; the preview is started anyway.
			e.printStackTrace();
		}
		camera.startPreview();
	}

	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		if (camera != null) {
			startPreview();
		}
	}

	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Cleared so a later onResume does not attach a surface that no longer exists.
		holder = null;
	}

	/** Decodes one preview frame (NV21: its first width * height bytes are the luminance). */
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		// Uses the whole frame as the scan area, from left 0 and top 0 at full size, not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent();
			// Only the text is returned; the rest of the Result is dropped.
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (NotFoundException e) {
			// no code in this frame: wait for the next one
		} finally {
			// Runs after success and failure alike, so the reader starts clean for the next frame.
			reader.reset();
		}
	}
}
