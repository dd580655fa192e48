/*
 * Draws a seven-day hourly temperature schedule as a scrollable, zoomable step chart on a
 * SurfaceView and lets touches edit it. The constructor copies 24 hourly values per day from the
 * selected entry of Variable.ThermostatList into a working array and a baseline copy, and every
 * edit writes the working value back through setHourTemperature. Each frame from the inner MyDraw
 * class turns the day arrays into screen segments, which the touch listener then hit-tests to pick
 * a day and hour for vertical dragging or for applying the AdjustTemperature menu value. Swipes
 * move the shared origin, while pinches and the zoom icons change rate. Drawing stores icon hit
 * boxes, unit sizes and the caption position in fields that the next touch reads.
 */
package com.jaltetix;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.Variable;
import com.jaldarex.smarthome.R;
import com.galtevik.FragThermostatActivity;

/**
 * Registers itself as its own surface callback, so surface creation builds the MyDraw and draws
 * the first frame. All drawing goes through lockCanvas on the holder rather than through onDraw.
 */
public class PxQuxian extends SurfaceView implements SurfaceHolder.Callback{
	/**
	 * Top-left corners of the icons drawn by onDdraw, which checkPoint compares taps against.
	 * MyDraw's constructor replaces these with new points at (preInit_x, preInit_y).
	 */
	private Point fangda;
	private Point suoxiao;
	private Point setting;
	private Point wenduzhi;
	private Point hengwen;
	private Point finger;
	/**
	 * Icon sizes in pixels, copied from the decoded bitmaps on every frame.
	 */
	private int Hfangda;
	private int Wfangda;
	private int Hsuoxiao;
	private int Wsuoxiao;
	private int Hhengwen;
	private int Whengwen;
	private int Hfinger;
	private int Wfinger;
	
	private Point setting_Tuesday;
	private Point setting_Wednesday;
	private Point setting_Thursday;
	private Point setting_Friday;
	private Point setting_Saturday;
	private Point setting_Sunday;
	private int x1,y1,x2,y2;
	private float oldLineDistance;
	
	private TextView mt;
	private float result[] = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	private float result1[] = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	/**
	 * Working schedule for each day, indexed by hour 0 to 23 in degrees. The initializers only
	 * last until the constructor overwrites them from the thermostat. The copies ending in 1 keep
	 * the loaded values and are drawn as a dashed baseline once a segment has been selected.
	 */
	private float monday[]    = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	private float monday1[]    = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	private float tuesday[]   = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	private float tuesday1[]   = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	private float wednesday[] = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	private float wednesday1[] = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	private float thursday[]  = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	private float thursday1[]  = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	private float friday[]    = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	private float friday1[]    = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	private float saturday[]  = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	private float saturday1[]  = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	private float sunday[]    = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	private float sunday1[]    = {17, 17, 17, 17, 21, 21, 21, 17, 17, 17, 21, 21, 21, 21, 17, 17, 17, 5, 5, 5, 5, 5, 5, 5};
	

	private int location[] = new int[2];
	/**
	 * Horizontal pixels per hour. draw recomputes it as rate times the canvas width over 24, so
	 * this starting value only lasts until the first frame.
	 */
	private int unit_x = 50;
	/**
	 * Vertical pixels per degree. drawwendu recomputes it each frame as (canvas height - 30) / 33,
	 * and the touch listener also uses it as the drag threshold.
	 */
	private int unit_y = 17;
	private int Tunit_x = unit_x;
	/**
	 * Right-hand limit for the scroll origin: onFliing never lets origin.x exceed it.
	 */
	private int preInit_x = 5;
	private int preInit_y = 300;
	/**
	 * Baseline y for zero degrees. draw sets it to the canvas height minus TipHeight and
	 * ArrowWeight, and evalPosition subtracts temperature times unit_y from it.
	 */
	private int view_height = preInit_y;
	/**
	 * Left x of the time-axis caption, set by drawX. drawweek only draws a day label that ends
	 * left of it.
	 */
	private int Xshijian =0;
	/**
	 * Zoom factor applied to the per-hour width. The zoom icons multiply it, and a pinch rescales
	 * it from oldRate.
	 */
	private float rate =1.0f;
	private float oldRate = 1.0f;
	private boolean isFirst = true;

	/**
	 * Percentage printed after the energy label at the top right. A vertical drag changes it
	 * relative to its value at touch-down.
	 */
	private double mJieneng = 20.01;
	

	/**
	 * Bottom strip reserved for hour numbers and day labels; the time axis sits just above it.
	 */
	private int TipHeight = 30;
	
	private int LineWeight = 3;
	private int ArrowWeight = 4;
	private int ArrowHeight = 10;
	private int mHeight = unit_y/2 - LineWeight;

	/**
	 * Selection flags, one per day from Monday to Sunday. setDrag leaves at most one of them at 1,
	 * and getdrag sums them.
	 */
	private int drag = 0;
	private int drag2 = 0;
	private int drag3 = 0;
	private int drag4 = 0;
	private int drag5 = 0;
	private int drag6 = 0;
	private int drag7 = 0;
	/**
	 * Latched by getdrag to the first non-zero sum and never set back to 0. From then on, every
	 * frame draws the dashed baseline comparison.
	 */
	private int dragfirst = 0;
	/**
	 * Hour of the selected segment, 0 to 23. evalPosition widens this hour and its neighbours, and
	 * onDdraw prints its value.
	 */
	private int mIndex =0;
	private int CanvasWidth = 0;
	/**
	 * Change of mJieneng for each half-degree step of a vertical drag.
	 */
	private float jienengyinzi = 0.005952381f;
	private int max_unit = 100;
	private float[] lines = new float[max_unit];
	/**
	 * Screen segments from the last frame, four floats per hour: start x, y, end x, y. They start
	 * as max_unit zeros, which no tap can match because x would have to lie strictly between two
	 * zeros.
	 */
	private float[] Mondaylines = new float[max_unit];
	private float[] Tuesdaylines = new float[max_unit];
	private float[] Wednesdaylines = new float[max_unit];
	private float[] Thursdaylines = new float[max_unit];
	private float[] Fridaylines = new float[max_unit];
	private float[] Saturdaylines = new float[max_unit];
	private float[] Sundaylines = new float[max_unit];
	/**
	 * Baseline segments built from the copies ending in 1. Only their y values are drawn.
	 */
	private float[] oldMondaylines = new float[max_unit];
	private float[] oldTuesdaylines = new float[max_unit];
	private float[] oldWednesdaylines = new float[max_unit];
	private float[] oldThursdaylines = new float[max_unit];
	private float[] oldFridaylines = new float[max_unit];
	private float[] oldSaturdaylines = new float[max_unit];
	private float[] oldSundaylines = new float[max_unit];
	private int lineIndex =0;
	private AlertDialog mDialog;
	private FrameLayout layInnerView;

	/**
	 * Extra width in pixels added to the selected hour and to the hour on each side of it.
	 */
	private float bigWidth=50.0f;
	/**
	 * Mode 0 lets a tapped segment be dragged. Mode 1 sets the whole tapped day to the menu
	 * temperature, and mode 2 sets only the tapped hour. Each mode icon toggles its own mode on,
	 * or back to 0.
	 */
	private int fingermode=0;
	private float fingervalue=0.0f;

	
	/**
	 * Returns 1 while a day is selected and 0 otherwise, and as a side effect latches dragfirst.
	 */
	private int getdrag() {
		int result = drag + drag2 + drag3 + drag4 + drag5 + drag6 + drag7;
		if(result != 0) {
			dragfirst = result;
		}
		return result;
	}
	/**
	 * Taken during field initialization, before the constructor body runs. draw uses it to lock
	 * and post each canvas.
	 */
	private SurfaceHolder mSurfaceHolder=getHolder();
	private MyDraw mMyDraw;
	private ImageView sub;
	private ImageView add;
	private SeekBar soundSeekBar;
	private ImageView temImg;
	private TextView temVal;
	
	/**
	 * Created in initAdjust. Its current temperature is counted in half-degree steps, so every
	 * reader multiplies it by 0.5; for example, 43 becomes 21.5.
	 */
	private AdjustTemperature adjustMenu;
	private ScrollToEndListener mScrollToEndListener;

	Context mContext;



	/**
	 * Called by onFliing only after a redraw that moved the origin past the end. Does nothing when
	 * no listener has been set.
	 */
	private void raiseScrollToEnd() {
		if (mScrollToEndListener != null) {
			mScrollToEndListener.onScrollToEnd();
		}
	}

	public void setScrollToEndListener(ScrollToEndListener scrollToEndListener) {
		this.mScrollToEndListener = scrollToEndListener;
	}

	public PxQuxian(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d("xxx", "FragThermostatActivity.noStopFlag"+Boolean.toString(FragThermostatActivity.noStopFlag));
		// When FragThermostatActivity.noStopFlag is false the constructor stops here. No surface
		// callback, MyDraw, AdjustTemperature menu or touch listener is set up, so the view
		// neither draws nor reacts.
		if(FragThermostatActivity.noStopFlag == false) return ;
		// Keeps the surface above the window with a transparent pixel format. draw wipes each
		// frame before painting it.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		mSurfaceHolder.addCallback(this);
		mMyDraw=new MyDraw();
		// mContext must be assigned before initAdjust, which passes it to AdjustTemperature.
		mContext = context;
		this.initAdjust();
		// Day numbers 1 to 7 passed to getHourTemperature map to monday through sunday. Each value
		// is also copied into the matching baseline array.
		for(int i=0;i<monday.length;i++){
			monday[i] = Variable.ThermostatList.get(Variable.thermostateIndex).getHourTemperature(1, i);
			monday1[i]=monday[i];
		}
		for(int i=0;i<tuesday.length;i++){
			tuesday[i] = Variable.ThermostatList.get(Variable.thermostateIndex).getHourTemperature(2, i);
			tuesday1[i]=tuesday[i];
		}
		for(int i=0;i<wednesday.length;i++){
			wednesday[i] = Variable.ThermostatList.get(Variable.thermostateIndex).getHourTemperature(3, i);
			wednesday1[i]=wednesday[i];
		}
		for(int i=0;i<thursday.length;i++){
			thursday[i] = Variable.ThermostatList.get(Variable.thermostateIndex).getHourTemperature(4, i);
			thursday1[i]=thursday[i];
		}
		for(int i=0;i<friday.length;i++){
			friday[i] = Variable.ThermostatList.get(Variable.thermostateIndex).getHourTemperature(5, i);
			friday1[i]=friday[i];
		}
		for(int i=0;i<saturday.length;i++){
			saturday[i] = Variable.ThermostatList.get(Variable.thermostateIndex).getHourTemperature(6, i);
			saturday1[i]=saturday[i];
		}				
		for(int i=0;i<sunday.length;i++){
			sunday[i] = Variable.ThermostatList.get(Variable.thermostateIndex).getHourTemperature(7, i);
			sunday1[i]=sunday[i];
		}	
		// A single listener keeps gesture state between events. At ACTION_DOWN it captures the
		// start position, the tapped hour j, that hour's temperature Tresult and the energy value
		// Tjieneng.
		setOnTouchListener(new OnTouchListener() {
			int state=0,i=0,j=0;
			float x_start=0, y_start=0,xx=0,yy=0, t1=0,t2=0,t3=0,t4=0, Tresult;
			double Tjieneng;
			void clearDrag() {
				drag = 0;
				drag2 = 0;
				drag3 = 0;
				drag4 = 0;
				drag5 = 0;
				drag6 = 0;
				drag7 = 0;
			}
			// Clears every flag first, so a later call for another day replaces an earlier
			// selection.
			void setDrag(int type) {
				clearDrag();
				switch (type) {
				case 1:
					drag = 1;
					break;
				case 2:
					drag2 = 1;
					break;
				case 3:
					drag3 = 1;
					break;
				case 4:
					drag4 = 1;
					break;
				case 5:
					drag5 = 1;
					break;
				case 6:
					drag6 = 1;
					break;
				case 7:
					drag7 = 1;
					break;
				}
			}
			
			
			
			void checkPoint(float xx, float yy) {
				// Icon hit boxes start at the icon's top-left corner, as set in onDdraw, and reach
				// one icon size right and down. Before the first draw the sizes are 0, so no icon
				// can be hit.
				if (xx >= fangda.x && xx - fangda.x < Wfangda && yy >= fangda.y && yy - fangda.y < Hfangda) {
					// Each zoom tap redraws at once. One tap in and one tap out leave rate at 1.3
					// × 0.8 = 1.04, not 1.
					rate *= 1.3;
					mMyDraw.draw();
				}
				if (xx >= suoxiao.x && xx - suoxiao.x < Wsuoxiao && yy >= suoxiao.y && yy - suoxiao.y < Hsuoxiao) {
					rate *= 0.8;
					mMyDraw.draw();
				}
				// The two mode icons reuse the zoom-out icon's width and height for their hit
				// boxes.
				if (xx >= hengwen.x && xx - hengwen.x < Wsuoxiao && yy >= hengwen.y && yy - hengwen.y < Hsuoxiao) {
					if(fingermode==1){
						fingermode=0;
					}else{
						fingermode=1;
					}
					mMyDraw.draw();
					showAdjustMenu();
				}
				if (xx >= finger.x && xx - finger.x < Wsuoxiao && yy >= finger.y && yy - finger.y < Hsuoxiao) {
					if(fingermode==2){
						fingermode=0;
					}else{
						fingermode=2;
					}
					mMyDraw.draw();
					showAdjustMenu();
				}
				
					// Each loop walks one day's last-drawn segments four floats at a time: the
					// body advances i three times and the for header once more. A tap matches when
					// it lies strictly between a segment's start and end x and within a vertical
					// tolerance of its y. The tolerance is 100 px for Monday and 30 px for the
					// other days. lineIndex then equals the hour, which becomes j, and its
					// temperature is kept in Tresult as the base for dragging.
					lineIndex = 0;
					for(i = 0; i < Mondaylines.length - 3; i++) {
						t1 = Mondaylines[i++];
						t2 = Mondaylines[i++];
						t3 = Mondaylines[i++];
						t4 = Mondaylines[i];
						if(xx > t1 && xx < t3 && Math.abs(yy - t2) < 100) {
							setDrag(1);
							if(lineIndex<monday.length){
								Tresult = monday[lineIndex];
								j=lineIndex;
							}
							break;
						} else {
							lineIndex++;
						}	
			        }
			        lineIndex = 0;
					// For example, with Tuesday starting at x 1085 at 45 px per hour and no
					// widened hours, a tap at x 1180 lies in the segment from 1175 to 1220, so j
					// is 2. setDrag clears the other flags and the days are scanned Monday to
					// Sunday, so a tap matching two days selects the later one.
					for(i = 0; i < Tuesdaylines.length - 3; i++) {
						t1 = Tuesdaylines[i++];
						t2 = Tuesdaylines[i++];
						t3 = Tuesdaylines[i++];
						t4 = Tuesdaylines[i];
						if(xx > t1 && xx < t3 && Math.abs(yy - t2) < 30) {
							setDrag(2);
							if(lineIndex<tuesday.length){
								Tresult = tuesday[lineIndex];
								j=lineIndex;
							}
							break;
						} else {
							lineIndex++;
						}	
			        }
			        lineIndex = 0;
					for(i = 0; i < Wednesdaylines.length - 3; i++) {
						t1 = Wednesdaylines[i++];
						t2 = Wednesdaylines[i++];
						t3 = Wednesdaylines[i++];
						t4 = Wednesdaylines[i];
						if(xx > t1 && xx < t3 && Math.abs(yy - t2) < 30) {
							setDrag(3);
							if(lineIndex<wednesday.length){
								Tresult = wednesday[lineIndex];
								j=lineIndex;
							}							
							break;
						} else {
							lineIndex++;
						}	
			        }
			        lineIndex = 0;
					for(i = 0; i < Thursdaylines.length - 3; i++) {
						t1 = Thursdaylines[i++];
						t2 = Thursdaylines[i++];
						t3 = Thursdaylines[i++];
						t4 = Thursdaylines[i];
						if(xx > t1 && xx < t3 && Math.abs(yy - t2) < 30) {
							setDrag(4);
							if(lineIndex<thursday.length){
								Tresult = thursday[lineIndex];
								j=lineIndex;
							}							
							break;
						} else {
							lineIndex++;
						}	
			        }
			        lineIndex = 0;
					for(i = 0; i < Fridaylines.length - 3; i++) {
						t1 = Fridaylines[i++];
						t2 = Fridaylines[i++];
						t3 = Fridaylines[i++];
						t4 = Fridaylines[i];
						if(xx > t1 && xx < t3 && Math.abs(yy - t2) < 30) {
							setDrag(5);
							if(lineIndex<friday.length){
								Tresult = friday[lineIndex];
								j=lineIndex;
							}								
							break;
						} else {
							lineIndex++;
						}	
			        }	
			        lineIndex = 0;
					for(i = 0; i < Saturdaylines.length - 3; i++) {
						t1 = Saturdaylines[i++];
						t2 = Saturdaylines[i++];
						t3 = Saturdaylines[i++];
						t4 = Saturdaylines[i];
						if(xx > t1 && xx < t3 && Math.abs(yy - t2) < 30) {
							setDrag(6);
							if(lineIndex<saturday.length){
								Tresult = saturday[lineIndex];
								j=lineIndex;
							}								
							break;
						} else {
							lineIndex++;
						}	
			        }	
			        lineIndex = 0;
					for(i = 0; i < Sundaylines.length - 3; i++) {
						t1 = Sundaylines[i++];
						t2 = Sundaylines[i++];
						t3 = Sundaylines[i++];
						t4 = Sundaylines[i];
						if(xx > t1 && xx < t3 && Math.abs(yy - t2) < 30) {
							setDrag(7);
							if(lineIndex<sunday.length){
								Tresult = sunday[lineIndex];
								j=lineIndex;
							}							
							break;
						} else {
							lineIndex++;
						}	
			        }
			        // With a selection, fingermode decides what a tap writes. Mode 1 copies half
			        // the menu temperature into all 24 hours of the selected day, mode 2 writes it
			        // into the tapped hour only, and mode 0 writes nothing until a drag. Each
			        // value goes into the working array and to the thermostat, and then the chart
			        // is redrawn.
			        if(getdrag() != 0) {
			   		 mIndex = j; 
			   		 if(fingermode==1){
			        	 if(drag==1){
			        		 for(int tt=0;tt<monday.length;tt++){
			        		 	monday[tt] = (float)(adjustMenu.getCurrentTemperature() * 0.5);
			        		 	Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(1, tt, monday[tt]);
			        		 }	
	        				}
			        	 else if(drag2==1){
			        		 for(int tt=0;tt<tuesday.length;tt++){
			        		 	tuesday[tt] = (float)(adjustMenu.getCurrentTemperature() * 0.5);
			        		 	Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(2, tt, tuesday[tt]);
			        		 }	
			        		}
	        		
	        		else if(drag3==1){
		        		 for(int tt=0;tt<wednesday.length;tt++){
		        		 	wednesday[tt] = (float)(adjustMenu.getCurrentTemperature() * 0.5);
		        		 	Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(3, tt, wednesday[tt]);
		        		 }	
			        	}
	        		else if(drag4==1){
		        		 for(int tt=0;tt<thursday.length;tt++){
		        		 	thursday[tt] = (float)(adjustMenu.getCurrentTemperature() * 0.5);
		        		 	Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(4, tt, thursday[tt]);
		        		 }	
			        	}
	        		else if(drag5==1){
		        		 for(int tt=0;tt<friday.length;tt++){
		        		 	friday[tt] = (float)(adjustMenu.getCurrentTemperature() * 0.5);
		        		 	Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(5, tt, friday[tt]);
		        		 }	
			        	}
	        		else if(drag6==1){
		        		 for(int tt=0;tt<saturday.length;tt++){
		        		 	saturday[tt] = (float)(adjustMenu.getCurrentTemperature() * 0.5);
		        		 	Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(6, tt, saturday[tt]);
		        		 }	
			        	}
	        		else if(drag7==1){
		        		 for(int tt=0;tt<sunday.length;tt++){
		        		 	sunday[tt] = (float)(adjustMenu.getCurrentTemperature() * 0.5);
		        		 	Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(7, tt, sunday[tt]);
		        		 }	
			        	}	   		 
			   		 }else if(fingermode==2){
			        		if(drag==1){
			        			monday[mIndex] = (float)(adjustMenu.getCurrentTemperature() * 0.5);
			        			Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(1, mIndex, monday[mIndex]);
			        			}
			        		else if(drag2==1){
			        			tuesday[mIndex] = (float)(adjustMenu.getCurrentTemperature() * 0.5);
			        			Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(2, mIndex, tuesday[mIndex]);
			        			}
			        		else if(drag3==1){
			        			wednesday[mIndex] = (float)(adjustMenu.getCurrentTemperature() * 0.5);
			        			Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(3, mIndex, wednesday[mIndex]);
			        			}
			        		else if(drag4==1){
			        			thursday[mIndex] = (float)(adjustMenu.getCurrentTemperature() * 0.5);
			        			Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(4, mIndex, thursday[mIndex]);
			        			}
			        		else if(drag5==1){
			        			friday[mIndex] = (float)(adjustMenu.getCurrentTemperature() * 0.5);
			        			Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(5, mIndex, friday[mIndex]);
			        			}
			        		else if(drag6==1){
			        			saturday[mIndex] = (float)(adjustMenu.getCurrentTemperature() * 0.5);
			        			Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(6, mIndex, saturday[mIndex]);
			        			}
			        		else if(drag7==1){
			        			sunday[mIndex] = (float)(adjustMenu.getCurrentTemperature() * 0.5);
			        			Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(7, mIndex, sunday[mIndex]);
			        			}	
			        	}	
			        	 mMyDraw.draw();
			        	 
			        }
				}
				
				// Writes temp to hour j of the selected day and to the thermostat. With no flag
				// set, it only updates mIndex.
				void setResult(float temp) {
					mIndex = j;
					
					if(drag==1) {
						monday[j]=temp;
						Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(1, j, temp);
					}
					if(drag2==1) {
						tuesday[j]=temp;
						Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(2, j, temp);
					}
					if(drag3==1) {
						wednesday[j]=temp;
						Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(3, j, temp);
					}
					if(drag4==1) {
						thursday[j]=temp;
						Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(4, j, temp);
					}
					if(drag5==1) {
						friday[j]=temp;
						Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(5, j, temp);
					}
					if(drag6==1) {
						saturday[j]=temp;
						Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(6, j, temp);
					}
					if(drag7==1) {
						sunday[j]=temp;
						Variable.ThermostatList.get(Variable.thermostateIndex).setHourTemperature(7, j, temp);
					}
				}
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// For every non-release event with two or more pointers, the first two
					// pointers' coordinates are stored in x1 to y2. Only exactly two pointers
					// drive the pinch.
					if(event.getAction()!=MotionEvent.ACTION_UP){
					if(event.getPointerCount()>1)
					{
						 x1 = (int) event.getX(0);
						 y1 = (int) event.getY(0);
						 x2 = (int) event.getX(1);
						 y2 = (int) event.getY(1);
						if(event.getPointerCount() == 2)
		     			{
		     	    		if(isFirst)
		     	    		{
		     	    			// Two-finger pinch. The first two-pointer event of a pinch records the
		     	    			// finger distance and the rate, and later ones scale oldRate by the new
		     	    			// distance over the old. For example, 100 px growing to 150 px gives
		     	    			// rate 1.5. The new rate shows at the next draw.
		     	    			oldLineDistance = (float) Math.sqrt(Math.pow(event.getX(1) - event.getX(0), 2) + Math.pow(event.getY(1) - event.getY(0), 2));
		     	    			oldRate = rate;
		     	    			isFirst = false;
		     	    		}
		     	    		else
		     	    		{
		     	    			float newLineDistance = (float) Math.sqrt(Math.pow(event.getX(1) - event.getX(0), 2) + Math.pow(event.getY(1) - event.getY(0), 2));
		     	    			rate = (oldRate * newLineDistance / oldLineDistance);
		     	    		}
		     			}
					}
					}
					// Touch-down clears the selection before checkPoint, so a tap away from every
					// segment leaves no day selected. It also snapshots mJieneng so that a drag
					// changes it relative to this value.
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						state=1;
						x_start=event.getX();
						y_start=event.getY();
						xx = event.getX();
						yy = event.getY();
						clearDrag();
						Tjieneng = mJieneng;
						checkPoint(xx,yy);
					}
					// Release ends the gesture and lets the next two-pointer event start a new
					// pinch. The selection flags stay set until the next touch-down, so later
					// frames still widen the selected hour.
					if(event.getAction()==MotionEvent.ACTION_UP){
						state=0;
						x_start=0;
						isFirst = true;
					}
					if(event.getAction()==MotionEvent.ACTION_MOVE&&state==1&&mMyDraw!=null){
 						float xEnd =  event.getX();
					    float yEnd =  event.getY();
					    // Horizontal travel is damped by 1.3, so 65 px of finger movement scrolls
					    // 50 px. The damped travel must exceed 5 px, and x_start follows each
					    // scroll so every step is measured from the last one. A selected segment
					    // blocks scrolling for the rest of the gesture.
					    float x_changed = (float) ((xEnd - x_start)/1.3);
					    float y_changed = yEnd - y_start;

					    if(Math.abs(x_changed) > 5 && getdrag() == 0) {
							Log.i("PDWY", "移动了 " + x_changed);
							mMyDraw.onFliing(x_changed);
							x_start = xEnd;
					    }
					    // Vertical travel is measured from touch-down and applied to Tresult, so
					    // each result is absolute rather than accumulated over events. Each half
					    // of unit_y is one 0.5 degree step, with int division truncating toward
					    // zero, and nothing changes until travel exceeds a full unit_y. For
					    // example, with unit_y 20, a drag 25 px down gives del 2 and turns 21 into
					    // 20.0, while 45 px up gives del -4 and 23.0.
					    if(Math.abs(y_changed) > unit_y && getdrag() != 0) {
					    	
					    	int x = mMyDraw.origin.x;
					    	int del = (int)(y_changed)/(unit_y/2);
					        float temp = Tresult - (float)(del * 0.5);
					        
					    	// A positive del raises mJieneng from its value at touch-down. For
					    	// example, del 4 adds about 0.024.
					    	mJieneng = Tjieneng + del * jienengyinzi;
					        

					    	// Clamped to 0 through 30 degrees before it is stored and sent to the
					    	// thermostat.
					    	if((temp) < 0)  temp = 0;
					    	if((temp) >30) temp = 30;
					    	setResult(temp);
					    	mMyDraw.draw();
					    }
					}
					return true;
				}
		     });
	}

	/**
	 * Builds a fresh MyDraw, which resets the scroll origin and icon points to (preInit_x,
	 * preInit_y), then draws the first frame now that the surface exists.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mMyDraw=new MyDraw();
		mMyDraw.draw();
	}
	/**
	 * Nothing needs recomputing on resize, because draw reads the canvas size on every frame.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mMyDraw.onSurfaceChanged();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	/**
	 * Owns the scroll origin and the per-day start points, and renders one frame per draw call.
	 * The state it reads, such as rate, the day arrays and the selection flags, lives in the outer
	 * view.
	 */
	public class MyDraw{
		Canvas canvas;
		final int MAX_Fliing_X=unit_x*20;
		Paint p=new Paint();
		/**
		 * Start of Monday's first hour. Only its x changes, through onFliing; the curves take
		 * their y from view_height instead.
		 */
		Point origin=new Point(preInit_x,preInit_y);
		Point origin_Tuesday=new Point(preInit_x,preInit_y);
		Point origin_Wednesday=new Point(preInit_x,preInit_y);	
		Point origin_Thursday=new Point(preInit_x,preInit_y);
		Point origin_Friday=new Point(preInit_x,preInit_y);	
		Point origin_Saturday=new Point(preInit_x,preInit_y);
		Point origin_Sunday=new Point(preInit_x,preInit_y);	
		/**
		 * Running cursor set to the end of each day's last segment, so the next day starts there.
		 */
		Point origin_today=new Point(preInit_x,preInit_y);
		
		/**
		 * Replaces the outer icon and label points, so the icon hit boxes sit at (preInit_x,
		 * preInit_y) until the next onDdraw moves them.
		 */
		public MyDraw(){
			fangda=new Point(preInit_x,preInit_y);
			suoxiao=new Point(preInit_x,preInit_y);
			setting=new Point(preInit_x,preInit_y);
			wenduzhi=new Point(preInit_x,preInit_y);
			hengwen=new Point(preInit_x,preInit_y);
			finger=new Point(preInit_x,preInit_y);
			setting_Tuesday=new Point(preInit_x,preInit_y);
			setting_Wednesday=new Point(preInit_x,preInit_y);
			setting_Thursday=new Point(preInit_x,preInit_y);
			setting_Friday=new Point(preInit_x,preInit_y);
			setting_Saturday=new Point(preInit_x,preInit_y);
			setting_Sunday=new Point(preInit_x,preInit_y);
		}
		/**
		 * Positive changes scroll toward the start and stop at preInit_x; the other direction has
		 * no clamp. For example, origin.x 5 with a change of +30 stays 5 and skips the redraw. The
		 * end counts as reached below minus one day's width minus the canvas width, for example
		 * -(24 × 45) - 1080 = -2160. The listener is told only when that move also changed the
		 * rounded origin.
		 */
		public void onFliing(float x_changed) {

			float newX = origin.x + x_changed;
			if(newX > preInit_x) newX = preInit_x;
			boolean isToEnd = false;
			if(newX < -1 * monday.length * unit_x - CanvasWidth) {
				isToEnd =true;
			}
			int x =Math.round(newX);
			if(x != origin.x) {				
				origin=new Point(x, origin.y);			
				draw();
				if(isToEnd) {
					raiseScrollToEnd();
				}
			}
			
		}
		public void onSurfaceChanged() {

		}
		/**
		 * Locks the canvas, wipes it with a CLEAR transfer mode, derives this frame's scales and
		 * hands the canvas to onDdraw before posting it. Tunit_x is the canvas width over 24 in
		 * whole pixels, so one day spans the screen at rate 1. A width of 1080 gives 45, and rate
		 * 1.3 then gives unit_x 58.
		 */
		public void draw(){
			canvas=mSurfaceHolder.lockCanvas();
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(p);
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			PxQuxian.this.invalidate();
			int H = canvas.getHeight();
			int W = canvas.getWidth();
			CanvasWidth = W;
			view_height = canvas.getHeight() - TipHeight - ArrowWeight;
			Tunit_x=W/monday.length;
			unit_x = (int)(rate * Tunit_x);
	        onDdraw(canvas);
			mSurfaceHolder.unlockCanvasAndPost(canvas);
		}
		/**
		 * Call order matters here. drawwendu must run before the curves because it updates unit_y,
		 * which evalPosition receives. drawX must run before drawweek because it sets Xshijian.
		 * Each day is laid out from the end point of the day before, and a red line joins the two
		 * at the boundary.
		 */
		void onDdraw(Canvas c){
			
			Log.i("PDWY",String.format("新原点位置 :(%s, %s)", origin.x, origin.y));
			int height = c.getHeight();
			int width = c.getWidth();
			c.drawColor(Color.WHITE);
			p.reset();
			p.setColor(Color.BLACK);
			p.setStrokeWidth(2);
			p.setStyle(Paint.Style.STROKE);
			drawwendu(c, unit_x, unit_y, origin);
			drawX(c, preInit_x, height , width , height, p , LineWeight , ArrowWeight ,"时间(h)");
			p.reset();
			p.setColor(Color.RED);
			p.setStrokeWidth(5);
			
			Mondaylines = evalPosition(c, monday, unit_x, unit_y, origin, drag, mIndex);
			Tdrawlines(Mondaylines, c, p);
			if(dragfirst != 0) {
				// The baseline arrays use the same flag and hour as the live ones, and
				// TdrawOldlines reads only their y values. So the origin passed here has no effect
				// on the drawing.
				oldMondaylines = evalPosition(c, monday1, unit_x, unit_y, origin, drag, mIndex);
				TdrawOldlines(Mondaylines, oldMondaylines, c, p);
			}
		
			
	 		drawshijian(c, p,Mondaylines);
	 		origin_today.x=Math.round(Mondaylines[Mondaylines.length-2]);
	 		origin_today.y=Math.round(Mondaylines[Mondaylines.length-1]);	  		
	 		origin_Tuesday.x=Math.round(Mondaylines[Mondaylines.length-2]);
	 		origin_Tuesday.y=Math.round(Mondaylines[Mondaylines.length-1]);
	 		drawweek(c, p,Mondaylines[0],origin_today.x,"星期一");
			setting.x=origin.x+c.getWidth()/2-20;
			setting.y=40;	
			// Icon bitmaps are decoded on every frame. The hengwen1 or finger1 variant replaces
			// its icon while that fingermode is active.
			Bitmap mfangda=BitmapFactory.decodeResource(getResources(), R.drawable.zoom_in2);
			Bitmap msuoxiao=BitmapFactory.decodeResource(getResources(), R.drawable.zoom_out2);	
			Bitmap mhengwen = BitmapFactory.decodeResource(getResources(), R.drawable.hengwen);
			Bitmap mfinger= BitmapFactory.decodeResource(getResources(), R.drawable.finger);	
			if(fingermode==1){mhengwen = BitmapFactory.decodeResource(getResources(), R.drawable.hengwen1);}
			else if (fingermode==2){mfinger= BitmapFactory.decodeResource(getResources(), R.drawable.finger1);}				
			c.drawBitmap(mfangda, c.getWidth()/2-40, 5, p);
			c.drawBitmap(msuoxiao, c.getWidth()/2+40, 5, p);
			c.drawBitmap(mhengwen, c.getWidth()/2-40-40-40, 5, p);
			c.drawBitmap(mfinger, c.getWidth()/2+40+40+40, 5, p);
			p.setTextSize(20);
			p.setColor(Color.rgb(0, 255, 0));
			// Right-aligns the energy text by measuring a fixed sample string rather than the text
			// itself. substring keeps the first five characters, so 20.0359 shows as 20.03.
			c.drawText("节能" + Double.toString(mJieneng).substring(0, 5) +"%", c.getWidth() - p.measureText("节能35.67%"), wenduzhi.y, p);
			// Hit-box corners match where the icons were just drawn, all 5 px from the top:
			// zoom-in 40 px left of centre, zoom-out 40 px right, hengwen 120 px left and finger
			// 120 px right.
			fangda.x=c.getWidth()/2-40;
			fangda.y=5;
			suoxiao.x=c.getWidth()/2+40;
			suoxiao.y=5;
			hengwen.x=c.getWidth()/2-40-40-40;
			hengwen.y=5;
			finger.x=c.getWidth()/2+40+40+40;
			finger.y=5;	
			Wfangda=mfangda.getWidth(); Hfangda=mfangda.getHeight();
			Wsuoxiao=msuoxiao.getWidth(); Hsuoxiao=msuoxiao.getHeight();
			Whengwen=mhengwen.getWidth(); Hhengwen=mhengwen.getHeight();
			Wfinger=mfinger.getWidth(); Hfinger=mfinger.getHeight();

			// Places the selection readout 25 px below the icon row.
			wenduzhi.y=suoxiao.y+Hfangda+25;
			if(getdrag() != 0) {
				p.reset();
				p.setTextSize(20);
				p.setColor(Color.RED);
				 // The centring width is measured from the Monday text for every day, then the
				 // selected day's label, hour and value are drawn at that x.
				 wenduzhi.x = (int)(c.getWidth()/2 - p.measureText("星期一\r" + Integer.toString(mIndex).toString() + "点\r" +
						 Float.toString(monday[mIndex])) / 2);
				 if(drag==1){
					 c.drawText("星期一\r" + Integer.toString(mIndex).toString() + "点\r" +
							 Float.toString(monday[mIndex]) + "℃", wenduzhi.x, wenduzhi.y, p);					 
				 }
				 if(drag2==1){
					 c.drawText("星期二\r" + Integer.toString(mIndex).toString() + "点\r" +
							 Float.toString(tuesday[mIndex]) + "℃", wenduzhi.x, wenduzhi.y, p);					 
				 }
				 if(drag3==1){
					 c.drawText("星期三\r" + Integer.toString(mIndex).toString() + "点\r" +
							 Float.toString(wednesday[mIndex]) + "℃", wenduzhi.x, wenduzhi.y, p);					 
				 }
				 if(drag4==1){
					 c.drawText("星期四\r" + Integer.toString(mIndex).toString() + "点\r" +
							 Float.toString(thursday[mIndex]) + "℃", wenduzhi.x, wenduzhi.y, p);					 
				 }
				 if(drag5==1){
					 c.drawText("星期五\r" + Integer.toString(mIndex).toString() + "点\r" +
							 Float.toString(friday[mIndex]) + "℃", wenduzhi.x, wenduzhi.y, p);					 
				 }
				 if(drag6==1){
					 c.drawText("星期六\r" + Integer.toString(mIndex).toString() + "点\r" +
							 Float.toString(saturday[mIndex]) + "℃", wenduzhi.x, wenduzhi.y, p);					 
				 }
				 if(drag7==1){
					 c.drawText("星期天\r" + Integer.toString(mIndex).toString() + "点\r" +
							 Float.toString(sunday[mIndex]) + "℃", wenduzhi.x, wenduzhi.y, p);					 
				 }
			}
			
				// Tuesday through Sunday repeat Monday's steps: build segments from the previous
				// day's end, join them, draw the baseline comparison, hour ticks and day label,
				// then move origin_today on.
				Tuesdaylines = evalPosition(c, tuesday, unit_x, unit_y, origin_today, drag2, mIndex);
				p.reset();
		 		p.setColor(Color.RED);
		 		p.setStrokeWidth(5);				
				// Monday's end and Tuesday's start share x, so this line is the vertical step at
				// the day boundary whenever the two temperatures differ.
				c.drawLine(Mondaylines[Mondaylines.length-2], Mondaylines[Mondaylines.length-1], Tuesdaylines[0], Tuesdaylines[1], p);
				Tdrawlines(Tuesdaylines, c, p);
				if(dragfirst != 0) {
					oldTuesdaylines = evalPosition(c, tuesday1, unit_x, unit_y, origin, drag2, mIndex);
					TdrawOldlines(Tuesdaylines, oldTuesdaylines, c, p);
				}	
			 	drawshijian(c, p,Tuesdaylines);
		 		origin_today.x=Math.round(Tuesdaylines[Tuesdaylines.length-2]);
		 		origin_today.y=Math.round(Tuesdaylines[Tuesdaylines.length-1]);
		 		drawweek(c, p,Tuesdaylines[0],origin_today.x,"星期二");
		 		setting_Tuesday.x=origin_Tuesday.x+c.getWidth()/2;
		 		setting_Tuesday.y=40;
				origin_Wednesday.x=Math.round(Tuesdaylines[Tuesdaylines.length-2]);
				origin_Wednesday.y=Math.round(Tuesdaylines[Tuesdaylines.length-1]);
				Wednesdaylines = evalPosition(c, wednesday, unit_x, unit_y, origin_Wednesday, drag3, mIndex);	
				p.reset();
		 		p.setColor(Color.RED);
		 		p.setStrokeWidth(5);				
				c.drawLine(Tuesdaylines[Tuesdaylines.length-2], Tuesdaylines[Tuesdaylines.length-1], Wednesdaylines[0], Wednesdaylines[1], p);

			 	Tdrawlines(Wednesdaylines, c, p);
				if(dragfirst != 0) {
					oldWednesdaylines = evalPosition(c, wednesday1, unit_x, unit_y, origin, drag3, mIndex);
					TdrawOldlines(Wednesdaylines, oldWednesdaylines, c, p);
				}	
				drawshijian(c, p,Wednesdaylines);
				origin_today.x=Math.round(Wednesdaylines[Wednesdaylines.length-2]);
				origin_today.y=Math.round(Wednesdaylines[Wednesdaylines.length-1]);
				drawweek(c, p,Wednesdaylines[0],origin_today.x,"星期三");
				origin_Thursday.x=Math.round(Wednesdaylines[Wednesdaylines.length-2]);
				origin_Thursday.y=Math.round(Wednesdaylines[Wednesdaylines.length-1]);
			Thursdaylines = evalPosition(c, thursday, unit_x, unit_y, origin_Thursday, drag4, mIndex);
			p.reset();
	 		p.setColor(Color.RED);
	 		p.setStrokeWidth(5);				
			c.drawLine(Wednesdaylines[Wednesdaylines.length-2], Wednesdaylines[Wednesdaylines.length-1], Thursdaylines[0], Thursdaylines[1], p);

			Tdrawlines(Thursdaylines, c, p);
				if(dragfirst != 0) {
					oldThursdaylines = evalPosition(c, thursday1, unit_x, unit_y, origin, drag4, mIndex);
					TdrawOldlines(Thursdaylines, oldThursdaylines, c, p);
				}			
			
				drawshijian(c, p,Thursdaylines);
				origin_today.x=Math.round(Thursdaylines[Thursdaylines.length-2]);
				origin_today.y=Math.round(Thursdaylines[Thursdaylines.length-1]);
				drawweek(c, p,Thursdaylines[0],origin_today.x,"星期四");
				origin_Friday.x=Math.round(Thursdaylines[Thursdaylines.length-2]);
				origin_Friday.y=Math.round(Thursdaylines[Thursdaylines.length-1]);
				Fridaylines = evalPosition(c, friday, unit_x, unit_y, origin_Friday, drag5, mIndex);
				p.reset();
		 		p.setColor(Color.RED);
		 		p.setStrokeWidth(5);				
				c.drawLine(Thursdaylines[Thursdaylines.length-2], Thursdaylines[Thursdaylines.length-1], Fridaylines[0], Fridaylines[1], p);

				Tdrawlines(Fridaylines, c, p);
				if(dragfirst != 0) {
					oldFridaylines = evalPosition(c, friday1, unit_x, unit_y, origin, drag5, mIndex);
					TdrawOldlines(Fridaylines, oldFridaylines, c, p);
				}				
					 drawshijian(c, p,Fridaylines);
			 		origin_today.x=Math.round(Fridaylines[Fridaylines.length-2]);
			 		origin_today.y=Math.round(Fridaylines[Fridaylines.length-1]);
			 		drawweek(c, p,Fridaylines[0],origin_today.x,"星期五");
			 		origin_Saturday.x=Math.round(Fridaylines[Fridaylines.length-2]);
			 		origin_Saturday.y=Math.round(Fridaylines[Fridaylines.length-1]);
					Saturdaylines = evalPosition(c, saturday, unit_x, unit_y, origin_Saturday, drag6, mIndex);
					p.reset();
			 		p.setColor(Color.RED);
			 		p.setStrokeWidth(5);				
					c.drawLine(Fridaylines[Fridaylines.length-2], Fridaylines[Fridaylines.length-1], Saturdaylines[0], Saturdaylines[1], p);

					Tdrawlines(Saturdaylines, c, p);
					if(dragfirst != 0) {
						oldSaturdaylines = evalPosition(c, saturday1, unit_x, unit_y, origin, drag6, mIndex);
						TdrawOldlines(Saturdaylines, oldSaturdaylines, c, p);
					}					
					drawshijian(c, p,Saturdaylines);
			 		origin_today.x=Math.round(Saturdaylines[Saturdaylines.length-2]);
			 		origin_today.y=Math.round(Saturdaylines[Saturdaylines.length-1]);
			 		drawweek(c, p,Saturdaylines[0],origin_today.x,"星期六");
			 		origin_Sunday.x=Math.round(Saturdaylines[Saturdaylines.length-2]);
			 		origin_Sunday.y=Math.round(Saturdaylines[Saturdaylines.length-1]);
					Sundaylines = evalPosition(c, sunday, unit_x, unit_y, origin_Sunday, drag7, mIndex);
					p.reset();
			 		p.setColor(Color.RED);
			 		p.setStrokeWidth(5);				
					c.drawLine(Saturdaylines[Saturdaylines.length-2], Saturdaylines[Saturdaylines.length-1], Sundaylines[0], Sundaylines[1], p);

					Tdrawlines(Sundaylines, c, p);
					if(dragfirst != 0) {
						oldSundaylines = evalPosition(c, sunday1, unit_x, unit_y, origin, drag7, mIndex);
						TdrawOldlines(Sundaylines, oldSundaylines, c, p);
					}	
					drawshijian(c, p,Sundaylines);
			 		origin_today.x=Math.round(Sundaylines[Sundaylines.length-2]);
			 		origin_today.y=Math.round(Sundaylines[Sundaylines.length-1]);
			 		drawweek(c, p,Sundaylines[0],origin_today.x,"星期日");						
		}	
		
		// Walks the points two floats at a time so both the flat segments and the vertical steps between hours get drawn
		private void Tdrawlines(float[] lines, Canvas c, Paint p) {
			int len = lines.length - 3;
			int i = 0;
			float x1, y1, x2, y2;
			p.setStrokeWidth(5);
			// At i a multiple of 4, the four floats are one hour's flat segment. At i = 4k + 2
			// they are the end of hour k and the start of hour k + 1, which share x and form the
			// vertical step. Everything is clipped to the band from LineWeight + ArrowWeight, 7
			// px, to the canvas width minus 7 px.
			for(i = 0; i < len; i++) {
				p.setColor(Color.RED);
				x1 = lines[i];
				y1 = lines[i + 1];
				x2 = lines[i + 2];
				y2 = lines[i + 3];
				i++;
				// The branches are, in order: a vertical step inside the band, a flat segment
				// inside the band, a segment cut at the left edge, and a segment cut at the right
				// edge. Each draws a grey dot at its visible end. Pieces wholly outside the band,
				// and steps with no change in y, are skipped.
				if(x1 == x2 && x1 > LineWeight + ArrowWeight && x1 < c.getWidth() - LineWeight - ArrowWeight && y1 != y2) {
					c.drawLine(x1, y1, x2, y2, p);
					p.setColor(Color.parseColor("#dcdcdc"));
					c.drawCircle(x2, y2, 4, p);
				} else if(x1 > LineWeight + ArrowWeight && x2 < c.getWidth() - LineWeight - ArrowWeight && x2 > x1) {
					c.drawLine(x1, y1, x2, y2, p);

					p.setColor(Color.parseColor("#dcdcdc"));
					c.drawCircle(x2, y2, 4, p);
				} else if(x1 < LineWeight + ArrowWeight &&  x2 < c.getWidth() - LineWeight - ArrowWeight
						&& x2 > LineWeight + ArrowWeight) {
					c.drawLine(LineWeight + ArrowWeight, y1, x2, y2, p);
					p.setColor(Color.parseColor("#dcdcdc"));
					c.drawCircle(x2, y2, 4, p);
				} else if(x1 > LineWeight + ArrowWeight && x1 < c.getWidth() - LineWeight - ArrowWeight && 
						x2 > c.getWidth() - LineWeight - ArrowWeight) {
					c.drawLine(x1, y1, c.getWidth() - LineWeight - ArrowWeight, y2, p);
					p.setColor(Color.parseColor("#dcdcdc"));
					c.drawCircle(c.getWidth() - LineWeight - ArrowWeight, y2, 4, p);
				}
			}
		}
		/**
		 * Uses the same stride and clipping as Tdrawlines but draws green dashes at the baseline y
		 * values. It draws only where a baseline y differs from the live one, so unchanged hours
		 * show no dashes. The dash pattern alternates 1 px on, 2 off, 4 on, 8 off.
		 */
		private void TdrawOldlines(float[] line1, float[] line2, Canvas c, Paint p) {

			int len = line1.length - 3;
			int i = 0;
			float x1, x2, y1, y2;
			float preX1,preY1,preX2,preY2;
			p.reset();
			p.setStyle(Paint.Style.STROKE);
			p.setColor(Color.GREEN);
			p.setStrokeWidth(3);
			PathEffect effects = new DashPathEffect(new float[]{1,2,4,8},1);
			p.setPathEffect(effects);

			for(i = 0; i < len; i++) {
				x1 = line1[i];
				y1 = line1[i + 1];
				x2 = line1[i + 2];
				y2 = line1[i + 3];
				preX1 = line2[i];
				preY1 = line2[i + 1];
				preX2 = line2[i + 2];
				preY2 = line2[i + 3];
				i++;
				if(preY1 != y1 || preY2 != y2) {
					if(x1 == x2 && x1 > LineWeight + ArrowWeight && x1 < c.getWidth() - LineWeight - ArrowWeight && y1 != y2) {
						c.drawLine(x1, preY1, x2, preY2, p);
					} else if(x1 > LineWeight + ArrowWeight && x2 < c.getWidth() - LineWeight - ArrowWeight && x2 > x1) {
						c.drawLine(x1, preY1, x2, preY2, p);
					} else if(x1 < LineWeight + ArrowWeight &&  x2 < c.getWidth() - LineWeight - ArrowWeight
							&& x2 > LineWeight + ArrowWeight) {
						c.drawLine(LineWeight + ArrowWeight, preY1, x2, preY2, p);
					} else if(x1 > LineWeight + ArrowWeight && x1 < c.getWidth() - LineWeight - ArrowWeight && 
							x2 > c.getWidth() - LineWeight - ArrowWeight) {
						c.drawLine(x1, preY1, c.getWidth() - LineWeight - ArrowWeight, preY2, p);
					}
				}
			}
		}
		/**
		 * Centres a day label under the visible part of the span from xstart to xend, 5 px above
		 * the bottom. The branches cover a span fully on screen, cut at the right edge, cut at the
		 * left edge, and wider than the screen; a span wholly off screen draws nothing. Except in
		 * the last case, the label must fit the visible width and end left of Xshijian. For
		 * example, xstart 100, xend 400 and a 60 px label give ww 120, so the text runs from 220
		 * to 280.
		 */
		private void drawweek(Canvas c, Paint p,float xstart,float xend,String mStr){
			p.setTextSize(20);
			int wStr=(int)p.measureText(mStr);
			if(xstart>=0&&xend<=c.getWidth()){
				int temp=(int)(xend-xstart);
				if(temp>wStr){
					int ww=(temp-wStr)/2;
					if((ww+xstart+wStr)<Xshijian)
				c.drawText(mStr, ww+xstart, c.getHeight()-5, p);		 
				}
			}
			else if(xstart>=0&&(xstart<c.getWidth())&&xend>c.getWidth()){
				int temp=(int)(c.getWidth()-xstart);
				if(temp>wStr){
					int ww=(temp-wStr)/2;
					if((ww+xstart+wStr)<Xshijian)
				c.drawText(mStr, ww+xstart, c.getHeight()-5, p);		 
				}
			}
			else if(xstart<0&&xend<c.getWidth()&&xend>0){
				int temp=(int)(xend);
				if(temp>wStr){
					int ww=(temp-wStr)/2;
					if((ww+wStr)<Xshijian)
				c.drawText(mStr, ww, c.getHeight()-5, p);
			}
			}
			else if(xstart<0&&(xend>=c.getWidth())){
				
				c.drawText(mStr,(c.getWidth() / 2 - p.measureText(mStr) / 2), c.getHeight()-5, p);
	
		}
			 
		}
		
		/**
		 * Draws a 4 px circle at each x, y pair from offset up to count, stepping two floats per
		 * point.
		 */
		private void drawEndPoint(float[] lines, int offset, int count, Paint p2, Canvas c) {
 	 		for(int i = offset; i < count; i++) {
 	 			float x = lines[i++];
 	 			float y = lines[i];
 	 			c.drawCircle(x, y, 4, p2);
 	 		}
		}
		/**
		 * Reads each hour's end x at indices 2, 6, 10 and so on, numbering hours from 1 so each
		 * number marks the end of its hour. A 5 px tick is drawn where x lies inside the axis. A
		 * number is drawn only once the widths added since the last number exceed twice the width
		 * of "10". For example, if "10" measures 22 px the threshold is 44, so at 30 px per hour
		 * every second hour is numbered.
		 */
		private void drawshijian(Canvas c, Paint p,float[] lines) {
			p.reset();
			p.setColor(Color.BLACK);
			p.setStrokeWidth(1);
			int height = c.getHeight();
			int width = c.getWidth();
			int j = 0;
			float x = preInit_x;
			int tw = 0;
			for(int i = 2; i <= lines.length-1; i+=4){
				x = lines[i];
				j++;
				tw += unit_x;
				p.setColor(Color.BLACK);
				if((x < c.getWidth() - ArrowHeight - LineWeight - ArrowWeight) 
						&& x > (preInit_x + LineWeight + ArrowWeight)){
					c.drawLine(x, height - TipHeight - LineWeight - ArrowWeight, x,
							height - TipHeight - LineWeight - ArrowWeight - 5, p);
				}							
				p.setTypeface(Typeface.DEFAULT_BOLD);
				p.setColor(Color.rgb(0, 174, 239));
				p.setTextSize(20);
				if(tw > p.measureText(Integer.toString(10)) * 2
						 && x > (preInit_x + LineWeight + ArrowWeight)) {
					c.drawText(Integer.toString(j), x, height - 10 - TipHeight
							- LineWeight - ArrowWeight, p);
					tw = 0;
				}
			}
		}
		/**
		 * Draws the time caption at the bottom right and records its left edge in Xshijian. The
		 * axis is drawn as linewidth stacked 1 px lines, raised TipHeight plus arrowwidth above y
		 * and ending chaju px before x2. With the values onDdraw passes, chaju is 2 × 4 + 3 + 10 =
		 * 21, count is 6 and zuigao is 10. The arrowhead is two fans of six lines from x2 - 21
		 * converging near x2.
		 */
		private void drawX(Canvas c, int x1, int y1, int x2, int y2, Paint p , int linewidth,
				int arrowwidth , String mStr) {	
			int count = 0;
			p.setTextSize(20);
			p.setColor(Color.BLACK);
			int  width = (int)p.measureText(mStr);
			c.drawText(mStr, x2 - width - 10, y2 - 5, p);			
			Xshijian=x2 - width - 10;
			y1 = y1 - TipHeight;
			y2 = y2 - TipHeight;
			int  chaju = 2 * arrowwidth + linewidth + 10 ;
			int  tempy1 = y1 - arrowwidth;
			int  tempy2 = y2 - arrowwidth;	
			count = (2 * arrowwidth + linewidth + 1) / 2;
			int  zuigao = 2 * arrowwidth + linewidth - 1;
			p.setStrokeWidth(1);
			int j, ty1, ty2, tx2;
			int i;
			for(i = 0; i < linewidth; i++) {
				c.drawLine(x1, tempy1 - i, x2 - chaju, tempy2 - i, p);
			}		
			int tx1 = x2 - chaju ;
			for(j = 0; j < count; j++) {
					ty1 = y2 - zuigao + j;
					tx2 = x2 - j ;
					ty2 = y2 - arrowwidth - linewidth / 2;
					p.setStrokeWidth(2);
					c.drawLine(tx1, ty1, tx2, ty2, p);
				
					ty1 = y1 -  j;
					tx2 = x2 - j;
					ty2 = y2 - arrowwidth - linewidth / 2;
					p.setStrokeWidth(2);
					c.drawLine(tx1, ty1, tx2, ty2, p);
				
			}
		}

		/**
		 * Draws the temperature scale and sets the shared unit_y to (height - 30) / 33 in whole
		 * pixels, so 32 ticks fit above the base. The base is height - TipHeight - ArrowWeight,
		 * the same base evalPosition uses through view_height. Every fifth tick is 10 px long and
		 * numbered; the rest are 5 px. For example, height 700 gives unit_y 20 and base 666, so
		 * the 20 tick is at y 266, the same y as a 20 degree hour.
		 */
		private void drawwendu(Canvas c, int unit_widht, int unit_height, Point origin){
			p.reset();	
			p.setColor(Color.BLACK);
			p.setStrokeWidth(1);
			int height = c.getHeight();
			@SuppressWarnings("unused")
			int width = c.getWidth();			
			int y = height - TipHeight - ArrowWeight;
			unit_y = (height - 30)/33;
			float x = 2;
			float Ty = y;
			for(int i = 1; i < 33; i++){
				y -= unit_y; 
				if(i % 5 == 0) {
					c.drawLine(x + ArrowWeight + LineWeight, y, x + 10 + ArrowWeight
							+ LineWeight, y, p);
					p.setTextSize(20);
					p.setColor(Color.rgb(0, 174, 239));
					p.setTypeface(Typeface.DEFAULT_BOLD);
					c.drawText(Integer.toString(i), x + 15 , y, p);
				} else {
					p.setColor(Color.BLACK);
					c.drawLine(x + ArrowWeight + LineWeight, y, x + 5 + ArrowWeight +
							LineWeight, y, p);
				}
			}
			drawY(c, (int)x, (int)Ty, (int)x, 30, p , LineWeight , ArrowWeight ,"温度( ℃)");		
		}	

		/**
		 * Mirrors drawX for the vertical axis. The caption sits at the top left, and the axis runs
		 * from y1 up to chaju px below y2 as linewidth side-by-side lines offset by arrowwidth.
		 * The arrowhead fans up to y2.
		 */
		private void drawY(Canvas c, int x1, int y1, int x2, int y2, Paint p , int linewidth,
				int arrowwidth , String mStr) {	
			int count = 0;
			p.setTextSize(20);		
			int  width = (int)p.measureText(mStr);
			c.drawText(mStr, x2, y2 - 5, p);			
			
			int  chaju = 2 * arrowwidth + linewidth + 10 ;
			int  tempx1 = x1 + arrowwidth;
			int  tempx2 = x2 + arrowwidth;	
			count = (2 * arrowwidth + linewidth + 1) / 2;
			int  zuigao = 2 * arrowwidth + linewidth - 1;
			p.setStrokeWidth(1);
			int j, tx1, tx2, ty2;
			int i;
			for(i = 0; i < linewidth; i++) {
				c.drawLine(tempx1 + i, y1 , tempx2 + i, y2 + chaju, p);
			}		
			int ty1 = y2 + chaju ;
			for(j = 0; j < count; j++) {
					tx1 = x2 + zuigao - j;
					tx2 = x2 + arrowwidth + linewidth / 2 ;
					ty2 = y2 + j ;
					p.setStrokeWidth(2);
					c.drawLine(tx1, ty1, tx2, ty2, p);
				
					tx1 = x2 +  j;
					tx2 = x2 + arrowwidth + linewidth / 2;
					ty2 = y2 + j;
					p.setStrokeWidth(2);
					c.drawLine(tx1, ty1, tx2, ty2, p);
				
			}
		}
		
		/**
		 * Builds four floats per hour: start x, y, end x, y. Here y = height - temperature ×
		 * unit_height, and each end x becomes the next start x. When this day is selected, the
		 * selected hour and its two neighbours each gain bigWidth, which pushes every later hour
		 * and day to the right. For example, origin x 5, 45 px per hour and 21 degrees at 20 px
		 * per degree on a 666 base give (5, 246, 50, 246). A null array yields an empty array.
		 */
		private float[] evalPosition(Canvas c, float[] result, int unit_widht, int unit_height, Point origin, int drag,
				int index) {
			float val[];
			int i = 0, Tcount = 0, count = 0;
			float x = origin.x, y = 0;
			int height = view_height;
			if(result != null) {
				for(i = 1;i < result.length; i++) {
					if(result[i] != result[i - 1]) count++; 
				}
				val = new float[result.length * 4];
				x = origin.x;
				for(i = 0; i < result.length; i++) {
					y = height - result[i] * unit_height;	
					val[Tcount * 4 + 0]= x;
					val[Tcount * 4 + 1] = y;
					x = x + unit_widht;
					if(drag == 1 && (i==index-1 || i == index || i == index + 1)) {
						x += bigWidth;
					}
					val[Tcount * 4 + 2]= x;
					val[Tcount * 4 + 3] = y;
					Tcount++;
				}
			} else {
				val = new float[0];
			}
			return val;
		}
	}
	
	/**
	 * Creates the AdjustTemperature menu, passing this view and the mode value 1, and wires its
	 * controls. The minus and plus images step the menu temperature, and the seek bar sets it
	 * directly.
	 */
	private void initAdjust(){
    	adjustMenu = new AdjustTemperature(mContext,1,this);
    	sub=adjustMenu.getSub();
	    add=adjustMenu.getAdd();
	    soundSeekBar=adjustMenu.getSeekBar();
	    temImg=adjustMenu.getTemvalSign();
	    temVal=adjustMenu.getTemVal();
	    sub.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View arg0) {
	    	  adjustMenu.subCurrentTemperature();
	      }
	    });
	    add.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	        	adjustMenu.addCurrentTemperature();
	        }
	      });
	    
		soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is the temperature in half-degree steps. The icon switches at
				// Variable.jiebing and Variable.gaowen doubled into those units, and the text
				// shows half the progress, so 43 shows as 21.5.
				soundSeekBar.setProgress(progress);
				adjustMenu.setCurrentTemperature(progress);
				if(adjustMenu.getCurrentTemperature()<Variable.jiebing*2)
					temImg.setImageResource(R.drawable.ice);
				else if(adjustMenu.getCurrentTemperature()>Variable.gaowen*2)
					temImg.setImageResource(R.drawable.fire);
				else
					temImg.setImageResource(R.drawable.green);
				temImg.invalidate();
				temVal.setText(Float.toString((float)(adjustMenu.getCurrentTemperature()*0.5)));
				temVal.invalidate();
			}
		});
    	
    }
    
    /**
     * Called on every mode icon tap, whether the tap turned the mode on or off.
     */
    private void showAdjustMenu() {
    	adjustMenu.showAsDropDown(this,1);
    }
	/**
	 * Adds nothing to AlertDialog.Builder beyond a constructor taking the context.
	 */
	@SuppressWarnings("deprecation")
	public class myDialog extends AlertDialog.Builder{

		public myDialog(Context context) {
			super(context);
		}

	}

	/**
	 * Receives onScrollToEnd from onFliing when a scroll moves the origin left past one day's
	 * width plus the canvas width.
	 */
	public interface ScrollToEndListener {
		public void onScrollToEnd();
	}
}
