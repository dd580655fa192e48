/*
 * Shows a screen whose title bar has a back button that closes it, plus three tab buttons. Each
 * click goes through onClick to onButtonClick, which maps the view id to a target. The record tab
 * opens HolidayActivity and the boke tab opens SetTemperatureActivity. The fm tab matches no case
 * and starts nothing. settingDialog builds a seven-item multi-choice dialog.
 */
package com.galtevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldarex.smarthome.R;
import com.jaltetix.PxQuxian;
import com.utils.TitleView;

public class ModeActivity extends Activity implements View.OnClickListener {
	private Button mainpageButton;
	private Button downloadButton;
	private Button fmButton;
	private Button bokeButton;
	private Button recordButton;

	private PxQuxian tuesday;
	private PxQuxian wednesday;
	private PxQuxian thursday;
	private PxQuxian friday;
	private PxQuxian saturday;
	private PxQuxian sunday;
	private PxQuxian monday;
	private TextView mWendusetting_ok;

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.mode);
		initTitle();
		initView();
	}

	private void initTitle() {
		TitleView title = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout), "一周温度设置",
				true, false, "");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// finish comes first, and then the override sets the closing animation to slide
				// out to the right with no enter animation.
				ModeActivity.this.finish();
				ModeActivity.this.overridePendingTransition(0,
						R.anim.out_to_right);
			}
		});
	}

	private void initView() {
		initButton();
	}

	private void initButton() {
		fmButton = (Button) findViewById(R.id.mode_tab_fm);
		bokeButton = (Button) findViewById(R.id.mode_tab_boke);
		recordButton = (Button) findViewById(R.id.mode_tab_record);

		bokeButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		fmButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		// The switch above has only a default branch, so every click reaches onButtonClick.
		ModeActivity.this.onButtonClick(v);
	}
	private void onButtonClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.mode_tab_record:
			// REORDER_TO_FRONT moves an existing HolidayActivity in the task to the front instead
			// of creating a second one.
			i = new Intent(this, HolidayActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.startActivity(i); 
			break;
		case R.id.mode_tab_boke:
			i = new Intent(this, SetTemperatureActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.startActivity(i);
			break;
	
		default:
			break;
		}
	}	
	private void settingDialog() {
		// A null checked array means no item starts checked, and null listeners mean the choices
		// are never read. Both buttons only dismiss the dialog.
		new AlertDialog.Builder(this)
				.setTitle("节能20% ")
				.setMultiChoiceItems(
						new String[] { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",
								"星期天", }, null, null)
				.setPositiveButton("确定\t", null).setNegativeButton("取消", null)
				.show();
	}
}
