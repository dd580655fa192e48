/*
 * Adapts the platform ScaleGestureDetector to this package's ScaleGestureDetector type. Each
 * platform onScale event goes to fakeListener with fakeScaleGestureDetector as its argument, and
 * the listener's boolean is returned.
 */
package com.quaretix;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("NewApi")
public class RealScaleGestureDetector extends android.view.ScaleGestureDetector {
	public RealScaleGestureDetector(Context context, final ScaleGestureDetector fakeScaleGestureDetector, final ScaleGestureDetector.SimpleOnScaleGestureListener fakeListener) {
	    super(context, new android.view.ScaleGestureDetector.SimpleOnScaleGestureListener() {
	    	@Override
	    	public boolean onScale(android.view.ScaleGestureDetector detector) {
	    		return fakeListener.onScale(fakeScaleGestureDetector);
	    	}
	    });
	}
}
