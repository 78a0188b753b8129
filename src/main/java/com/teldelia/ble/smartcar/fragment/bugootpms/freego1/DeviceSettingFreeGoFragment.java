/*
 * Hosts the FreeGo tire-pressure settings screen: four tab rows on top and a pager below showing
 * basic settings, change location, learn ID and sync voice pages. Tab taps and the exit dialog all
 * switch pages through selectPager, which highlights the chosen row's icon and label and jumps the
 * pager to the same index. The page fragments are created in onStartLoadData, and selectPager
 * reads the tab lists and pager built in initView. Leaving through the title bar's left button is
 * blocked by a prompt until the host activity reports that voice sync has finished.
 */
package com.teldelia.ble.smartcar.fragment.bugootpms.freego1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.base.BaseFragment;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.bugootpms.freego1.TirePressureFreegoActivity;
import com.teldelia.ble.smartcar.fragment.bugootpms.freego1.setting.BasicSettingFragment;
import com.teldelia.ble.smartcar.fragment.bugootpms.freego1.setting.ChangeLocationFragment;
import com.teldelia.ble.smartcar.fragment.bugootpms.freego1.setting.LearnModelFragment;
import com.teldelia.ble.smartcar.fragment.bugootpms.freego1.setting.SyncVoiceFragment;
import com.teldelia.common.utils.NetUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.widget.AlertDialog;
import com.teldelia.widget.AppTitleBar;
import com.teldelia.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingFreeGoFragment extends BaseFragment{
	
	private AppTitleBar mTitleBar;
	
	private RelativeLayout mRlBasicSetting,mRlChangeLocation,mRlLearnID,mRlSyncVoice;
	private ImageView mIvBasicSetting,mIvChangeLocation,mIvLearnID,mIvSyncVoice;
	private TextView mTvBasicSetting,mTvChangeLocation,mTvLearnID,mTvSyncVoice;
	
	/**
	 * The tab rows are kept in a fixed order: basic, change location, learn ID, sync voice. The
	 * same index picks from the icon arrays and from mFragmentList, so all of them must stay in
	 * step.
	 */
	private ArrayList<ImageView> mImageViewList;
	private ArrayList<TextView> mTextViewList;
	
	/**
	 * Icon resources indexed like the tab lists. selectPager uses selectIconID for the chosen tab
	 * and unSelectIconID for the others.
	 */
	private int[] unSelectIconID = {R.mipmap.icon_setting_basic_setting,
    		R.mipmap.icon_setting_change_location,
    		R.mipmap.icon_setting_learn_id,
    		R.mipmap.icon_setting_sync_voice};
    
    private int[] selectIconID = {R.mipmap.icon_setting_basic_setting_select,
    		R.mipmap.icon_setting_change_location_select,
    		R.mipmap.icon_setting_learn_id_select,
    		R.mipmap.icon_setting_sync_voice_select};
	
	private CustomViewPager mViewPager;
	
	private ArrayList<BaseFragment> mFragmentList;
	private SettingFragmentAdapter mFragmentAdapter;
	private FragmentManager mFragmentManager;
	
	private BasicSettingFragment mBasicSettingFragment;
	private LearnModelFragment mLearnModelFragment;
	private ChangeLocationFragment mChangeLocationFragment;
	private SyncVoiceFragment mSyncVoiceFragment;
	
	
	
	/**
	 * Wraps an already built fragment list. Each position maps straight to a list index, and the
	 * page count is the list size, four here.
	 */
	private class SettingFragmentAdapter extends FragmentPagerAdapter{

		private List<BaseFragment> mList;
		
		public SettingFragmentAdapter(FragmentManager fm,List<BaseFragment> list) {
			super(fm);
			mList = list;
		}

		@Override
		public Fragment getItem(int position) {
			return mList.get(position);
		}

		@Override
		public int getCount() {
			return mList.size();
		}	
	}

	@Override
	protected int setLayoutResouceId() {
		return R.layout.fragment_device_setting_freego;
	}

	@Override
	protected void initView() {

		mTitleBar = (AppTitleBar) mRootView.findViewById(R.id.titlebar);
		
		mRlBasicSetting = (RelativeLayout) mRootView.findViewById(R.id.rl_basic_setting);
		mIvBasicSetting = (ImageView) mRootView.findViewById(R.id.iv_basic_setting);
		mTvBasicSetting = (TextView) mRootView.findViewById(R.id.tv_basic_setting);
		
		mRlChangeLocation = (RelativeLayout) mRootView.findViewById(R.id.rl_change_locaiton);
		mIvChangeLocation = (ImageView) mRootView.findViewById(R.id.iv_change_locaiton);
		mTvChangeLocation = (TextView) mRootView.findViewById(R.id.tv_change_locaiton);
		
		mRlLearnID = (RelativeLayout) mRootView.findViewById(R.id.rl_learn_id);
		mIvLearnID = (ImageView) mRootView.findViewById(R.id.iv_learn_id);
		mTvLearnID = (TextView) mRootView.findViewById(R.id.tv_learn_id);
		
		mRlSyncVoice = (RelativeLayout) mRootView.findViewById(R.id.rl_sync_voice);
		mIvSyncVoice = (ImageView) mRootView.findViewById(R.id.iv_sync_voice);
		mTvSyncVoice = (TextView) mRootView.findViewById(R.id.tv_sync_voice);
		
		mImageViewList = new ArrayList<>();
		mImageViewList.add(mIvBasicSetting);mImageViewList.add(mIvChangeLocation);
		mImageViewList.add(mIvLearnID);mImageViewList.add(mIvSyncVoice);
		
		mTextViewList = new ArrayList<>();
		mTextViewList.add(mTvBasicSetting);mTextViewList.add(mTvChangeLocation);
		mTextViewList.add(mTvLearnID);mTextViewList.add(mTvSyncVoice);
		
		mViewPager = (CustomViewPager) mRootView.findViewById(R.id.page_setting);
		// Swiping is turned off, so pages change only through selectPager and the tab highlight
		// always matches the shown page.
		mViewPager.setPagingEnabled(false);
		
	}
	private TirePressureFreegoActivity mFreegoActivity;
	@Override
	protected void onStartLoadData() {
		super.onStartLoadData();
		// The cast requires the host to be TirePressureFreegoActivity. It is used for the network
		// checks, toasts, voice sync status and finishing.
		mFreegoActivity = (TirePressureFreegoActivity) getActivity();
		// Uses the child manager so the settings pages are nested under this fragment.
		mFragmentManager  = getChildFragmentManager();
		
		mBasicSettingFragment = new BasicSettingFragment();
		mChangeLocationFragment	= new ChangeLocationFragment();
		mLearnModelFragment = new LearnModelFragment();
		mSyncVoiceFragment = new SyncVoiceFragment();
		
		// The insertion order must match the tab order, because the pager position equals the tab
		// index.
		mFragmentList = new ArrayList<>();
		mFragmentList.add(mBasicSettingFragment);
		mFragmentList.add(mChangeLocationFragment);
		mFragmentList.add(mLearnModelFragment);
		mFragmentList.add(mSyncVoiceFragment);
		
		mFragmentAdapter = new SettingFragmentAdapter(mFragmentManager,mFragmentList);
		mViewPager.setAdapter(mFragmentAdapter);
		// Opens on index 2, the learn ID page. Unlike a tap on that row, this first selection does
		// no network check.
		selectPager(2);
	}
	
	

	@Override
	protected void onResumeLoadData() {
		
	}

	@Override
	protected void setListener() {
		
		// The fragment itself is the listener for all four rows. The rows are told apart by view
		// id in onViewClick.
		mRlBasicSetting.setOnClickListener(this);
		mRlChangeLocation.setOnClickListener(this);
		mRlLearnID.setOnClickListener(this);
		mRlSyncVoice.setOnClickListener(this);
		
		mTitleBar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {
			
			@Override
			public void onRightClick() {
				
			}
			
			@Override
			public void onLeftClick() {
				// The activity finishes only if voice sync is already done. Otherwise the user is
				// asked first.
				if(mFreegoActivity.syncVoiceFinsh()){
					mFreegoActivity.finish();
				}else{
					showSyncVoiceDialog();
				}
			}
		});
	}

	/**
	 * Voice stick prompt. "Ignore" finishes the activity without syncing. "Sync" switches to the
	 * sync voice page (index 3) and leaves the activity open.
	 */
	private void showSyncVoiceDialog(){
		new AlertDialog(mActivity).builder()
		.setTitle("语音棒同步")
		.setMsg("有语音棒，请点击“同步”\n没有语音棒，请点击“忽略”")
		.setNegativeTextClor(getResources().getColor(R.color.app_major_bule))
		.setNegativeButton("忽略", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mFreegoActivity.finish();
			}
		})
		.setPositiveButton("同步", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectPager(3);
			}
		})
		.show();
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	/** 学习页面扫描二维码的结果 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to the learn page, whatever its request or result code.
		mLearnModelFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onViewClick(int viewId) {
		switch (viewId) {
		case R.id.rl_basic_setting:
			selectPager(0);
			break;
		case R.id.rl_change_locaiton:
			// The change location and learn ID pages need a network. When the device is offline, a
			// short toast asks the user to turn on the network, and the current page and highlight
			// stay as they are.
			if(NetUtils.isConnected(mFreegoActivity)){
				selectPager(1);
			}else{
				ToastUtils.showShort(mFreegoActivity, "请打开网络,再进行操作");
			}
			
			break;
		case R.id.rl_learn_id:
			if(NetUtils.isConnected(mFreegoActivity)){
				selectPager(2);
			}else{
				ToastUtils.showShort(mFreegoActivity, "请打开网络,再进行操作");
			}
			break;
		case R.id.rl_sync_voice:
			selectPager(3);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Expects an index from 0 to 3, since the lists and arrays have four entries. For example,
	 * selectPager(3) resets all four labels, sets icons 0 to 2 to unselected, then colors label 3
	 * blue and gives icon 3 its selected image.
	 */
	private void selectPager(int index){
		for(TextView textview : mTextViewList){
			textview.setTextColor(getResources().getColor(R.color.text_color_major));;
		}
		// The selected index is skipped here because its icon is set right after. The labels, by
		// contrast, are all reset above and the chosen one is recolored below.
		for(int i = 0;i < mImageViewList.size();i++){
			if(i != index){
				mImageViewList.get(i).setImageResource(unSelectIconID[i]);
			}
		}
		
		mTextViewList.get(index).setTextColor(getResources().getColor(R.color.app_major_bule));
		mImageViewList.get(index).setImageResource(selectIconID[index]);
		
		// Passing false jumps to the page without the scroll animation.
		mViewPager.setCurrentItem(index,false);
	}
	
}
