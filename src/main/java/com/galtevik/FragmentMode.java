/*
 * Hosts the weekly temperature settings screen. onCreateView inflates the mode layout and keeps
 * its root in view for later lookups by ID, and onActivityCreated calls initView after the host
 * activity exists. initTitle builds a title bar whose back button closes the host activity with a
 * slide-out animation. initButton looks up the mode tab buttons, and onButtonClick maps two of
 * their ids to activity launches.
 */
package com.galtevik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldarex.smarthome.R;
import com.jaltetix.PxQuxian;
import com.utils.TitleView;

public class FragmentMode extends Fragment implements View.OnClickListener{
	private final String Tag = "ModeFragment";
	private View view;
	private Button fmButton;
	private Button bokeButton;
	private Button recordButton;
	private Button mainpageButton;
	private Button downloadButton;
	private TextView mWendusetting_ok;
	private PxQuxian monday,sunday,tuesday,wednesday,thursday,friday,saturday;
	private TextView content;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mode, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	private void initTitle() {
		TitleView title = new TitleView(
				(RelativeLayout) view.findViewById(R.id.title_layout), "一周温度设置",true,false,"");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getActivity().finish();
				// Runs after finish so that out_to_right applies to the closing activity, with no
				// enter animation for the one revealed.
				getActivity().overridePendingTransition(0,R.anim.out_to_right);
			}
		});
	}
	private void initView(){

	}
	
	private void initButton(){
		fmButton = (Button)view.findViewById(R.id.mode_tab_fm);
		bokeButton = (Button)view.findViewById(R.id.mode_tab_boke);
		recordButton = (Button)view.findViewById(R.id.mode_tab_record);
		bokeButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		fmButton.setOnClickListener(this);
	}
	
	/**
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target activity to the
	 * front of its task instead of starting a second copy. Only the boke and record tab ids start
	 * an activity; fm and any other id fall to default and do nothing.
	 */
	private void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.mode_tab_boke:
			startActivity(new Intent(getActivity(),
					SetTemperatureActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.mode_tab_record:
			startActivity(new Intent(getActivity(),
					HolidayActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
}
