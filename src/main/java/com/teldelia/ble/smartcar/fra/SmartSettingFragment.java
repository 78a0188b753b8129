/*
 * Hosts a settings screen: a one-row grid of labelled icons that acts as tabs above a ViewPager of
 * child setting pages. The grid adapter gets this fragment as its Interface.BtnClickCallBack, and
 * BtnClickCallBackFun moves the pager to the given index. Each page change marks the matching grid
 * item as selected. strList sets both the grid's column count and the pager's page count.
 * Broadcasts handled in BroadReceiverCallBackFun store front or rear tire pressure values for the
 * current car type and refresh the pager after a tire exchange.
 */
package com.teldelia.ble.smartcar.fra;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.SettingInfoAdapter;
import com.teldelia.ble.smartcar.fra.fra.ChildFrag1;
import com.teldelia.ble.smartcar.fra.fra.ChildFrag2;
import com.teldelia.ble.smartcar.fra.fra.ChildFrag3;
import com.teldelia.ble.smartcar.fra.fra.ChildFrag4;
import com.teldelia.ble.smartcar.fra.fra.ChildFrag6;
import com.teldelia.ble.smartcar.fra.fra.LearnModeSetFragment;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.smartcar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SmartSettingFragment extends FragmentLay implements
		Interface.BtnClickCallBack {
	private PagerAdapter mPagerAdapter;
	private View mView;
	private ViewPager mViewPager;
	private GridView setting_gv;
	private List<String> strList;
	private List<Drawable> drawableList;
	private SettingInfoAdapter mAdapter;
	/**
	 * Log tag taken from the inner adapter's simple name and used by getItem.
	 */
	public static final String tag = MyPagerAdapter.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_tab_smartsetting, null);
		initView(v);
		return v;
	}



	private void initView(final View v) {
		mViewPager = (ViewPager) v.findViewById(R.id.viewPager1);
		setting_gv = (GridView) v.findViewById(R.id.setting_gv);
		initData();
	}

	/**
	 * strList and drawableList are parallel: entry i of each is the label and icon of grid item i
	 * and of pager page i, so both must be extended together.
	 */
	private void initData() {
		// mBroadManager comes from FragmentLay; this runs each time the view is created, since
		// initView is called from onCreateView.
		mBroadManager.registerBroad();
		strList = new ArrayList<String>();
		strList.add(getActivity().getResources().getString(R.string.set_ty));
		strList.add(getActivity().getResources()
				.getString(R.string.set_exchange));
		strList.add(getActivity().getResources().getString(R.string.set_tmp));
		strList.add(getActivity().getResources().getString(R.string.set_call));
		strList.add("学习模式");

		drawableList = new ArrayList<Drawable>();
		drawableList.add(getActivity().getResources().getDrawable(
				R.drawable.set_ty));
		drawableList.add(getActivity().getResources().getDrawable(
				R.drawable.set_exchange));
		drawableList.add(getActivity().getResources().getDrawable(
				R.drawable.set_tmp));
		drawableList.add(getActivity().getResources().getDrawable(
				R.drawable.set_call));
		drawableList.add(getActivity().getResources().getDrawable(
				R.drawable.selector_set_learn_mode));

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// Each column is a fifth of the screen width less 40 px, and each item adds 8 px to the
		// grid width. On a 1080 px screen, (1080 - 40) / 5 = 208 per column and 5 * 208 + 5 * 8 =
		// 1080, so five items span the screen exactly; more items make the grid wider than the
		// screen.
		int size = (displayMetrics.widthPixels - 40) / 5;
		int width = strList.size() * size + strList.size() * 8;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		setting_gv.setLayoutParams(params);
		setting_gv.setColumnWidth(size);
		// NO_STRETCH keeps every column at exactly size, and one column per label keeps all items
		// in a single row.
		setting_gv.setStretchMode(GridView.NO_STRETCH);
		setting_gv.setNumColumns(strList.size());

		mAdapter = new SettingInfoAdapter(getActivity(), strList, drawableList);
		setting_gv.setAdapter(mAdapter);

		mAdapter.setOnClickListener(this);
		mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
		// A limit of 5 keeps five pages on each side of the current one alive, so with five pages
		// none is torn down while swiping.
		mViewPager.setOffscreenPageLimit(5);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
	}

	/**
	 * Keeps the grid highlight on the page reached by a swipe or by setCurrentItem.
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			mAdapter.setSelect(arg0);
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Serves one fragment per label; each is created once, cached in its field and given its label
	 * as name and its position as id.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
		private FragmentLay frglay1;
		private FragmentLay frglay2;
		private FragmentLay frglay3;
		private FragmentLay frglay4;
		private FragmentLay frglay5;
		private FragmentLay frglay6;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Five labels give positions 0 to 4. Case 5 needs a sixth label, and the default
			// branch, which falls back to the position-0 fragment, needs a seventh or more.
			return strList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
			super.destroyItem(arg0, arg1, arg2);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return super.isViewFromObject(arg0, arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			super.restoreState(arg0, arg1);
		}

		@Override
		public Parcelable saveState() {
			return super.saveState();
		}

		/**
		 * FragmentPagerAdapter calls this only when its manager has no fragment for the position
		 * yet; the cached fields also stop repeat calls from building a second instance.
		 */
		@Override
		public Fragment getItem(int position) {
			Log.e(tag, "getItem" + position);
			String str = strList.get(position);
			switch (position) {
			case 0:
				if (frglay1 == null) {
					frglay1 = new ChildFrag1();
					Bundle b = new Bundle();
					b.putString("name", str);
					b.putInt("id", 0);
					frglay1.setArguments(b);
				}
				return frglay1;

			case 1:
				if (frglay2 == null) {
					frglay2 = new ChildFrag2();
					Bundle b = new Bundle();
					b.putString("name", str);
					b.putInt("id", 1);
					frglay2.setArguments(b);
				}
				return frglay2;

			case 2:
				if (frglay3 == null) {
					frglay3 = new ChildFrag3();
					Bundle b = new Bundle();
					b.putString("name", str);
					b.putInt("id", 2);
					frglay3.setArguments(b);
				}
				return frglay3;

			case 3:
				if (frglay4 == null) {
					frglay4 = new ChildFrag4();
					Bundle b = new Bundle();
					b.putString("name", str);
					b.putInt("id", 3);
					frglay4.setArguments(b);
				}
				return frglay4;
			case 4:
				if (frglay5 == null) {
					frglay5 = new LearnModeSetFragment();
					Bundle b = new Bundle();
					b.putString("name", str);
					b.putInt("id", 4);
					frglay5.setArguments(b);
				}
				return frglay5;

			case 5:
				if (frglay6 == null) {
					frglay6 = new ChildFrag6();
					Bundle b = new Bundle();
					b.putString("name", str);
					b.putInt("id", 5);
					frglay6.setArguments(b);
				}
				return frglay6;
			default:
				if (frglay1 == null) {
					frglay1 = new ChildFrag1();
					Bundle b = new Bundle();
					b.putString("name", str);
					b.putInt("id", 0);
					frglay1.setArguments(b);
				}
				return frglay1;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Toast.makeText(getActivity(), "test1", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void BtnClickCallBackFun(final int index) {
		mViewPager.setCurrentItem(index);

	}

	@Override
	public void OnResponse(String resultMsg, int tag) {

	}

	/**
	 * Front and rear settings carry the raw value in the extra tyvalue, which defaults to 0 when
	 * absent; getTyValue converts it and it is stored under the application's current car type.
	 */
	@Override
	public void BroadReceiverCallBackFun(Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.teldelia.ble.taiya.ACTION_FRONTTY_SET")) {
			int aa = intent.getIntExtra("tyvalue", 0);
			float value = getTyValue(aa);
			ExampleApplication.getInstance().setFTyValue(application.getCarType(), value);
		} else if (action.equals("com.teldelia.ble.taiya.ACTION_REARTY_SET")) {
			int aa = intent.getIntExtra("tyvalue", 0);
			float value = getTyValue(aa);
			ExampleApplication.getInstance().setBTyValue(application.getCarType(), value);
		} else if (action.equals("com.teldelia.ble.taiya.STATE_EXCHANGELUNTAI_SUCCESS")) {
			boolean success = intent.getBooleanExtra("success", false);
			if (success) {
				// After a successful tire exchange the pager is told that its data changed.
				mPagerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Converts a raw pressure reading into the unit currently chosen in the application; the int
	 * extras are widened to float on the way in.
	 */
	private float getTyValue(float aa) {
		com.teldelia.ble.smartcar.EnumConstants.PressureUnit unit = application.getTyUnit();
		float bb = Utils.getPressureValue(aa, unit);
		return bb;
	}
}
