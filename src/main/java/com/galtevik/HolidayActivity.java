/*
 * Adds the holiday fragment to the window's content area on first creation and slides out to the
 * right when Back closes it.
 */
package com.galtevik;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jaldarex.smarthome.R;

/**
 * The holiday screen on its own: hosts FragmentHoliday.
 */
public class HolidayActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// itself, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new FragmentHoliday()).commit();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Follows super so this exit animation replaces the default one for the finish that Back
		// triggers.
		overridePendingTransition(0, R.anim.out_to_right);
	}
}
