/*
 * Shows a device settings screen with three tab rows (basic setting, change location, learn ID)
 * above a pager of three child fragments. initView binds the rows and collects their icons and
 * labels into parallel lists, and setListener registers this fragment as click listener for each
 * row. onViewClick maps a row id to a page index, and selectPager restyles the tabs and moves the
 * pager to that index. onResumeLoadData builds the child fragments and adapter. Index order must
 * agree across the icon list, label list, both icon arrays and the fragment list.
 */
package com.teldelia.ble.smartcar.fragment.bugootpms.gone;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.base.BaseFragment;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.fragment.bugootpms.gone.setting.BasicSettingGoneFragment;
import com.teldelia.ble.smartcar.fragment.bugootpms.gone.setting.ChangeLocationGoneFragment;
import com.teldelia.ble.smartcar.fragment.bugootpms.gone.setting.LearnModelGoneFragment;
import com.teldelia.widget.AppTitleBar;
import com.teldelia.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingGoneFragment extends BaseFragment {

    private AppTitleBar mTitleBar;
    private RelativeLayout mRlBasicSetting;
    private ImageView mIvBasicSetting;
    private TextView mTvBasicSetting;
    private RelativeLayout mRlChangeLocation;
    private ImageView mIvChangeLocation;
    private TextView mTvChangeLocation;
    private RelativeLayout mRlLearnID;
    private ImageView mIvLearnID;
    private TextView mTvLearnID;
    private CustomViewPager mViewPager;
    /**
     * Positions 0, 1 and 2 are basic setting, change location and learn ID; selectPager indexes
     * this list, mTextViewList and both icon arrays with the same position.
     */
    private ArrayList<ImageView> mImageViewList;
    private ArrayList<TextView> mTextViewList;

    private ArrayList<com.teldelia.base.BaseFragment> mFragmentList;
    private SettingFragmentAdapter mFragmentAdapter;
    private FragmentManager mFragmentManager;
    private BasicSettingGoneFragment mSettingGoneFragment;
    private ChangeLocationGoneFragment mChangeLocationGoneFragment;
    private LearnModelGoneFragment mLearnModelGoneFragment;

    /**
     * Unselected icons in tab order; selectIconID holds the highlighted icon for the same index.
     */
    private int[] unSelectIconID = {R.mipmap.icon_setting_basic_setting, R.mipmap.icon_setting_change_location, R.mipmap.icon_setting_learn_id};
    private int[] selectIconID = {R.mipmap.icon_setting_basic_setting_select, R.mipmap.icon_setting_change_location_select, R.mipmap.icon_setting_learn_id_select};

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
        mImageViewList = new ArrayList<>();
        mImageViewList.add(mIvBasicSetting);
        mImageViewList.add(mIvChangeLocation);
        mImageViewList.add(mIvLearnID);
        mTextViewList = new ArrayList<>();
        mTextViewList.add(mTvBasicSetting);
        mTextViewList.add(mTvChangeLocation);
        mTextViewList.add(mTvLearnID);

        mViewPager = (CustomViewPager) mRootView.findViewById(R.id.page_setting);
        // Paging is disabled here, so the page changes this fragment makes go through
        // selectPager's setCurrentItem.
        mViewPager.setPagingEnabled(false);
    }

    @Override
    protected void setListener() {
        mRlBasicSetting.setOnClickListener(this);
        mRlChangeLocation.setOnClickListener(this);
        mRlLearnID.setOnClickListener(this);

        mTitleBar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                // The back button closes the whole hosting activity, not only this fragment.
                getActivity().finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_device_setting_gone;
    }

    @Override
    protected void onResumeLoadData() {
        super.onResumeLoadData();

        // This runs on every resume, but the child fragments and the pager adapter are built only
        // once per pager view, so the selected page is kept.
        if (mViewPager.getAdapter() != null) {
            return;
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        mFragmentManager = getChildFragmentManager();
        mSettingGoneFragment = new BasicSettingGoneFragment();
        mChangeLocationGoneFragment = new ChangeLocationGoneFragment();
        mLearnModelGoneFragment = new LearnModelGoneFragment();
        mFragmentList = new ArrayList<>();
        mFragmentList.add(mSettingGoneFragment);
        mFragmentList.add(mChangeLocationGoneFragment);
        mFragmentList.add(mLearnModelGoneFragment);

        // The adapter keeps the same list, so its order decides which fragment sits at each page
        // index.
        mFragmentAdapter = new SettingFragmentAdapter(mFragmentManager,mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
    }

    @Override
    protected void onViewClick(int viewID) {
        // Each row id maps to a position matching the fragment list order; any other id matches no
        // case and does nothing.
        switch (viewID) {
            case R.id.rl_basic_setting:
                selectPager(0);
                break;
            case R.id.rl_change_locaiton:
                selectPager(1);
                break;
            case R.id.rl_learn_id:
                selectPager(2);
                break;
        }
    }

    private void selectPager(int pos) {
        // All labels are reset to the normal color and every other icon to its unselected image
        // before pos is highlighted; for pos 1, label 1 turns blue, icon 1 gets its selected image
        // and icons 0 and 2 get unselected ones.
        for (TextView mTv: mTextViewList) {
            mTv.setTextColor(getResources().getColor(R.color.text_color_major));
        }
        for (int i = 0 ; i<mImageViewList.size(); i++) {
            if (i != pos) {
                mImageViewList.get(i).setImageResource(unSelectIconID[i]);
            }
        }
        // pos must be 0 to 2; a larger value makes get throw IndexOutOfBoundsException.
        mTextViewList.get(pos).setTextColor(getResources().getColor(R.color.app_major_bule));
        mImageViewList.get(pos).setImageResource(selectIconID[pos]);

        // false jumps straight to the page without a scroll animation.
        mViewPager.setCurrentItem(pos,false);
    }

    /**
     * Serves a fixed, prebuilt list of fragments; the page count is the list size.
     */
    private class SettingFragmentAdapter extends FragmentPagerAdapter {

        private List<com.teldelia.base.BaseFragment> mList;

        public SettingFragmentAdapter (FragmentManager fm, List<com.teldelia.base.BaseFragment> fragmentList) {
            super(fm);
            this.mList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than a new one; FragmentPagerAdapter calls this
            // only when no fragment for that position is already attached.
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }
    }
}
