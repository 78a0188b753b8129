/*
 * Shows the temperature unit setting as a collapsible ArrowView. Its right side holds the current
 * unit and the normal temperature range, and its bottom holds a TemperView chooser that reports
 * back through temperChooseFun. initData rebuilds these pieces on every onCreateView and starts
 * the panel collapsed, and tapping the arrow view flips between shown and hidden. The range text
 * is formatted with the Celsius or Fahrenheit string, minimum first, to match the unit in use.
 */
package com.teldelia.ble.smartcar.fra.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.EnumConstants;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.LogConstants;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.view.ArrowView;
import com.teldelia.ble.smartcar.view.TemperView;

public class ChildFrag3 extends FragmentChildLay implements TemperView.TemperChoose
{

	/**
	 * Overwritten by the "name" argument in onCreate.
	 */
	private String name = ChildFrag1.class.getSimpleName();
	private int id = 0;
	private ListView actualListView;

	private View rootView, mViewRight;
	private ArrowView setinfo_av;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		name = bundle.getString("name");
		id = bundle.getInt("id", 0);

		switch (id)
		{
			case 0:
				break;

			default:
				break;
		}

	}

	@Override
	public void OnResponse(String message, int from)
	{
		switch (from)
		{
			case 0:
				break;

			default:
				break;
		}
	}

	private void initView(View rootView)
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if (rootView == null)
		{
			rootView = inflater.inflate(
					R.layout.fragmentchild_setting_tmpsetting, null);
			initView(rootView);
		}

		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		// initData runs on every call, not just on first inflation, so a new right view and
		// chooser replace the old ones each time the view is recreated.
		initData();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	public void initData()
	{
		mViewRight = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragmentchild_setting_tmpsetting_right, null);

		TemperView temperView = new TemperView(getActivity(), this);

		setinfo_av = (ArrowView) rootView.findViewById(R.id.setinfo_av);
		setinfo_av.setRightView(mViewRight);
		setinfo_av.setBottomView(temperView.getView());
		setinfo_av.setText(getResources().getString(R.string.settingmenu3));
		setinfo_av.setArrowFlg(false);
		setinfo_av.HideContentView();
		// The arrow flag tracks the panel state: true means the bottom chooser is showing, and
		// each tap inverts it.
		setinfo_av.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (setinfo_av.getArrowFlg())
				{// 隐藏
					setinfo_av.setArrowFlg(false);
					setinfo_av.HideContentView();
				}
				else
				{
					setinfo_av.setArrowFlg(true);
					setinfo_av.ShowContentView();
				}
			}
		});
		TextView temper_range_tv = (TextView) mViewRight
				.findViewById(R.id.temper_range_tv);
		// At start the range follows the unit stored in the application, using the no-argument
		// limits; any unit other than F gets the Celsius format.
		EnumConstants.TemperatureUnit temper =ExampleApplication.getInstance().getTemperature();
		int maxtw = LogConstants.getNormalTwMax();
		int mintw = LogConstants.getNormalTwMin();
		String range = null;
		if(temper==EnumConstants.TemperatureUnit.F){
			range = String.format(getActivity().getResources().getString(
				R.string.set_tmptvvaluef),mintw,
				maxtw);
		}else {
			range = String.format(getActivity().getResources().getString(
				R.string.set_tmptvvaluec ),mintw,
				maxtw);
		}
		temper_range_tv.setText(range);
	}

	@Override
	public void temperChooseFun(String string)
	{
		TextView temper_tv = (TextView) mViewRight.findViewById(R.id.temper_tv);
		temper_tv.setText(string);
		TextView temper_range_tv = (TextView) mViewRight
				.findViewById(R.id.temper_range_tv);

		int maxtw = 0;
		int mintw = 0;
		if (string.equals(getActivity().getResources().getString(R.string.setinfoty_temperc)))
		{
			mintw = LogConstants.getNormalTwMin(EnumConstants.TemperatureUnit.C);
			maxtw = LogConstants.getNormalTwMax(EnumConstants.TemperatureUnit.C);	
			String range = String.format(getActivity().getResources()
					.getString(R.string.set_tmptvvaluec), mintw,
					maxtw);
			temper_range_tv.setText(range);
		}
		else
		{
			mintw = LogConstants.getNormalTwMin(EnumConstants.TemperatureUnit.F);
			maxtw = LogConstants.getNormalTwMax(EnumConstants.TemperatureUnit.F);
			String range = String.format(getActivity().getResources()
					.getString(R.string.set_tmptvvaluef), mintw,
					maxtw);
			temper_range_tv.setText(range);
		}
	}

}
