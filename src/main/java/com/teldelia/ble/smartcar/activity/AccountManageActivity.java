/*
 * Lists every account saved in the local users table and lets the user pick the active one, add
 * another or log out. loadInfoFromLocal fills two index-aligned lists, the parsed user records and
 * their login names, and the adapter shares both. The row whose user id equals the application's
 * current user id is preselected. Leaving through back() or the hardware back key returns result
 * 20004 with the selected record and login name, while logging out returns 20003.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.AccountManagerAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.LoginUtil;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.widget.AlertDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理
 */
public class AccountManageActivity extends BaseActivity {
    private ListView account_lv;
    private AccountManagerAdapter mAdapter;
    private TextView account_edit_tv;
    private LinearLayout account_add_ll;
    private TextView account_tv;

    /**
     * Edit-mode flag passed to the adapter; while it is true, the add and exit entries are not
     * clickable.
     */
    private boolean isEdit = false;

    private TextView mTvAccountAdd;
    private TextView mTvAccountExist;

    //保存所有用户资料
    private List<UserInfoBean> mListUserInfo;
    //保存所有用户资料的登录用户名
    private List<String> accountList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_manage);
        init();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.account_edit_tv) {
            if (isEdit) {
                isEdit = false;

                account_edit_tv.setText(getResources().getString(R.string.edit));
                mTvAccountAdd.setClickable(true);
                mTvAccountExist.setClickable(true);
            } else {
                isEdit = true;
                account_edit_tv.setText(getResources().getString(
                        R.string.finish));
                mTvAccountAdd.setClickable(false);
                mTvAccountExist.setClickable(false);
            }
            mAdapter.setEdit(isEdit);
        } else if (i == R.id.tv_account_add) {
            Intent intent = new Intent(this, LoginActivity.class);
            //添加账户
            intent.putExtra("returncode", 20005);
            // onActivityResult acts only on request code 20001 with result code 20005, the same
            // number sent here as the returncode extra.
            startActivityForResult(intent, 20001);
        } else if (i == R.id.tv_account_exit) {
            new AlertDialog(this).builder()
                    .setMsg("退出会造成部分功能缺失，是否退出？")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消事件
                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //确定事件
                            SPUtils.putString(getApplicationContext(),
                                    "user_bugooid_detial", "");
                            // Blanks the saved user-detail preference and the application's cached
                            // user, then logs out through LoginUtil and returns 20003 to the
                            // caller.
                            ExampleApplication.getInstance().setmUserInfo(null);
                            lu.logout();
                            setResult(20003);
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 20001 && resultCode == 20005) {
            // loadInfoFromLocal appends, so both lists are emptied first; otherwise every account
            // would appear twice after the reload.
            mListUserInfo.clear();
            accountList.clear();
            loadInfoFromLocal();

            // If several rows share the current user id, the last match wins, because each match
            // overwrites the selection.
            for (int i = 0; i < mListUserInfo.size(); i++) {
                if (mListUserInfo.get(i).getUserId().equals(ExampleApplication.getInstance().getUserid())) {
                    mAdapter.setSelectPosition(i);
                }
            }

            mAdapter.notifyDataSetChanged();

            // The list may have gained a row, so its fixed height is worked out again.
            setListViewHeight(account_lv);
        }
    }

    @Override
    public void initView() {
        account_lv = (ListView) findViewById(R.id.account_lv);
        account_edit_tv = (TextView) findViewById(R.id.account_edit_tv);
        account_edit_tv.setVisibility(View.GONE);

        mTvAccountAdd = (TextView) findViewById(R.id.tv_account_add);
        mTvAccountExist = (TextView) findViewById(R.id.tv_account_exit);
        // Draws the exit text underlined, with antialiasing.
        mTvAccountExist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvAccountExist.getPaint().setAntiAlias(true);
    }

    @Override
    public void setListener() {
        account_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping a row makes it the selected account that back returns.
                mAdapter.setSelectPosition(position);
            }
        });

        account_edit_tv.setOnClickListener(this);
        mTvAccountAdd.setOnClickListener(this);
        mTvAccountExist.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Both lists must exist before loadInfoFromLocal fills them, and the adapter is built on
        // these same list objects.
        lu = new LoginUtil(this, this);
        mListUserInfo = new ArrayList<UserInfoBean>();
        accountList = new ArrayList<String>();
        loadInfoFromLocal();

        mAdapter = new AccountManagerAdapter(this, mListUserInfo, accountList,
                this);

        for (int i = 0; i < mListUserInfo.size(); i++) {
            if (mListUserInfo.get(i).getUserId()
                    .equals(ExampleApplication.getInstance().getUserid())) {
                mAdapter.setSelectPosition(i);
            }
        }


        account_lv.setAdapter(mAdapter);
        // This runs after setAdapter because setListViewHeight reads the adapter from the ListView
        // and returns early when none is set.
        setListViewHeight(account_lv);


    }

    //动态设置listview高度
    public void setListViewHeight(ListView lv) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = lv.getAdapter();
        // With no adapter, the height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        // 初始化内容
        int totalHeight = 0;
        // listAdapter.getCount()返回数据项的数目
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // 计算子项View的宽高
            View listItem = listAdapter.getView(i, null, lv);
            // measure(0, 0) passes unspecified size specs, so each row reports its natural height,
            // not one limited by the ListView.
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams lvPar = lv.getLayoutParams();
        // The height is the sum of row heights plus one divider between each pair: three rows of
        // 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
        lvPar.height = totalHeight
                + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // lp.height最终的高度
        lv.setLayoutParams(lvPar);
    }

    @Override
    public void OnResponse(String response, int requestCode) {


    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean rp_Bean) {

    }


    /**
     * 复写返回按钮
     */
    @Override
    public void back(View view) {

        Intent intent = new Intent();
        // The selected position indexes both lists, so the record and its login name come from the
        // same database row.
        intent.putExtra("userinfo", mAdapter.getSelectUserInfo());
        intent.putExtra("account", accountList.get(mAdapter.getSelectPosition()));
        setResult(20004, intent);

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent();
            intent.putExtra("userinfo", mAdapter.getSelectUserInfo());
            intent.putExtra("account", accountList.get(mAdapter.getSelectPosition()));
            setResult(20004, intent);

            finish();
            // finish has already been called, so returning false skips the super call below and
            // the screen still closes.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载用户本地资料
     * mListUserInfo
     * accountList
     */
    private void loadInfoFromLocal() {
        // Newest record first, ordered by recorddate descending.
        Cursor cursor = dbHandler.queryData("users", null, null, null, null, null, "recorddate" + " desc ", null);
        // A null cursor leaves both lists as they were.
        if (cursor == null) return;
        //遍历数据,读取users_allinfo,users_loginaccount

        cursor.moveToFirst();
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop does
        // not run.
        while (!cursor.isAfterLast()) {
            String userinfojson = cursor.getString(cursor.getColumnIndex("users_allinfo"));
            //将JSON串转成userInfo对象
            Type objectType = new TypeToken<UserInfoBean>() {
            }.getType();

            UserInfoBean initBean = new UserInfoBean();

            //parser
            MyGjson<UserInfoBean> mymyGjson = new MyGjson<UserInfoBean>(
                    AccountManageActivity.this, objectType,
                    userinfojson, initBean);
            // MyGjson receives the JSON, the target type and a fresh bean, and getObj supplies the
            // record that is stored.
            initBean = (UserInfoBean) mymyGjson.getObj();
            mListUserInfo.add(initBean);


            //记录用户名
            String useraccount = cursor.getString(cursor.getColumnIndex("users_loginaccount"));
            // Added in the same pass as the record, which keeps accountList index-aligned with
            // mListUserInfo.
            accountList.add(useraccount);
            cursor.moveToNext();
        }
        //scan Close
        cursor.close();
    }

    /**
     * Ends the screen with result 20015 and no data.
     */
    public void finishActivity() {
        setResult(20015);
        finish();
    }

    /**
     * Works out the list height again after the rows change.
     */
    public void update() {
        setListViewHeight(account_lv);
    }
}
