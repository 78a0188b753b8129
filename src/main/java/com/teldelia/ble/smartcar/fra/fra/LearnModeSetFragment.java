/*
 * Lets the user put one of four tires into learning mode and reports the outcome. The first tap on
 * any tile only shows a notice; later taps check the connection state and ask for confirmation
 * while highlighting the chosen tile. Confirming sends a broadcast with the tire's index, ID and
 * UUID, then shows a learning dialog whose cancel button broadcasts a request to leave learning
 * mode. The outcome arrives as a STATE_LEARN_SUCCESS intent in BroadReceiverCallBackFun, which
 * closes that dialog, shows the message and reloads the tire IDs.
 */
package com.teldelia.ble.smartcar.fra.fra;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.common.constant.BleConstants;
import com.teldelia.common.utils.AppDialog;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.widget.AlertDialog;
import com.teldelia.widget.TireLearnModleDialog;
import com.teldelia.widget.TireLearnNoticeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LearnModeSetFragment extends FragmentChildLay implements
		View.OnClickListener {

	private LinearLayout tytopleft_ll;// 四个轮胎的ll
	private LinearLayout tybottomleft_ll;
	private LinearLayout tytopright_ll;
	private LinearLayout tybottomright_ll;
	private TextView tytopleft_tv;// 四个轮胎名称的tv
	private TextView tybottomleft_tv;
	private TextView tytopright_tv;
	private TextView tybottomright_tv;
	private TextView tytopleft_tv_id;// 四个轮胎id的tv
	private TextView tybottomleft_tv_id;
	private TextView tytopright_tv_id;
	private TextView tybottomright_tv_id;
	
	private String name = ChildFrag1.class.getSimpleName();
	private int id = 0;
	private View rootView;
	/**
	 * Set by the first tap on any tile, which only shows the notice, so a second tap is needed to
	 * start learning; it is reset only in onCreate, so the notice appears once per fragment
	 * instance.
	 */
	private boolean isNoticeShow; // 注意对话框是否弹出
	private ExampleApplication mExampleApplication;
	private boolean mSuccess = false;// 是否学习成功
	/**
	 * Built once and reused; its cancel handler reads mLearningTireID and mLearningUUID when
	 * clicked, so it always cancels the tire confirmed most recently.
	 */
	private TireLearnModleDialog mLearningDialog;// 正在学习中...的自定义对话框
	private CountDownTimer mTimer;

	private List<LinearLayout> linearList;
	private List<TextView> allTextList;
	private List<String> mTireIdList;// 保存四个轮胎的id号码
	private ArrayList<UUID> mUuidList;// 保存每个轮胎对应的uuid
	private TextView mTvTips;
	private String mMsg;
	/**
	 * Both are set on confirmation, before the learning dialog is shown, so its cancel handler
	 * never finds them unset.
	 */
	private String mLearningTireID;// 保存正在学习的id
	private UUID mLearningUUID;//保存当前的uuid

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isNoticeShow = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once per instance and detached from any earlier parent before reuse, since a
		// view can belong to only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragmentchild_setting_exchange, null);
			initView(rootView);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View view) {
		mTvTips=(TextView)view.findViewById(R.id.tv_tips);
		mTvTips.setVisibility(View.VISIBLE);
		
		tytopleft_ll = (LinearLayout) view.findViewById(R.id.tytopleft_ll);
		tybottomleft_ll = (LinearLayout) view
				.findViewById(R.id.tybottomleft_ll);
		tytopright_ll = (LinearLayout) view.findViewById(R.id.tytopright_ll);
		tybottomright_ll = (LinearLayout) view
				.findViewById(R.id.tybottomright_ll);
		tytopleft_tv = (TextView) view.findViewById(R.id.tytopleft_tv);
		tybottomleft_tv = (TextView) view.findViewById(R.id.tybottomleft_tv);
		tytopright_tv = (TextView) view.findViewById(R.id.tytopright_tv);
		tybottomright_tv = (TextView) view.findViewById(R.id.tybottomright_tv);
		tytopleft_tv_id = (TextView) view.findViewById(R.id.tytopleft_tv_id);
		tybottomleft_tv_id = (TextView) view
				.findViewById(R.id.tybottomleft_tv_id);
		tytopright_tv_id = (TextView) view.findViewById(R.id.tytopright_tv_id);
		tybottomright_tv_id = (TextView) view
				.findViewById(R.id.tybottomright_tv_id);
		mExampleApplication = ExampleApplication.getInstance();
		tytopleft_tv_id.setText(mExampleApplication.getTIREID_LF());
		tybottomleft_tv_id.setText(mExampleApplication.getTIREID_LR());
		tytopright_tv_id.setText(mExampleApplication.getTIREID_RF());
		tybottomright_tv_id.setText(mExampleApplication.getTIREID_RR());

		// 设置轮胎id的点击
		tytopleft_ll.setOnClickListener(this);// 左前
		tybottomleft_ll.setOnClickListener(this);// 左后
		tytopright_ll.setOnClickListener(this);// 右前
		tybottomright_ll.setOnClickListener(this);// 右后

		linearList = new ArrayList<LinearLayout>();
		allTextList = new ArrayList<TextView>();
		mTireIdList = new ArrayList<String>();
		mUuidList = new ArrayList<UUID>();//保存四个轮胎对应的uuid

		// The four lists are filled in the same order, so one index picks a tile, its name label,
		// its tire ID and its UUID together: 0 left front, 1 right front, 2 left rear, 3 right
		// rear, matching the indices onClick passes.
		mUuidList.add(BleConstants.LEFT_FRONT_TIRE);
		mUuidList.add(BleConstants.RIGHT_FRONT_TIRE);
		mUuidList.add(BleConstants.LEFT_REAR_TIRE);
		mUuidList.add(BleConstants.RIGHT_REAR_TIRE);
		linearList.add(tytopleft_ll);
		linearList.add(tytopright_ll);
		linearList.add(tybottomleft_ll);
		linearList.add(tybottomright_ll);
		allTextList.add(tytopleft_tv);
		allTextList.add(tytopright_tv);
		allTextList.add(tybottomleft_tv);
		allTextList.add(tybottomright_tv);
		mTireIdList.add(mExampleApplication.getTyreIDLeftFront());
		mTireIdList.add(mExampleApplication.getTyreIDRihgtFront());
		mTireIdList.add(mExampleApplication.getTyreIDLeftRear());
		mTireIdList.add(mExampleApplication.getTyreIDRightRear());
	}

	// 点击四个ll后还原为原始的颜色,弹出对话框
	private void showCustomTipsDialog(final int index) {
		// Clears any earlier highlight so that only the chosen tile stands out.
		resetDefalutColor();
		// 设置每个ll被选中后的背景和字体颜色
		linearList.get(index).setBackgroundResource(
				R.drawable.shezhi_jiaohuan1);
		allTextList.get(index).setTextColor(
				getActivity().getResources().getColor(
						R.color.common_newcolor9));
		// Cancel only clears the highlight; the confirm handler alone records the tire and sends
		// the learning command.
		new AlertDialog(getActivity())
				.builder()
				.setMsg("是否进入当前轮胎的学习模式")
				.setNegativeTextClor(
						getResources().getColor(
								R.color.text_color_pure_nine))
				.setNegativeTextSize(16)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						resetDefalutColor();
					}
				})
				.setPositiveTextSize(16)
				.setPositiveTextClor(
						getResources().getColor(
								R.color.login_dialog_ok_bule))
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//保存现在正在学习中的轮胎id
						mLearningTireID=mTireIdList.get(index);
						//保存现在正在学习中的uuid
						mLearningUUID=mUuidList.get(index);
						// 发送指令,进入当前轮胎的学习模式
						Intent intent = new Intent("com.teldelia.ble.taiya.ACTION_LEARNMODE_ID");
						intent.putExtra("tireIndex", index); // （0/1/2/3）←→（左前/右前/左后/右后）
						intent.putExtra("tireID", mLearningTireID);// 轮胎的id号码
						// The UUID is sent as its string form.
						intent.putExtra("learnUUID", mLearningUUID.toString());
						getActivity().sendBroadcast(intent);
						showCustomLearningDialog();
					}
				}).show();
	}

	// 弹出注意对话框
	private void showCustomNoticeDialog() {
		new TireLearnNoticeDialog(getActivity()).builder()
				.setCancelable(false)
				.setPositiveButton("知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	// 显示正在学习中的模式
	private void showCustomLearningDialog() {
		if (mLearningDialog == null) {
			mLearningDialog = new TireLearnModleDialog(getActivity())
					.builder();
			mLearningDialog.setCancelable(false);
			mLearningDialog.setPositiveButton(
					"取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//发送需要退出学习ID的广播
							Intent intent=new Intent("com.teldelia.ble.taiya.ACTION_RECOVER_LEARN_ID");
							intent.putExtra("tireID", mLearningTireID);// 轮胎的id号码
							intent.putExtra("learnUUID", mLearningUUID.toString());
							getActivity().sendBroadcast(intent);
						}
					}
			);
		}
		mLearningDialog.show();
	}


	// 点击四个ll后还原为原始的颜色
	private void resetDefalutColor() {
		// Called before a new highlight, on cancel, when a result dialog is closed and after a
		// failure that has no message.
		tytopleft_ll.setBackgroundResource(R.drawable.shezhi_jiaohuan);
		tytopright_ll.setBackgroundResource(R.drawable.shezhi_jiaohuan);
		tybottomleft_ll.setBackgroundResource(R.drawable.shezhi_jiaohuan);
		tybottomright_ll.setBackgroundResource(R.drawable.shezhi_jiaohuan);
		tytopleft_tv.setTextColor(getActivity().getResources().getColor(
				R.color.text_color_pure_nine));
		tytopright_tv.setTextColor(getActivity().getResources().getColor(
				R.color.text_color_pure_nine));
		tybottomleft_tv.setTextColor(getActivity().getResources().getColor(
				R.color.text_color_pure_nine));
		tybottomright_tv.setTextColor(getActivity().getResources().getColor(
				R.color.text_color_pure_nine));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tytopleft_ll:// 左前
			// All four cases have the same shape and differ only in the index passed on. The
			// connection is checked only once the notice has been seen, so the first tap never
			// reports a disconnect; any state other than 2 shows the disconnect dialog instead of
			// the confirmation.
			if (isNoticeShow) {
				// 先判断是否蓝牙断开
				if (ExampleApplication.getInstance().getConnectState() != 2) {
					AppDialog.showBleDisconnect(getActivity());
				} else {
					showCustomTipsDialog(0);
				}
			} else {
				showCustomNoticeDialog();// 弹出注意的对话框
				isNoticeShow = true;
			}
			break;
		case R.id.tytopright_ll:// 右前
			if (isNoticeShow) {
				// 先判断是否蓝牙断开
				if (ExampleApplication.getInstance().getConnectState() != 2) {
					AppDialog.showBleDisconnect(getActivity());
				} else {
					showCustomTipsDialog(1);
				}
			} else {
				showCustomNoticeDialog();// 弹出注意的对话框
				isNoticeShow = true;
			}
			break;
		case R.id.tybottomleft_ll:// 左后
			if (isNoticeShow) {
				// 先判断是否蓝牙断开
				if (ExampleApplication.getInstance().getConnectState() != 2) {
					AppDialog.showBleDisconnect(getActivity());
				} else {
					showCustomTipsDialog(2);
				}
			} else {
				showCustomNoticeDialog();// 弹出注意的对话框
				isNoticeShow = true;
			}
			break;
		case R.id.tybottomright_ll:// 右后
			if (isNoticeShow) {
				// 先判断是否蓝牙断开
				if (ExampleApplication.getInstance().getConnectState() != 2) {
					AppDialog.showBleDisconnect(getActivity());
				} else {
					showCustomTipsDialog(3);
				}
			} else {
				showCustomNoticeDialog();// 弹出注意的对话框
				isNoticeShow = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * This screen sends no server requests, so responses are ignored.
	 */
	@Override
	public void OnResponse(String result, int requestCode) {
	}

	@Override
	public void BroadReceiverCallBackFun(Intent intent) {
		String action = intent.getAction();
		// Intents with any other action are ignored.
		if (action.equals("com.teldelia.ble.taiya.STATE_LEARN_SUCCESS")) {
			// The flag defaults to false, so an intent without it is handled as a failure.
			mSuccess = intent.getBooleanExtra("success", false);
			mMsg = intent.getStringExtra("INTENT_MSG");
			// The dialog exists only if learning was started from this screen.
			if (mLearningDialog != null) {
				mLearningDialog.dismiss();
			}
			if (mSuccess) {
				showLearnResultDialog(mMsg);
			} else {
				// A failure without a message closes the learning dialog and only clears the
				// highlight, telling the user nothing; with a message it shows the same result
				// dialog as a success.
				if (StringUtils.isEmpty(mMsg)) {
					resetDefalutColor();
				} else {
					showLearnResultDialog(mMsg);
				}
			}

			// Reloaded through the inherited application field so the next confirmation sends the
			// IDs as they stand after this learn.
			mTireIdList.clear();// 清除list集合
			// 每换完一次,就刷新一次
			mTireIdList.add(application.getTyreIDLeftFront());
			mTireIdList.add(application.getTyreIDRihgtFront());
			mTireIdList.add(application.getTyreIDLeftRear());
			mTireIdList.add(application.getTyreIDRightRear());
		}
	}
	/**
	 * 显示学习结果
	 * */
	private void showLearnResultDialog(String resultMsg){
		new AlertDialog(getActivity()).builder().setMsg(resultMsg)
		.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the result dialog clears the highlight, leaving the tiles ready for
				// another choice.
				resetDefalutColor();
			}
		}).show();
		
	}

}
