/*
 * Lets the user assign a sensor ID to one of four tyre positions, then saves it to a server, the
 * local database and application-wide settings. Tapping a tile stores its position (0 left front,
 * 1 right front, 2 left rear, 3 right rear) in mTireLocation and in the host activity, highlights
 * the tile, and offers three ways to get an ID: a QR scan returned through onActivityResult, a
 * typed five-character entry, or a deflation-learning session driven by EventLearnID messages on
 * EventBus. Each accepted ID goes through writeSensorID, which sets one field on the cached device
 * record and calls changeID2Server. A successful reply persists a copy, updates the shared IDs and
 * labels, and posts an EventIDChange. mDevice must be loaded in onStartLoadData before any ID is
 * written.
 */
package com.teldelia.ble.smartcar.fragment.bugootpms.freego1.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseFragment;
import com.teldelia.bean.EventIDChange;
import com.teldelia.bean.EventLearnID;
import com.teldelia.bean.FreegoDevicesReq;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.bugootpms.freego1.TirePressureFreegoActivity;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.NetUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.greendao.dao.TPMDeviceDetialDao;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.TPMDeviceDetial;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;
import com.teldelia.widget.ActionSheetDialog;
import com.teldelia.widget.AlertDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import zxing.app.CaptureActivity;

/**
 * Freego胎压计学习模式界面
 */
public class LearnModelFragment extends BaseFragment {

    /**
     * Request code for the scanner launch; onActivityResult acts only on results carrying this
     * value.
     */
    private final int REQUEST_CODE = 100;
    private TirePressureFreegoActivity mFreegoActivity;
    private LinearLayout mLlTyreLF;
    private LinearLayout mLlTyreRF;
    private LinearLayout mLlTyreLR;
    private LinearLayout mLlTyreRR;
    private TextView mTvTyreLF;
    private TextView mTvTyreRF;
    private TextView mTvTyreLR;
    private TextView mTvTyreRR;
    /**
     * Tiles are held in position order, so an index from 0 to 3 picks the tile for that location
     * in changeBackground.
     */
    private ArrayList<LinearLayout> mLinearLayouts;
    /**
     * Stays -1 until a tile is tapped; writeSensorID's switch has no case for it, so an ID
     * arriving earlier changes no field.
     */
    private int mTireLocation = -1;
    private String mLF;
    private String mRF;
    private String mLR;
    private String mRR;
    private String mLearnID;
    private Intent mQRIntent;
    private GreenDaoUtils mDaoUtils;
    private TPMDeviceDetialDao mDeviceDetialDao;
    /**
     * Device row matched by the stored MAC address; writeSensorID changes it in place and the
     * ID-change handler reloads it.
     */
    private TPMDeviceDetial mDevice;
    private String mAddress;
    private AlertDialog mDialog;
    private EventLearnID mEventLearnID;
    /**
     * Gates onReciveLearnIDEvent so learn events act only during a deflation session; it is set by
     * the SMART choice and cleared by Cancel, timer expiry and writeSensorID.
     */
    private boolean isLearning;
    /**
     * Reused holder for the copy that addDevice2Db writes to the database.
     */
    private TPMDeviceDetial mTPMDeviceDetial;
    private AlertDialog mSmartLearnSuccessDialog;
    private AlertDialog mSmartLearnDialog;

    /**
     * Runs for 60,000 ms with one-second ticks; nothing happens per tick, only on expiry.
     */
    private CountDownTimer mDownTimer = new CountDownTimer(1000 * 60, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The flag is cleared before the dialog closes so learn events arriving afterwards are
            // ignored.
            isLearning = false;
            mSmartLearnDialog.dismiss();
            new AlertDialog(mFreegoActivity).builder().setMsg("学习失败")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("--------学习模式---------");
        // 处理扫描结果（在界面上显示）
        if (null != data) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (requestCode == REQUEST_CODE) {
                // Type 1 carries the decoded text in result_string, type 2 means decoding failed,
                // and any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    mLearnID = bundle.getString("result_string");
                    LogUtils.e("--------学习模式------ID---" + mLearnID);
                    // Uses the position chosen by the tile tap that preceded the scanner launch.
                    writeSensorID(mTireLocation, mLearnID, "QR");
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.showShort(mActivity, "解析二维码失败");
                }
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // EventBus throws when the same subscriber registers twice, so registration happens only
        // if it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void setListener() {
        mLlTyreLF.setOnClickListener(this);
        mLlTyreRF.setOnClickListener(this);
        mLlTyreLR.setOnClickListener(this);
        mLlTyreRR.setOnClickListener(this);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_learn_model_freego;
    }

    @Override
    protected void initView() {
        mLlTyreLF = (LinearLayout) mRootView.findViewById(R.id.ll_tyre_lf);
        mLlTyreRF = (LinearLayout) mRootView.findViewById(R.id.ll_tyre_rf);
        mLlTyreLR = (LinearLayout) mRootView.findViewById(R.id.ll_tyre_lr);
        mLlTyreRR = (LinearLayout) mRootView.findViewById(R.id.ll_tyre_rr);

        mTvTyreLF = (TextView) mRootView.findViewById(R.id.tv_tyre_id_lf);
        mTvTyreRF = (TextView) mRootView.findViewById(R.id.tv_tyre_id_rf);
        mTvTyreLR = (TextView) mRootView.findViewById(R.id.tv_tyre_id_lr);
        mTvTyreRR = (TextView) mRootView.findViewById(R.id.tv_tyre_id_rr);
    }

    @Override
    protected void onStartLoadData() {
        // Assumes the host activity is this type; later calls rely on its learn-location, token
        // and sync methods.
        mFreegoActivity = (TirePressureFreegoActivity) getActivity();
        mDaoUtils = GreenDaoUtils.getInstance();
        mDeviceDetialDao = mDaoUtils.getDaoSession().getTPMDeviceDetialDao();
        mAddress = mApplication.getBugooTpmsMacAddress();
        // The device is looked up only when a MAC address is stored; the lookup expects at most
        // one matching row.
        if (!StringUtils.isEmpty(mAddress)) {
            mDevice = mDeviceDetialDao.queryBuilder()
                    .where(TPMDeviceDetialDao.Properties.Mac.eq(mAddress)).unique();
        }
        mLF = mApplication.getTyreIDLeftFront();
        mRF = mApplication.getTyreIDRihgtFront();
        mLR = mApplication.getTyreIDLeftRear();
        mRR = mApplication.getTyreIDRightRear();
        mTvTyreLF.setText(mLF);
        mTvTyreRF.setText(mRF);
        mTvTyreLR.setText(mLR);
        mTvTyreRR.setText(mRR);
        // Insertion order must match location indices 0 to 3 used in onViewClick.
        mLinearLayouts = new ArrayList<>();
        mLinearLayouts.add(mLlTyreLF);
        mLinearLayouts.add(mLlTyreRF);
        mLinearLayouts.add(mLlTyreLR);
        mLinearLayouts.add(mLlTyreRR);
    }

    @Override
    protected void onResumeLoadData() {
        super.onResumeLoadData();
        // Re-reads the application-wide IDs on each resume so the labels show values stored while
        // the fragment was not resumed.
        mLF = mApplication.getTyreIDLeftFront();
        mRF = mApplication.getTyreIDRihgtFront();
        mLR = mApplication.getTyreIDLeftRear();
        mRR = mApplication.getTyreIDRightRear();
        mTvTyreLF.setText(mLF);
        mTvTyreRF.setText(mRF);
        mTvTyreLR.setText(mLR);
        mTvTyreRR.setText(mRR);
    }

    @Override
    protected void onViewClick(int viewId) {
        // Each case passes the same index to the activity and to mTireLocation, highlights the
        // tile and opens the chooser; tapping the right-rear tile, for example, gives 3.
        switch (viewId) {
            case R.id.ll_tyre_lf:
                mFreegoActivity.setLearnIDLocation(0);
                mTireLocation = 0;
                changeBackground(0);
                showSelectMethodDialog();
                break;
            case R.id.ll_tyre_rf:
                mFreegoActivity.setLearnIDLocation(1);
                mTireLocation = 1;
                changeBackground(1);
                showSelectMethodDialog();
                break;
            case R.id.ll_tyre_lr:
                mFreegoActivity.setLearnIDLocation(2);
                mTireLocation = 2;
                changeBackground(2);
                showSelectMethodDialog();
                break;
            case R.id.ll_tyre_rr:
                mFreegoActivity.setLearnIDLocation(3);
                mTireLocation = 3;
                changeBackground(3);
                showSelectMethodDialog();
                break;
        }
    }

    /**
     * The three sheet items pass the tags QR, HAND and SMART; the bottom text closes the sheet,
     * leaving the location and highlight as set.
     */
    private void showSelectMethodDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.builder().setTitle("选择学习方式").setItemTextSize(14).addSheetItem("扫描二维码", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        LearnIDForMethod("QR");
                    }
                }).addSheetItem("手动输入", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        LearnIDForMethod("HAND");
                    }
                }).addSheetItem("泄压学习", ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        LearnIDForMethod("SMART");
                    }
                }).setBootomText("取消").setBootomTextColor(R.color.text_color_pure_six).show();
    }

    /**
     * Dispatches on the tag from the chooser; any other string does nothing.
     */
    private void LearnIDForMethod(String type) {
        switch (type) {
            case "QR":
                mQRIntent = new Intent(mActivity, CaptureActivity.class);
                // 通过外层的设置页面启动: 支持库只把结果交给 Activity 直接持有的 Fragment
                getParentFragment().startActivityForResult(mQRIntent, REQUEST_CODE);
                break;
            case "HAND":
                // The input dialog is built once and reused, while the confirm button is attached
                // again on every show.
                if (mDialog == null) {
                    mDialog = new AlertDialog(mActivity).builder().setTitle("请输入发射器ID")
                            .setMsg("请输入5位字符（0-9、A-F、a-f）")
                            .setEdtMsgHint("")
                            .setEdtMsgLength(5)
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                }
                mDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = mDialog.getEdtMsg();
                        // Only emptiness and length are checked here: "1a2b3" passes and is stored
                        // as "1A2B3", while "1A2B" is rejected with a toast.
                        if (StringUtils.isEmpty(id) || (id.length() != 5)) {
                            ToastUtils.showShort(mActivity, "请填写正确的5位ID");
                            return;
                        }
                        mLearnID = id.toUpperCase();
                        writeSensorID(mTireLocation, mLearnID, "HAND");
                    }
                }).show();
                break;
            case "SMART":
                // Set before the dialog and the start event are shown, so a learn result that
                // arrives right away is accepted.
                isLearning = true;
                if (mSmartLearnDialog == null) {
                    mSmartLearnDialog = new AlertDialog(mFreegoActivity).builder()
                            .setTitle("学习中")
                            .setMsg("请取下发射器进行学习")
                            .setPositiveButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel stops the timer and clears the flag so results from
                                    // the abandoned session are ignored.
                                    mDownTimer.cancel();
                                    isLearning = false;
                                }
                            });
                }
                mSmartLearnDialog.show();

                // 发送泄气事件通知开始
                mEventLearnID = new EventLearnID();
                mEventLearnID.setStatus(0);
                mEventLearnID.setMssage("开始学习");
                EventBus.getDefault().post(mEventLearnID);

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReciveLearnIDEvent(EventLearnID eventLearnID) {
        // Events arriving outside a learning session are dropped.
        if ((eventLearnID != null) && isLearning) {
            int status = eventLearnID.getStatus();
            // Status 1 carries the learned ID; an empty ID leaves the session open, and status 2
            // closes it with a failure message.
            if (1 == status) {
                String id = eventLearnID.getLearnID();
                if (!StringUtils.isEmpty(id)) {
                    writeSensorID(mTireLocation, id, "SMART");
                }
            } else if (2 == status) {
                mSmartLearnDialog.dismiss();
                showAlertDialog("学习失败，请稍后尝试");
            }
        }
    }

    /**
     * ID改变事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReciveIDChangeEvent(EventIDChange eventIDChange) {
        LogUtils.i("-----学习页面-----接收到ID改变事件----" + eventIDChange.toString());
        // Reacts only when both the from and destination values equal 1.
        if ((eventIDChange != null) && (eventIDChange.getFrom() == 1) && eventIDChange.getDestination() == 1) {
            // 调换后的设备, 之后学习时以它为准
            mDevice = mDeviceDetialDao.queryBuilder().where(TPMDeviceDetialDao.Properties.Mac.eq(mAddress)).unique();
            mTvTyreLF.setText(mApplication.getTyreIDLeftFront());
            mTvTyreRF.setText(mApplication.getTyreIDRihgtFront());
            mTvTyreLR.setText(mApplication.getTyreIDLeftRear());
            mTvTyreRR.setText(mApplication.getTyreIDRightRear());
        }
    }

    private void writeSensorID(int location, String learnID, String tag) {
        // Without a network connection it returns before touching mDevice or isLearning, so a
        // deflation session stays open.
        if (!NetUtils.isConnected(mFreegoActivity)) {
            ToastUtils.showShort(mFreegoActivity, "请打开网络,再进行学习操作");
            return;
        }
        LogUtils.d("----location----" + location + "------learnID----" + learnID);
        // Empty or over-long IDs are dropped silently: a scanned "ABC" is accepted, while "ABCDEF"
        // changes nothing.
        if (StringUtils.isEmpty(learnID) || (learnID.length() > 5)) return;

        switch (location) {
            case 0:
                // Only the chosen position's field changes; the other three keep their current
                // values and are sent with it.
                mDevice.setLfid(learnID);
                changeID2Server(mDevice);
                break;
            case 1:
                mDevice.setRfid(learnID);
                changeID2Server(mDevice);
                break;
            case 2:
                mDevice.setLrid(learnID);
                changeID2Server(mDevice);
                break;
            case 3:
                mDevice.setRrid(learnID);
                changeID2Server(mDevice);
                break;
        }
        // For deflation learning the success dialog appears once the request is sent, before the
        // server replies.
        if (tag.equals("SMART")) {
            mSmartLearnDialog.dismiss();
            if (mSmartLearnSuccessDialog == null) {
                mSmartLearnSuccessDialog = new AlertDialog(mFreegoActivity).builder()
                        .setTitle("恭喜您，学习成功")
                        .setMsg("请安装上发射器")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
            }
            mSmartLearnSuccessDialog.show();
        }
        // The session flag is cleared for every tag once an ID has passed the checks.
        isLearning = false;
    }

    /**
     * Sends an update carrying all four position IDs together with the account identifiers from
     * the activity and the stored MAC address.
     */
    private void changeID2Server(final TPMDeviceDetial device) {
        // 调接口请求数据
        FreegoDevicesReq freegoDevicesReq = new FreegoDevicesReq("update",
                mFreegoActivity.getBugooid(), mFreegoActivity.getToken(), mAddress,
                device.getDevicetype(), device.getDevicename(), device.getLfid(),
                device.getRfid(), device.getLrid(), device.getRrid());
        LogUtils.e("------上传信息为------" + freegoDevicesReq.toString());
        String url = "http://tpms-server.example:8888/info-device-v2";
        // 传入参数
        JsonObjectGzip jsonObjectGzip = new JsonObjectGzip(mFreegoActivity);
        // The third argument is the tag handed to the gzip post helper with the request.
        jsonObjectGzip.post(url, freegoDevicesReq, "get_freego_device", new VolleyCallBackInterface<JSONObject>() {

            private String mSucessTag;

            @Override
            public void onSuccessResponse(JSONObject response) {
                LogUtils.d("---更新freego成功---" + response.toString());
                try {
                    restoreDefalutBackground();
                    mSucessTag = (String) response.get("success");
                    // The success field must equal the string "true"; any other value shows the
                    // failure dialog and leaves storage unchanged.
                    if ("true".equals(mSucessTag)) {
                        LogUtils.d("更新freego成功");
                        dismissLoadingDialog();
                        restoreDefalutBackground();
                        // Persists the record first, then updates the shared IDs and labels, then
                        // notifies other subscribers.
                        addDevice2Db(device);
                        changeContextID(device);
                        // 发送ID改变信息
                        EventBus.getDefault().post(new EventIDChange(1, 0));
                        LogUtils.i("-----学习页面-----发送------ID改变事件");
                        showAlertDialog("学习成功");
                        mFreegoActivity.setSyncVoice(false);
                    } else {
                        showAlertDialog("学习失败，请稍后尝试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrResponse(VolleyError error) {
                // A network error clears the highlight and loading dialog without showing any
                // message.
                restoreDefalutBackground();
                dismissLoadingDialog();
            }
        });
    }

    private void addDevice2Db(TPMDeviceDetial device) {
        // Builds a fresh entity and copies the listed fields, including all four IDs, before
        // insertOrReplace writes it.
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

    //================================学习模式界面触发设置属性===================================

    private void changeContextID(TPMDeviceDetial device) {
        // Pushes the saved IDs into the application so other screens and onResumeLoadData read the
        // new values.
        mApplication.setTyreIDLeftFront(device.getLfid());
        mApplication.setTyreIDRihgtFront(device.getRfid());
        mApplication.setTyreIDLeftRear(device.getLrid());
        mApplication.setTyreIDRightRear(device.getRrid());
        mTvTyreLF.setText(device.getLfid());
        mTvTyreRF.setText(device.getRfid());
        mTvTyreLR.setText(device.getLrid());
        mTvTyreRR.setText(device.getRrid());
    }

    private void showAlertDialog(String msg) {
        new AlertDialog(mFreegoActivity).builder().setMsg(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming also dismisses any loading dialog still on screen.
                        dismissLoadingDialog();
                    }
                }).show();
    }

    /**
     * Resets every tile to the plain background, clearing any highlight.
     */
    private void restoreDefalutBackground() {
        mLlTyreLF.setBackgroundResource(R.mipmap.back_setting_tyre);
        mLlTyreRF.setBackgroundResource(R.mipmap.back_setting_tyre);
        mLlTyreLR.setBackgroundResource(R.mipmap.back_setting_tyre);
        mLlTyreRR.setBackgroundResource(R.mipmap.back_setting_tyre);
    }

    /**
     * Clears all tiles, then highlights one: changeBackground(2) marks only the left-rear tile.
     */
    private void changeBackground(int index) {
        restoreDefalutBackground();
        mLinearLayouts.get(index).setBackgroundResource(R.mipmap.back_setting_tyre_select);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
