/*
 * Runs the first-launch walkthrough: four images in an ImageSwitcher that the user swipes through,
 * with an enter button shown only on the last one. currentPosition and downx are the state the
 * touch handler carries from the down event to the up event, and the switcher builds its child
 * views through makeView. Tapping the enter button records that the guide has been seen, both on
 * the application object and in shared preferences under "NOT_FIRST_USE", then opens
 * LeaderActivity.
 */
package com.teldelia.ble.smartcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.teldelia.ble.smartcar.activity.LeaderActivity;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.common.utils.SPUtils;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements
        ImageSwitcher.OnTouchListener, ViewSwitcher.ViewFactory {
    private ImageSwitcher imageSwitcher_is;
    private LinearLayout linearlayout_ll;
    /**
     * Array order sets the swipe order; the enter button appears at index length - 1, so adding or
     * removing an image moves it with no other change.
     */
    private int mResourceId[] = {R.mipmap.guid_image_1, R.mipmap.guid_image_2,
            R.mipmap.guid_image_3, R.mipmap.guid_image_4};
    private int currentPosition = 0;// 控制引导页图片的切换
    private float downx = 0;// 滑动点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        init();
    }

    @Override
    public void initView() {
        imageSwitcher_is = (ImageSwitcher) findViewById(R.id.imageSwitcher_is);
        linearlayout_ll = (LinearLayout) findViewById(R.id.linearlayout_ll);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        // The factory must be set before setImageResource, because the switcher takes the view it
        // shows from the factory.
        imageSwitcher_is.setFactory(this);
        imageSwitcher_is.setOnTouchListener(this);
        imageSwitcher_is.setImageResource(mResourceId[currentPosition]);
        linearlayout_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish() only schedules closing, so the lines below still run and the next
                // screen still starts.
                finish();
                ExampleApplication.getInstance().setFirstStart(true);
                // 存储不再使用的标识
                SPUtils.putBoolean(GuideActivity.this, "NOT_FIRST_USE", true);
                Intent intent = new Intent(GuideActivity.this,
                        LeaderActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener returns true for every event; ACTION_DOWN has to be consumed for ACTION_UP
        // of the same gesture to reach this listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下的位置
                downx = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float upx = event.getX();
                // 前一张图片
                if (upx > downx && currentPosition > 0 && (upx - downx) > 10) {// 前一张时不要过于敏感
                    currentPosition--;
                    imageSwitcher_is.setInAnimation(AnimationUtils
                            .loadAnimation(getApplication(), R.anim.left_in));// 切换的动画效果
                    imageSwitcher_is.setOutAnimation(AnimationUtils
                            .loadAnimation(getApplication(), R.anim.right_out));
                    imageSwitcher_is.setImageResource(mResourceId[currentPosition
                            % mResourceId.length]);// 添加图像资源文件
                    // 不是最后一张，隐藏进入按钮
                    linearlayout_ll.setVisibility(View.GONE);
                }
                // 后一张图片
                if (upx < downx
                        && currentPosition < mResourceId.length - 1
                        && (upx - downx) < -10) {
                    currentPosition++;
                    imageSwitcher_is.setInAnimation(AnimationUtils
                            .loadAnimation(getApplication(), R.anim.right_in));
                    imageSwitcher_is.setOutAnimation(AnimationUtils
                            .loadAnimation(getApplication(), R.anim.left_out));
                    // currentPosition stays between 0 and length - 1 here, so the modulo leaves it
                    // unchanged.
                    imageSwitcher_is.setImageResource(mResourceId[currentPosition
                            % mResourceId.length]);
                    // 最后一张显示进入按钮，其余隐藏
                    if (currentPosition == mResourceId.length - 1) {
                        linearlayout_ll.setVisibility(View.VISIBLE);
                    } else {
                        linearlayout_ll.setVisibility(View.GONE);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View makeView() {
        // The switcher calls this for each of its two child views; each one fills the switcher and
        // is cropped to fill on an opaque black background.
        ImageView iView = new ImageView(this);
        iView.setBackgroundColor(0xFF000000);
        iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return iView;
    }

    @Override
    public void OnResponse(String json, int id) {

    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean reponeBean) {

    }
}
