/*
 * Wraps a RealScaleGestureDetector built with this object and the listener, and forwards touch
 * events, the scale factor and the in-progress state to it. GraphView deals only with this class
 * and a SimpleOnScaleGestureListener subclass.
 */
package com.quaretix;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Pinch detector for the graphs; the platform's detector does the work through
 * RealScaleGestureDetector and reports back here.
 */
public class ScaleGestureDetector {
	private final RealScaleGestureDetector realScaleGestureDetector;

	public ScaleGestureDetector(Context context, SimpleOnScaleGestureListener listener) {
		realScaleGestureDetector = new RealScaleGestureDetector(context, this, listener);
	}

	public float getScaleFactor() {
		return realScaleGestureDetector.getScaleFactor();
	}

	public boolean onTouchEvent(MotionEvent event) {
		return realScaleGestureDetector.onTouchEvent(event);
	}

	public boolean isInProgress() {
		return realScaleGestureDetector.isInProgress();
	}

	public static class SimpleOnScaleGestureListener {
		/**
		 * Subclasses override this; GraphView's version applies getScaleFactor to its viewport and
		 * returns true.
		 */
		public boolean onScale(ScaleGestureDetector detector) {
			return false;
		}
	}
}
