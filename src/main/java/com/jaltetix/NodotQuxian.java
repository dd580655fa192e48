/*
 * Draws a scrollable, zoomable step chart on a SurfaceView: one trace per day from Monday up to
 * today, each hour a flat segment, with a temperature scale on the left, a humidity scale on the
 * right, and hour and weekday labels along a bottom time axis. The touch listener changes two
 * pieces of shared state, the horizontal zoom factor rate and MyDraw's origin.x, and these changes
 * show up on the next full redraw through MyDraw.draw. That method locks the holder's canvas,
 * rebuilds the whole frame in onDdraw and posts it. The day of the week is fixed once at
 * construction and decides how many daily traces are chained before today's shorter series. Each
 * frame also records where the zoom buttons were drawn, so the listener can hit-test them on the
 * next press.
 */
package com.jaltetix;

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
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaldarex.smarthome.R;

import java.util.Calendar;

/**
 * Registers itself as the holder's callback so the first frame is drawn in surfaceCreated; zoom
 * and scroll state lives in outer fields so both the touch listener and the MyDraw instance read
 * and write it.
 */
public class NodotQuxian extends SurfaceView implements SurfaceHolder.Callback{

    private FrameLayout layInnerView;
    private int x1,y1,x2,y2;

    private TextView mt;
    private float oldLineDistance;

    private ScrollToEndListener mScrollToEndListener;

    private Point fangda;
    private Point suoxiao;

    /**
     * Today's series has 12 hourly values against 24 for each earlier day, so today's trace is
     * half a day wide.
     */
    private float[] result = {17f, 17f, 21f, 17f, 17f, 17f, 17f, 21f, 21f, 21f, 21f, 21f};
    /**
     * Series for earlier days, 24 hourly values each; onDdraw draws one only for days before
     * todayOfWeek, and monday.length also sets the size of the first-draw jump to today.
     */
    private float[] monday = {21f, 17f, 17f, 17f, 17f, 17f, 17f, 21f, 21f, 21f, 21f, 21f,
            21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 17f, 17f, 17f};
    private float[] tuesday = {17f, 17f, 17f, 17f, 17f, 17f, 17f, 21f, 21f, 21f, 21f, 21f,
            21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 17f, 17f, 17f};
    private float[] wednesday = {17f, 17f, 21f, 17f, 17f, 17f, 17f, 21f, 21f, 21f, 21f, 21f,
            21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 17f, 17f, 17f};
    private float[] thursday = {17f, 17f, 17f, 17f, 17f, 17f, 17f, 21f, 21f, 21f, 21f, 21f,
            21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 17f, 17f, 17f};
    private float[] friday = {21f, 21f, 21f, 17f, 17f, 17f, 17f, 21f, 21f, 21f, 21f, 21f,
            21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 17f, 17f, 17f};
    private float[] saturday = {17f, 17f, 17f, 17f, 17f, 17f, 17f, 21f, 21f, 21f, 21f, 21f,
            21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 17f, 17f, 17f};
    private float[] sunday = {17f, 17f, 17f, 17f, 17f, 17f, 17f, 21f, 21f, 21f, 21f, 21f,
            21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 17f, 17f, 17f};

    /**
     * Second series for the same days, drawn by TdrawSetLines as a green dashed trace over the red
     * one; each has the same length as its partner above.
     */
    private float[] setresult = {14f, 15f, 20f, 17f, 17f, 17f, 17f, 19f, 20f, 20f, 21f, 21f};
    private float[] setmonday = {22f, 19f, 18f, 17f, 17f, 17f, 17f, 18f, 19f, 19f, 21f, 21f,
            21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 20F, 19f, 17f};
    private float[] settuesday = {14f, 15f, 16f, 17f, 17f, 17f, 17f, 17f, 18f, 19f, 20f, 21f,
            21f, 21f, 21f, 21f, 21f, 21f, 21F, 21F, 21F, 21F, 20f, 17f};
    private float[] setwednesday = {17f, 17f, 17f, 19f, 18f, 17f, 17f, 18f, 19f, 21f, 21f, 21f,
            21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 20F, 19f, 17f};
    private float[] setthursday = {14f, 15f, 17f, 17f, 17f, 17f, 17f, 17f, 18f, 19f, 21f, 21f,
            21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 20F, 19f, 18f};
    private float[] setfriday = {19f, 21f, 21f, 20f, 19f, 17f, 17f, 18f, 20f, 21f, 21f, 21f,
            21f, 21f, 21f, 24f, 23f, 21f, 21f, 21F, 21F, 19f, 18f, 17f};
    private float[] setsaturday = {14f, 16f, 17f, 17f, 17f, 17f, 19f, 18f, 19f, 20f, 21f, 21f,
            21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 20F, 19f, 17f};
    private float[] setsunday = {12f, 14f, 16f, 17f, 17f, 17f, 17f, 17f, 18f, 20f, 21f, 21f,
            21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f, 20f, 18f, 17f};

    private int[] location = new int[2];
    /**
     * Indexed by todayOfWeek - 1 after the constructor's remap, so index 0 is Monday and index 6
     * is Sunday.
     */
    private String[] weekname = {"星期一","星期二","星期三","星期四","星期五","星期六","星期天"};

    /**
     * Overwritten at the start of every draw with rate * Tunit_x truncated to int, so it is the
     * current on-screen width of one hour slot.
     */
    private int unit_x = 50;//x坐标距离
    /**
     * Pixels per data unit vertically; zoom never touches it, so pinching only stretches the chart
     * sideways.
     */
    private int unit_y = 9;//y坐标距离

    /**
     * Sizes of the zoom bitmaps, refreshed by every onDdraw and read by checkPoint as its hit
     * boxes.
     */
    private int Wfangda;
    private int Hfangda;
    private int Wsuoxiao;
    private int Hsuoxiao;

    /**
     * Unzoomed hour width, captured once from unit_x's initial 50 and kept apart because unit_x is
     * replaced each frame.
     */
    private int Tunit_x = unit_x;


    /**
     * Starting x of the origin and also the right-hand limit in onFliing, so the first day's start
     * can never be dragged right of it.
     */
    private int preInit_x = 5;//x坐标轴初的距离
    /**
     * Seeds origin.y only; evalPosition places points from the canvas height, so this value does
     * not move the traces.
     */
    private int preInit_y = 300;//y坐标轴初始距离
    /**
     * Multiplied by the zoom buttons and set from the pinch ratio; it takes effect only when the
     * next draw recomputes unit_x.
     */
    private float rate = 1;//共享倍率
    /**
     * The pinch scales this baseline rather than the running rate, so the result follows total
     * finger spread instead of compounding on each event.
     */
    private float oldRate = 1;//共享倍率
    /**
     * Cleared by the first draw after shifting origin.x to today; because it lives on the view, a
     * MyDraw made later starts at preInit_x without that shift.
     */
    private boolean isInit = true;

    /**
     * True while a pinch still needs its starting distance; ACTION_UP sets it back so each new
     * pinch takes a fresh baseline.
     */
    private boolean isFirst = true;


    /**
     * Read once when the view is built, so the chart keeps the same today for the life of the
     * view.
     */
    private Calendar calendar = Calendar.getInstance();
    private int todayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);



    /**
     * Band kept free at the bottom for labels; the X axis, hour ticks, both Y axes and
     * evalPosition's baseline are all measured up from the height minus this.
     */
    private int TipHeight = 30;//留给x轴提示的高度
    /**
     * LineWeight + ArrowWeight, 7 pixels, is also the margin at both canvas sides outside which
     * the trace drawers clip segments.
     */
    private int LineWeight = 3; // X轴直线粗细
    private int ArrowWeight = 4;
    private int ArrowHeight = 10;
    private int mHeight = unit_y/2-LineWeight;

    /**
     * Left x of the time-axis label, written by drawX every frame; drawweek places a weekday name
     * only if it ends left of this, so drawX must run first.
     */
    private int Xshijian = 0;
    private int CanvasWidth=0;

    private SurfaceHolder mSurfaceHolder;
    private MyDraw mMyDraw;

    /**
     * Builds a first MyDraw before any surface exists so the listener has a drawer and non-null
     * button points from the start; surfaceCreated later replaces it.
     */
    public NodotQuxian(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mMyDraw = new MyDraw();

        // 把周日(1)换成7，其余减一，使星期一为1
        if (todayOfWeek==1)
            todayOfWeek = 7;
        else
            todayOfWeek = todayOfWeek - 1;

        setZOrderOnTop(true);// 把当前surfaceview放在最顶层
        getHolder().setFormat(PixelFormat.TRANSPARENT);// 把当前surfaceview模式改为透明模式
        // Per-gesture state lives in the listener itself; the single return of true consumes every
        // event, so later MOVE and UP events of the gesture keep arriving.
        setOnTouchListener(new OnTouchListener() {
            int state=0; // 0:stop, 1:tounch
            float x_start = 0;
            float y_start = 0;
            float xx = 0;
            float yy = 0;
            float t1=0;
            float t2=0;
            float t3=0;
            float t4=0;
            float Tresult;

            int i;
            int drag=0; // 0: 移动

            // fangda and suoxiao hold the top-left corners the last frame drew the buttons at, and
            // a button is hit inside its own width and height from there.
            // Zooming in by 1.3 and then out by 0.8 leaves rate at 1.04, not 1.
            public void checkPoint(float x, float y){

            if ((x >= fangda.x && x - fangda.x < Wfangda && y >= fangda.y && y - fangda.y < Hfangda)) {
                rate = (float) (1.3*rate);
                mMyDraw.draw();
            }

            if ((x >= suoxiao.x && x - suoxiao.x < Wsuoxiao && y >= suoxiao.y && y - suoxiao.y < Hsuoxiao)) {
                rate = (float)(0.8*rate);
                mMyDraw.draw();
            }
        }
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Pinch handling runs for every action except the final UP, including MOVE, so a
                // two-finger move can both rescale here and scroll in the move branch below.
                if (event.getAction() != MotionEvent.ACTION_UP) {

                    if (event.getPointerCount() > 1) {
                        x1 = (int) event.getX(0);
                        y1 = (int) event.getY(0);
                        x2 = (int) event.getX(1);
                        y2 = (int) event.getY(1);

                        // Only exactly two pointers change the zoom; with three or more, rate
                        // stays as it was.
                        if (event.getPointerCount() == 2) {
                            // The first two-finger event of a pinch records the starting finger
                            // distance and rate. Later events scale rate against them.
                            if (isFirst) {
                                oldLineDistance = (float) Math.sqrt(
                                        Math.pow(event.getX(1) - event.getX(0), 2) + Math
                                                .pow(event.getY(1) - event.getY(0), 2));
                                oldRate = rate;
                                isFirst = false;
                            } else {
                                float newLineDistance = (float) Math.sqrt(
                                        Math.pow(event.getX(1) - event.getX(0), 2) + Math
                                                .pow(event.getY(1) - event.getY(0), 2));

                                // Example: a 200-pixel baseline at rate 1 with fingers now 300
                                // pixels apart gives rate 1.5; nothing is redrawn here, so the new
                                // width appears on the next draw.
                                rate = (oldRate * newLineDistance) / oldLineDistance;

                            }
                        }
                    }
                }

                // Only the first finger's press matches; a second finger arrives as a pointer-down
                // action and skips this branch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    state=1; // stop->touched
                    x_start = event.getX(); // 按下的x
                    y_start = event.getY();
                    xx = event.getX();
                    yy = event.getY();
                    drag=0;
                    // A press on a zoom button rescales and redraws at once, and the same press
                    // can then go on to drag.
                    checkPoint(xx,yy);
                }

                // Only the last finger's release matches; resetting isFirst here means a new pinch
                // never reuses an old baseline.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    state=0;
                    x_start = 0;
                    isFirst = true;
                }

                // 移动x_start
                if (event.getAction() == event.ACTION_MOVE && state==1) {  // touch
                    if (mMyDraw!=null) {
                        float xEnd = event.getX();  // 当前的x坐标
                        float yEnd = event.getY();
                        // Dividing by 1.3 damps the drag: a 13-pixel finger move shifts the chart
                        // 10 pixels.
                        float x_changed = (float) ((xEnd - x_start) / 1.3);
                        float y_changed = yEnd - y_start;
                        // Small moves do not scroll, and because x_start stays put they add up
                        // until the finger has travelled more than 6.5 pixels.
                        if ((Math.abs(x_changed)>5)&&(drag==0)) {
                            Log.i("PDWY", "移动了 " + x_changed);
                            mMyDraw.onFliing(x_changed);
                            x_start = xEnd;
                        }
                    }
                }
                return true;
            }
        });
    }


    /**
     * Notifies the registered listener; with none set it does nothing.
     */
    private void raiseScrollToEnd() {
        if (mScrollToEndListener != null)
            mScrollToEndListener.onScrollToEnd();
    }

    /**
     * Replaces any earlier listener; null is allowed and silences the callback.
     */
    public void setScrollToEndListener(ScrollToEndListener l) {
        this.mScrollToEndListener = l;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A fresh MyDraw resets origin and the button points before the first frame is drawn on
        // the new surface.
        mMyDraw = new MyDraw();
        mMyDraw.draw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mMyDraw.onSurfaceChanged();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 画板类，画坐标系和绘图
     *
     */
    public class MyDraw {
        /**
         * origin.x is where the first drawn day starts in canvas pixels; scrolling moves only
         * this, and every day's position is chained from it.
         */
        private Point origin; // 原点位置;
        /**
         * Running start point, moved to the end of each drawn day so the next day, and finally
         * today, continue where the last one stopped.
         */
        private Point origin_today;
        final int max_unit = 6;
        private Paint p;


        private Canvas canvas; // 画布

        private final int MAX_Fliing_X = unit_x*20;


        /**
         * Also resets the outer fangda and suoxiao points, which the next onDdraw overwrites with
         * the real button spots.
         */
        public MyDraw(){
            p = new Paint();
            origin = new Point( preInit_x, preInit_y); // x - y
            origin_today = new Point( preInit_x, preInit_y); // x - y
            fangda = new Point(preInit_x,preInit_y);
            suoxiao = new Point(preInit_x,preInit_y);
        }

        public void onFliing(float x_velocity){
            float newX = origin.x + x_velocity;


            if ( newX >  preInit_x ) {
                newX = preInit_x; // 不能向右越过初始位置
            }
            int max_left = - ( result.length*unit_x  - CanvasWidth );
            boolean isToEnd = false;
            // Redraws only when the int position changes; the cast truncates toward zero, so
            // -100.7 becomes -100, and a move clamped at preInit_x draws nothing.
            if ((int)newX!=origin.x) {
                origin = new Point((int) newX, origin.y);
                draw();
                if (isToEnd)
                    raiseScrollToEnd();
            }
        }

        public void draw() {
            // The whole frame is rebuilt between lockCanvas and unlockCanvasAndPost; nothing
            // carries over from the previous frame.
            canvas = mSurfaceHolder.lockCanvas();
            int height = canvas.getHeight();
            int width = canvas.getWidth();
            CanvasWidth = width;
            // Example: Tunit_x 50 and rate 1.3 give 65 pixels per hour.
            unit_x = (int)(rate*Tunit_x);


            // 第一次初始化到今天
            if (isInit) {
                // Example: Wednesday is day 3, so with unit_x 50 the origin moves by 2 * 50 * 24 =
                // 2400, from 5 to -2395. Later zooms change unit_x but not origin.x, so the chart
                // stretches away from the first day's start rather than around today.
                isInit = false;
                // origin.x - 天的个数 * X单位 * 天内的个数
                origin.x = ((todayOfWeek - 1) * unit_x) * -1 * monday.length
                        + origin.x;
            }
            onDdraw(canvas);
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        }


        /**
         * Draws axes and zoom buttons first. Then, for each day before today and finally today, it
         * draws red data, green dashed set values and a blue trace 20 pixels higher, plus the
         * weekday name and hour ticks.
         */
        void onDdraw(Canvas c) {
            Log.i("PDWY", String.format("新原点位置 :(%s, %s)", origin.x, origin.y));
            // 绘线后的最后一个点
            float[] Mondaylines = new float[6];
            // Placeholders: each is replaced before any read, since the block for day n runs only
            // when todayOfWeek > n, which has also run the block for day n - 1.
            float[] Tuesdaylines = new float[6];
            float[] Wednesdaylines = new float[6];
            float[] Thursdaylines = new float[6];
            float[] Fridaylines = new float[6];
            int height = c.getHeight();
            int width = c.getWidth();// 获得画布的宽和高

            // 清空背景颜色
            c.drawColor(Color.WHITE);

            p.reset();
            p.setColor(Color.BLACK);
            p.setStrokeWidth(2);
            p.setStyle(Paint.Style.STROKE);


            // Must come before any drawweek call in this frame because it sets Xshijian.
            drawX(c,preInit_x, height, width, height, p, LineWeight, ArrowWeight,"时间(h)");

            /*湿度轴和温度轴*/
            drawshidu(c,unit_x,unit_y,origin );
            drawwendu(c,unit_x,unit_y,origin );

            // Both bitmaps are decoded anew on every frame.
            Bitmap mfangda = BitmapFactory.decodeResource(getResources(),R.drawable.zoom_in2);
            Bitmap msuoxiao = BitmapFactory.decodeResource(getResources(),R.drawable.zoom_out2);
            c.drawBitmap(msuoxiao,c.getWidth()/2-40,5,p);
            c.drawBitmap(mfangda,c.getWidth()/2+40,5,p);
            // Stored so checkPoint tests the next press against where the buttons were actually
            // drawn.
            fangda.x = c.getWidth()/2+40;
            fangda.y = 5;
            suoxiao.x= c.getWidth()/2-40;
            suoxiao.y= 5;
            Wfangda = mfangda.getWidth();
            Hfangda = mfangda.getHeight();
            Wsuoxiao = msuoxiao.getWidth();
            Hsuoxiao = msuoxiao.getHeight();

            p.reset();
            p.setColor(Color.RED);
            p.setStrokeWidth(5);

            // When today is Monday no earlier block runs, and today's series starts at origin
            // itself.
            origin_today.x = origin.x;
            origin_today.y = origin.y;

            if (todayOfWeek > 1) {
                Mondaylines = evalPosition(c, monday, unit_x, unit_y, origin);
                float[] setMondaylines = evalPosition(c, setmonday, unit_x, unit_y, origin);
                Log.d("xjg", "Monday origin.x:" + Integer.toString(origin.x) + "     ");

                Tdrawlines(Mondaylines, c, p);
                TdrawSetLines(setMondaylines, c, p);
                Tdrawshidulines(Mondaylines, c, p);

                // Example: origin.x -2395 and unit_x 50 put Monday's end, and so Tuesday's start,
                // at -2395 + 24 * 50 = -1195.
                origin_today.x = Math.round(Mondaylines[Mondaylines.length - 2]);
                origin_today.y = Math.round(Mondaylines[Mondaylines.length - 1]);

                // The name is centred on the visible part of the span from the day's first x to
                // its end x.
                drawweek(c,p,Mondaylines[0],origin_today.x,weekname[0]);
                Log.d("xjg", "Mondaylines origin_today.x:" + Integer.toString(origin_today.x) + "     ");

                drawshijian(c, p, Mondaylines);

            }


            if (todayOfWeek > 2) {
                Tuesdaylines = evalPosition(c, tuesday, unit_x, unit_y, origin_today);
                float[] setTuesdaylines = evalPosition(c, settuesday, unit_x, unit_y, origin_today);
                // The previous day's last point and this day's first point share an x, so this is
                // a vertical step joining the two traces; it has zero length when the values
                // match.
                c.drawLine(Mondaylines[Mondaylines.length - 2], Mondaylines[Mondaylines.length - 1], Tuesdaylines[0], Tuesdaylines[1], p); // 线段第一段与第二段的连接空
                Log.d("xjg", "Tuesday origin_today.x:" + Integer.toString(origin_today.x) + "     ");

                Tdrawlines(Tuesdaylines, c, p);
                TdrawSetLines(setTuesdaylines, c, p);
                Tdrawshidulines(Tuesdaylines, c, p);

                origin_today.x = Math.round(Tuesdaylines[Tuesdaylines.length - 2]);
                origin_today.y = Math.round(Tuesdaylines[Tuesdaylines.length - 1]);
                drawweek(c,p,Tuesdaylines[0],origin_today.x,weekname[1]);
                drawshijian(c, p, Tuesdaylines);
            }

            if (todayOfWeek > 3) {
                Wednesdaylines = evalPosition(c, wednesday, unit_x, unit_y, origin_today);
                float[] setWednesdaylines = evalPosition(c, setwednesday, unit_x, unit_y, origin_today);
                c.drawLine(Tuesdaylines[Tuesdaylines.length - 2], Tuesdaylines[Tuesdaylines.length - 1], Wednesdaylines[0], Wednesdaylines[1], p); // 线段第一段与第二段的连
                Log.d("xjg", "Wednesday origin_today.x:" + Integer.toString(origin_today.x) + "     ");

                Tdrawlines(Wednesdaylines, c, p);
                TdrawSetLines(setWednesdaylines, c, p);
                Tdrawshidulines(Wednesdaylines, c, p);
                origin_today.x = Math.round(Wednesdaylines[Wednesdaylines.length - 2]);
                origin_today.y = Math.round(Wednesdaylines[Wednesdaylines.length - 1]);
                drawweek(c,p,Wednesdaylines[0],origin_today.x,weekname[2]);
                drawshijian(c, p, Wednesdaylines);
            }

            if (todayOfWeek > 4) {
                Thursdaylines = evalPosition(c, thursday, unit_x, unit_y, origin_today);
                float[] setThursdaylines = evalPosition(c, setthursday, unit_x, unit_y, origin_today);
                c.drawLine(Wednesdaylines[Wednesdaylines.length - 2], Wednesdaylines[Wednesdaylines.length - 1], Thursdaylines[0], Thursdaylines[1], p); // 线段第一段与第二段的连接空隙

                Tdrawlines(Thursdaylines, c, p);
                TdrawSetLines(setThursdaylines, c, p);
                Tdrawshidulines(Thursdaylines, c, p);
                origin_today.x = Math.round(Thursdaylines[Thursdaylines.length - 2]);
                origin_today.y = Math.round(Thursdaylines[Thursdaylines.length - 1]);
                drawweek(c,p,Thursdaylines[0],origin_today.x,weekname[3]);
                drawshijian(c, p, Thursdaylines);
            }

            if (todayOfWeek > 5) {
                Fridaylines = evalPosition(c, friday, unit_x, unit_y, origin_today);
                float[] setFridaylines = evalPosition(c, setfriday, unit_x, unit_y, origin_today);
                c.drawLine(Thursdaylines[Thursdaylines.length - 2], Thursdaylines[Thursdaylines.length - 1], Fridaylines[0], Fridaylines[1], p); // 线段第一段与第二段的连接空隙

                Tdrawlines(Fridaylines, c, p);
                TdrawSetLines(setFridaylines, c, p);
                Tdrawshidulines(Fridaylines, c, p);
                origin_today.x = Math.round(Fridaylines[Fridaylines.length - 2]);
                origin_today.y = Math.round(Fridaylines[Fridaylines.length - 1]);
                drawweek(c,p,Fridaylines[0],origin_today.x,weekname[4]);
                drawshijian(c, p, Fridaylines);
            }

            if (todayOfWeek > 6) {
                float[] Saturdaylines = evalPosition(c, saturday, unit_x, unit_y, origin_today);
                float[] setSaturdaylines = evalPosition(c, setsaturday, unit_x, unit_y, origin_today);
                c.drawLine(Fridaylines[Fridaylines.length - 2], Fridaylines[Fridaylines.length - 1], Saturdaylines[0], Saturdaylines[1], p); // 线段第一段与第二段的连接空隙

                Tdrawlines(Saturdaylines, c, p);
                TdrawSetLines(setSaturdaylines, c, p);
                Tdrawshidulines(Saturdaylines, c, p);

                origin_today.x = Math.round(Saturdaylines[Saturdaylines.length - 2]);
                origin_today.y = Math.round(Saturdaylines[Saturdaylines.length - 1]);
                drawweek(c,p,Saturdaylines[0],origin_today.x,weekname[5]);
                drawshijian(c, p, Saturdaylines);
            }

            // Today's data starts at the end of the last earlier day drawn, or at origin on
            // Monday.
            float[] lines = evalPosition(c, result, unit_x, unit_y, origin_today);
            float[] setLines = evalPosition(c, setresult, unit_x, unit_y, origin_today);


            // Joins the previous day's end to today's first point with the same vertical step used
            // between earlier days.
            if (todayOfWeek > 1) {
                c.drawLine(origin_today.x, origin_today.y, lines[0], lines[1], p);
            }

            Log.d("xjg", "Today origin_today.x:" + Integer.toString(origin_today.x) + "     ");

            Tdrawlines(lines, c, p);
            TdrawSetLines(setLines, c, p);
            Tdrawshidulines(lines, c, p);
            // lines[length - 2] is the x at the end of today's last hour.
            drawweek(c,p,lines[0],lines[lines.length-2],weekname[todayOfWeek-1]);
            drawshijian(c, p, lines);

        }

        /**
         * Walks the point list two floats at a time, so it draws every pair of neighbouring
         * points: the flat hour segments and the vertical risers between them, which gives a step
         * trace.
         */
        private void Tdrawlines(float[] lines, Canvas c, Paint p) {
            // length - 3 keeps i + 3 inside the array; for 12 values (48 floats) i runs 0, 2, ...,
            // 44.
            int count = lines.length - 3;
            p.setColor(Color.RED);
            p.setStrokeWidth(3);
            for ( int i=0;i < count; i++){

                float x1 = lines[i];
                float y1 = lines[i+1];
                float x2 = lines[i+2];
                float y2 = lines[i+3];
                // Together with the loop's own increment, i steps by 2: at i = 4k it draws hour k,
                // and at 4k + 2 the riser to hour k + 1.
                i++;
                // Risers and fully visible segments draw as they are, segments crossing the left
                // margin start at it, those crossing the right margin stop at it, and zero-height
                // risers or segments wholly outside are skipped.
                if ((x1 == x2)&&(x1>(LineWeight+ArrowWeight)) && (x1<(c.getWidth()-LineWeight-ArrowWeight)) &&(y1 != y2)) {
                    c.drawLine(x1,y1,x2,y2,p);

                }
                else if ((x1>(LineWeight+ArrowWeight)) && (x2<(c.getWidth()-LineWeight-ArrowWeight))&&(x2>x1)){
                    c.drawLine(x1,y1,x2,y2,p);

                }
                else if ((x1<(LineWeight+ArrowWeight)) && (x2<(c.getWidth()-LineWeight-ArrowWeight)) && (x2>(LineWeight+ArrowWeight))){
                    c.drawLine(LineWeight + ArrowWeight,y1,x2,y2,p);

                }
                else if ((x1>(LineWeight+ArrowWeight)) && (x1<(c.getWidth()-LineWeight-ArrowWeight)) && (x2>(c.getWidth()-LineWeight-ArrowWeight))){
                    c.drawLine(x1,y1,(c.getWidth()-LineWeight-ArrowWeight),y2,p);
                }

            }
            }

        /**
         * Same walk and clipping as Tdrawlines, for the set values in green; it resets the paint
         * first, and Tdrawshidulines resets it again, so the dash stays on these lines.
         */
        private void TdrawSetLines(float[] lines, Canvas c, Paint p) {
            int count = lines.length - 3;
            p.reset();
            p.setStyle(Paint.Style.STROKE);
            p.setColor(Color.GREEN);
            p.setStrokeWidth(3);

            // Intervals alternate on and off: 1 on, 2 off, 4 on, 8 off, starting 1 pixel into the
            // pattern.
            PathEffect effects = new DashPathEffect(new float[]{1,2,4,8},1);
            p.setPathEffect(effects);

            p.setStrokeWidth(3);
            for ( int i=0;i < count; i++){

                float x1 = lines[i];
                float y1 = lines[i+1];
                float x2 = lines[i+2];
                float y2 = lines[i+3];
                i++;
                if ((x1 == x2)&&(x1>(LineWeight+ArrowWeight)) && (x1<(c.getWidth()-LineWeight-ArrowWeight)) &&(y1 != y2)) {
                    c.drawLine(x1,y1,x2,y2,p);

                }
                else if ((x1>(LineWeight+ArrowWeight)) && (x2<(c.getWidth()-LineWeight-ArrowWeight))&&(x2>x1)){
                    c.drawLine(x1,y1,x2,y2,p);

                }
                else if ((x1<(LineWeight+ArrowWeight)) && (x2<(c.getWidth()-LineWeight-ArrowWeight)) && (x2>(LineWeight+ArrowWeight))){
                    c.drawLine(LineWeight + ArrowWeight,y1,x2,y2,p);

                }
                else if ((x1>(LineWeight+ArrowWeight)) && (x1<(c.getWidth()-LineWeight-ArrowWeight)) && (x2>(c.getWidth()-LineWeight-ArrowWeight))){
                    c.drawLine(x1,y1,(c.getWidth()-LineWeight-ArrowWeight),y2,p);
                }

            }
        }


        /**
         * Same walk and clipping again, drawing the points del = 20 pixels higher in blue;
         * clipping tests only x, so the offset does not change which segments appear.
         */
        private void Tdrawshidulines(float[] lines, Canvas c, Paint p) {
            int count = lines.length - 3;
            p.reset();
            p.setColor(Color.BLUE);
            p.setStrokeWidth(3);
            int del = 20;

            for ( int i=0;i < count; i++){
                float x1 = lines[i];
                float y1 = lines[i+1];
                float x2 = lines[i+2];
                float y2 = lines[i+3];
                i++;
                if ((x1 == x2)&&(x1>(LineWeight+ArrowWeight)) && (x1<(c.getWidth()-LineWeight-ArrowWeight)) &&(y1 != y2)) {
                    c.drawLine(x1,y1-del,x2,y2-del,p);

                }
                else if ((x1>(LineWeight+ArrowWeight)) && (x2<(c.getWidth()-LineWeight-ArrowWeight))&&(x2>x1)){
                    c.drawLine(x1,y1-del,x2,y2-del,p);

                }
                else if ((x1<(LineWeight+ArrowWeight)) && (x2<(c.getWidth()-LineWeight-ArrowWeight)) && (x2>(LineWeight+ArrowWeight))){
                    c.drawLine(LineWeight + ArrowWeight,y1-del,x2,y2-del,p);

                }
                else if ((x1>(LineWeight+ArrowWeight)) && (x1<(c.getWidth()-LineWeight-ArrowWeight)) && (x2>(c.getWidth()-LineWeight-ArrowWeight))){
                    c.drawLine(x1,y1-del,(c.getWidth()-LineWeight-ArrowWeight),y2-del,p);
                }

            }
        }


        /**
         * Draws a radius-4 dot at each x,y pair from offset up to count; count must be at most
         * lines.length - 1 so lines[i + 1] exists.
         */
        private void drawEndPoint(float[] lines, int offset, int count,
                                  Paint p2, Canvas c) {
            for (int i = offset; i < count; i += 2) {
                float x = lines[i];
                float y = lines[i + 1];
                c.drawCircle(x, y, 4, p2);
            }
        }

        /**
         * Chooses a case by how the span [xstart, xend] meets the canvas and centres the name in
         * its visible part, 5 pixels above the bottom. It draws only if the name fits and ends
         * left of Xshijian; a span covering the whole canvas skips both tests, and a span wholly
         * off screen draws nothing.
         */
        private void drawweek(Canvas c,Paint p ,float xstart, float xend,String mStr)
        {

            p.setTextSize(20);
            int wStr = (int)p.measureText(mStr);
            if (xstart >= 0 && xend <= c.getWidth())
            {
                int temp= (int)(xend - xstart);
                if (temp > wStr)
                {
                    int ww = (temp - wStr)/2;
                    if (ww + xstart + wStr < Xshijian)
                    c.drawText(mStr, ww + xstart, c.getHeight()-5, p);
                }
            }
            else if (xstart >= 0 && xstart < c.getWidth() && xend > c.getWidth())
            {
                // Example: xstart 100, xend 1300, a 1080-wide canvas and a 60-pixel name give 980
                // visible and 460 padding, so the text goes at 560 if 620 is left of Xshijian.
                int temp = (int)(c.getWidth() - xstart );
                if (temp>wStr)
                {
                    int ww = (temp - wStr)/2;
                    if (ww+ xstart +wStr < Xshijian)
                        c.drawText(mStr, ww + xstart, c.getHeight() - 5, p);
                }
            }
            else if (xstart < 0 && xend < c.getWidth() && xend > 0)
            {
                int temp = (int)xend ;
                if (temp > wStr)
                {
                    int ww = (temp - wStr)/2;
                    if (ww + wStr<Xshijian)
                    c.drawText(mStr, ww, c.getHeight() - 5, p);
                }
            }
            else if (xstart < 0 && xend >= c.getWidth())
            {
                c.drawText(mStr, c.getWidth()/2-p.measureText(mStr)/2, c.getHeight() - 5, p);
            }

    }


        /**
         * For each hour in lines, draws a short tick above the time axis at the hour's end x and
         * numbers it from 1, dropping labels when hours get narrow.
         */
        private void drawshijian(Canvas c,Paint p,float[] lines)
        {
            p.reset();
            p.setColor(Color.BLACK);
            p.setStrokeWidth(3);
            int height = c.getHeight();
            int width = c.getWidth();
            int j=0;
            float f = preInit_x ;
            int tw = 0;
            // Index 4k + 2 is the end x of hour k, so j counts this day's hours 1, 2, ...
            for (int i=2;i<=lines.length-1;i=i+4)
            {
                float x = lines[i];
                j ++;
                tw = tw + unit_x;

                p.setColor(Color.BLACK);

                // 小时刻度线
                c.drawLine(x,height-TipHeight-LineWeight-ArrowWeight,x,height-TipHeight-LineWeight-ArrowWeight-5,p);
                p.setTypeface(Typeface.DEFAULT_BOLD);
                p.setColor(Color.rgb(0,174,239));
                p.setTextSize(20);
                // tw sums hour widths since the last label. Example: if "10" measures 20 pixels,
                // every 50-pixel hour is labelled, but 25-pixel hours get a label only every
                // second hour.
                if (tw > p.measureText(Integer.toString(10))*2)
                {

                    c.drawText(Integer.toString(j),x,height-10-TipHeight-LineWeight-ArrowWeight,p);
                    tw=0;
                }
            }
        }
        /**
         * Writes the axis label at the bottom right and records its left x in Xshijian. Then it
         * draws the axis as linewidth stacked one-pixel lines from x1 to x2 - ArrowWeight,
         * TipHeight + arrowwidth above y1.
         */
        private void drawX(Canvas c, int x1, int y1, int x2, int y2, Paint p,int linewidth,int arrowwidth,String mStr) {
            /*画x轴*/
            p.setTextSize(20);
            p.setColor(Color.BLACK);
            int width = (int)p.measureText(mStr);
            c.drawText(mStr, x2 - width-10, y2-5, p);
            Xshijian = x2 - width-10;
            int startY= y1-TipHeight;
            int endY = y2-TipHeight;

            int chaju = arrowwidth*2+linewidth+10;
            int tempy1 = startY-arrowwidth;
            int tempy2 = endY-arrowwidth;
            int count = (arrowwidth*2+linewidth+1)/2;
            int zuigao = arrowwidth*2+linewidth-1;



            /*X轴加粗*/
            p.setStrokeWidth(1);
            // Example: height 600 puts the three lines at y 566, 565 and 564.
            for (int i=0;i<linewidth;i++) {

               c.drawLine(x1,tempy1-i,x2-ArrowWeight,tempy2-i,p);
            }

            int chuizhi = x2-chaju;

        }
        /**
         * Draws the humidity scale on the right edge, 19 ticks for 5 to 95 in steps of 5 rising
         * from the axis base, then the axis line through drawY.
         */
        private void drawshidu(Canvas c,int unit_widht, int unit_height,Point origin) {
            p.reset();
            p.setColor(Color.BLACK);
            p.setStrokeWidth(1);
            int height = c.getHeight();
            int width = c.getWidth();
            
            // Integer division: height 600 gives step 27, so 15 sits at 566 - 3 * 27 = 485.
            int step = (height - 60)/20;
            float x = width;
            float y = height-TipHeight - ArrowWeight;
            float Ty = y;

                    for (int i=5;i<100;i=i+5)
            {
                y = y - step;
                // Multiples of 15 get a 10-pixel tick with a label right-aligned against it; the
                // rest get a 5-pixel tick.
                if (i%15==0){
                    c.drawLine(x-ArrowWeight-LineWeight, y, x - 10-ArrowWeight-LineWeight, y, p);
                    p.setTextSize(20);
                    p.setColor(Color.rgb(0,174,239));
                    p.setTypeface(Typeface.DEFAULT_BOLD);
                    int  ww = (int)p.measureText(Integer.toString(i));
                    c.drawText(Integer.toString(i),x-ArrowWeight-LineWeight-10-ww,y,p);
                }
                else
                {
                    p.setColor(Color.BLACK);
                    c.drawLine(x-ArrowWeight-LineWeight, y, x - 5-ArrowWeight-LineWeight, y, p);
                }
            }

            p.setColor(Color.BLUE);

            // drawY shifts right by arrowwidth, so the three-pixel axis covers x from width - 7 to
            // width - 5, where the ticks begin.
            drawY(c, (int)(x-ArrowWeight*2-LineWeight), (int)Ty, (int)(x-ArrowWeight*2-LineWeight), 30, p, LineWeight, ArrowWeight,"湿度( RH%)",2);
        }
        /**
         * Draws the temperature scale on the left edge, one tick per unit for 1 to 32 spaced
         * unit_height apart, the same 9 pixels per unit that evalPosition uses for the data.
         */
        private void drawwendu(Canvas c,int unit_widht, int unit_height,Point origin) {
            p.reset();
            p.setColor(Color.BLACK);
            p.setStrokeWidth(1);
            int height = c.getHeight();
            int width = c.getWidth();

            float x = 0;
            float y = height - TipHeight-ArrowWeight;
            float Ty = y;

            // Unit i sits at height - 34 - 9i, so 20 is at height - 214; every fifth tick is
            // longer and labelled.
            for (int i=1;i<33;i++)
            {
                y = y - unit_height;
                if (i % 5 == 0) {
                    c.drawLine(x+ArrowWeight+LineWeight, y, 10+x+ArrowWeight+LineWeight, y, p);
                    p.setTextSize(20);
                    p.setColor(Color.rgb(0,174,239));
                    p.setTypeface(Typeface.DEFAULT_BOLD);
                    c.drawText(Integer.toString(i), x+15, y, p);
                }
                else
                {
                    p.setColor(Color.BLACK);
                    c.drawLine(x+ArrowWeight+LineWeight, y, 5+x+ArrowWeight+LineWeight, y, p);
                }
            }

            p.setColor(Color.RED);

            // An axis at x 0 is shifted by drawY to pixels 4 to 6, with its label left-aligned at
            // the top.
            drawY(c,(int) x, (int)Ty, (int) x, 30, p, LineWeight, ArrowWeight,"温度( ℃)",1);
        }

        /**
         * Draws the label above y2, a thick vertical line from y1 up to y2 + chaju, and a
         * triangular arrowhead filling the gap up to y2. Number 1 starts the label at x2; number 2
         * ends it at x2 + ArrowWeight + LineWeight.
         */
        private void drawY(Canvas c,int x1,int y1,int x2,int y2,Paint p,int linewidth,int arrowwidth,String mStr,int number) {
            /*画y轴*/
            p.setTextSize(20);
            int width = (int)p.measureText(mStr);

            if (number==1)
            {
                c.drawText(mStr, x2, y2-5, p);
            }
            else if (number==2)
            {
                int ww = (int)p.measureText(mStr);
                ww = x2-ww+ArrowWeight+LineWeight;
                c.drawText(mStr, ww , y2-5, p);
            }

            // With linewidth 3 and arrowwidth 4: chaju 21, count 6, zuigao 10.
            int chaju = arrowwidth*2+linewidth+10;
            int tempx1 = x1+arrowwidth;
            int tempx2 = x2+arrowwidth;
            int count = (arrowwidth*2+linewidth+1)/2;
            int zuigao = arrowwidth*2+linewidth-1;
            int t_x1;
            int t_x2;
            int t_y2;
            p.setStrokeWidth(1);
            /*Y轴加粗*/
            for (int i=0;i<linewidth;i++) {
                c.drawLine(tempx1+i,y1,tempx2+i,y2+chaju,p);
            }


            /*画尖锐的小方块*/

            int ty1 = y2+chaju;

            // Each pass draws one line from each side of the base row ty1 toward the tip at x2 +
            // arrowwidth + linewidth / 2, moving inwards, which fills a triangle: for j = 0, from
            // x2 and x2 + 10 at y2 + 21 up to x2 + 5 at y2.
            for (int j=0;j<count;j++)
            {
                t_x1 = x2+zuigao - j;
                t_x2 = x2+arrowwidth +linewidth/2;
                t_y2 = y2+j;
                p.setStrokeWidth(2);
                 c.drawLine(t_x1,ty1,t_x2,t_y2,p);

                 t_x1 = x2+j;
                 t_x2 = x2+arrowwidth +linewidth/2;
                 t_y2 = y2+j;
                 p.setStrokeWidth(2);
                 c.drawLine(t_x1,ty1,t_x2,t_y2,p);
            }
        }

        /**
         * Turns a series into four floats per value, the start and end of that value's hour
         * segment at one y; a null series gives an empty array.
         */
        private float[] evalPosition(Canvas c, float[] p_result,
                                     int unit_widht, int unit_height, Point origin) {

            int count = 0;
            int height = c.getHeight()-TipHeight-LineWeight;
            // 计算数组长度
            float[] val;
            if ( p_result !=null 	) {
                for(int j=1; j<p_result.length; j++) {
                    if (p_result[j] != p_result[j-1] ) {
                        count += 1;
                    }
                }
                val = new float[p_result.length * 4];
                float x = origin.x;
                int Tcount=0;
                for (int i = 0; i < p_result.length; i++) {
                    // y rises from the line TipHeight + LineWeight above the bottom: height 600,
                    // unit_height 9 and value 21 give 567 - 189 = 378.
                    float y = height - (p_result[i] * unit_height);

                    val[Tcount * 4 + 0] = x;
                    val[Tcount * 4 + 1] = y;
                    Log.d("xjg", "evalPosition x:"+Float.toString(x)+"   y:"+Float.toString(y) );

                    // x advances by unit_widht per value, so a 24-value day spans 24 * unit_widht
                    // pixels and its final x is where the next day begins.
                    x = x + unit_widht;
                    val[Tcount * 4 + 2] = x;
                    val[Tcount * 4 + 3] = y;
                    Log.d("xjg", "evalPosition x:"+Float.toString(x)+"   y:"+Float.toString(y) );

                    Tcount++;
                }
            } else {
                val=new float[0];
            }
            return val;
        }

        public void onSurfaceChanged() {
        }
    }
    /**
     * 滑动到尽头的监听接口
     *
     */
    public interface ScrollToEndListener {

        /**
         * Called by raiseScrollToEnd on the listener set through setScrollToEndListener.
         */
        void onScrollToEnd();
    }
}
