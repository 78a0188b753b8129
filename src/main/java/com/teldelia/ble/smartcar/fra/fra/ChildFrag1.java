/*
 * Shows a settings list in a child fragment. The layout is inflated once and kept in rootView.
 * Every onCreateView detaches it from any old parent, finds its ListView and attaches a new
 * SettingInfoTyAdapter built from the hosting activity and that list.
 */
package com.teldelia.ble.smartcar.fra.fra;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.SettingInfoTyAdapter;

public class ChildFrag1 extends FragmentChildLay
{
	private String name = ChildFrag1.class.getSimpleName();
	private int id = 0;
	private ListView setinfoty_lv;
	private RelativeLayout ty_setting_child1_binddevice;

	private Context ctx;
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// getArguments must return a bundle here, since it is read without a null check; a missing
		// "id" leaves 0.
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
		ctx = getActivity();
		if (rootView == null)
		{
			rootView = inflater.inflate(
					R.layout.fragmentchild_setting_tysetting, null);
			initView(rootView);
		}

		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}

		setinfoty_lv = (ListView) rootView.findViewById(R.id.setinfoty_lv);

		// A new adapter is made on every call even when rootView is reused, so the list is rebound
		// each time the view is recreated.
		SettingInfoTyAdapter setinfoadtty_adapter = new SettingInfoTyAdapter(
				getActivity(), setinfoty_lv);
		setinfoty_lv.setAdapter(setinfoadtty_adapter);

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

}
