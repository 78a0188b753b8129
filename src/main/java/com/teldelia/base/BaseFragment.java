/*
 * Base fragment that inflates the layout named by setLayoutResouceId and runs the setup hooks
 * against the new root view. It fires onLazyLoad at most once per instance, the first time the
 * root view exists while the visible hint is true. Either event can come first, so onCreateView
 * and setUserVisibleHint both test the same condition. Loading dialogs are built by BaseActivity's
 * helper on the hosting activity.
 */
package com.teldelia.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.widget.LoadingDialog;

/**
 * Fragment 基类: onCreateView 中依次调用 initData, initView, setListener, onStartLoadData;
 * onResume 中调用 onResumeLoadData; 第一次对用户可见时调用 onLazyLoad (ViewPager 的页面在被选中时);
 * 点击事件统一交给 onViewClick 处理
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View mRootView;
    protected ExampleApplication mApplication;
    protected Activity mActivity;
    private LoadingDialog mLoadingDialog;
    /**
     * Set before onLazyLoad is called and never reset here. The lazy load therefore runs once,
     * even if visibility toggles or the view is inflated again.
     */
    private boolean mLazyLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mApplication = ExampleApplication.getInstance();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(setLayoutResouceId(), container, false);
        initData(savedInstanceState);
        initView();
        setListener();
        onStartLoadData();
        // Covers a page already marked visible before its view existed. In that case the earlier
        // setUserVisibleHint saw a null mRootView and skipped.
        lazyLoadIfVisible();
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView. The mRootView check then defers the load until the
        // view has been inflated.
        lazyLoadIfVisible();
    }

    private void lazyLoadIfVisible() {
        if (mRootView != null && getUserVisibleHint() && !mLazyLoaded) {
            mLazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeLoadData();
    }

    protected abstract int setLayoutResouceId();

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void onViewClick(int viewId);

    /**
     * Optional hooks with empty defaults. initData receives the saved state and runs before
     * initView.
     */
    protected void initData(Bundle savedInstanceState) {
    }

    protected void onStartLoadData() {
    }

    protected void onResumeLoadData() {
    }

    protected void onLazyLoad() {
    }

    @Override
    public void onClick(View v) {
        onViewClick(v.getId());
    }

    protected void showLoadingDialog(String message, boolean cancelable, boolean showCancel) {
        dismissLoadingDialog();
        // Call only after onCreateView, since mActivity is assigned there and is the dialog's
        // context.
        mLoadingDialog = BaseActivity.showLoadingDialog(mActivity, message, cancelable, showCancel);
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
