/*
 * Lets the user put one tyre position into learn mode by sending broadcast intents, then waits for
 * a broadcast that carries the outcome. After each load, the first tap on any tyre only shows a
 * notice dialog. Later taps check that the connection state is 2, then ask for confirmation;
 * confirming broadcasts ACTION_LEARNMODE_ID with the tyre's index, ID and position UUID and shows
 * a non-cancelable learning dialog whose button broadcasts ACTION_RECOVER_LEARN_ID. A BroadManager
 * registered in onStartLoadData delivers STATE_LEARN_SUCCESS to BroadReceiverCallBackFun, which
 * closes the learning dialog, may show the message and refreshes the ID list.
 */
package com.teldelia.ble.smartcar.fragment.bugootpms.gone.setting;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.base.BaseFragment;
import com.teldelia.bean.EventLearnID;
import com.teldelia.ble.smartcar.BroadManager;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.common.constant.BleConstants;
import com.teldelia.common.utils.AppDialog;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.widget.AlertDialog;
import com.teldelia.widget.TireLearnModleDialog;
import com.teldelia.widget.TireLearnNoticeDialog;

import java.util.ArrayList;
import java.util.UUID;

public class LearnModelGoneFragment extends BaseFragment implements Interface.BroadReceiverCallBack {

    /**
     * Tyre containers; mLinearLayouts holds them in index order so a tyre index picks the
     * container to highlight.
     */
    private LinearLayout                   mLlTyreLF;
    private LinearLayout                   mLlTyreRF;
    private LinearLayout                   mLlTyreLR;
    private LinearLayout                   mLlTyreRR;

    private TextView mTvTyreLF;
    private TextView mTvTyreRF;
    private TextView mTvTyreLR;
    private TextView mTvTyreRR;

    private ArrayList<LinearLayout> mLinearLayouts;
    private ArrayList<UUID> mUuidList;

    /**
     * Reset to false on every load, so the first tap after each load shows only the notice and
     * does not start learning for the tapped tyre.
     */
    private boolean isNoticeShow;
    private BroadManager      mBroadManager;
    /**
     * Built on first use and reused for every later learning session.
     */
    private TireLearnModleDialog   mLearningDialog;

    private String mLearnID;
    private String mLF;
    private String mRF;
    private String mLR;
    private String mRR;

    private int mTireLocation = -1;
    /**
     * Saved when the user confirms, so the learning dialog's cancel button can name the same tyre
     * later.
     */
    private String mLearningTireID;
    private UUID mLearningUUID;
    /**
     * Indexes 0 to 3 are LF, RF, LR, RR, matching mUuidList and the indexes passed from
     * onViewClick.
     */
    private ArrayList<String> mIDList = new ArrayList<>();

    private EventLearnID mEventLearnID;
    private AlertDialog mDialog;

    private boolean mSuccess;
    private String mMsg;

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
    protected void setListener() {
        mLlTyreLF.setOnClickListener(this);
        mLlTyreRF.setOnClickListener(this);
        mLlTyreLR.setOnClickListener(this);
        mLlTyreRR.setOnClickListener(this);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_learn_model_gone;
    }

    /**
     * 开始加载数据，显示在界面
     */
    @Override
    protected void onStartLoadData() {
        // This receiver is the source of the learn result callback; onDestroy unregisters it.
        mBroadManager = new BroadManager(getActivity());
        mBroadManager.registerBroad();
        mBroadManager.addBroadCallBack(this);
        isNoticeShow = false;

        mLF = mApplication.getTyreIDLeftFront();
        mRF = mApplication.getTyreIDRihgtFront();
        mLR = mApplication.getTyreIDLeftRear();
        mRR = mApplication.getTyreIDRightRear();
        mIDList.add(mLF);
        mIDList.add(mRF);
        mIDList.add(mLR);
        mIDList.add(mRR);
        mTvTyreLF.setText(mLF);
        mTvTyreRF.setText(mRF);
        mTvTyreLR.setText(mLR);
        mTvTyreRR.setText(mRR);

        // Same LF, RF, LR, RR order as mIDList and mUuidList, so one index selects the container,
        // ID and UUID together.
        mLinearLayouts = new ArrayList<>();
        mLinearLayouts.add(mLlTyreLF);
        mLinearLayouts.add(mLlTyreRF);
        mLinearLayouts.add(mLlTyreLR);
        mLinearLayouts.add(mLlTyreRR);

        mUuidList = new ArrayList<>();
        mUuidList.add(BleConstants.LEFT_FRONT_TIRE);
        mUuidList.add(BleConstants.RIGHT_FRONT_TIRE);
        mUuidList.add(BleConstants.LEFT_REAR_TIRE);
        mUuidList.add(BleConstants.RIGHT_REAR_TIRE);
    }

    /**
     * 首次点击显示学习提示，之后在蓝牙已连接时进入对应轮胎的学习确认
     *
     * @param viewId 被点击的控件id
     */
    @Override
    protected void onViewClick(int viewId) {
        // Index mapping is lf 0, rf 1, lr 2, rr 3, whatever the order of the cases. A connect
        // state other than 2 shows the disconnect dialog and returns before any highlight or
        // prompt.
        switch (viewId) {
            case R.id.ll_tyre_lf:
                if(isNoticeShow){
                    if (ExampleApplication.getInstance().getConnectState() != 2) {
                        AppDialog.showBleDisconnect(getActivity());
                        return;
                    }
                    showCustomTipsDialog(0);
                }else{
                    showCustomNoticeDialog();
                    isNoticeShow = true;
                }
                break;
            case R.id.ll_tyre_lr:
                if(isNoticeShow){
                    if (ExampleApplication.getInstance().getConnectState() != 2) {
                        AppDialog.showBleDisconnect(getActivity());
                        return;
                    }
                    showCustomTipsDialog(2);
                }else{
                    showCustomNoticeDialog();
                    isNoticeShow = true;
                }
                break;
            case R.id.ll_tyre_rf:
                if(isNoticeShow){
                    if (ExampleApplication.getInstance().getConnectState() != 2) {
                        AppDialog.showBleDisconnect(getActivity());
                        return;
                    }
                    showCustomTipsDialog(1);
                }else{
                    showCustomNoticeDialog();
                    isNoticeShow = true;
                }
                break;
            case R.id.ll_tyre_rr:
                if(isNoticeShow){
                    if (ExampleApplication.getInstance().getConnectState() != 2) {
                        AppDialog.showBleDisconnect(getActivity());
                        return;
                    }
                    showCustomTipsDialog(3);
                }else{
                    showCustomNoticeDialog();
                    isNoticeShow = true;
                }
                break;

        }
    }

    private void showCustomNoticeDialog(){
        // The button's handler is empty; it is the flag set by the caller, not this dialog, that
        // lets the next tap go on to learning.
        new TireLearnNoticeDialog(getActivity()).builder().setCancelable(false).setPositiveButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    private void showCustomTipsDialog(final int index){
        // In this order, changeBackground highlights the chosen tyre and restoreDefalutBackground
        // then resets all four, so every tyre has the default background when the prompt opens.
        changeBackground(index);
        restoreDefalutBackground();
        new AlertDialog(getActivity()).builder().setMsg("是否进入当前轮胎的学习模式")
                .setNegativeTextClor(getResources().getColor(R.color.text_color_pure_nine))
                .setNegativeTextSize(16)
                .setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreDefalutBackground();
            }
        }).setPositiveTextSize(16).setPositiveTextClor(getResources().getColor(R.color.login_dialog_ok_bule)).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index is final so the listener can use it; the ID and UUID are read at the
                // moment of confirmation.
                mLearningTireID = mIDList.get(index);
                mLearningUUID = mUuidList.get(index);
                // Extras are the int tireIndex, the string tireID and the UUID as a string under
                // learnUUID.
                Intent intent = new Intent("com.teldelia.ble.taiya.ACTION_LEARNMODE_ID");
                intent.putExtra("tireIndex", index);
                intent.putExtra("tireID", mLearningTireID);
                intent.putExtra("learnUUID", mLearningUUID.toString());
                getActivity().sendBroadcast(intent);

                showCustomLearningDialog();
            }
        }).show();
    }

    /**
     * 弹出学习模式对话框
     */
    private void showCustomLearningDialog(){
        // The cancel handler reads the fields when it is clicked, so a reused dialog always refers
        // to the most recently confirmed tyre.
        if (mLearningDialog == null) {
            mLearningDialog = new TireLearnModleDialog(getActivity()).builder();
            mLearningDialog.setCancelable(false);
            mLearningDialog.setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the same tyre ID and UUID that started learning so that tyre can be
                    // restored.
                    Intent intent = new Intent("com.teldelia.ble.taiya.ACTION_RECOVER_LEARN_ID");
                    intent.putExtra("tireID", mLearningTireID);
                    intent.putExtra("learnUUID", mLearningUUID.toString());
                    getActivity().sendBroadcast(intent);
                }
            });
        }
        mLearningDialog.show();
    }

    private void restoreDefalutBackground(){
        mLlTyreLF.setBackgroundResource(R.mipmap.back_setting_tyre);
        mLlTyreRF.setBackgroundResource(R.mipmap.back_setting_tyre);
        mLlTyreLR.setBackgroundResource(R.mipmap.back_setting_tyre);
        mLlTyreRR.setBackgroundResource(R.mipmap.back_setting_tyre);
    }

    private void changeBackground(int index){
        restoreDefalutBackground();
        mLinearLayouts.get(index).setBackgroundResource(R.mipmap.back_setting_tyre_select);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onStartLoadData.
        mBroadManager.unregisterBroad();
    }

    @Override
    public void BroadReceiverCallBackFun(Intent intent) {
        // Only the learn result action is handled; the success flag defaults to false when the
        // extra is missing.
        if(intent.getAction().equals("com.teldelia.ble.taiya.STATE_LEARN_SUCCESS")){
            mSuccess = intent.getBooleanExtra("success", false);
            mMsg = intent.getStringExtra("INTENT_MSG");

            // The learning dialog is closed whatever the outcome.
            mLearningDialog.dismiss();

            if(mSuccess){
                showLearnResultDialog(mMsg);
            }else{
                // A failure with no message only clears highlights and shows no dialog; a failure
                // with a message is shown the same way as a success.
                if(StringUtils.isEmpty(mMsg)){
                    restoreDefalutBackground();
                }else{
                    showLearnResultDialog(mMsg);
                }
            }
            LogUtils.i("--lf---" + mApplication.getTyreIDLeftFront() + "---rf---" + mApplication.getTyreIDRihgtFront() +
                    "---lr---" + mApplication.getTyreIDLeftRear() + "---rr---" + mApplication.getTyreIDRightRear());
            // The list is rebuilt from the application so the next learn request sends the current
            // IDs for each position.
            mIDList.clear();
            mIDList.add(mApplication.getTyreIDLeftFront());
            mIDList.add(mApplication.getTyreIDRihgtFront());
            mIDList.add(mApplication.getTyreIDLeftRear());
            mIDList.add(mApplication.getTyreIDRightRear());
        }
    }

    private void showLearnResultDialog(String msg){
        new AlertDialog(getActivity())
                .builder()
                .setMsg(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the result dialog also clears every tyre highlight.
                        restoreDefalutBackground();
                    }
                })
                .show();
    }
}
