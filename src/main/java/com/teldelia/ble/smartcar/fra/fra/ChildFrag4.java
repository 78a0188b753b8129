/*
 * Shows the ring setting as a collapsible ArrowView. Its right side shows the chosen ring name in
 * a marquee, and its bottom holds a CallView chooser. initData builds these on every onCreateView,
 * starts collapsed and shows the ring name stored in the application if there is one.
 * callChooseFun later writes the newly chosen name. The CallView also receives this fragment's
 * destroy call and its activity results for one request code.
 */
package com.teldelia.ble.smartcar.fra.fra;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.view.ArrowView;
import com.teldelia.ble.smartcar.view.CallView;
import com.teldelia.ble.smartcar.view.MarqueeText;

public class ChildFrag4 extends FragmentChildLay implements CallView.CallChoose
{
	private String name = ChildFrag1.class.getSimpleName();
	private int id = 0;
	private ListView actualListView;

	private View rootView, mViewRight;
	private ArrowView setinfo_av;
	private CallView mCallView;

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
					R.layout.fragmentchild_setting_tmpcall, null);
			initView(rootView);
		}

		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		// Runs on every call, so mCallView is replaced each time the view is recreated and only
		// the newest CallView gets onDestroy and activity results.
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
				R.layout.fragmentchild_setting_tmpcall_right, null);
		mCallView = new CallView(getActivity(), this, this);

		setinfo_av = (ArrowView) rootView.findViewById(R.id.setinfo_av);
		setinfo_av.setRightView(mViewRight);
		setinfo_av.setBottomView(mCallView.getView());
		setinfo_av.setText(getActivity().getResources().getString(
				R.string.setcall));
		setinfo_av.setArrowFlg(false);
		setinfo_av.HideContentView();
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

		String chooseUri = ExampleApplication.getInstance().getRingName();
		// With no stored ring name, the marquee keeps the text from its layout.
		if (chooseUri != null)
		{
			MarqueeText mT = (MarqueeText) mViewRight
					.findViewById(R.id.setinfo_tycall_mt);

			mT.setText(chooseUri);
		}

	}

	@Override
	public void callChooseFun(String string)
	{
		MarqueeText mT = (MarqueeText) mViewRight
				.findViewById(R.id.setinfo_tycall_mt);
		mT.setText(string);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// mCallView is set only in initData, so this call relies on onCreateView having run at
		// least once.
		mCallView.onDestroy();
	}

	// 20014为选择铃声的请求码
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results for other request codes are neither handled here nor passed to the superclass.
		if (requestCode == 20014)
		{
			mCallView.onActivityResult(requestCode, resultCode, data);
		}
	}

}
