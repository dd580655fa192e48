/*
 * Shows a thermostat screen with a title bar, up and down controls that move the set-temperature
 * label in 0.5 steps within limits held in Variable, tab buttons that bring other screens forward,
 * and a SurfaceView chart. MySurfaceCallback creates a MyDraw and draws once it is told the
 * surface exists. MyDraw.draw sizes the horizontal scale to the canvas and paints two polylines
 * from result and result1 around one shared origin. Horizontal scrolling goes through
 * MyDraw.onFliing, which moves that origin, redraws and can notify a ScrollToEndListener.
 */
package com.galtevik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Variable;
import com.jaldarex.smarthome.R;
import com.utils.TitleView;

public class ThermostatActivity extends Activity implements  View.OnClickListener,View.OnTouchListener {
	private Button fmButton;
	private Button bokeButton;
	private Button recordButton;
	private Button mainpageButton;
	private Button downloadButton;
	private ImageView upButton;
	private ImageView workIcon;
	private ImageView batteryIcon;
	private ImageView downButton;
	private TextView currentTemperature;
	private TextView settingTemperature;
	private TextView airCondition;
	private TextView humidity;
	private TextView mt;
	private TextView mLocation;
	private TextView battery;
	private TextView workMode;
	private TextView workModeName;
	private TextView batteryLife;
	private RelativeLayout layParameter,layXingneng,layRename;
	private FrameLayout layInnerView;
	private SurfaceView surfaceView1;
	private SurfaceHolder mSurfaceHolder;
	private MySurfaceCallback mMySurfaceCallback;
    // Interface to informating Event
    public interface ScrollToEndListener {
        void onScrollToEnd();
    }
    /**
     * Holds a single listener: setting a new one replaces the old, and null turns notification
     * off.
     */
    private ScrollToEndListener mScrollToEndListener;
    /**
     * Public setter for the scroll-to-end listener
     */
    public void setScrollToEndListener(final ScrollToEndListener scrollToEndListener) {
        mScrollToEndListener = scrollToEndListener;
    }
    /**
     * Does nothing when no listener is set; MyDraw.onFliing calls it only after a redraw whose
     * origin went past the right end.
     */
    private void raiseScrollToEnd() {
        if(mScrollToEndListener != null) {
            mScrollToEndListener.onScrollToEnd();
        }
    }

    /**
     * Owns the current MyDraw. The holder reports creation before any size change, so mMyDraw is
     * already set when surfaceChanged runs.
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
			// A new MyDraw for each created surface resets the origin to (preInit_x, preInit_y),
			// so the scroll position is not kept when the surface is recreated.
			mMyDraw = new MyDraw();
			mMyDraw.draw();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
    }

	
	/**
	 * Paints the chart on mSurfaceHolder's canvas; origin is the screen point of the first sample
	 * at value zero, and every sample is placed relative to it.
	 */
	public class MyDraw {

		Paint p;
		Point origin;
		Canvas canvas;
		/**
		 * Taken from the outer unit_x once, when this MyDraw is built, so later scale changes in
		 * draw do not alter it.
		 */
		final int MAX_Fliing_X = 20 * unit_x;
		final int max_unit = 6;
		public MyDraw(){
			p = new Paint();
			origin=new Point(preInit_x,preInit_y);
		}
		/**
		 * Shifts the chart by x_changed pixels. The new x is capped at preInit_x, so the first
		 * sample cannot move right of its start. minNewX is the x at which the last sample reaches
		 * the right edge: 25 samples at unit_x 30 on a 500 px view give -(750 - 500) = -250. The
		 * listener fires only after a redraw caused by an integer change of x.
		 */
		public void onFliing(float x_changed) {
			float newX = origin.x+ x_changed;
			if (newX > preInit_x) {
				newX = preInit_x;
			}
			int minNewX = -(result.length*unit_x-surfaceView1.getWidth());
			boolean isToEnd = false;
			if (newX<minNewX) {
				isToEnd = true;
			}
			int x= (int) newX;
			if (x != origin.x) {
				// y stays fixed, so only horizontal scrolling happens.
				origin = new Point(x, origin.y);
				draw();
				if (isToEnd) {
					raiseScrollToEnd();
				}
			}
		}

		public void draw() {
			// lockCanvas and unlockCanvasAndPost must stay paired so that the painted frame is
			// posted to the surface.
			canvas = mSurfaceHolder.lockCanvas();
			canvas.getHeight();
			int width = canvas.getWidth();
			// Integer division sets the scale: 510 px / 25 samples = 20 px, and the remainder is
			// dropped. unit_x then becomes 20 at rate 1 (all samples fit) or 40 at rate 2 (twice
			// the width, so the chart can scroll).
			Tunit_x = width/result.length;
			unit_x=(int)(rate*Tunit_x);
			onDdraw(canvas);
			mSurfaceHolder.unlockCanvasAndPost(canvas);
		}

		/**
		 * Turns samples into screen points, each stored twice as x,y,x,y so that drawLines can
		 * join neighbours when read from offset 2. Sample i lands at x = origin.x + unit_widht*i
		 * and y = origin.y - unit_height*value, so higher values sit higher; with origin (5,300),
		 * unit 10 and 17.0, y = 130. Null input gives an empty array.
		 */
		private float[] evalPosition(float[] values, int unit_widht,
				int unit_height, Point origin) {
			float[] val = null;
			if(values == null){
				val = new float[0];
			}else {
				val = new float[values.length*4];
				float y;
				float x;
				for (int i = 0; i < values.length; i++) {
					y = origin.y - unit_height * values[i];
					x = origin.x + unit_widht * i;
					val[i*4+0] = x;
					val[i*4+1] = y;
					val[i*4+2] = x;
					val[i*4+3] = y;
				}
			}
			return val;
		}

		/**
		 * Draws a radius-8 circle at each x,y pair from index x up to but not including y,
		 * stepping by two. With the doubled layout and bounds 2 and length-2, this reaches every
		 * sample from first to last.
		 */
		private void drawEndPoint(float[] lines, int x, int y, Paint p, Canvas c) {
			for (int i = x; i < y; i += 2) {
				float x1 = lines[i];
				float y1 = lines[i + 1];
				c.drawCircle(x1, y1, 8, p);
			}
		}

		/**
		 * A size change triggers no repaint here; the scale is recomputed only on the next draw.
		 */
		public void onSurfaceChanged() {

		}

		/**
		 * Each frame starts from a white fill, so nothing drawn at the previous origin remains.
		 */
		public void onDdraw(Canvas c) {			
			Log.i("PDWY",String.format("新原点位置 :(%s, %s)", origin.x, origin.y));
			int height = c.getHeight();
			int width = c.getWidth();
			c.drawColor(Color.WHITE);
			// The Paint is reset before each layer so that stroke, style and dash settings do not
			// carry into the next one.
			p.reset();
			// 绘制红色边框
			p.setColor(Color.RED);
			p.setStrokeWidth(2);
			p.setStyle(Paint.Style.STROKE);
			Rect r = new Rect(2, 2, width - 2, height - 2);
			c.drawRect(r, p);

			p.reset();
			p.setColor(Color.RED);
			p.setStrokeWidth(5);
			float[] lines = evalPosition(result, unit_x, unit_y,origin);
			float[] lines1 = evalPosition(result1, unit_x, unit_y,origin);
			// drawLines reads four floats as one segment; offset 2 pairs the second copy of point
			// i with the first copy of point i+1. For 25 samples: 100 floats, count 98, and 98 >>
			// 2 = 24 segments joining all neighbours.
			c.drawLines(lines, 2, lines.length - 2, p);
			// 绘制采样点
			p.reset();
			p.setColor(Color.parseColor("#dcdcdc"));
			drawEndPoint(lines, 2, lines.length - 2, p, c);
			
			p.reset();
			p.setStyle(Paint.Style.STROKE);
			p.setColor(Color.GREEN);
			p.setStrokeWidth(3);
			// On and off lengths alternate as 1, 2, 4 and 8 px, starting 1 px into the pattern,
			// which sets the result1 curve apart from the solid red one.
			PathEffect effects = new DashPathEffect(new float[] { 1, 2, 4, 8},1);
			p.setPathEffect(effects);
			c.drawLines(lines1, 2, lines1.length - 2, p);
		}
	}
	private int[] location = new int[2];
	/**
	 * Pixels between samples; draw overwrites it from the canvas width and rate.
	 */
	private int unit_x = 50;
	private int unit_y = 10;//温度放大值
	
	private int Tunit_x = unit_x;
	
	/**
	 * The first sample sits 5 px from the left edge, and value zero sits 300 px from the top.
	 */
	private final int preInit_x = 5;
	private final int preInit_y = 300;
	private float rate=1;//放大倍率
	private float oldRate = 1;
	private float oldLineDistance;
	private boolean isFirst = true;
	/**
	 * Series for the red curve; its length also sets the horizontal scale and the scroll limit.
	 */
	private float[] result = new float[] { 17.0f, 17.0f, 17.0f, 17.0f, 21.0f , 21.0f,21.0f, 17.0f, 17.0f, 17.0f,21.0f,21.0f,21.0f ,21.0f,17.0f,17.0f,17.0f,5.0f,5.0f,5.0f,5.0f,5.0f,5.0f,5.0f,5.0f };
	/**
	 * Drawn on the scale derived from result's length, with the same origin, so both curves scroll
	 * together.
	 */
	private float[] result1 = new float[] { 17.0f, 17.0f, 17.0f, 17.0f, 21.0f , 21.0f,21.0f, 17.0f, 17.0f, 17.0f,21.0f,21.0f,21.0f ,21.0f,17.0f,17.0f,17.0f,5.0f,5.0f,5.0f,5.0f,5.0f,5.0f,5.0f,5.0f };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before the init steps, since each of them looks up its views by
		// id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thermostat);
		initTitle();
		initView();
		initThermostat();
	}
	
	private void initTitle() {
		TitleView mTitleView = new TitleView((RelativeLayout) findViewById(R.id.title_layout),
				Variable.Thermostat_name, true,false, "");
		mTitleView.getLeftButton().setText("");
		mTitleView.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		mTitleView.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The transition is overridden right after finish so that the screen slides out to
				// the right.
				ThermostatActivity.this.finish();
				ThermostatActivity.this.overridePendingTransition(0,
						R.anim.out_to_right);
				
			}
		});
	}
	
	private void initView(){	
		initButton();
		initSurfaceView();
	}
	
	private void initThermostat(){
		upButton = (ImageView)findViewById(R.id.wendu_adj_up);
		upButton.setOnClickListener(this);
		batteryIcon = (ImageView)findViewById(R.id.battery_icon);
		workIcon = (ImageView)findViewById(R.id.mode_work_icon);
		
		downButton = (ImageView)findViewById(R.id.wendu_adj_down);
		downButton.setOnClickListener(this);
		airCondition = (TextView)findViewById(R.id.air_condition_id);
		humidity = (TextView)findViewById(R.id.humidity_value);
		mLocation = (TextView)findViewById(R.id.thermost_name);
		mLocation.setText(Variable.Thermostat_name);
		batteryLife = (TextView)findViewById(R.id.battery_state);
		workMode = (TextView)findViewById(R.id.mode_name);
		workModeName = (TextView)findViewById(R.id.mode_work_name);		
		currentTemperature = (TextView)findViewById(R.id.wendu_now);
		settingTemperature = (TextView)findViewById(R.id.wendu_value_setting);
	}
	
	private int x1,x2,y1,y2;
	
	private void initSurfaceView(){
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.wendu_adj_up:
			// The set point is read back from the label itself, which is its only store. The step
			// applies only while the value is below Variable.maxTemperature: for example, 21.5
			// becomes 22.0 and is shown as "22.0".
			float tem = Float.valueOf((String)settingTemperature.getText()).floatValue();
			if(tem < Variable.maxTemperature){
				tem += 0.5;
			}
			settingTemperature.setText(Float.toString(tem));
			settingTemperature.invalidate();
			break;
		case R.id.wendu_adj_down:
			// Mirror of the up case, bounded below by Variable.mintemperature.
			float temp = Float.valueOf((String)settingTemperature.getText()).floatValue();
			if(temp > Variable.mintemperature){
				temp -= 0.5; 
			}
			settingTemperature.setText(Float.toString(temp));
			settingTemperature.invalidate();
			break;
		// Any other id is handed on, which covers the tab buttons wired in initButton.
		default:
			onButtonClick(v);
		}
	}
	
	private void initButton(){
		fmButton = (Button) findViewById(R.id.main_tab_fm);
		bokeButton = (Button) findViewById(R.id.main_tab_boke);
		recordButton = (Button) findViewById(R.id.main_tab_record);
		mainpageButton = (Button) findViewById(R.id.main_tab_mainpage);
		bokeButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		fmButton.setOnClickListener(this);
		mainpageButton.setOnClickListener(this);
	}
	
	private void onButtonClick(View v){
		switch(v.getId()){
		case R.id.main_tab_fm:
			// REORDER_TO_FRONT brings an existing instance of the target to the top rather than
			// stacking a new one; this first tab targets this class itself.
			startActivity(new Intent(ThermostatActivity.this, ThermostatActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_boke:
			startActivity(new Intent(ThermostatActivity.this, ModeActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_record:
			startActivity(new Intent(ThermostatActivity.this, QuxianActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.main_tab_mainpage:
			startActivity(new Intent(ThermostatActivity.this, ListParameterActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break; 
		default:break;
		}
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
