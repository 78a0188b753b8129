/*
 * Builds a vertically stacked, clickable settings row entirely in code. The top part is a header
 * on a background image, with a title and an arrow icon stacked on the left and a replaceable view
 * slot on the right. Below the header sits a content slot that can be hidden or shown. Callers
 * fill the two slots with setRightView and setBottomView. setArrowFlg switches the arrow picture,
 * so together with ShowContentView and HideContentView the header can work as an expand and
 * collapse control.
 */
package com.teldelia.ble.smartcar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;

@SuppressLint("NewApi")
public class ArrowView extends LinearLayout {

    private boolean arrowFlg;
    private TextView txt;
    private ImageView imgArrow;
    private RelativeLayout mRelative;
    private LinearLayout mLinear;

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        // arrowFlg starts false while the initial icon is set separately below; the flag and the
        // picture only follow each other once setArrowFlg is called.
        arrowFlg = false;
        setOrientation(VERTICAL);
        setClickable(true);
        setPadding(0, 0, 0, 0);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackground(context.getResources().getDrawable(
                R.drawable.shezhi_beijing));
        RelativeLayout.LayoutParams outerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout liner = new LinearLayout(context);
        liner.setOrientation(VERTICAL);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels and are not scaled by screen density, unlike the arrow size
        // below.
        relParams.leftMargin = 40;
        relParams.topMargin = 20;
        relParams.bottomMargin = 20;
        relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        txt = new TextView(context);
        txt.setText(R.string.setcarunit_type);
        txt.setTextSize(20);
        txt.setTextColor(context.getResources().getColor(R.color.ty_data));
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER;
        liner.addView(txt, linearParams);
        // Density is truncated to an int, so on a 2.75 screen px is 2 and the arrow is 25 × 2 = 50
        // pixels square; on a 1.5 screen px is 1 and the arrow is 25 pixels.
        int px = (int) context.getResources().getDisplayMetrics().density;
        imgArrow = new ImageView(context);
        imgArrow.setImageResource(R.drawable.shezhi_jiantou1);
        linearParams = new LinearLayout.LayoutParams(25 * px, 25 * px);
        linearParams.gravity = Gravity.LEFT;
        linearParams.topMargin = 10;
        liner.addView(imgArrow, linearParams);
        relativeLayout.addView(liner, relParams);

        // mLinear is the right-hand slot, aligned to the parent's right edge and vertically
        // centred in the header; setRightView puts its content here.
        mLinear = new LinearLayout(context);
        relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relParams.rightMargin = 20;
        relParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(mLinear, relParams);

        addView(relativeLayout, outerParams);

        // mRelative is the full-width content slot under the header; setBottomView fills it and
        // the Show and Hide methods toggle its visibility.
        mRelative = new RelativeLayout(context);
        addView(mRelative, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    public ArrowView(Context context) {
        super(context);
        init(context);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyle, String text) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setText(String text) {
        txt.setText(text);
    }

    /**
     * Any earlier child is cleared first, so the slot holds one view at a time; the passed view
     * must not already have a parent, or addView throws.
     */
    public void setBottomView(View view) {
        if (mRelative.getChildCount() > 0) {
            mRelative.removeAllViews();
        }
        mRelative.addView(view);
    }

    public void setRightView(View view) {
        if (mLinear.getChildCount() > 0) {
            mLinear.removeAllViews();
        }
        mLinear.addView(view);
    }

    public boolean getArrowFlg() {
        return arrowFlg;
    }

    /**
     * true shows shezhi_jiantou1 and false shows shezhi_jiantou; the flag itself is only stored
     * here and read back by getArrowFlg.
     */
    public void setArrowFlg(boolean arrowFlg) {
        this.arrowFlg = arrowFlg;
        if (this.arrowFlg == true) {
            imgArrow.setImageResource(R.drawable.shezhi_jiantou1);
        } else {
            imgArrow.setImageResource(R.drawable.shezhi_jiantou);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the content takes no space and the row shrinks to just the
     * header.
     */
    public void HideContentView() {
        mRelative.setVisibility(View.GONE);

    }

    public void ShowContentView() {
        mRelative.setVisibility(View.VISIBLE);
    }

}
