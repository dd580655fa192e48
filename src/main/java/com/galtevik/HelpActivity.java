/*
 * Shows a fixed help text under a title bar whose back button closes the screen with the same
 * slide-out animation as the system back key.
 */
package com.galtevik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class HelpActivity extends Activity {
	private TextView content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_help);
		initTitle();
		initView();
	}

	private void initTitle() {
		TitleView title = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout), "系统帮助",
				false, false, "");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.out_to_right);
			}
		});
	}

	private void initView() {
		content = (TextView) findViewById(R.id.content);
		// The paragraphs are appended in display order into one buffer and set on the TextView
		// once; lines are separated by embedded newlines rather than separate views.
		StringBuffer helpText = new StringBuffer();
		helpText.append("　网关应用具备：\n①设备管理能力 \n②查看设备运行状态\n③修改设备参数以控制设备运行\n④定期采样设备运行状态数据并存贮，用户可以通过这些数据了解设备的状态和性能。\n");
		helpText.append(" 手机应用除了具有上述功能，还应具有二维码扫描功能.\n⑤能够扫描网关二维码，获取网关ID，通过注册服务器，链接到网关。\n⑥扫描温控阀/器二维码，获取温控阀/器ID,完成温控阀/器的添加.温控阀的管理和设置\n");

		helpText.append("用户在 网关设备表，点击设备表中的任一温控阀/器，进入该温控阀/器界面，在温控阀/器界面首先展示该温控阀/器的基本性能：温度、湿度、工作模式、电池电量、防冻模式是否打开。\n");
		helpText.append("并具有以下操作功能：\n");
		helpText.append("①临时调整温度。\n②设置auto模式，查看该模式6个预置程序，选择Px。\n③设置man模式，设置温度。\n④设置假日模式，并设置假期结束时间。\n⑤修改Px程序参数。");
		helpText.append("\n⑥设置防冻保护.\n⑦设置夏令时.\n⑧调整时间制式。\n⑨恢复出厂设置.\n⑩手动同步服务器时间，网关在上电的时候会自动同步注册服务器时间，温控阀/器在上电的时候会自动同步网关的时间，但由于时钟偏差，会有积累误差，这样可以同步校对一下时间。");
		content.setText(helpText);
	}

	@Override
	public void onBackPressed() {
		// Runs the default back handling and then plays the same exit animation as the title back
		// button, so both ways out look alike.
		super.onBackPressed();
		overridePendingTransition(0, R.anim.out_to_right);
	}

}
