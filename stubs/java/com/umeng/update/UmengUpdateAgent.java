package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the hosted update service, which is not rebuilt here: it never finds an update,
 * so the app goes on as it is.
 */
public class UmengUpdateAgent {
	/** The stand-in asks no network, so where it may look makes no difference. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** Checks for an update; the stand-in has none to offer. */
	public static void update(Context context) {
	}
}
