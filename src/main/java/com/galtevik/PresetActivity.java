/*
 * Hosts five tabs, and each tab runs an activity from its own intent: FragManagerActivity,
 * ThermostatActivity, ModeActivity, QuxianActivity and ListParameterActivity. The tabs take
 * indexes 0 to 4 and tags act1 to act5 in the order they are added. updateTab recolours every
 * indicator once after setup and again on each tab change, so the current tab is set apart from
 * the rest.
 */
package com.galtevik;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jaldarex.smarthome.R;

public class PresetActivity extends TabActivity implements TabHost.OnTabChangeListener {
	View view1, view2;
	View view3, view4;

	private final Button[] btnNum = new Button[11];
	private ViewFlipper mFlipper;
	private final float startX = 0;

	private TabHost _tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preset);
		// TabActivity requires the layout to contain a TabHost with the id android:id/tabhost, and
		// getTabHost throws otherwise.
		this._tabHost = getTabHost();
		view1 = getLayoutInflater().inflate(R.layout.tabview, null);
		view2 = getLayoutInflater().inflate(R.layout.tabview, null);
		view3 = getLayoutInflater().inflate(R.layout.tabview, null);
		// The call order fixes each tab's index, and getCurrentTab in updateTab compares against
		// these indexes.
		AddTabPage1();
		AddTabPage2();
		AddTabPage3();
		AddTabPage4();
		AddTabPage5();
		// The listener is registered after every tab exists. The direct updateTab call then
		// colours the starting tab, since no change event has fired for it.
		_tabHost.setOnTabChangedListener(this);

		this.updateTab(_tabHost);

	}

	private void AddTabPage1() {
		Intent internt1 = new Intent();
		internt1.setClass(this, FragManagerActivity.class);
		// This tag is the tabId that onTabChanged receives when the tab is selected.
		final TabHost.TabSpec tabSpec = _tabHost.newTabSpec("act1");
		tabSpec.setIndicator("首页", getResources().getDrawable(R.drawable.tab_mall));
		tabSpec.setContent(internt1);
		_tabHost.addTab(tabSpec);

	}

	private void AddTabPage2() {
		Intent internt1 = new Intent();
		internt1.setClass(this, ThermostatActivity.class);
		final TabHost.TabSpec tabSpec = _tabHost.newTabSpec("act2");
		tabSpec.setIndicator("反馈", getResources().getDrawable(R.drawable.tab_chat));
		tabSpec.setContent(internt1);
		_tabHost.addTab(tabSpec);

	}

	private void AddTabPage3() {
		Intent internt1 = new Intent();
		internt1.setClass(this, ModeActivity.class);
		final TabHost.TabSpec tabSpec = _tabHost.newTabSpec("act3");
		tabSpec.setIndicator("帮助", getResources().getDrawable(R.drawable.tab_person));
		tabSpec.setContent(internt1);
		_tabHost.addTab(tabSpec);

	}

	private void AddTabPage4() {
		Intent internt1 = new Intent();
		internt1.setClass(this, QuxianActivity.class);
		final TabHost.TabSpec tabSpec = _tabHost.newTabSpec("act4");
		tabSpec.setIndicator("系统设置", getResources().getDrawable(R.drawable.tab_menu));
		tabSpec.setContent(internt1);
		_tabHost.addTab(tabSpec);

	}

	private void AddTabPage5() {
		Intent internt1 = new Intent();
		internt1.setClass(this, ListParameterActivity.class);
		final TabHost.TabSpec tabSpec = _tabHost.newTabSpec("act5");
		// Tabs act4 and act5 share the same label and icon, so only their tags and content tell
		// them apart.
		tabSpec.setIndicator("系统设置", getResources().getDrawable(R.drawable.tab_menu));
		tabSpec.setContent(internt1);
		_tabHost.addTab(tabSpec);

	}

	// Current tab is shown gray, the others yellow
	private void updateTab(final TabHost tabHost) {

		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			final View view = tabHost.getTabWidget().getChildAt(i);

			final TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			tv.setTextSize(16);
			// Style 2 is Typeface.ITALIC.
			tv.setTypeface(Typeface.SERIF, 2);
			// Only the background differs: gray for the current tab and yellow_btn for the others,
			// with white text on both.
			if (tabHost.getCurrentTab() == i) {
				view.setBackgroundColor(getResources().getColor(R.color.gray));
				tv.setTextColor(this.getResources().getColorStateList(
						android.R.color.white));
			} else {
				view.setBackgroundColor(getResources().getColor(R.color.yellow_btn));
				tv.setTextColor(this.getResources().getColorStateList(
						android.R.color.white));
			}
		}
	}

	public void onTabChanged(final String tabId) {
		// tabId is already the current tab here, so TabHost leaves it unchanged and this listener
		// is not fired again.
		this._tabHost.setCurrentTabByTag(tabId);
		System.out.println("tabid " + tabId);
		System.out.println("curreny after: " + this._tabHost.getCurrentTabTag());
		updateTab(_tabHost);
	}

}
