/*
 * Parameter screen with a bottom tab bar, a temperature adjustment value and a reset entry.
 * onClick handles the adjust and reset widgets itself and passes every other id through its
 * default branch to onButtonClick. That method opens the matching tab screen with
 * FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance is brought forward instead of being
 * stacked again. The adjustment is kept only as the TextView's text, parsed and rewritten on each
 * press.
 */
package com.galtevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class ListParameterActivity extends Activity implements View.OnClickListener {

	private Button fmButton;
	private Button bokeButton;
	private Button recordButton;
	private Button mainpageButton;

	private ImageView mAdjReduce, mAdjPlus;
	private TextView mAdjTemperature;

	private Button mReset;
	private Button downloadButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listparameter);
		initTitle();
		initView();
		// initParaWidget runs after setContentView so that findViewById can find the adjust and
		// reset views.
		initParaWidget();
	}

	private void initTitle() {
		TitleView title = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout), "参数设置",
				true, false, "");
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
		initButton();
	}

	private void initParaWidget() {
		mAdjTemperature = (TextView) findViewById(R.id.adj_value);
		mAdjPlus = ((ImageView) findViewById(R.id.adj_temperature_plus));
		mAdjPlus.setOnClickListener(this);
		mAdjReduce = ((ImageView) findViewById(R.id.adj_temperature_reduce));
		mAdjReduce.setOnClickListener(this);

		mReset = ((Button) findViewById(R.id.reset_id));
		mReset.setOnClickListener(this);

	}

	private void initButton() {
		fmButton = (Button) findViewById(R.id.main_tab_fm);
		bokeButton = (Button) findViewById(R.id.main_tab_boke);
		recordButton = (Button) findViewById(R.id.main_tab_record);
		mainpageButton = (Button) findViewById(R.id.main_tab_mainpage);
		bokeButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		fmButton.setOnClickListener(this);
		mainpageButton.setOnClickListener(this);
	}

	/**
	 * The main_tab_mainpage case starts this same activity; with REORDER_TO_FRONT the existing
	 * instance is moved to the front rather than duplicated.
	 */
	private void onButtonClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.main_tab_fm:
			startActivity(new Intent(this, ThermostatActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_boke:
			startActivity(new Intent(this, SetTemperatureActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_record:
			startActivity(new Intent(this, QuxianActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_mainpage:
			startActivity(new Intent(this, ListParameterActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View paramView) {
		float mTem;
		String STem;

		switch (paramView.getId()) {
		// The number is the text before the ℃ sign. It drops by 0.5 only while above -5, so -4.5
		// becomes -5.0 and -5.0 stays -5.0.
		case R.id.adj_temperature_reduce:
			mTem = Float.valueOf(((String) mAdjTemperature.getText())
					.split("℃")[0]);

			if (mTem > -5) {
				mTem = (float) (mTem - 0.5);
			}
			// Float.toString always keeps a decimal digit, so 1.5 minus 0.5 is shown as "1.0℃",
			// which the next parse reads back unchanged.
			STem = Float.toString(mTem) + "℃";

			mAdjTemperature.setText(STem);
			break;
		case R.id.adj_temperature_plus:
			mTem = Float.valueOf(((String) mAdjTemperature.getText())
					.split("℃")[0]);
			// Mirrors the reduce case with a ceiling: 4.5 becomes 5.0, and 5.0 stays 5.0.
			if (mTem < 5) {
				mTem = (float) (mTem + 0.5);
			}
			STem = Float.toString(mTem) + "℃";

			mAdjTemperature.setText(STem);
			break;
		case R.id.reset_id:
			startActivity(new Intent(this, ResetActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;								

		// Any id not handled above, including the four tab buttons, falls through to
		// onButtonClick; ids it does not know are ignored.
		default:
			onButtonClick(paramView);
		}
	}
}
