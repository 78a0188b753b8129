/*
 * Lists stored user accounts in a list view, where mListUserInfo and mAccountList are
 * index-aligned, so row i shows the user id from one and the string from the other, plus a head
 * image. Tapping a row sets selectPosition and redraws the list so only that row shows the check
 * mark. In edit mode each row shows a delete button instead, and it opens a shared confirmation
 * dialog whose positive button calls deleteAccount. deleteAccount can also be reached through
 * setValue. It removes the database row and then either closes the activity, when the deleted
 * account is the current user, or shrinks both lists, re-finds the selection, rebuilds statusMap
 * and asks the activity to update.
 */
package com.teldelia.ble.smartcar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.AccountManageActivity;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.smartcar.utils.DBHandler;
import com.teldelia.widget.AlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountManagerAdapter extends BaseAdapter implements Interface.CommonValueCallBk{
	
	private Context mContext;
	private List<UserInfoBean> mListUserInfo;
	private List<String> mAccountList;
	/**
	 * -1 means no row is selected; getSelectUserInfo and deleteAccount both read the list at this
	 * index, so they need a valid selection first.
	 */
	private int selectPosition = -1;

	/**
	 * Per-row toggle flag keyed by list position; it must hold a key for every index, which is why
	 * it is refilled with false whenever the list size changes.
	 */
	private Map<Integer, Boolean> statusMap;
	private int deletePosition = -1;
	
	private boolean isEdit = false;
	
	private TranslateAnimation mShowAction;
	private TranslateAnimation mHiddenAction;
	private final AlertDialog deleteDialog;
	private AccountManageActivity mManager;
	
	@SuppressLint("UseSparseArrays")
	public AccountManagerAdapter(Context context, List<UserInfoBean> mListUserInfo,List<String> mAccountList,AccountManageActivity mManager) {
		super();
		this.mContext = context;
		this.mListUserInfo = mListUserInfo;
		this.mAccountList = mAccountList;
		this.mManager = mManager;
		// One dialog is built here and reused for every delete prompt, with its text and buttons
		// set again on each click.
		deleteDialog = new AlertDialog(context).builder();
		statusMap = new HashMap<Integer, Boolean>();  
        for (int i = 0; i < mListUserInfo.size(); i++) {  
            statusMap.put(i, false);  
        }
        
        // Y runs from -1.0 to 0.0 of the view's own height, so the view slides down from one full
        // height above its place over 500 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,  
        		0.0f, Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f);  
        mShowAction.setDuration(500);  
        
        // The reverse of the show animation: Y runs from 0.0 to -1.0, sliding the view up out of
        // its place.
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,  
        		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,  -1.0f);  
        mHiddenAction.setDuration(500);  
	}
	
	@Override
	public int getCount() {
		return mListUserInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mListUserInfo.get(position);
	}
	
	public UserInfoBean getSelectUserInfo(){
		return mListUserInfo.get(selectPosition);
		
	}
	
	public void setSelectPosition(int select){
		selectPosition = select;
	}
	
	public int getSelectPosition(){
		return selectPosition;
	}
	 
	/**
	 * Redraws every row so each one switches between the check mark and the delete button.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int mPosition, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		View view;
		// Rows are recycled: a new row is inflated only when convertView is null, and otherwise
		// its ViewHolder is taken back from the tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate( R.layout.activity_account_manage_item, null);
			mViewHolder.account_item_iv = (ImageView) view.findViewById(R.id.account_item_iv);
			mViewHolder.account_item_head_iv = (ImageView) view.findViewById(R.id.account_item_head_iv);
			mViewHolder.account_username_tv = (TextView) view.findViewById(R.id.account_username_tv);
			mViewHolder.account_mobileemail_tv = (TextView) view.findViewById(R.id.account_mobileemail_tv);
			mViewHolder.account_choose_iv = (ImageView) view.findViewById(R.id.account_choose_iv);
			mViewHolder.account_delete_btn = (TextView) view.findViewById(R.id.account_delete_btn);
			
			view.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		if(isEdit){
			mViewHolder.account_choose_iv.setVisibility(View.GONE);
			mViewHolder.account_delete_btn.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.account_delete_btn.setVisibility(View.GONE);
			// Leaving edit mode clears this row's toggle flag whenever the row is bound.
			statusMap.put(mPosition, false); 
		}
		// The check mark appears only on the selected row and only outside edit mode, so it is
		// hidden on every recycled row that does not match.
		if(selectPosition == mPosition && !isEdit){
			mViewHolder.account_choose_iv.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.account_choose_iv.setVisibility(View.GONE);
		}
		final ViewHolder finalHolder = mViewHolder;
		mViewHolder.account_item_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletePosition = mPosition;

				// Flips the flag for this position and swaps the icon to match, then rebinds the
				// list.
				if (statusMap.get(deletePosition) == true) {
					statusMap.put(deletePosition, false);
					finalHolder.account_item_iv.setImageResource(R.drawable.zhanghao_2);
				} else {
					statusMap.put(deletePosition, true);
					finalHolder.account_item_iv.setImageResource(R.drawable.zhanghao_1);
				}
				notifyChange();
			}
		});
		
		mViewHolder.account_username_tv.setText(mListUserInfo.get(mPosition).getUserId());
		mViewHolder.account_mobileemail_tv.setText(mAccountList.get(mPosition));

		ExampleApplication.getInstance().imageLoader.displayImage(
				mListUserInfo.get(mPosition).getPic(),
				mViewHolder.account_item_head_iv,
				ExampleApplication.getInstance().headoptions);
		// The user id is captured at bind time and passed to deleteAccount together with the bound
		// position.
		final String userid = mListUserInfo.get(mPosition).getUserId();
		mViewHolder.account_delete_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				deleteDialog.setMsg("是否删除" + mListUserInfo.get(mPosition).getUserId())
						.setNegativeTextSize(16)
						.setNegativeTextClor(R.color.login_dialog_cancle_gravy)
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						})
						.setPositiveTextSize(16)
						.setNegativeTextClor(R.color.login_dialog_ok_bule)
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteAccount(userid,mPosition);
							}
						}).show();

			
			}
		});
		// A tap anywhere on the row selects it; the redraw then moves the check mark to this row.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelectPosition(mPosition);
				notifyChange();
			}
		});
		return view;
	}
	
	public void notifyChange(){
		notifyDataSetChanged();
	}
	
	public static class ViewHolder{
		private ImageView account_item_iv;
		private ImageView account_item_head_iv;
		private TextView account_username_tv;
		private TextView account_mobileemail_tv;
		private ImageView account_choose_iv;
		private TextView account_delete_btn;
	}
	
	@SuppressWarnings("static-access") 
	public void deleteAccount(String userid,int posi){
		// The selected bean is read before any removal so the selection can be found again by user
		// id once the indices shift.
		UserInfoBean current = mListUserInfo.get(selectPosition);
		boolean flag = true;
		DBHandler.getInstance(mContext).deleteData("users", "users_id=?", new String[]{userid});
		// Deleting the logged-in account clears the application's user info and id, then finishes
		// the activity and returns without touching either list.
		if(ExampleApplication.getInstance().getUserid().equals(userid)){
			ExampleApplication.getInstance().setmUserInfo(null);
			ExampleApplication.getInstance().setUserId("");
			mManager.finishActivity();
			return;
		}
		// Both lists lose the same index so that they stay aligned.
		mListUserInfo.remove(posi);
		mAccountList.remove(posi);
		// Relocates the old selection by user id, e.g. selection 3 with row 1 deleted: that
		// account is now at index 2, so selectPosition becomes 2.
		for(int i=0; i<mListUserInfo.size(); i++){
			UserInfoBean bean = mListUserInfo.get(i);
			if(bean.getUserId().equals(current.getUserId())){
				setSelectPosition(i);
				flag = false;
				break;
			}
		}
		// The selected account itself was deleted, so the selection falls back to the current
		// user's row; if there is no such row, selectPosition keeps its old value.
		if(flag){
			for(int i=0; i<mListUserInfo.size(); i++){
				UserInfoBean bean = mListUserInfo.get(i);
				if(bean.getUserId().equals(ExampleApplication.getInstance().getUserid())){
					setSelectPosition(i);
					break;
				}
			}
		}
		// Keys are positions, so the map is rebuilt with false for each index of the shorter list.
		statusMap.clear();
		for (int i = 0; i < mListUserInfo.size(); i++) {  
            statusMap.put(i, false);  
        }
		
		notifyDataSetChanged();
		mManager.update();
		
	}

	/**
	 * The value is cast to a String user id and the position is used as the index to remove.
	 */
	@Override
	public void setValue(Object value, int position) {
		deleteAccount((String)value,position);
	}

}
