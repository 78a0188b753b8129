/*
 * Lets the user pick two of the four tyre corners to swap. Each corner tap is accepted only while
 * connected and toggles that corner in three parallel lists: the corner layouts, their label views
 * and the stored tyre ids read from the application. updateBk keeps at most the two latest picks
 * and repaints backgrounds and label colours for the selection. As soon as two corners are held,
 * it opens SettingExChangeActivity with a formatted description and both ids. The ids on screen
 * come from updateId, which runs only when the layout is first inflated.
 */
package com.teldelia.ble.smartcar.fra.fra;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.SettingExChangeActivity;
import com.teldelia.common.utils.AppDialog;
import com.teldelia.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChildFrag2 extends FragmentChildLay implements View.OnClickListener
{
	private String name;
	private LinearLayout tytopleft_ll;
	private LinearLayout tybottomleft_ll;
	private LinearLayout tytopright_ll;
	private LinearLayout tybottomright_ll;

	private TextView tytopleft_tv;
	private TextView tybottomleft_tv;
	private TextView tytopright_tv;
	private TextView tybottomright_tv;
	private TextView tytopleft_tv_id;
	private TextView tybottomleft_tv_id;
	private TextView tytopright_tv_id;
	private TextView tybottomright_tv_id;
	private int id = 0;
	private View rootView;
	/**
	 * linearList, textList and idList are parallel: index i in each refers to the same picked
	 * corner, oldest pick first.
	 */
	private List<LinearLayout> linearList;
	private List<TextView> textList;
	/**
	 * allTextList holds all four corner labels in fixed order and is used only to reset their
	 * colours.
	 */
	private List<TextView> allTextList;
	private List<String> idList;
	/**
	 * Refreshed from the application on each resume.
	 */
	private int mConnectState;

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The view tree and the selection lists are built only on first inflation; later calls
		// reuse them, so a selection and the shown ids survive view recreation.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragmentchild_setting_exchange,
					null);
			initView(rootView);
		}

		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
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
		mConnectState = ExampleApplication.getInstance().getConnectState();
		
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
		tytopleft_ll = (LinearLayout) rootView.findViewById(R.id.tytopleft_ll);
		tybottomleft_ll = (LinearLayout) rootView
				.findViewById(R.id.tybottomleft_ll);
		tytopright_ll = (LinearLayout) rootView
				.findViewById(R.id.tytopright_ll);
		tybottomright_ll = (LinearLayout) rootView
				.findViewById(R.id.tybottomright_ll);
		tytopleft_tv = (TextView) rootView.findViewById(R.id.tytopleft_tv);
		tybottomleft_tv = (TextView) rootView.findViewById(R.id.tybottomleft_tv);
		tytopright_tv = (TextView) rootView.findViewById(R.id.tytopright_tv);
		tybottomright_tv = (TextView) rootView.findViewById(R.id.tybottomright_tv);
		tytopleft_tv_id = (TextView) rootView.findViewById(R.id.tytopleft_tv_id);
		tybottomleft_tv_id = (TextView) rootView.findViewById(R.id.tybottomleft_tv_id);
		tytopright_tv_id = (TextView) rootView.findViewById(R.id.tytopright_tv_id);
		tybottomright_tv_id = (TextView) rootView.findViewById(R.id.tybottomright_tv_id);
		updateId();
		tytopleft_ll.setOnClickListener(this);
		tybottomleft_ll.setOnClickListener(this);
		tytopright_ll.setOnClickListener(this);
		tybottomright_ll.setOnClickListener(this);
		linearList = new ArrayList<LinearLayout>();
		textList = new ArrayList<TextView>();
		allTextList = new ArrayList<TextView>();
		idList = new ArrayList<String>();
		allTextList.add(tytopleft_tv);
		allTextList.add(tybottomleft_tv);
		allTextList.add(tytopright_tv);
		allTextList.add(tybottomright_tv);
	}

	// 连接状态为2时表示蓝牙已连接
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tytopleft_ll:
				// Every corner follows the same steps. Unless connected, it shows the disconnect
				// dialog. Otherwise it adds the corner if absent or removes it if present, then
				// lets updateBk act on the new selection.
				if(ExampleApplication.getInstance().getConnectState()!=2)
				{
					AppDialog.showBleDisconnect(getActivity());
				}else
				{
					if (!linearList.contains(tytopleft_ll))
					{
						linearList.add(tytopleft_ll);
						textList.add(tytopleft_tv);
						idList.add(application.getTIREID_LF());
					} else
					{
						// The id is removed at this corner's index, so the three lists stay
						// paired even if the stored ids have changed since it was selected.
						idList.remove(linearList.indexOf(tytopleft_ll));
						linearList.remove(tytopleft_ll);
						textList.remove(tytopleft_tv);
					}
					updateBk();
				}
				
				break;
			case R.id.tybottomleft_ll:
				if(ExampleApplication.getInstance().getConnectState()!=2)
				{
					AppDialog.showBleDisconnect(getActivity());
				}else
				{
					if (!linearList.contains(tybottomleft_ll))
					{
						linearList.add(tybottomleft_ll);
						textList.add(tybottomleft_tv);
						idList.add(application.getTIREID_LR());
					} else
					{
						// indexOf is read before linearList.remove because after that removal it
						// would return -1; the int overload of idList.remove is chosen since
						// indexOf yields an int.
						idList.remove(linearList.indexOf(tybottomleft_ll));
						linearList.remove(tybottomleft_ll);
						textList.remove(tybottomleft_tv);
					}
					updateBk();
				}
				
				break;
			case R.id.tytopright_ll:
				if(ExampleApplication.getInstance().getConnectState()!=2)
				{
					AppDialog.showBleDisconnect(getActivity());
				}else
				{
					if (!linearList.contains(tytopright_ll))
					{
						linearList.add(tytopright_ll);
						textList.add(tytopright_tv);
						idList.add(application.getTIREID_RF());
					} else
					{
						idList.remove(linearList.indexOf(tytopright_ll));
						linearList.remove(tytopright_ll);
						textList.remove(tytopright_tv);
					}
					updateBk();
				}
				
				break;
			case R.id.tybottomright_ll:
				if(ExampleApplication.getInstance().getConnectState()!=2)
				{
					AppDialog.showBleDisconnect(getActivity());
				}else
				{
					if (!linearList.contains(tybottomright_ll))
					{
						linearList.add(tybottomright_ll);
						textList.add(tybottomright_tv);
						idList.add(application.getTIREID_RR());
					} else
					{
						idList.remove(linearList.indexOf(tybottomright_ll));
						linearList.remove(tybottomright_ll);
						textList.remove(tybottomright_tv);
					}
					updateBk();
				}
				
				break;
		}
	}

	private void updateBk()
	{
		// A third pick drops the oldest one from all three lists together, so at most two stay.
		// Example: picking top-left then top-right gives two entries and opens the swap screen;
		// tapping bottom-left then gives three, which is trimmed to top-right and bottom-left, and
		// the screen opens again for that pair.
		if (linearList.size() == 3)
		{
			linearList.remove(0);
			textList.remove(0);
			idList.remove(0);
		}
		// All four corners are reset before the picked ones are repainted, so a corner dropped
		// from the lists loses its highlight.
		tytopleft_ll.setBackgroundResource(R.drawable.shezhi_jiaohuan);
		tybottomleft_ll.setBackgroundResource(R.drawable.shezhi_jiaohuan);
		tytopright_ll.setBackgroundResource(R.drawable.shezhi_jiaohuan);
		tybottomright_ll.setBackgroundResource(R.drawable.shezhi_jiaohuan);
		for (int i = 0; i < linearList.size(); i++)
		{
			linearList.get(i).setBackgroundResource(R.drawable.shezhi_jiaohuan1);
			// The swap screen opens only when the loop reaches a second pick, so a single pick
			// just highlights. Label texts and ids are passed in pick order, and both picks stay
			// selected after the launch.
			if (i == 1)
			{
				String carlunzichange = String.format(
						getActivity().getResources().getString(
								R.string.carlunzichange), textList.get(0)
								.getText().toString(), textList.get(1)
								.getText().toString());
				Intent it = new Intent(getActivity(),SettingExChangeActivity.class);
				it.putExtra("carlunzichange", carlunzichange);
				it.putExtra("id1", idList.get(0));
				it.putExtra("id2", idList.get(1));
				LogUtils.e("id1----"+idList.get(0)+"-----id2----"+idList.get(1));
				getActivity().startActivity(it);
			}
		}
		handTextColor();
	}

	public void handTextColor()
	{
		// Resets all four labels to the normal colour, then recolours only the picked ones.
		for (int j = 0; j < allTextList.size(); j++)
		{
			allTextList.get(j).setTextColor(
					getActivity().getResources().getColor(R.color.exchange));
		}
		for (int i = 0; i < textList.size(); i++)
		{
			if (allTextList.contains(textList.get(i)))
			{
				textList.get(i).setTextColor(
						getActivity().getResources().getColor(
								R.color.common_newcolor9));
			}
		}
	}
	
	/**
	 * Writes each corner's stored tyre id into its id label.
	 */
	private void updateId()
	{
		ExampleApplication application = ExampleApplication.getInstance();
		tytopleft_tv_id.setText(application.getTIREID_LF());
		tybottomleft_tv_id.setText(application.getTIREID_LR());
		tytopright_tv_id.setText(application.getTIREID_RF());
		tybottomright_tv_id.setText(application.getTIREID_RR());
	}
}
