/*
 * Lets the user pick a manual temperature and shows it with a status icon. onActivityCreated calls
 * initView, which creates an AdjustTemperature popup, takes its minus and plus image views and
 * seek bar, and wires each so that a change first updates the popup's current temperature and then
 * calls invalidatButtonTem. invalidatButtonTem reads the value back from the popup, writes it into
 * the man_id label and picks an icon by comparing it with thresholds in Variable. Tapping the
 * label opens the popup below it.
 */
package com.galtevik;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.Variable;
import com.quaretix.AdjustTemperature;
import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class FragmentMan extends Fragment implements View.OnClickListener{
	private final String Tag = "ManFragment";
	private View view;
	private Button fmButton;
	private Button bokeButton;
	private Button recordButton;
	private Button mainpageButton;
	private Button downloadButton;
	private AdjustTemperature adjustMenu;
	private SeekBar soundSeekBar;
	private TextView temperature;
	/**
	 * sub and add come from adjustMenu rather than this fragment's layout; man_icon is the status
	 * icon that invalidatButtonTem switches.
	 */
	private ImageView sub,add,man_icon;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.man, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	/**
	 * Builds a title bar whose back button closes the host activity.
	 */
	private void initTitle() {
		TitleView title = new TitleView(
				(RelativeLayout) view.findViewById(R.id.title_layout), "手动温度设置",false,false,"");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getActivity().finish();
				// Called right after finish so that the closing activity leaves with out_to_right;
				// 0 means the activity revealed underneath gets no enter animation.
				getActivity().overridePendingTransition(0,R.anim.out_to_right);
			}
		});
	}
	private void initView(){
		// Must be created before any control is wired, since sub, add and soundSeekBar are all
		// fetched from it.
		adjustMenu = new AdjustTemperature(getActivity(), 1);
		sub=adjustMenu.getSub();
		add=adjustMenu.getAdd();
		soundSeekBar = adjustMenu.getSeekBar();
		temperature = (TextView)(view.findViewById(R.id.man_id));
		// Taps on the label reach this fragment's onClick, which opens the popup.
		temperature.setOnClickListener(this);
		man_icon = (ImageView)(view.findViewById(R.id.man_icon_id));
		sub.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adjustMenu.subCurrentTemperature();
				// The label is refreshed from the value adjustMenu reports after the change, not
				// from a value computed here.
				invalidatButtonTem();
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adjustMenu.addCurrentTemperature();
				invalidatButtonTem();
			}
		});
		soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {//SeekBar进度条事件处理
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {//停止拖动时执行
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {//开始拖动时执行
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {//进度条拖动时执行
				soundSeekBar.setProgress(progress);
				// The progress value is passed unchanged as the temperature, so progress 22 sets
				// 22.
				adjustMenu.setCurrentTemperature(progress);
				invalidatButtonTem();
			}
		});  
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.man_id:
			// Anchors the adjustment popup to the tapped temperature label; any other view id
			// falls to default and does nothing.
			adjustMenu.showAsDropDown(v, 2);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Formats the temperature as number, Celsius sign and "C", e.g. 22 gives "22" plus
	 * Variable.Celsius plus "C". The ice test runs first and both bounds are inclusive: a value
	 * equal to ice_temperature shows ice, one equal to confort_temperature shows fire, and only
	 * values strictly between them show green.
	 */
	private void invalidatButtonTem(){
		char s = Variable.Celsius;
		String ss=String.valueOf(s);
		int tem = adjustMenu.getCurrentTemperature();
		String show = (Integer.toString(tem))+ss+"C";
		temperature.setText(show);
		if (tem <= Variable.ice_temperature) {
			man_icon.setImageResource(R.drawable.ice);
		}else if (tem >= Variable.confort_temperature) {
			man_icon.setImageResource(R.drawable.fire);
		} else {
			man_icon.setImageResource(R.drawable.green);
		}
		temperature.invalidate();
	}
	/**
	 * Looks up the three mode tab buttons in this layout and sends their clicks to this fragment's
	 * onClick.
	 */
	private void initButton(){
		fmButton = (Button)view.findViewById(R.id.mode_tab_fm);
		bokeButton = (Button)view.findViewById(R.id.mode_tab_boke);
		recordButton = (Button)view.findViewById(R.id.mode_tab_record);
		bokeButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		fmButton.setOnClickListener(this);
	}
}
