/*
 * Backs every SurfaceView with one 480 by 320 bitmap, handed out through the shadow's fake holder,
 * so drawn() can later tell whether the view painted anything.
 */
package com.galtevik;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** A surface that the app's curve views can draw on: its canvas paints into a bitmap. */
@Implements(SurfaceView.class)
public class SurfaceCanvasShadow extends ShadowSurfaceView {
	final Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			// Each lock wraps the same bitmap, so drawings pile up and posting has nothing to do.
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}

	/** Creates the surface, as the window does, and tells whether anything was drawn on it. */
	static boolean drawn(SurfaceView view) {
		SurfaceCanvasShadow shadow = (SurfaceCanvasShadow) org.robolectric.shadow.api.Shadow
				.extract(view);
		// The callbacks get the bitmap's own size; the scan stops at the first non-zero pixel, and
		// a fresh bitmap is all zeros.
		for (SurfaceHolder.Callback callback : shadow.holder.getCallbacks()) {
			callback.surfaceCreated(shadow.holder);
			callback.surfaceChanged(shadow.holder, 0, 480, 320);
		}
		for (int x = 0; x < shadow.bitmap.getWidth(); x++) {
			for (int y = 0; y < shadow.bitmap.getHeight(); y++) {
				if (shadow.bitmap.getPixel(x, y) != 0) {
					return true;
				}
			}
		}
		return false;
	}
}
