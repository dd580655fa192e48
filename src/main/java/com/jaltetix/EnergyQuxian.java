/*
 * Draws a horizontally scrollable step chart of energy level over time on a SurfaceView. Fixed
 * sample arrays are zipped into EnergyHoler records at construction. On each frame, MyDraw clears
 * the surface to white and draws fixed time and energy axes with arrowheads. It then maps each
 * record to pixels, fills a labelled bar between consecutive points according to type, and joins
 * the points with a black polyline under three dashed level guides. A single-finger drag shifts
 * MyDraw's origin and redraws immediately from the touch handler.
 */
package com.jaltetix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;

public class EnergyQuxian extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Sample times in chart units, paired by index with mEnergy and mType; each array holds 14
     * entries.
     */
    private float[] mT = {0,12,14,20,22,36,38,48,50,60,62,80,82,100};
    private float[] mEnergy = {0.5f,2,1,3,1,3,1,4,1,4,1,5,1,3};
    /**
     * Bar type for each sample: 1 draws a red backup-battery bar, 3 a white motor bar, and any
     * other value a green harvested-energy bar. The first entry's type is never drawn, because
     * each bar takes the type of the point it ends at.
     */
    private int[]   mType = {0,1,3,2,3,2,3,2,3,2,3,2,3,2};

    private Point setting;
    private MyDraw mMyDraw;
    private int x1, x2;
    private int y1, y2;

    private int[] location = new int[2];

    private ArrayList<EnergyHoler> mEnergyQuxian;
    private Context mContext;

    /**
     * 画图区的宽度刻度
     * */
    private int Tunit_x  = 20;
    /**
     * 画图区的高度刻度*/
    private int unit_x = Tunit_x , unit_y = 100,
            preInit_x = 20, preInit_y = 10;
    private int view_height = preInit_y;


    /**
     * Horizontal zoom factor; at 1, each time unit is 20 px wide.
     */
    private float rate = 1f;
    private float oldLineDistance;
    private int lineHeight = 5;
    private boolean isFirst = true;

    private SurfaceHolder mSurfaceHolder;

    public EnergyQuxian(final Context context, AttributeSet attrs) {
	    super(context, attrs);
	    // Field initializers have already run at this point, so this is 100/2 - 3 = 47 px, the bar
	    // height used by drawBattery.
	    mHeight  = unit_y/2-LineWeight;
        mEnergyQuxian = new ArrayList<EnergyHoler>();
        mSurfaceHolder = this.getHolder();
        setZOrderOnTop(true);
        this.getHolder().setFormat( PixelFormat.TRANSPARENT);// 设置背景透明
        // The callback's surfaceCreated builds a fresh MyDraw and draws the first frame.
        mSurfaceHolder.addCallback(this);
        mMyDraw = new MyDraw();
        mContext = context;
        initEnergyData();

        setOnTouchListener(new View.OnTouchListener() {
            // state is 1 between ACTION_DOWN and ACTION_UP; only moves made in that state scroll
            // the chart.
            int state = 0;
            float x_start = 0, y_start = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 多点触摸。暂未实现
                if (event.getAction() != MotionEvent.ACTION_UP
                        && event.getPointerCount() > 1) {
                }
                // 单点触摸
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    state = 1;
                    x_start = event.getX();
                    y_start = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    state = 0;
                    x_start = 0;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE
                        && state == 1) {
                    if (mMyDraw == null)
                        return true;
                    float xEnd = event.getX();
                    float yEnd = event.getY();
                    // Horizontal movement is damped by 1.3 and applied only once it exceeds 5 px.
                    // For example, a 13 px drag becomes 10 and scrolls. x_start then moves to the
                    // current point, so the next delta is measured from there.
                    float x_changed = (float)((xEnd - x_start)/1.3);
                    float y_changed = yEnd - y_start;
                    if (Math.abs(x_changed) > 5) {
                        Log.i("PDWY", "移动了 " + x_changed);
                        mMyDraw.onFliing(x_changed);
                        x_start = xEnd;
                    }
                }
                return true;
            }
        });
    }


    /**
     * Pixel sizes shared by the axis and plot code: the bottom of the plot sits TipHeight +
     * 2*ArrowWeight + LineWeight = 41 px above the canvas bottom.
     */
    private int TipHeight = 30,
            LineWeight = 3, ArrowWeight = 4, ArrowHeight = 10;
    private int mHeight;
    /**
     * Holds the scroll origin and a single Paint reused by every drawing step, so each step resets
     * or sets the paint attributes it relies on.
     */
    public class MyDraw {
        Point origin;
        Paint p ;
        Canvas canvas;
        final int max_unit = 6, MAX_Fliing_X  = unit_x * 20;
        public MyDraw() {
            p = new Paint();
            origin = new Point(preInit_x, preInit_y);
            setting = new Point(preInit_x, preInit_y);
        }

        public void onFliing(float x_changed) {
            // Dragging right can bring the origin back only as far as preInit_x, while dragging
            // left has no limit. A redraw happens only when the whole-pixel x changes.
            float newX = origin.x + x_changed;
            if (newX > preInit_x)
                newX = preInit_x;
            /**
             * 是否已到达最后的节点
             * */
            boolean isToEnd = false;
            int x = (int) newX;
            if (x != origin.x) {
                origin = new Point(x, origin.y);
                draw();
                if (isToEnd)
                    raiseScrollToEnd();
                return;
            }
        }


        public void draw()
        {
            // Locks the whole surface, paints a complete frame and posts it; lockCanvas and
            // unlockCanvasAndPost stay paired around onDdraw. unit_x is recomputed here so that a
            // changed rate takes effect on the next frame.
            canvas = mSurfaceHolder.lockCanvas();
            int h = canvas.getHeight();
            int height = canvas.getWidth();
            view_height = canvas.getHeight();

            unit_x = (int) (rate * Tunit_x);
            onDdraw(canvas);
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        }

    /**
     * Returns the widest measured string rounded to the nearest pixel, but never less than
     * currentMax; an empty array yields max(0, currentMax).
     */
    private int computeMaxStringWidth(int currentMax, String[] strings,
                                      Paint p) {
        // Peform the computation in float to avoid loss of precision
        float maxWidthF = 0.0f;
        int len = strings.length;
        for (int i = 0; i < len; i++) {
            float width = p.measureText(strings[i]);
            maxWidthF = Math.max(width, maxWidthF);
        }
        // Turn it into an int, but round up.
        int maxWidth = (int) (maxWidthF + 0.5);

        if (maxWidth < currentMax) {
            maxWidth = currentMax;
        }
        return maxWidth;
    }

    /**
     * Fills the column between x1 and x2 with a 47 px bar whose bottom sits 51 px above the canvas
     * bottom, then centres the label in it. If the label is wider than the bar, the offset is
     * clamped to 0, so the text starts at the bar's left edge.
     */
    private void drawBattery(Canvas c, float x1, float x2, int type)
    {
        Rect mRect = new Rect();
        mRect.left = (int)x1;mRect.right = (int)x2;
        mRect.bottom = c.getHeight() - preInit_y- TipHeight-ArrowWeight*2-LineWeight;
        mRect.top = mRect.bottom - mHeight;

        String mName;
        int width,pianyi;
        if(type == 1)
        {
            p.reset();
            p.setColor(Color.RED);
            c.drawRect(mRect, p);
            mName = "后备电池供电";
            p.setColor(Color.BLACK);
            p.setTextSize(20);
            width = (int)p.measureText(mName);
            pianyi = (mRect.width() - width)/2;
            if(pianyi < 0)
                pianyi = 0;
            c.drawText(mName, mRect.left + pianyi, mRect.bottom - 13, p);
        }
        else if(type == 3)
        {
            p.reset();
            p.setColor(Color.WHITE);
            c.drawRect(mRect, p);
            mName = "电机";
            p.setColor(Color.BLACK);
            p.setTextSize(20);
            width = (int)p.measureText(mName);
            pianyi = (mRect.width() - width)/2;
            if(pianyi < 0)
                pianyi = 0;
            c.drawText(mName, mRect.left + pianyi, mRect.bottom - 13, p);
        } else
        {
            p.reset();
            p.setColor(Color.GREEN);
            c.drawRect(mRect, p);
            mName = "收集能量供电";
            p.setColor(Color.BLACK);
            p.setTextSize(20);
            width = (int)p.measureText(mName);
            pianyi = (mRect.width() - width)/2;
            if(pianyi < 0)
                pianyi = 0;
            c.drawText(mName, mRect.left + pianyi, mRect.bottom - 13, p);
        }

    }
        void onDdraw(Canvas c) {
            Log.i("PDWY", String.format("新原点位置 :(%s, %s)",
                    origin.x, origin.y));
            int h = c.getHeight();
            int w = c.getWidth();
            //画背景颜色为白色
            c.drawColor(Color.WHITE);
            // 画坐标线
            drawshijian(c, origin);
            drawwendu(c, origin);
            //低中高三个电平
            c.drawText("低", 5, c.getHeight() - unit_y - TipHeight-ArrowWeight*2-LineWeight, p);
            c.drawText("中", 5, c.getHeight() - unit_y*2 - TipHeight-ArrowWeight*2-LineWeight, p);
            c.drawText("高", 5, c.getHeight() - unit_y*3 - TipHeight-ArrowWeight*2-LineWeight, p);
            //画电池供电和线
            c.clipRect(unit_x + LineWeight + ArrowWeight, 0, c.getWidth(),
                    c.getHeight()-TipHeight-ArrowWeight*2-LineWeight);
            // Besides computing the points, this draws the bars, so the curve drawn next lies on
            // top of them.
            float[] lines = evalPosition(c, unit_x, unit_y, origin);

            p.reset();
            p.setColor(Color.BLACK);
            p.setStrokeWidth(5);
            // Each point is stored twice, so skipping the first pair reads x0 y0 x1 y1, x1 y1 x2
            // y2, and so on. drawLines takes count >> 2 = n - 1 segments and ignores the trailing
            // two values, which joins consecutive points into one polyline.
            c.drawLines(lines, 2, lines.length - 2, p);
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(Color.RED);
            //画三根虚线，分别代表低中高三个电平
            PathEffect effects = new DashPathEffect(
                    /*虚线间隔单位*/new float[] { 5, 5, 5, 5 }, 1);
            // The dash pattern is 5 px on, 5 px off, started 1 px into the pattern.
            p.setPathEffect(effects);
            c.drawLine(0, c.getHeight() - unit_y - TipHeight-ArrowWeight*2-LineWeight,
                    c.getWidth(), c.getHeight() - unit_y - TipHeight-ArrowWeight*2-LineWeight, p);

            c.drawLine(0, c.getHeight() - unit_y*2 - TipHeight-ArrowWeight*2-LineWeight,
                    c.getWidth(), c.getHeight() - unit_y*2 - TipHeight-ArrowWeight*2-LineWeight, p);

            c.drawLine(0, c.getHeight() - unit_y*3 - TipHeight-ArrowWeight*2-LineWeight,
                    c.getWidth(), c.getHeight() - unit_y*3 - TipHeight-ArrowWeight*2-LineWeight, p);
        }

        /**
         * 画坐标点
         */
        private void drawEndPoint(float[] lines, int offset, int count,
                                  Paint p, Canvas c) {
            // Reads lines as x,y pairs starting at offset and draws a 4 px radius dot at each
            // pair; count is an end index into the array, not a number of values.
            for (int i = offset; i < count; i += 2) {
                float x = lines[i];
                float y = lines[i + 1];
                c.drawCircle(x, y, 4, p);
            }
        }

        /**
         * 画时间坐标及箭头
         */
        private void drawshijian(Canvas c, Point origin) {
            p.reset();
            p.setColor(Color.BLUE);
            p.setStrokeWidth(5);
            int h = c.getHeight();
            int w = c.getWidth();
            int x1 = origin.x,
                    y1 = h - preInit_y,
                    x2 = w, y2 = h - preInit_y;
            // origin.x is overwritten with preInit_x, so the time axis stays fixed while the plot
            // scrolls. The axis runs from x = 20 to the right edge at h - preInit_y, before drawX
            // lifts it.
            x1 = preInit_x;


            drawX(c, x1, y1, x2, y2, p, 3, 4, "时间");

        }

        /**
         * 画能量坐标及箭头
         */
        private void drawwendu(Canvas c, Point origin) {
            p.reset();
            p.setColor(Color.BLUE);
            p.setStrokeWidth(5);
            int h = c.getHeight();
            int w = c.getWidth();
            int x1 = origin.x,
                    y1 = h - preInit_y,
                    x2 = x1, y2 = 30;
            // The energy axis is likewise pinned at preInit_x, rising from h - preInit_y to y =
            // 30, whatever the scroll position.
            x1 = preInit_x;
            x2 = preInit_x;

            drawY(c, x1, y1, x2, y2, p, 3, 4, "能量");
        }

        /**
         *  画X轴方向的箭头
         * @param c
         * @param x1 起点的x坐标
         * @param y1 起点的y坐标
         * @param x2 终点的x坐标
         * @param y2 终点的y坐标
         * @param p
         * @param linewidth 线宽
         * @param arrowwidth 箭头宽度
         * @param mStr 坐标的含义
         */
        private void drawX(Canvas c, int x1, int y1, int x2, int y2, Paint p, int linewidth,
                   int arrowwidth, String mStr) {
            int tempy1, tempy2;

            int srartx1,srartx2,srarty1,srarty2;
            p.setTextSize(20);
            int width = (int)p.measureText(mStr);
            // The label is placed using the unlifted y2, so it sits below the shaft at the right
            // end of the axis.
            c.drawText(mStr, x2 - width - 10, y2 - 5, p);
            //两个y坐标都减去TipHeight
            y1 = y1-TipHeight;
            y2 = y2-TipHeight;
            // With linewidth 3 and arrowwidth 4: temp = 21 px is reserved for the arrowhead,
            // distance = 6 fan lines are drawn per side, and tempaw = 10 px is the spread at the
            // base.
            int temp = arrowwidth + arrowwidth + linewidth + 10;

            tempy1 = y1 - arrowwidth;

            tempy2 = y2 - arrowwidth;
            int distance = (arrowwidth * 2 + linewidth + 1) / 2;
            int tempaw = arrowwidth + arrowwidth + linewidth - 1;

            p.setStrokeWidth(1);


            // 画时间轴
            for (int i = 0; i < linewidth; i++) {
                // linewidth one-pixel lines stacked upward from y - arrowwidth form the shaft,
                // e.g. rows h-44 to h-46 for the time axis.
                c.drawLine(x1, tempy1 - i, x2 - temp, tempy2 - i, p);
            }
            // 画箭头
            srartx1 = x2 - temp;

            // Each pass draws one upper and one lower edge line from the base at x2 - temp to x2 -
            // i on row y2 - arrowwidth - linewidth/2 (y2 - 5), filling a triangle that points
            // right.
            for (int i = 0; i < distance; i++) {
                srarty1 = y2   - tempaw + i;
                srartx2 = x2 - i;
                srarty2 = y2 - arrowwidth - linewidth / 2;
                p.setStrokeWidth(2);
                c.drawLine(srartx1, srarty1, srartx2, srarty2, p);

                srarty1 = y1  - i;
                srartx2 = x2 - i;
                srarty2 = y2 - arrowwidth - linewidth / 2;
                p.setStrokeWidth(2);
                c.drawLine(srartx1, srarty1, srartx2, srarty2, p);
            }

        }

        /**
         *  画能量方向的箭头
         * @param c
         * @param x1 起点的x坐标
         * @param y1 起点的y坐标
         * @param x2 终点的x坐标
         * @param y2 终点的y坐标
         * @param p
         * @param linewidth 线宽
         * @param arrowwidth 箭头宽度
         * @param mStr 坐标的含义
         */
        private void drawY(Canvas c, int x1, int y1, int x2, int y2, Paint p, int linewidth,
                   int arrowwidth, String mStr) {
            int tempx1, tempx2;

            int srartx1,srartx2,srarty1,srarty2;
            p.setTextSize(20);
            int width = (int)p.measureText(mStr);
            // The label is drawn just above the arrow tip, left-aligned with x2.
            c.drawText(mStr, x2 , y2 - 5, p);
            int temp = arrowwidth + arrowwidth + linewidth + 10;

            tempx1 = x1 + arrowwidth;

            tempx2 = x2 + arrowwidth;
            int distance = (arrowwidth * 2 + linewidth + 1) / 2;
            int tempaw = arrowwidth + arrowwidth + linewidth - 1;

            p.setStrokeWidth(1);


            // 画能量轴
            for (int i = 0; i < linewidth; i++) {
                // Shaft columns run right from x1 + arrowwidth and span from y1 up to y2 + temp,
                // where the arrowhead base starts. For the energy axis these are x 24..26, ending
                // at y 51.
                c.drawLine(tempx1 + i, y1, tempx2 + i, y2 + temp, p);
            }
            // 画箭头
            srarty1 = y2+ temp;

            // Mirrors drawX's arrowhead rotated upward: lines run from the base row y2 + temp to
            // (x2 + arrowwidth + linewidth/2, y2 + i), giving a tip near (25, 30).
            for (int i = 0; i < distance; i++) {
                srartx1 = x2 + tempaw - i;
                srartx2 = x2 + arrowwidth + linewidth / 2;
                srarty2 = y2 + i;
                p.setStrokeWidth(2);
                c.drawLine(srartx1, srarty1, srartx2, srarty2, p);

                srartx1 = x2  + i;
                srartx2 = x2 + arrowwidth + linewidth / 2;
                srarty2 = y2 + i;
                p.setStrokeWidth(2);
                c.drawLine(srartx1, srarty1, srartx2, srarty2, p);
            }
        }

        /**
         * 结算出脉冲点的位置
         *
         * @param c
         *            画布
         * @param unit_widht
         *            宽度的scale基准
         * @param unit_height
         *            高度的scale基准
         * @param origin
         *            原点
         */
        private float[] evalPosition(Canvas c, int unit_widht,
                                     int unit_height, Point origin) {
            int h = c.getHeight();
            float[] val;
            float y,x,oldx = 0;
            // With no samples, an empty array is returned and no bars are drawn.
            if (mEnergyQuxian.size() == 0) {
                return val = new float[0];
            }
            val = new float[mEnergyQuxian.size() * 4];
            for (int i = 0; i < mEnergyQuxian.size(); i++) {

                // Energy is scaled by unit_height above the 41 px bottom band, and time by
                // unit_widht from the scrolled origin. For example, t = 12 and energy 2 at origin
                // x 20 give x = 260 and y = h - 241.
                y = h - mEnergyQuxian.get(i).energy*unit_height-TipHeight-ArrowWeight*2-LineWeight;
                x = mEnergyQuxian.get(i).t * unit_widht + origin.x;
                val[i * 4 + 0] = x;
                val[i * 4 + 1] = y;
                val[i * 4 + 2] = x;
                val[i * 4 + 3] = y;
                // Each bar spans from the previous point to this one and takes this point's type,
                // so n points give n - 1 bars.
                if(i > 0)
                    drawBattery(c, oldx, x, mEnergyQuxian.get(i).type);
                oldx = x;
            }
            return val;
        }

        /**
         * Called on each surface change; it does no work, so a resize does not trigger a redraw by
         * itself.
         */
        public void onSurfaceChanged() {
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Replacing MyDraw resets the origin to (preInit_x, preInit_y), so scrolling starts over
        // whenever the surface is recreated.
        mMyDraw = new MyDraw();
        mMyDraw.draw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder,
                               int format, int width, int height) {
        mMyDraw.onSurfaceChanged();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }



    private void raiseScrollToEnd() {
        // Calls the listener on the caller's thread, and only if one has been set.
        if (mScrollToEndListener != null)
            mScrollToEndListener.onScrollToEnd();
    }
    public interface ScrollToEndListener {
        abstract void onScrollToEnd();
    }
    private ScrollToEndListener mScrollToEndListener;
    public void setScrollToEndListener(ScrollToEndListener scrollToEndListener) {
        mScrollToEndListener = scrollToEndListener;
    }

    /**
     * One sample: time t and energy level in chart units, plus the bar type for the segment that
     * ends at it.
     */
    private class EnergyHoler {
        float t;
        float energy;
        int type;
    }


    private void initEnergyData() {
        EnergyHoler temp;
        // Only indices present in all three arrays are used, so a shorter array truncates the
        // series.
        int data_length = Math.min(mT.length, mEnergy.length);
        data_length = Math.min(data_length,mType.length);
        for (int i = 0; i < data_length; i++) {
            temp = new EnergyHoler();
            temp.t = mT[i];
            temp.energy = mEnergy[i];
            temp.type = mType[i];
            mEnergyQuxian.add(temp);
        }
    }
}
