/*
 * Shows and edits the selected entry of the shared Variable.ThermostatList (the one at
 * Variable.thermostateIndex), with temperatures held as half-degree counts and shown in degrees.
 * onActivityCreated runs initView, which fills in the readings, and then initThermostat, which
 * finds the remaining views, wires the click handlers and sets the power and status displays. Each
 * up or down press changes the list entry, then restarts a CountDownTimer whose onFinish hands the
 * pending set point to HttpClientRequest unless another press came in. The inner MyDraw and
 * MySurfaceCallback draw two fixed value series as lines on a SurfaceHolder canvas that can be
 * shifted sideways.
 */
package com.galtevik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.JasonCode;
import com.common.MethodCode;
import com.common.Variable;
import com.jaldarex.smarthome.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltetix.NodotQuxian;
import com.utils.TitleView;
import com.norratec.HttpClientRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentThermostat extends Fragment implements View.OnClickListener{

	private View view;
	private final String Tag = "ThermostatFragment";
	/**
	 * Series drawn as the solid red line with grey dots, one point per entry (25 entries); entry i
	 * is placed unit_x * i to the right of the origin and value * unit_y above it.
	 */
	private float[] result = { 17f, 17f, 17f, 17f, 21f, 21f, 21f, 17f, 17f, 17f, 21f,
			21f, 21f, 21f, 17f, 17f, 17f, 5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f };
	/**
	 * Second series, drawn over the first as a green dashed line; its values match result, so the
	 * two lines overlap.
	 */
	private float[] result1 = { 17f, 17f, 17f, 17f, 21f, 21f, 21f, 17f, 17f, 17f, 21f,
			21f, 21f, 21f, 17f, 17f, 17f, 5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f };
	private int[] location = new int[2];
	private int IntTem = 0 ;
	/**
	 * Pixel width between points; draw() overwrites it from the canvas width before every paint,
	 * so 50 only matters for MAX_Fliing_X.
	 */
	private int unit_x = 50;
	private int unit_y = 10;
	/**
	 * Width per point at rate 1, set in draw() as canvas width / result.length, e.g. 1000 / 25 =
	 * 40.
	 */
	private int Tunit_x = unit_x;// 坐标系的相关尺度
	/**
	 * Starting origin in canvas pixels; x is also the furthest right the origin may move in
	 * onFliing.
	 */
	private final int preInit_x = 5;
	private final int preInit_y = 300;
	private MySurfaceCallback mMySurfaceCallback;
	/**
	 * Horizontal scale factor: unit_x = (int) (rate * Tunit_x), so rate 1.5 with Tunit_x 40 gives
	 * 60.
	 */
	private float rate = 1.0f;
	private float oldRate = 1.0f;
	private float oldLineDistance;
	private int x1, y1, x2, y2; // 坐标

	private TextView humidity , humidity_value;
	private TextView airCondition , air_condition_id, wendu_value_now , wendu_value_setting;
	private TextView batteryLife;
	private TextView workMode;
	private TextView currentTemperature;
	private TextView settingTemperature;
	private TextView battery;
	private TextView mt;
	private TextView workModeName, mLocation;
	private ImageView batteryIcon;
	private ImageView workIcon;
	private FrameLayout quxian;
	private ImageView upButton;
	private ImageView downButton;
	private ImageView powerOnOff;
	private ImageView powerOn;
	private ImageView layPowerOff;
	private Button btn_parameter;
	private Button btn_mode;
	private Button btn_energy;
	private Button btn_gw;
	private Button btn_thermostat;
	private RelativeLayout layXingneng;
	private RelativeLayout layParameter;
	private RelativeLayout layRename;
	private RelativeLayout laythermostat;
	private FrameLayout layInnerView;
	private Button mainpageButton;
	private Button recordButton;
	private Button downloadButton;
	private Button fmButton;
	private Button bokeButton;
	private AlertDialog mDialog;
	private NodotQuxian mInnerView;
	private boolean isFirst = true;

	private ScrollToEndListener mScrollToEndListener;

	private SurfaceView surfaceView1;
	private SurfaceHolder mSurfaceHolder;
	
	/**
	 * Set by every up/down press and cleared by the running timer's onTick; onFinish sends nothing
	 * while it is true.
	 */
	private Boolean IsClick = false;
	/**
	 * Latest set-point timer; each press cancels and replaces it, so at most one is counting.
	 */
	private CountDownTimer timer = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in view, the root that initThermostat searches for its child views.
		view = inflater.inflate(R.layout.thermostat, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView looks its views up through the activity, so it runs here, once the view from
		// onCreateView is attached; initThermostat follows because updateOther and
		// updatePowerOnOff need the fields it assigns.
		super.onActivityCreated(savedInstanceState);
		initView();
		initThermostat();
	}

	/**
	 * Called from onFliing once the origin moves past the last point; does nothing when no
	 * listener is set.
	 */
	private void raiseScrollToEnd() {
		if (mScrollToEndListener != null) {
			mScrollToEndListener.onScrollToEnd();
		}
	}

	public static interface ScrollToEndListener {
		public void onScrollToEnd();
	}

	public void setScrollToEndListener(ScrollToEndListener scrollToEndListener) {
		this.mScrollToEndListener = scrollToEndListener;
	}

	/**
	 * Builds the title bar with the thermostat name and gives the left button a back icon in place
	 * of text; its click handler does nothing.
	 */
	private void initTitle() {
		TitleView title = new TitleView(
				(RelativeLayout) view.findViewById(R.id.title_layout),
				Variable.Thermostat_name, false, false, "");
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Stays blank when no thermostat is selected (index -1); otherwise halves the stored counts
	 * for display, e.g. a temperature of 42 shows as 21.0.
	 */
	private void initView() {

		initSurfaceView();

		humidity_value = (TextView) getActivity().findViewById(
				R.id.humidity_value);
		
		humidity_state = (TextView) getActivity().findViewById(R.id.air_condition_id);

		wendu_value_now = (TextView) getActivity().findViewById(
				R.id.wendu_value_now);
		wendu_value_setting = (TextView) getActivity().findViewById(
				R.id.wendu_value_setting);

		if (Variable.thermostateIndex != -1){
			humidity_value.setText(Integer.toString(Variable.ThermostatList.get(Variable.thermostateIndex)
					.getHumidity()) + "%");
			// IntTem starts from the set point in half-degree units and then tracks the up/down
			// presses. For example, 43 shows as 21.5.
			IntTem = Variable.ThermostatList.get(Variable.thermostateIndex)
					.getSettingTemperature();
			float tem = (float) (Variable.ThermostatList.get(Variable.thermostateIndex)
					.getTemperature() * 0.5);
			wendu_value_now.setText(Float.toString(tem));
			tem = (float) (Variable.ThermostatList.get(Variable.thermostateIndex)
					.getSettingTemperature() * 0.5);
			wendu_value_setting.setText(Float.toString(tem));
		}
	}
	
	public void update(){
		Log.d("xxx", "update");
		// Refreshes only while a thermostat is selected and its power is 1; each changed view is
		// invalidated so it repaints.
		if (Variable.thermostateIndex != -1 && (Variable.ThermostatList.get(Variable.thermostateIndex)
				.getPower() == 1)) {
			float tem = (float) (Variable.ThermostatList
					.get(Variable.thermostateIndex).getTemperature() * 0.5);
			humidity_value.setText(Integer.toString(Variable.ThermostatList
					.get(Variable.thermostateIndex).getHumidity()) + "%");
			humidity_value.invalidate();
			wendu_value_now.setText(Float.toString(tem));
			wendu_value_now.invalidate();

			Log.d("xxx",
					"yuanshi:"
							+ Integer.toString(Variable.ThermostatList.get(
									Variable.thermostateIndex)
									.getSettingTemperature()));
			tem = (float) (Variable.ThermostatList
					.get(Variable.thermostateIndex).getSettingTemperature() * 0.5);
			Log.d("xxx", "zhuanhuanhou:" + Float.toString(tem));
			wendu_value_setting.setText(Float.toString(tem));
			wendu_value_setting.invalidate();

			// Passing true makes updateOther invalidate the status views it changes.
			updateOther(true);
		}
	}

	/**
	 * tem is in half degrees, so 36 is 18.0 and 56 is 28.0, both bounds counting as normal;
	 * humidity is checked only between them, e.g. tem 40 with hum 85 gives the high-humidity text,
	 * and hum 30 or 80 counts as comfortable.
	 */
	private String getAirCondition(int tem, int hum) {
		String show;
		if (tem < 36) {
			show = getString(R.string.Lwendu);  // 温度低
		} else if (tem > 56) {
			show = getString(R.string.Hwendu);  // 温度高
		} else {
			if (hum > 80) {
				show = getString(R.string.Hshidu);  // 湿度高
			} else if (hum < 30) {
				show = getString(R.string.Lganzao);  // 干燥
			} else {
				show = getString(R.string.shushi);   // 舒适
			}
		}
		return show;
	}

	/**
	 * Reads the entry at Variable.thermostateIndex directly, so the index must point into the
	 * list; update controls only whether the changed views are invalidated.
	 */
	private void updateOther(boolean update) {
		String air_condition = getAirCondition(
				Variable.ThermostatList.get(Variable.thermostateIndex)
						.getTemperature(),
				Variable.ThermostatList.get(Variable.thermostateIndex)
						.getHumidity());
		air_condition_id.setText(air_condition);
		if (update)
			air_condition_id.invalidate();
		
		// Levels 1 to 4 pick their own icon and text; any other value, including 0 or 5, falls to
		// battery5.
		switch (Variable.ThermostatList.get(Variable.thermostateIndex).getBattery()) {
		case 1:
			batteryIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.battery1));
			batteryLife.setText(getString(R.string.batterystat1));
			break;
		case 2:
			batteryIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.battery2));
			batteryLife.setText(getString(R.string.batterystat2));
			break;
		case 3:
			batteryIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.battery3));
			batteryLife.setText(getString(R.string.batterystat3));
			break;
		case 4:
			batteryIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.battery4));
			batteryLife.setText(getString(R.string.batterystat4));
			break;
		default: 
			batteryIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.battery5));
			batteryLife.setText(getString(R.string.batterystat5));
			break;
		}

		if (update) {
			batteryIcon.invalidate();
			batteryLife.invalidate();
		}

		// Work state 1 shows huo with workstat1, 2 shows fadian with workstat3, and any other
		// value shows workstop with workstat2.
		switch (Variable.ThermostatList.get(Variable.thermostateIndex)
				.getwork()) {
		case 1:
			workIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.huo));
			workModeName.setText(getString(R.string.workstat1));
			break;
		case 2:
			workIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.fadian));
			workModeName.setText(getString(R.string.workstat3));
			break;
		default:
			workIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.workstop));
			workModeName.setText(getString(R.string.workstat2));
			break;
		}

		if (update) {
			workIcon.invalidate();
			workModeName.invalidate();
		}
		
		int Mode = Variable.ThermostatList.get(Variable.thermostateIndex).getmode();
		// Unknown modes display as automatic, the same as 1.
		switch (Mode) { //1 : auto   2: manual
		case 1:
			workMode.setText(R.string.automode);
			break;
		case 2:
			workMode.setText(R.string.manmode);
			break;
		default: workMode.setText(R.string.automode);
		break;
		}
		if (update)
			workMode.invalidate();
	}

	/**
	 * Tab buttons come from the activity layout, the rest from this fragment's view; powerOn and
	 * layPowerOff both refer to icon_power_off, as airCondition and air_condition_id share one id.
	 */
	private void initThermostat() {
		upButton = (ImageView) view.findViewById(R.id.wendu_adj_up);
		upButton.setOnClickListener(this);
		batteryIcon = (ImageView) view.findViewById(R.id.battery_icon);
		workIcon = (ImageView) view.findViewById(R.id.mode_work_icon);
		downButton = (ImageView) view.findViewById(R.id.wendu_adj_down);
		downButton.setOnClickListener(this);
		layPowerOff = (ImageView) view.findViewById(R.id.icon_power_off);
		laythermostat = (RelativeLayout) view.findViewById(R.id.lay_thermostat_all);
		quxian = (FrameLayout)view. findViewById(R.id.lay_innerView_id);
		airCondition = (TextView) view.findViewById(R.id.air_condition_id);
		humidity = (TextView) view.findViewById(R.id.humidity_value);
		btn_gw = (Button)getActivity().findViewById(R.id.button_tab_mall);
		btn_thermostat = (Button)getActivity().findViewById(R.id.button_tab_buy);
		btn_mode = (Button)getActivity().findViewById(R.id.button_tab_chat);
		btn_energy = (Button)getActivity().findViewById(R.id.button_tab_person);
		btn_parameter = (Button)getActivity().findViewById(R.id.button_tab_menu);
		air_condition_id = (TextView)view.findViewById(R.id.air_condition_id);
		mInnerView = (NodotQuxian)view.findViewById(R.id.innerView);

		powerOnOff = (ImageView) view.findViewById(R.id.thermost_onoff);
		powerOnOff.setOnClickListener(this);
		powerOn = (ImageView) view.findViewById(R.id.icon_power_off);
		powerOn.setOnClickListener(this);
		batteryLife = (TextView) view.findViewById(R.id.battery_state);
		workMode = (TextView) view.findViewById(R.id.mode_name);
		workModeName = (TextView) view.findViewById(R.id.mode_work_name);
		currentTemperature = (TextView) view.findViewById(R.id.wendu_now);
		settingTemperature = (TextView) view
				.findViewById(R.id.wendu_value_setting);
 
		// Both calls read the selected entry and need every view field above assigned first; false
		// skips invalidation on this first fill.
		updatePowerOnOff(false);
		updateOther(false);

	}

	private void initSurfaceView() {
	}

	/**
	 * Power 0 hides the graph, the main layout and three tab buttons and shows the power-off icon;
	 * any other value shows the layout and hides that icon but leaves the graph and tabs as they
	 * were.
	 */
	void updatePowerOnOff(boolean update) {
		if (Variable.ThermostatList.get(Variable.thermostateIndex).getPower() == 0) {
			powerOnOff.setImageDrawable(getResources().getDrawable(
					R.drawable.off));
			mInnerView.setVisibility(View.GONE);
			laythermostat.setVisibility(View.GONE);
			btn_mode.setVisibility(View.GONE);
			btn_energy.setVisibility(View.GONE);
			btn_parameter.setVisibility(View.GONE);
			layPowerOff.setVisibility(View.VISIBLE);
		} else {
			powerOnOff
					.setImageDrawable(getResources().getDrawable(R.drawable.on));
			laythermostat.setVisibility(View.VISIBLE);
			layPowerOff.setVisibility(View.GONE);

		}

		if (update) {
			// While powered, every view touched above is invalidated; otherwise only the layout
			// and the power-off icon are.
			if (Variable.ThermostatList.get(Variable.thermostateIndex).getPower() == 1) {
				powerOnOff.invalidate();
				mInnerView.invalidate();
				laythermostat.invalidate();
				btn_mode.invalidate();
				btn_energy.invalidate();
				btn_parameter.invalidate();
				layPowerOff.invalidate();

			} else {
				laythermostat.invalidate();
				layPowerOff.invalidate();
			}
		}

	}

	/**
	 * Holds the drawing state for the graph; origin starts at (preInit_x, preInit_y) and only its
	 * x changes when the graph is flung.
	 */
	public class MyDraw {
		Canvas canvas;
		final int max_unit = 6; // 单位数x
		/**
		 * Fixed when MyDraw is built, e.g. 50 * 20 = 1000 before draw() first changes unit_x.
		 */
		final int MAX_Fliing_X = unit_x * 20;
		Paint p = new Paint(); // 定义画布画笔
		Point origin = new Point(preInit_x, preInit_y); // 得到原点的屏幕坐标

		/**
		 * Shifts the origin by x_changed, but never right of preInit_x, so the first point stays
		 * at least 5 px from the left edge.
		 */
		public void onFliing(float x_changed) {
			float newX = origin.x + x_changed;
			if (newX > preInit_x) {
				newX = preInit_x;
			}

			// Origin x at which the last point meets the right edge, e.g. -(25 * 40 - 800) = -200;
			// moving past it is not blocked, it only raises the scroll-to-end event.
			int minNewX = -(result.length * unit_x - surfaceView1.getWidth());
			boolean isToEnd = false;
			if (newX < minNewX) {
				isToEnd = true;
			}

			int x = (int) newX;
			// The shift is truncated to whole pixels; if it does not change origin.x, nothing is
			// redrawn and no event is raised.
			if (x != origin.x) {

				origin = new Point(x, origin.y);
				draw();  //调用draw更新UI

				if (isToEnd) {
					raiseScrollToEnd();
				}

			}

		}

		/**
		 * Units are recomputed before painting so the series spans the canvas: at rate 1 on a 1000
		 * px canvas, 25 points sit 40 px apart; every lockCanvas is paired with
		 * unlockCanvasAndPost to show the frame.
		 */
		public void draw() {
			canvas = mSurfaceHolder.lockCanvas();
			int height = canvas.getHeight();
			int width2 = canvas.getWidth();
			Tunit_x = width2 / result.length;
			unit_x = (int) (rate * Tunit_x);

			onDdraw(canvas);

			mSurfaceHolder.unlockCanvasAndPost(canvas);
		}

		public void onDdraw(Canvas c) {
			Log.i("PDWY", String.format("新原点位置 :(%s, %s)", origin.x, origin.y));
			int height = c.getHeight();
			int width = c.getWidth();

			// 坐标系
			c.drawColor(Color.WHITE); // 设置背景色

			p.reset();
			p.setColor(Color.RED);
			p.setStrokeWidth(2);
			p.setStyle(Paint.Style.STROKE);
			// Red border inset 2 px from each edge.
			Rect r = new Rect(2, 2, width - 2, height - 2);
			c.drawRect(r, p);

			p.reset();
			p.setColor(Color.RED);
			p.setStrokeWidth(5);
			float[] lines = evalPosition(result, unit_x, unit_y, origin);
			float[] lines1 = evalPosition(result1, unit_x, unit_y, origin);

			// evalPosition stores each point twice, so skipping the first two floats pairs each
			// point's second copy with the next point's first copy; 98 floats make 24 segments
			// joining the 25 points.
			c.drawLines(lines, 2, lines.length - 2, p);

			p.reset();
			p.setColor(Color.parseColor("#dcdcdc"));
			// Uses the same offset and count as the line, so dots land on the drawn points.
			drawEndPoint(lines, 2, lines.length - 2, p, c);

			p.reset();
			p.setStyle(Paint.Style.STROKE);
			p.setColor(Color.GREEN);
			p.setStrokeWidth(3);
			// Dash pattern of 1 px on, 2 off, 4 on, 8 off, starting 1 px into it.
			PathEffect effects = new DashPathEffect(
					new float[] { 1, 2, 4, 8 }, 1);
			p.setPathEffect(effects);

			c.drawLines(lines1, 2, lines1.length - 2, p);

		}

		private void drawEndPoint(float[] lines, int offset, int count,
				Paint p2, Canvas c) {
			// i runs from 2 up to 96, covering the copies of points 0 to 24, so inner points are
			// drawn twice on the same spot; radius is 8 px.
			for (int i = offset; i < count; i = i + 2) {
				float x = lines[i];
				float y = lines[i + 1];

				// circle here
				c.drawCircle(x, y, 8, p2);
			}
		}

		// 计算值点的坐标
		private float[] evalPosition(float[] result2, int unit_widht,
				int unit_height, Point origin) {

			// Returns 4 floats per value, x and y written twice, and an empty array for null
			// input; e.g. origin (5, 300), width 40, height 10 and value 21 at i = 4 give (165,
			// 90).
			float[] val = null;
			if (result2 == null) {
				val = new float[0];
			} else {
				val = new float[4 * result2.length];
				for (int i = 0; i < result2.length; i++) {
					float y = origin.y - result2[i] * unit_height;
					float x = origin.x + unit_widht * i;

					val[i * 4 + 0] = x;
					val[i * 4 + 1] = y;

					val[i * 4 + 2] = x;
					val[i * 4 + 3] = y;
				}
			}

			return val;
		}

		public void onSurfaceChanged() {

		}

	}

	/**
	 * mMyDraw stays null until surfaceCreated; each new surface gets a fresh MyDraw, so the origin
	 * returns to its start.
	 */
	public class MySurfaceCallback implements SurfaceHolder.Callback {

		public MyDraw mMyDraw;

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			mMyDraw.onSurfaceChanged();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mMyDraw = new MyDraw();
			mMyDraw.draw();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	}

	@Override
	public void onClick(View v) {
		// Up and down change the set point by half a degree; the power-off icon turns power on
		// straight away; the power switch asks first.
		switch (v.getId()) {
		case R.id.wendu_adj_up:
			// IsClick is set before the pending timer's onFinish is called directly, so that call
			// returns at once without sending. The pending timer is cancelled, so only the new one
			// sends.
			IsClick = true;
			if (timer != null)
			{
				timer.cancel();
				timer.onFinish();
			}
			timer = startTimer2();
			// The displayed text is parsed back to degrees and compared with
			// Variable.maxTemperature, e.g. "21.5" becomes 22.0 and IntTem goes from 43 to 44; at
			// the limit both stay put but are still written back.
			float tem = Float.valueOf((String) settingTemperature.getText());
			if (tem < Variable.maxTemperature) {
				tem = (float) (tem + 0.5);
				IntTem++ ;
			}

			// The current, the pending and the setting temperature of the selected entry take the
			// new half-degree count.
			Variable.ThermostatList.get(Variable.thermostateIndex).setTemperature(IntTem);
			Variable.ThermostatList.get(Variable.thermostateIndex).setSetTemperature(IntTem);
			Variable.ThermostatList.get(Variable.thermostateIndex).setSettingTemperature(IntTem);
			settingTemperature.setText(Float.toString(tem));
			settingTemperature.invalidate();
			break;
		case R.id.wendu_adj_down:
			IsClick = true;
			if (timer != null)
			{
				timer.cancel();
				timer.onFinish();
			}
			timer = startTimer2();
			// Mirror of the up case, bounded below by Variable.mintemperature.
			float tem2 = Float.valueOf((String) settingTemperature.getText());
			if (tem2 > Variable.mintemperature) {
				tem2 = (float) (tem2 - 0.5);
				IntTem--;
			}
			Variable.ThermostatList.get(Variable.thermostateIndex).setTemperature(IntTem);
			Variable.ThermostatList.get(Variable.thermostateIndex).setSetTemperature(IntTem);
			Variable.ThermostatList.get(Variable.thermostateIndex).setSettingTemperature(IntTem);
			settingTemperature.setText(Float.toString(tem2));
			settingTemperature.invalidate();
			break;
		case R.id.icon_power_off:
			// Only the list entry and the views change here; no request is sent.
			Variable.ThermostatList.get(Variable.thermostateIndex).setPower(1);
			powerOnOff.setImageDrawable(getResources().getDrawable(
					R.drawable.on));
			mInnerView.setVisibility(View.VISIBLE);
			laythermostat.setVisibility(View.VISIBLE);
			layPowerOff.setVisibility(View.GONE);
			btn_mode.setVisibility(View.VISIBLE);
			btn_energy.setVisibility(View.VISIBLE);
			btn_parameter.setVisibility(View.VISIBLE);
			break;
		case R.id.thermost_onoff:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			// The message follows the power at the time the dialog opens; the confirm handler
			// checks the power again when pressed.
			if (Variable.ThermostatList.get(Variable.thermostateIndex).getPower() == 1) {
				 builder.setMessage("确认关闭温控阀吗？");
			} else{
				 builder.setMessage("确认打开温控阀吗？");
			}
	
			 builder.setTitle("提示");
			 builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
			 dialog.dismiss();
			 if (Variable.ThermostatList.get(Variable.thermostateIndex)
			 .getPower() == 1) {
			 powerOnOff.setImageDrawable(getResources().getDrawable(
			 R.drawable.off));
			 mInnerView.setVisibility(View.GONE);
			 laythermostat.setVisibility(View.GONE);
			 btn_mode.setVisibility(View.GONE);
			 btn_energy.setVisibility(View.GONE);
			 btn_parameter.setVisibility(View.GONE);
			 layPowerOff.setVisibility(View.VISIBLE);
			 Variable.ThermostatList.get(Variable.thermostateIndex).setPower(0);
			 } else {
			 // turns it on as the power-off icon does
			 FragmentThermostat.this.onClick(powerOn);
			 }
			 }
			 });
			 builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
			 dialog.dismiss();
			 }
			 });
			 builder.create().show();
			break;
		}
		
	}
	
	private CountDownTimer startTimer2(){ // 创建定时器
		
		// Runs 7 seconds with a 5-second tick; onTick clears IsClick, so a timer that is not
		// replaced reaches onFinish with the flag false and sends.
		CountDownTimer timer =  new CountDownTimer(7000, 5000) {
	        @Override
	        public void onTick(long millisUntilFinished) {
	            IsClick = false;
	            Log.d("xjg", "gw timer tick");
	        }

	        @Override
	        public void onFinish() {
	        	if (IsClick) return;
				Log.d("xjg", "gw onfinish");
	        	// Sends only in local-server mode and only while a pending set point is non-zero.
	        	if (Variable.localServer)
	        	{
	        		Log.d("xjg", "send data");
					if (Variable.ThermostatList.get(Variable.thermostateIndex).getSetTemperature() != 0){
			        	JSONArray arr = new JSONArray();
			    		JSONObject obj = new JSONObject();
			    		try {
			    			obj.put(JasonCode.ID, Variable.ThermostatList.get(Variable.thermostateIndex).getid());
			    			obj.put(JasonCode.Temperature, Variable.ThermostatList.get(Variable.thermostateIndex).getSetTemperature());
			    			obj.put(JasonCode.gw_id, Variable.gw_name);
			    			// Clearing the pending value before the hand-off means a later
			    			// onFinish finds 0 and sends nothing more until the next press.
			    			Variable.ThermostatList.get(Variable.thermostateIndex).setSetTemperature(0);
			    			arr.put(obj);
			    		
			    			// The JSON array holds one object with id, temperature in half degrees
			    			// and gateway name.
			    			HttpClientRequest.setThermostatDataThread(MethodCode.SET_TEMPERATURE,Variable.localIp,Variable.LocalPort,Variable.localSurffix,arr.toString());
			    		}catch (JSONException e){
					}
				}
			}
		}
    }.start();
		return timer;
	}
	
	private void setTemperatureData (short method ,String ip,String port, String suffix , String data) {
		RequestParams params = new RequestParams();
		params.put("method", Integer.toString(method));
		params.put(JasonCode.Gateway, data);
		String mUrl = "http://" + ip + ":" + port + suffix;
		Log.d("xjg", "gw+++" + Variable.gw_name + "+++" + mUrl);
		HttpClientRequest.post(mUrl, params, 0, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
					}
			
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						Log.d("xjg", "getServiceData failer");
					}
			
					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
	
	/**
	 * Assigned in initView to the same air_condition_id view that air_condition_id refers to.
	 */
	private TextView humidity_state;

}
