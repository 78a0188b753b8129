/*
 * Base screen for the app. Subclasses supply the three setup steps and a click handler. The base
 * makes the application singleton available before any step runs and keeps at most one loading
 * dialog per screen. The package-level dialog builder is shared with BaseFragment, which stores
 * the returned dialog in its own field.
 */
package com.teldelia.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.widget.LoadingDialog;

/**
 * 界面基类: onCreate 中依次调用 initView (含 setContentView), initListener, initData;
 * 点击事件统一交给 onViewClick 处理
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected ExampleApplication mApplication;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before initView, so subclasses can use mApplication in every setup step.
        mApplication = ExampleApplication.getInstance();
        initView();
        initListener();
        initData();
    }

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    protected abstract void onViewClick(int viewId);

    @Override
    public void onClick(View v) {
        onViewClick(v.getId());
    }

    /**
     * @param message    提示文字
     * @param cancelable 返回键能否取消
     * @param showCancel 是否显示取消按钮
     */
    public void showLoadingDialog(String message, boolean cancelable, boolean showCancel) {
        // Dismissing first means a second call replaces the dialog, rather than leaving the
        // earlier one on screen with no field left to close it.
        dismissLoadingDialog();
        mLoadingDialog = showLoadingDialog(this, message, cancelable, showCancel);
    }

    /** Shows a loading dialog over that screen (for screens and their fragments alike). */
    static LoadingDialog showLoadingDialog(Context context, String message, boolean cancelable, boolean showCancel) {
        LoadingDialog dialog = new LoadingDialog(context).builder().setMessage(message).setCancelable(cancelable);
        if (showCancel) {
            // The cancel button is added only when showCancel is true, and its listener does
            // nothing itself. Any dismissal on click is up to LoadingDialog.
            dialog.setNegativeButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        dialog.show();
        return dialog;
    }

    public void dismissLoadingDialog() {
        // The null check makes repeated dismiss calls harmless. Clearing the field lets the next
        // show start fresh.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
