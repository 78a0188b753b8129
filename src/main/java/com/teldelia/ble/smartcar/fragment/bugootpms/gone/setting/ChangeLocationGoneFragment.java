/*
 * Lets the user pick two of four tyre positions and, after confirming in a dialog, posts an
 * EventBus event asking for their sensor IDs to be swapped. onStartLoadData reads the four IDs
 * from the application object and pairs them by index with four position UUIDs. Clicks toggle
 * positions into three parallel selection lists, which never hold more than two entries.
 * Confirming builds a UUID-to-ID map in which each chosen position takes the other's ID and posts
 * it; a later event with receive status 1 reports the outcome. Closing the result dialog reloads
 * everything through onStartLoadData, and onDestroy unregisters from EventBus.
 */
package com.teldelia.ble.smartcar.fragment.bugootpms.gone.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.base.BaseFragment;
import com.teldelia.bean.EventChangeLocationGone;
import com.teldelia.ble.smartcar.R;
import com.teldelia.common.constant.BleConstants;
import com.teldelia.common.utils.ListUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.widget.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeLocationGoneFragment extends BaseFragment {
    /**
     * The four clickable tyre containers; their background image shows whether a position is
     * selected.
     */
    private LinearLayout                   mLlTyreLF;
    private LinearLayout                   mLlTyreRF;
    private LinearLayout                   mLlTyreLR;
    private LinearLayout                   mLlTyreRR;

    /**
     * Labels whose text becomes the position names in the swap confirmation message.
     */
    private TextView mTvStringLF;
    private TextView mTvStringRF;
    private TextView mTvStringLR;
    private TextView mTvStringRR;

    private TextView mTvTyreLF;
    private TextView mTvTyreRF;
    private TextView mTvTyreLR;
    private TextView mTvTyreRR;

    /**
     * mLinearLayouts, mTextViews and mChangeIDList are parallel lists in click order: entries at
     * the same index always describe the same position, and the three lists are always added to
     * and removed from together.
     */
    private ArrayList<LinearLayout> mLinearLayouts;
    private ArrayList<TextView> mTextViews;
    private ArrayList<String> mChangeIDList;
    /**
     * mUuidList and mIDList share a fixed index order of LF, RF, LR, RR; handleID2Map depends on
     * this pairing.
     */
    private ArrayList<UUID> mUuidList;
    private ArrayList<String> mIDList;

    private String mLF;
    private String mRF;
    private String mLR;
    private String mRR;

    /**
     * Device address read on load; confirming a swap sends nothing while it is empty.
     */
    private String mAddress;
    /**
     * Names of the two chosen positions, read from the labels when the second position is
     * selected.
     */
    private String mTireLocation1;
    private String mTireLcoation2;
    /**
     * Filled by handleID2Map; made anew with the other lists when a swap's result is confirmed.
     */
    private Map<UUID, String> mapValue;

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
        mLlTyreLF.setOnClickListener(this);
        mLlTyreRF.setOnClickListener(this);
        mLlTyreLR.setOnClickListener(this);
        mLlTyreRR.setOnClickListener(this);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_change_location_gone;
    }

    /**
     * 开始加载数据，显示在界面
     */
    @Override
    protected void onStartLoadData() {
        super.onStartLoadData();
        // Every list and the map are recreated here, so running this again after a result drops
        // any selection and all earlier map entries.
        mLinearLayouts = new ArrayList<>();
        mTextViews = new ArrayList<>();
        mChangeIDList = new ArrayList<>();
        mIDList = new ArrayList<>();
        mUuidList = new ArrayList<>();
        mapValue = new HashMap<>();

        // These ID strings are cached; clicks add them to the selection, and they change only when
        // this method runs again.
        mAddress = mApplication.getBugooTpmsMacAddress();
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

        // Must be added in the same order as the IDs above so index i names the same position in
        // both lists.
        mUuidList.add(BleConstants.LEFT_FRONT_TIRE);
        mUuidList.add(BleConstants.RIGHT_FRONT_TIRE);
        mUuidList.add(BleConstants.LEFT_REAR_TIRE);
        mUuidList.add(BleConstants.RIGHT_REAR_TIRE);

        // The guard is needed because this method runs again after every swap result, and EventBus
        // throws if a subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 选中或取消选中点击的轮胎
     *
     * @param viewId 被点击的控件id
     */
    @Override
    protected void onViewClick(int viewId) {
        // Each case toggles its position: a first click appends it to all three lists, a second
        // click removes it by value. The lists keep click order, not case order.
        switch (viewId) {
            case R.id.ll_tyre_lf:
                if(!mLinearLayouts.contains(mLlTyreLF)){
                    mLinearLayouts.add(mLlTyreLF);
                    mTextViews.add(mTvStringLF);
                    mChangeIDList.add(mLF);
                }else{
                    mLinearLayouts.remove(mLlTyreLF);
                    mTextViews.remove(mTvStringLF);
                    mChangeIDList.remove(mLF);
                }
                changeBackground();
                break;
            case R.id.ll_tyre_lr:
                if(!mLinearLayouts.contains(mLlTyreLR)){
                    mLinearLayouts.add(mLlTyreLR);
                    mTextViews.add(mTvStringLR);
                    mChangeIDList.add(mLR);
                }else{
                    mLinearLayouts.remove(mLlTyreLR);
                    mTextViews.remove(mTvStringLR);
                    mChangeIDList.remove(mLR);
                }
                changeBackground();
                break;
            case R.id.ll_tyre_rf:
                if(!mLinearLayouts.contains(mLlTyreRF)){
                    mLinearLayouts.add(mLlTyreRF);
                    mTextViews.add(mTvStringRF);
                    mChangeIDList.add(mRF);
                }else{
                    mLinearLayouts.remove(mLlTyreRF);
                    mTextViews.remove(mTvStringRF);
                    mChangeIDList.remove(mRF);
                }
                changeBackground();
                break;
            case R.id.ll_tyre_rr:
                if(!mLinearLayouts.contains(mLlTyreRR)){
                    mLinearLayouts.add(mLlTyreRR);
                    mTextViews.add(mTvStringRR);
                    mChangeIDList.add(mRR);
                }else{
                    mLinearLayouts.remove(mLlTyreRR);
                    mTextViews.remove(mTvStringRR);
                    mChangeIDList.remove(mRR);
                }
                changeBackground();
                break;
        }
    }

    private void changeBackground(){
        // All highlights are cleared first, then only the positions still selected are highlighted
        // again.
        restoreDefalutBackground();
        // 最多保留两个选中的轮胎，超出时丢弃最早选中的
        if(mLinearLayouts.size() == 3){
            mLinearLayouts.remove(0);
            mTextViews.remove(0);
            mChangeIDList.remove(0);
        }

        for(int i = 0; i < mLinearLayouts.size(); i ++){
            mLinearLayouts.get(i).setBackgroundResource(R.mipmap.back_setting_tyre_select);
            // The dialog opens only when the loop reaches index 1, that is only when exactly two
            // positions are selected; a single selection is just highlighted.
            if(i == 1){
                // The names are taken in selection order, so the earlier click is named first.
                mTireLocation1 = mTextViews.get(0).getText().toString();
                mTireLcoation2 = mTextViews.get(1).getText().toString();
                showChangeLocationDialog(String.format("将“%1$s”和“%2$s”调换位置", mTireLocation1, mTireLcoation2));
            }
        }
    }

    private void restoreDefalutBackground(){
        mLlTyreLF.setBackgroundResource(R.mipmap.back_setting_tyre);
        mLlTyreRF.setBackgroundResource(R.mipmap.back_setting_tyre);
        mLlTyreLR.setBackgroundResource(R.mipmap.back_setting_tyre);
        mLlTyreRR.setBackgroundResource(R.mipmap.back_setting_tyre);
    }

    /**
     * Only the three selection lists are emptied; mapValue keeps its entries until onStartLoadData
     * recreates it.
     */
    private void clearList(){
        if(!ListUtils.isEmpty(mLinearLayouts)){
            mLinearLayouts.clear();
        }
        if(!ListUtils.isEmpty(mTextViews)){
            mTextViews.clear();
        }
        if(!ListUtils.isEmpty(mChangeIDList)){
            mChangeIDList.clear();
        }
    }

    private void showChangeLocationDialog(String msg){
        new AlertDialog(getActivity()).builder().setMsg(msg).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty address nothing is sent, no loading dialog appears and the
                // selection stays as it is.
                if(!StringUtils.isEmpty(mAddress)){
                    // Indexes 0 and 1 are present because this dialog is shown only when two
                    // positions are selected.
                    handleID2Map(mChangeIDList.get(0), mChangeIDList.get(1));
                    // The map carries the swap as position UUID to new sensor ID; the loading
                    // dialog shown next stays up until a result event dismisses it.
                    EventBus.getDefault().post(new EventChangeLocationGone(mapValue, 0, 0));
                    LogUtils.e("--G1交换页面-----发送交换轮胎事件--------" );
                    showLoadingDialog("调换中...", false, false);
                }
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreDefalutBackground();
                clearList();
            }
        }).show();
    }

    /**
     * For each index whose stored ID equals id1, that position's UUID is mapped to id2, and the
     * reverse for id2. Example: mIDList [A, B, C, D], id1 = A, id2 = C gives {LEFT_FRONT_TIRE: C,
     * LEFT_REAR_TIRE: A}. The map is not cleared here.
     */
    private void handleID2Map(String id1, String id2){
        for(int i = 0; i < mIDList.size(); i ++){
            if(id1.equals(mIDList.get(i))){
                UUID uuid = mUuidList.get(i);
                mapValue.put(uuid, id2);
            }
            if(id2.equals(mIDList.get(i))){
                UUID uuid = mUuidList.get(i);
                mapValue.put(uuid, id1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recevieEventChangLocationGone(EventChangeLocationGone gone){
        // Only events with receive status 1 are handled, the status telling success from failure;
        // any other event, including the one this fragment posts itself with zeros, is ignored.
        if(1 == gone.getReceiveStatus()){
            LogUtils.e("-----------G1 交换页面--------------收到交换成功事件---------------");
            // Status 1 means the swap succeeded; any other value is shown as a failure.
            if (1 == gone.getStatus()) {
                dismissLoadingDialog();
                showChangeResultDialog("调换成功");
                // The ID list is refreshed from the getTIREID_* getters here, and it is rebuilt
                // again by onStartLoadData once the result dialog is confirmed.
                mIDList.clear();
                mIDList.add(mApplication.getTIREID_LF());
                mIDList.add(mApplication.getTIREID_RF());
                mIDList.add(mApplication.getTIREID_LR());
                mIDList.add(mApplication.getTIREID_RR());
            } else {
                dismissLoadingDialog();
                showChangeResultDialog("调换失败");
            }
        }
    }

    private void showChangeResultDialog(String msg){
        new AlertDialog(mActivity).builder().setMsg(msg).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On OK the highlights are cleared, the labels show the getTIREID_* values, then
                // onStartLoadData discards the selection and rewrites the labels from its own
                // getters.
                restoreDefalutBackground();
                changeContextID();
                onStartLoadData();
            }
        }).show();
    }

    private void changeContextID(){
        mTvTyreLF.setText(mApplication.getTIREID_LF());
        mTvTyreRF.setText(mApplication.getTIREID_RF());
        mTvTyreLR.setText(mApplication.getTIREID_LR());
        mTvTyreRR.setText(mApplication.getTIREID_RR());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onStartLoadData.
        EventBus.getDefault().unregister(this);
    }
}
