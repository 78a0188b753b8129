/*
 * Lets the user swap the sensor IDs of two tire positions on a four-wheel layout, then sends the
 * swap to the server. Each click toggles a position in or out of three parallel lists (tiles,
 * label views, IDs), which hold at most two entries. Once two are selected, a confirm dialog
 * opens. Confirming finds the stored device by the current MAC, writes each position's ID into the
 * other, and posts all four IDs. Only a successful reply saves the device locally, updates the
 * application-wide IDs and labels, and posts an ID-change event; matching events from elsewhere
 * refresh the labels here.
 */
package com.teldelia.ble.smartcar.fragment.bugootpms.freego1.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseFragment;
import com.teldelia.bean.EventIDChange;
import com.teldelia.bean.FreegoDevicesReq;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.bugootpms.freego1.TirePressureFreegoActivity;
import com.teldelia.common.utils.ListUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.NetUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.greendao.dao.TPMDeviceDetialDao;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.TPMDeviceDetial;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;
import com.teldelia.widget.AlertDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮胎调换位置页面
 *
 */
public class ChangeLocationFragment extends BaseFragment {
    /**
     * Clickable tire tiles; a tile's background shows whether it is currently selected.
     */
    private LinearLayout mLlTyreLF, mLlTyreRF, mLlTyreLR, mLlTyreRR;
    /**
     * Position label views; their text is what changeTireID matches to decide which ID field of
     * the device to set.
     */
    private TextView mTvStringLF, mTvStringRF, mTvStringLR, mTvStringRR;
    /**
     * Views showing the sensor ID currently assigned to each position.
     */
    private TextView mTvTyreLF, mTvTyreRF, mTvTyreLR, mTvTyreRR;
    /**
     * Selected tiles in click order, kept index-aligned with mTextViews and mIDList and trimmed to
     * two entries by changeBackground.
     */
    private ArrayList<LinearLayout> mLinearLayouts;
    private ArrayList<TextView> mTextViews;
    private TirePressureFreegoActivity mFreegoActivity;
    private GreenDaoUtils mDaoUtils;
    private TPMDeviceDetialDao mDeviceDetialDao;
    /**
     * IDs read once at load; the click handlers read the application values again instead of
     * these.
     */
    private String mLF, mRF, mLR, mRR;
    /**
     * Label text of the second selected position, set together with mTireLocation1 when a pair is
     * formed.
     */
    private String mTireLcoation2;
    /**
     * IDs of the selected positions captured at click time; index 0 belongs to the first
     * selection.
     */
    private ArrayList<String> mIDList;
    /**
     * MAC of the paired device, used both as the database lookup key and in the update request.
     */
    private String mAddress;
    private TPMDeviceDetial mTPMDeviceDetial;
    /**
     * Device row found by MAC when the swap is confirmed; its ID fields are rewritten in place
     * before upload.
     */
    private TPMDeviceDetial mDevice;


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated initData harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStartLoadData() {
        mFreegoActivity = (TirePressureFreegoActivity) getActivity();
        mDaoUtils = GreenDaoUtils.getInstance();
        mDeviceDetialDao = mDaoUtils.getDaoSession().getTPMDeviceDetialDao();
        mAddress = mApplication.getBugooTpmsMacAddress();
        mLF = mApplication.getTyreIDLeftFront();
        mRF = mApplication.getTyreIDRihgtFront();
        mLR = mApplication.getTyreIDLeftRear();
        mRR = mApplication.getTyreIDRightRear();
        // These views are assigned only in initView, so this method depends on initView having run
        // first.
        mTvTyreLF.setText(mLF);
        mTvTyreRF.setText(mRF);
        mTvTyreLR.setText(mLR);
        mTvTyreRR.setText(mRR);
        // The selection lists only exist from here on; the click handlers assume they are
        // non-null.
        mLinearLayouts = new ArrayList<>();
        mTextViews = new ArrayList<>();
        mIDList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        mLlTyreLF = (LinearLayout) mRootView.findViewById(R.id.ll_tyre_lf);
        mLlTyreRF = (LinearLayout) mRootView.findViewById(R.id.ll_tyre_rf);
        mLlTyreLR = (LinearLayout) mRootView.findViewById(R.id.ll_tyre_lr);
        mLlTyreRR = (LinearLayout) mRootView.findViewById(R.id.ll_tyre_rr);
        mTvStringLF = (TextView) mRootView.findViewById(R.id.tv_string_lf);
        mTvStringRF = (TextView) mRootView.findViewById(R.id.tv_string_rf);
        mTvStringLR = (TextView) mRootView.findViewById(R.id.tv_string_lr);
        mTvStringRR = (TextView) mRootView.findViewById(R.id.tv_string_rr);
        mTvTyreLF = (TextView) mRootView.findViewById(R.id.tv_tyre_id_lf);
        mTvTyreRF = (TextView) mRootView.findViewById(R.id.tv_tyre_id_rf);
        mTvTyreLR = (TextView) mRootView.findViewById(R.id.tv_tyre_id_lr);
        mTvTyreRR = (TextView) mRootView.findViewById(R.id.tv_tyre_id_rr);
    }

    @Override
    protected void setListener() {
        // Only these four tiles have cases in onViewClick; other ids fall through to the default.
        mLlTyreLF.setOnClickListener(this);
        mLlTyreRF.setOnClickListener(this);
        mLlTyreLR.setOnClickListener(this);
        mLlTyreRR.setOnClickListener(this);

    }

    /**
     * 接收ID改变事件，刷新显示的轮胎ID
     *
     * @param eventIDChange 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReciveIDChangeEvent(EventIDChange eventIDChange) {
        LogUtils.i("-----交换页面-----接收到ID改变事件----" + eventIDChange.toString());
        // Only events with from 1 and destination 0 refresh the labels, and the values come from
        // the application rather than the event.
        if (eventIDChange != null && eventIDChange.getFrom() == 1 && eventIDChange.getDestination() == 0) {
            mTvTyreLF.setText(mApplication.getTyreIDLeftFront());
            mTvTyreRF.setText(mApplication.getTyreIDRihgtFront());
            mTvTyreLR.setText(mApplication.getTyreIDLeftRear());
            mTvTyreRR.setText(mApplication.getTyreIDRightRear());
        }
    }

    @Override
    protected void onViewClick(int id) {
        // Each case toggles one tile: an unselected tile is appended to all three lists, a
        // selected one is removed from all three, which keeps the lists aligned by index.
        switch (id) {
            case R.id.ll_tyre_lf:
                if (!mLinearLayouts.contains(mLlTyreLF)) {
                    mLinearLayouts.add(mLlTyreLF);
                    mTextViews.add(mTvStringLF);
                    mIDList.add(mApplication.getTyreIDLeftFront());
                } else {
                    mLinearLayouts.remove(mLlTyreLF);
                    mTextViews.remove(mTvStringLF);
                    // Removing a String removes its first equal entry, so if two positions shared
                    // one ID the earlier entry would be the one dropped.
                    mIDList.remove(mApplication.getTyreIDLeftFront());
                }
                changeBackground();
                break;
            case R.id.ll_tyre_rf:
                if (!mLinearLayouts.contains(mLlTyreRF)) {
                    mLinearLayouts.add(mLlTyreRF);
                    mTextViews.add(mTvStringRF);
                    mIDList.add(mApplication.getTyreIDRihgtFront());
                } else {
                    mLinearLayouts.remove(mLlTyreRF);
                    mTextViews.remove(mTvStringRF);
                    mIDList.remove(mApplication.getTyreIDRihgtFront());
                }
                changeBackground();
                break;
            case R.id.ll_tyre_lr:
                if (!mLinearLayouts.contains(mLlTyreLR)) {
                    mLinearLayouts.add(mLlTyreLR);
                    mTextViews.add(mTvStringLR);
                    mIDList.add(mApplication.getTyreIDLeftRear());
                } else {
                    mLinearLayouts.remove(mLlTyreLR);
                    mTextViews.remove(mTvStringLR);
                    mIDList.remove(mApplication.getTyreIDLeftRear());
                }
                changeBackground();
                break;
            case R.id.ll_tyre_rr:
                if (!mLinearLayouts.contains(mLlTyreRR)) {
                    mLinearLayouts.add(mLlTyreRR);
                    mTextViews.add(mTvStringRR);
                    mIDList.add(mApplication.getTyreIDRightRear());
                } else {
                    mLinearLayouts.remove(mLlTyreRR);
                    mTextViews.remove(mTvStringRR);
                    mIDList.remove(mApplication.getTyreIDRightRear());
                }
                changeBackground();
                break;
            default:
                break;
        }

    }

    /**
     * 改变背景
     */
    private void changeBackground() {
        // Every tile is reset first, so only the entries still listed end up highlighted.
        restoreDefalutBackground();
        // A third selection evicts the oldest. Example: clicking LF, RR, then LR leaves the lists
        // as [RR, LR], and the dialog opens for that pair.
        if (mLinearLayouts.size() == 3) {
            mLinearLayouts.remove(0);
            mTextViews.remove(0);
            mIDList.remove(0);
        }

        for (int i = 0; i < mLinearLayouts.size(); i++) {
            mLinearLayouts.get(i).setBackgroundResource(R.mipmap.back_setting_tyre_select);
            // Reaching index 1 means exactly two are selected; labels are read in click order, so
            // the message names the first-clicked position first.
            if (i == 1) {
                mTireLocation1 = mTextViews.get(0).getText().toString();
                mTireLcoation2 = mTextViews.get(1).getText().toString();
                showChangeLocationDialog(String.format("将“%1$s”和“%2$s”调换位置", mTireLocation1, mTireLcoation2));
            }
        }
    }

    /**
     * 恢复默认背景
     */
    private void restoreDefalutBackground() {
        mLlTyreLF.setBackgroundResource(R.mipmap.back_setting_tyre);
        mLlTyreRF.setBackgroundResource(R.mipmap.back_setting_tyre);
        mLlTyreLR.setBackgroundResource(R.mipmap.back_setting_tyre);
        mLlTyreRR.setBackgroundResource(R.mipmap.back_setting_tyre);
    }

    /**
     * 清除所有集合
     */
    private void clearList() {
        if (!ListUtils.isEmpty(mLinearLayouts)) {
            mLinearLayouts.clear();
        }
        if (!ListUtils.isEmpty(mTextViews)) {
            mTextViews.clear();
        }
        if (!ListUtils.isEmpty(mIDList)) {
            mIDList.clear();
        }
    }

    /**
     * Label text of the first selected position; with mTireLcoation2 it tells changeTireID which
     * fields to overwrite.
     */
    private String mTireLocation1;


    /**
     * 显示交换对话框
     *
     * @param strMsg 对话框信息
     */
    private void showChangeLocationDialog(String strMsg) {
        new AlertDialog(getActivity()).builder().setMsg(strMsg).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View darkDetBtnViewBack) {
                // Without network nothing changes; with an empty MAC the click does nothing at
                // all. In both cases the selection stays highlighted.
                if (NetUtils.isConnected(mFreegoActivity)) {
                    if (!StringUtils.isEmpty(mAddress)) {
                        mDevice = mDeviceDetialDao.queryBuilder().where(TPMDeviceDetialDao.Properties.Mac.eq(mAddress)).unique();
                        // Cross assignment: the first position receives the second's ID and vice
                        // versa. Example: LF=A and RR=B, chosen in that order, become LF=B and
                        // RR=A.
                        changeTireID(mDevice, mTireLocation1, mIDList.get(1));
                        changeTireID(mDevice, mTireLcoation2, mIDList.get(0));
                        // The entity is changed in memory before the request; the database write
                        // waits for a successful reply.
                        changeID2Server(mDevice);
                        showLoadingDialog("交换中", false, false);
                    }
                } else {
                    ToastUtils.showShort(mFreegoActivity, "请打开网络,再进行操作");
                }
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling drops the pair, so the next click starts a fresh selection.
                restoreDefalutBackground();
                clearList();
            }
        }).show();
    }

    /**
     * 改变ID到服务器
     *
     * @param device         设备
     */
    private void changeID2Server(final TPMDeviceDetial device) {
        // All four IDs are read back from the already swapped device, so the server receives the
        // whole new layout, not just the two changed positions.
        final FreegoDevicesReq freegoDevicesReq = new FreegoDevicesReq("update", mFreegoActivity.getBugooid(), mFreegoActivity.getToken(), mAddress, device.getDevicetype(), device.getDevicename(), device.getLfid(), device.getRfid(), device.getLrid(), device.getRrid());
        LogUtils.e("------上传信息为------" + freegoDevicesReq.toString());
        JsonObjectGzip jsonObjectGzip = new JsonObjectGzip(mFreegoActivity);
        jsonObjectGzip.post("http://tpms-server.example:8888/info-device-v2", freegoDevicesReq, "get_freego_device", new VolleyCallBackInterface<JSONObject>() {
            private String mSucessTag;

            @Override
            public void onSuccessResponse(JSONObject response) {
                LogUtils.d("---更新freego成功---" + response.toString());
                try {
                    // The selection is cleared before the reply is checked, so the user starts
                    // over whether or not the server accepted the swap.
                    restoreDefalutBackground();
                    clearList();
                    // Only the string "true" counts as success; a missing key throws
                    // JSONException, which is only printed.
                    mSucessTag = (String) response.get("success");
                    if ("true".equals(mSucessTag)) {
                        LogUtils.d("更新freego成功");
                        dismissLoadingDialog();
                        // The database and application state are updated before the event is
                        // posted, so subscribers that read the application get the new IDs.
                        addDevice2Db(device);
                        changeContextID(device);
                        LogUtils.i("-----交换页面-----发送------ID改变事件");
                        EventBus.getDefault().post(new EventIDChange(1, 1));
                        showAlertDialog("调换成功");
                        mFreegoActivity.setSyncVoice(false);
                    } else {
                        dismissLoadingDialog();
                        showAlertDialog("调换失败，请稍后尝试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrResponse(VolleyError error) {
                // A transport error gets the same message as a rejection and also clears the
                // selection.
                showAlertDialog("调换失败，请稍后尝试");
                restoreDefalutBackground();
                dismissLoadingDialog();
                clearList();
            }
        });

    }

    /**
     * 改变上下文的ID
     *
     * @param device 设备
     */
    private void changeContextID(TPMDeviceDetial device) {
        // Other code reads IDs from these application fields, onReciveIDChangeEvent included, so
        // they must match the saved device.
        mApplication.setTyreIDLeftFront(device.getLfid());
        mApplication.setTyreIDRihgtFront(device.getRfid());
        mApplication.setTyreIDLeftRear(device.getLrid());
        mApplication.setTyreIDRightRear(device.getRrid());
        mTvTyreLF.setText(device.getLfid());
        mTvTyreRF.setText(device.getRfid());
        mTvTyreLR.setText(device.getLrid());
        mTvTyreRR.setText(device.getRrid());
    }

    /**
     * @param device 数据抓换后的设备
     */
    private void addDevice2Db(TPMDeviceDetial device) {
        // A new entity is filled from the listed fields only; insertOrReplace overwrites any row
        // with the same primary key.
        mTPMDeviceDetial = new TPMDeviceDetial();
        mTPMDeviceDetial.setBugooid(device.getBugooid());
        mTPMDeviceDetial.setMac(device.getMac());
        mTPMDeviceDetial.setDevicetype(device.getDevicetype());
        mTPMDeviceDetial.setDevicename(device.getDevicename());
        mTPMDeviceDetial.setCarcode(device.getCarcode());
        mTPMDeviceDetial.setNickname(device.getNickname());
        mTPMDeviceDetial.setCartype(device.getCartype());
        mTPMDeviceDetial.setLfid(device.getLfid());
        mTPMDeviceDetial.setRfid(device.getRfid());
        mTPMDeviceDetial.setLrid(device.getLrid());
        mTPMDeviceDetial.setRrid(device.getRrid());
        LogUtils.e("添加到数据库的设备---------" + mTPMDeviceDetial.toString());
        mDeviceDetialDao.insertOrReplace(mTPMDeviceDetial);
    }

    /**
     * 显示普通提示对话框
     *
     * @param strMsg 要显示的信息
     */
    private void showAlertDialog(String strMsg) {
        // The button handler is empty; the dialog only informs and closes.
        new AlertDialog(mFreegoActivity).builder().setMsg(strMsg).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * 改变轮胎的ID
     *
     * @param device   设备
     * @param location 位置
     * @param currentID     要设置到该位置的ID
     */
    private void changeTireID(TPMDeviceDetial device, String location, String currentID) {
        // location is label text; only the four position names match, and any other text leaves
        // the device unchanged.
        switch (location) {
            case "左前轮":
                device.setLfid(currentID);
                break;
            case "右前轮":
                device.setRfid(currentID);
                break;
            case "左后轮":
                device.setLrid(currentID);
                break;
            case "右后轮":
                device.setRrid(currentID);
                break;
        }
    }


    @Override
    protected int setLayoutResouceId() {
        // This layout supplies every view id looked up in initView and handled in onViewClick.
        return R.layout.fragment_change_location_freego;
    }

    /**
     * 注销事件总线
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so a destroyed fragment no longer receives
        // ID-change events.
        EventBus.getDefault().unregister(this);
    }
}
