/*
 * Draws a horizontal ruler for choosing a pressure in BAR, KPA or PSI, with a pointer at its
 * centre. setValue sets the value, bounds, tick spacing and major-tick interval for the unit.
 * onDraw lays ticks out both ways from the centre, shifted by the unconsumed drag offset mMove.
 * Touch moves add to mMove, and changeMoveAndValue turns whole ticks into clamped value steps. On
 * release countMoveEnd rounds off the rest, and a Scroller fling keeps feeding offsets through
 * computeScroll.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.teldelia.ble.smartcar.EnumConstants;
import com.teldelia.ble.smartcar.utils.Utils;

public class TemperatureView extends View {
    /**
     * Major and minor tick lengths in dp, scaled by mDensity; each tick is drawn once down from
     * the top and once up from the bottom edge.
     */
    private static final int ITEM_MAX_HEIGHT = 4;
    private static final int ITEM_MIN_HEIGHT = 2;
    private static final int TEXT_SIZE = 18;
    private float mMaxValue = 3.0f;
    private float mMinValue = 2.0f;
    /**
     * A tick is drawn long and labelled when mValueFlag plus its offset is a multiple of this.
     */
    private int mModType = 10;// 除因
    /**
     * Tick spacing in dp; one tick is one value step, which is 0.1 for BAR and 1 for KPA or PSI.
     */
    private int mLineDivider = 10;
    /**
     * Passed through Utils.getPressureValue with the unit in setValue to give mMaxValue and
     * mMinValue.
     */
    private int m_MaxValue = 300;
    private int m_MinValue = 200;
    private float mValue = 0.0f;
    /**
     * Whole-tick counter moved along with mValue; drawing uses only its remainder modulo mModType,
     * and it is clamped separately from mValue.
     */
    private int mValueFlag = 0;
    private int maxCount = 0;
    private float mDensity;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mMinVelocity;
    private int mLastX;
    /**
     * Pixels dragged but not yet turned into whole ticks; the value is positive when the finger
     * moves left, which raises the value.
     */
    private int mMove;
    private int mWidth = 720;
    private int mHeight;

    private OnValueChangeListener mListener;
    private EnumConstants.PressureUnit mType = EnumConstants.PressureUnit.BAR;
    private int mBType = 0; // 类型标识，回调时传出

    /**
     * 值改变监听接口
     */
    public interface OnValueChangeListener {
        /**
         * value is the current reading and type is the mBType tag from setType. isChange is false
         * for steps during a drag or fling and true once countMoveEnd settles.
         */
        void onValueChange(float value, int type, boolean isChange);
    }

    public TemperatureView(Context context) {
        super(context);
        mScroller = new Scroller(context);
        mDensity = getContext().getResources().getDisplayMetrics().density;
        mMinVelocity = ViewConfiguration.get(getContext())
                .getScaledMinimumFlingVelocity();

    }

    public TemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each constructor creates mScroller and reads the fling velocity, and touch and
        // scroll handling depend on both.
        mScroller = new Scroller(context);
        mDensity = getContext().getResources().getDisplayMetrics().density;
        mMinVelocity = ViewConfiguration.get(getContext())
                .getScaledMinimumFlingVelocity();
        // Starts at the lower bound in BAR; the first constructor skips this and keeps the field
        // defaults.
        mValue = Utils.getPressureValue(m_MinValue, mType);
        setValue(mValue, mType);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawScaleLine(canvas);
        drawMiddleLine(canvas);
    }

    public void setType(int type) {
        mBType = type;
    }

    private GradientDrawable createBackground() {
        float roundRadius = 4 * mDensity;
        float strokeWidth = 6 * mDensity;
        int backgroundColor = Color.parseColor("#FF666666");
        setPadding((int) roundRadius, (int) roundRadius, (int) roundRadius, 0);

        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xff999999,
                0xffffffff, 0xff999999});
        gd.setCornerRadius(strokeWidth);
        gd.setStroke((int) roundRadius, backgroundColor);
        return gd;
    }

    /**
     * 绘制刻度尺
     *
     * @param canvas
     */
    private void drawScaleLine(Canvas canvas) {
        canvas.save();
        Paint paint = new Paint();
        paint.setStrokeWidth(2.0f);
        paint.setColor(Color.parseColor("#8f8f8f"));
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_SIZE * mDensity);
        textPaint.setColor(Color.parseColor("#8f8f8f"));
        int startX = mWidth;
        int index = 0;

        // Text widths that countLeftStart uses to centre labels on their tick.
        float zeroTextWidth = Layout.getDesiredWidth("0", textPaint);
        float digitTextWidth = Layout.getDesiredWidth(" " + mType, textPaint);

        // One pass per tick spacing, up to four widths. With a width of 720 px, density 2 and 40
        // dp spacing, it steps by 80 px up to 2880, giving 36 ticks on each side of the centre.
        for (int i = 0; i < startX * 4; i = (int) (i + mLineDivider * mDensity)) {
            // Ticks right of the pointer lie index steps above mValue; the whole ruler is shifted
            // left by mMove until that offset is consumed into whole ticks.
            float xPosition = startX / 2 - mMove + mLineDivider * index
                    * mDensity;

            if ((mValueFlag + index) % (mModType) == 0) {
                canvas.drawLine(xPosition, getPaddingTop(), xPosition,
                        ITEM_MAX_HEIGHT * mDensity, paint);
                canvas.drawLine(xPosition, getHeight(), xPosition, getHeight()
                        - ITEM_MAX_HEIGHT * mDensity - getPaddingTop(), paint);

                if (mType == EnumConstants.PressureUnit.BAR) {
                    // BAR labels are mValue plus 0.1 per tick, rounded to one decimal: mValue 2.3
                    // at index 2 shows 2.5, and nothing is labelled above mMaxValue.
                    if ((float) Math.round((mValue + index * 0.1) * 10) / 10 <= mMaxValue)
                        canvas.drawText((float) Math
                                        .round((mValue + index * 0.1) * 10) / 10
                                        + " "
                                        + mType.name().toLowerCase(),
                                countLeftStart(mValue + index, xPosition,
                                        zeroTextWidth, digitTextWidth),
                                (getHeight() + getPaddingTop() + getPaddingBottom()) / 2 + 8,
                                textPaint);
                } else if (mType == EnumConstants.PressureUnit.KPA || mType == EnumConstants.PressureUnit.PSI) {
                    // KPA and PSI labels advance by one per tick and are truncated to an integer;
                    // this side checks its limit with mValueFlag, while the left side uses mValue.
                    if (mValueFlag + index <= mMaxValue)
                        canvas.drawText((int) (mValue + index)
                                        + " "
                                        + mType.name().toLowerCase(),
                                countLeftStart(mValue + index, xPosition,
                                        zeroTextWidth, digitTextWidth),
                                (getHeight() + getPaddingTop() + getPaddingBottom()) / 2,
                                textPaint);
                }
            } else {
                canvas.drawLine(xPosition, getPaddingTop(), xPosition,
                        ITEM_MIN_HEIGHT * mDensity, paint);
                canvas.drawLine(xPosition, getHeight(), xPosition, getHeight()
                        - ITEM_MIN_HEIGHT * mDensity - getPaddingTop(), paint);
            }

            float xPosition2 = startX / 2 - mMove - mLineDivider * index
                    * mDensity;
            if ((mValueFlag - index) % (mModType) == 0) {
                canvas.drawLine(xPosition2, getPaddingTop(), xPosition2,
                        ITEM_MAX_HEIGHT * mDensity, paint);
                canvas.drawLine(xPosition2, getHeight(), xPosition2,
                        getHeight() - ITEM_MAX_HEIGHT * mDensity
                                - getPaddingTop(), paint);

                if (mType == EnumConstants.PressureUnit.BAR) {
                    if ((float) Math.round((mValue - index * 0.1) * 10) / 10 >= mMinValue)
                        canvas.drawText((float) Math
                                        .round((mValue - index * 0.1) * 10) / 10
                                        + " "
                                        + mType.name().toLowerCase(),
                                countLeftStart(mValue - index, xPosition2,
                                        zeroTextWidth, digitTextWidth),
                                (getHeight() + getPaddingTop() + getPaddingBottom()) / 2 + 8,
                                textPaint);
                } else if (mType == EnumConstants.PressureUnit.KPA || mType == EnumConstants.PressureUnit.PSI) {
                    if (mValue - index >= mMinValue)
                        canvas.drawText((int) (mValue - index)
                                        + " "
                                        + mType.name().toLowerCase(),
                                countLeftStart(mValue - index, xPosition2,
                                        zeroTextWidth, digitTextWidth),
                                (getHeight() + getPaddingTop() + getPaddingBottom()) / 2,
                                textPaint);
                }
            } else {
                canvas.drawLine(xPosition2, getPaddingTop(), xPosition2,
                        ITEM_MIN_HEIGHT * mDensity, paint);
                canvas.drawLine(xPosition2, getHeight(), xPosition2,
                        getHeight() - ITEM_MIN_HEIGHT * mDensity
                                - getPaddingTop(), paint);
            }
            index++;
        }
        canvas.restore();
    }

    private void drawMiddleLine(Canvas canvas) {
        canvas.save();
        Paint paint = new Paint();
        Path path = new Path();
        // Triangle at the centre x, with its 20 px base on the top padding line and its tip at the
        // minor tick length plus 8 px.
        path.moveTo(mWidth / 2, ITEM_MIN_HEIGHT * mDensity + 8);
        path.lineTo(mWidth / 2 - 10, getPaddingTop());
        path.lineTo(mWidth / 2 + 10, getPaddingTop());
        path.close();
        paint.setColor(Color.parseColor("#" + "13ade5"));
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Cached so drawing centres on the real width instead of the 720 px default.
        mWidth = getWidth();
        mHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps parents such as scrolling containers from taking over the gesture once it starts
        // here.
        getParent().requestDisallowInterceptTouchEvent(true);
        int action = event.getAction();
        int xPosition = (int) event.getX();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                mLastX = xPosition;
                mMove = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Snaps and reports the drag first, then starts a fling if the release is fast
                // enough. Returning early skips the mLastX update, so the 0 written by
                // countMoveEnd stays as the fling's starting point.
                countMoveEnd(true);
                countVelocityTracker(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                mMove += (mLastX - xPosition);
                Log.d("logtest" , "mMove += (mLastX - xPosition)-->" + mMove);
                changeMoveAndValue();
                break;
        }
        mLastX = xPosition;
        return true;
    }

    /**
     * 滑动过程中根据移动距离更新刻度值
     */
    private void changeMoveAndValue() {
        // Truncates to whole ticks. At 80 px per tick, a 170 px offset gives 2 ticks, so BAR rises
        // by 0.2 and 10 px stay in mMove.
        int tMove = (int) (mMove / (mLineDivider * mDensity));
        if (Math.abs(tMove) > 0) {
            if (mType == EnumConstants.PressureUnit.BAR) {
                mValue += (float) tMove * 0.1;
            } else if (mType == EnumConstants.PressureUnit.KPA || mType == EnumConstants.PressureUnit.PSI) {
                mValue += tMove;
            }
            mValueFlag += tMove;
            if (mType == EnumConstants.PressureUnit.BAR) {
                if (mValueFlag <= 0 || mValueFlag > maxCount) {
                    mValueFlag = mValueFlag <= 0 ? 0 : maxCount;
                }
            } else if (mType == EnumConstants.PressureUnit.KPA || mType == EnumConstants.PressureUnit.PSI) {
                // For KPA and PSI the flag is clamped to the value bounds rather than to maxCount.
                if (mValueFlag <= mMinValue || mValueFlag > mMaxValue) {
                    mValueFlag = mValueFlag <= (int) mMinValue ? (int) mMinValue
                            : (int) mMaxValue;
                }
            }
            mMove -= tMove * (mLineDivider * mDensity);
            // Reaching a bound pins mValue there, drops the leftover offset and stops any fling,
            // so the ruler does not keep moving past the end.
            if (mValue <= mMinValue || mValue > mMaxValue) {
                mValue = mValue <= mMinValue ? mMinValue : mMaxValue;
                mMove = 0;
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
            }
            notifyValueChange(false);
        }
        // Redraws even when no whole tick was crossed, so the partial mMove shift shows; the
        // redraw also keeps computeScroll running during a fling.
        postInvalidate();
    }

    /**
     * 滑动结束后，按移动距离更新刻度值并将滑动距离归零
     */
    private void countMoveEnd(boolean ischange) {
        // Rounds instead of truncating, so a leftover of more than half a tick counts: 50 px at 80
        // px per tick adds one tick.
        int tMove = Math.round(mMove / (mLineDivider * mDensity));
        if (mType == EnumConstants.PressureUnit.BAR) {
            mValue += (float) tMove * 0.1;
        } else if (mType == EnumConstants.PressureUnit.KPA || mType == EnumConstants.PressureUnit.PSI) {
            mValue += tMove;
        }
        mValueFlag += tMove;
        if (mType == EnumConstants.PressureUnit.BAR) {
            if (mValueFlag <= 0 || mValueFlag > maxCount) {
                mValueFlag = mValueFlag <= 0 ? 0 : maxCount;
            }
        } else if (mType == EnumConstants.PressureUnit.KPA || mType == EnumConstants.PressureUnit.PSI) {
            if (mValueFlag <= mMinValue || mValueFlag > mMaxValue) {
                mValueFlag = mValueFlag <= (int) mMinValue ? (int) mMinValue
                        : (int) mMaxValue;
            }
        }
        mValue = mValue <= mMinValue ? mMinValue : mValue;
        mValue = mValue > mMaxValue ? mMaxValue : mValue;
        // Both are reset to 0, so the next fling, which starts at x 0, measures its deltas from
        // the same origin.
        mLastX = 0;
        mMove = 0;
        notifyValueChange(ischange);
        postInvalidate();
    }

    private void countVelocityTracker(MotionEvent event) {
        // Velocity is in pixels per second; only speeds above the system minimum fling velocity
        // start a fling.
        mVelocityTracker.computeCurrentVelocity(1000);
        float xVelocity = mVelocityTracker.getXVelocity();
        if (Math.abs(xVelocity) > mMinVelocity) {
            // Flings from x 0 with no x bounds; the value bounds in changeMoveAndValue are what
            // stop it.
            mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE,
                    Integer.MAX_VALUE, 0, 0);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame turns the scroller's x change into mMove the same way a drag does, so a
        // rightward fling lowers the value.
        if (mScroller.computeScrollOffset()) {
            if (mScroller.getCurrX() != mScroller.getFinalX()) {
                int xPosition = mScroller.getCurrX();
                mMove += (mLastX - xPosition);
                changeMoveAndValue();
                mLastX = xPosition;
            }
            // When the fling ends, the leftover is rounded off and the settled value is reported
            // with isChange true.
            if (mScroller.isFinished()) {
                countMoveEnd(true);
            }
        }
    }

    public void setValueChangeListener(OnValueChangeListener mListener) {
        this.mListener = mListener;
    }

    private void notifyValueChange(boolean ischange) {
        if (mListener != null) {
            mListener.onValueChange(mValue, mBType, ischange);
        }
    }

    /**
     * 设置当前值和压力单位
     */
    public void setValue(float value, EnumConstants.PressureUnit type) {
        mValue = value;// 值变量
        mType = type;
        mMaxValue = Utils.getPressureValue(m_MaxValue, mType);// 最大值
        mMinValue = Utils.getPressureValue(m_MinValue, mType);// 最小值
        // KPA uses 10 dp ticks with every tenth tick major, and maxCount is set to ten times the
        // range.
        if (mType == EnumConstants.PressureUnit.KPA) {
            mModType = 10;
            mLineDivider = 10;
            // For KPA the flag is the whole value, as for PSI. For example, value 230 gives
            // flag 230.
            mValueFlag = (int) mValue;
            maxCount = (int) ((mMaxValue - mMinValue) * 10);
        } else if (mType == EnumConstants.PressureUnit.BAR) {
            // BAR and PSI use 40 dp ticks with every second tick major. For BAR value 2.3 the flag
            // is 2, so ticks at offsets 0, 2 and 4 are labelled 2.3, 2.5 and 2.7.
            mModType = 2;// 除因
            mLineDivider = 40;// 刻度线间距
            mValueFlag = (int) mValue;
        } else if (mType == EnumConstants.PressureUnit.PSI) {
            mModType = 2;
            mLineDivider = 40;
            mValueFlag = (int) mValue;
        }
        postInvalidate();
    }

    /**
     * 根据数值大小计算文字的左侧起始绘制坐标
     *
     * @param value
     * @param xPosition
     * @param zeroTextWidth
     * @param digitTextWidth
     * @return
     */
    private float countLeftStart(float value, float xPosition,
                                 float zeroTextWidth, float digitTextWidth) {
        // Labels for values under 20 shift left by half the zero width plus half the unit text
        // width, and larger values by a full zero width plus half the unit text width. With a zero
        // width of 10 and a unit width of 30, 5 starts at x-20 and 230 at x-25.
        float leftStart = 0;
        if (value < 20) {
            leftStart = xPosition - zeroTextWidth * 1 / 2 - digitTextWidth / 2;
        } else {
            leftStart = xPosition - zeroTextWidth * 2 / 2 - digitTextWidth / 2;
        }
        return leftStart;
    }
}
