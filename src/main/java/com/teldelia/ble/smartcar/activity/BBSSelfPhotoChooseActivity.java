/*
 * Lets the user pick images for a post from a grid of at most the 100 most recently modified JPEG
 * and PNG files. The grid adapter reports each tick or untick through ChooseImageCallBkFun, which
 * keeps chooseImageMap keyed by grid position and refreshes the count label. That label also works
 * as the done button: it returns the picked paths with result code 20011, refusing more than nine.
 * Preview passes the map to BBSImagePreviewActivity, while "all photos" and back open the album
 * screen. All three use request code 20001, so a 20011 result from either is forwarded unchanged
 * as this screen's own result.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.LatestImageChooseAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.SerializableMapBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.interfaces.Interface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 选择图片主界面
 */
public class BBSSelfPhotoChooseActivity extends BaseActivity implements
        Interface.ChoooseImageCallBk {
    // 照片墙
    private GridView photo_wall_gv;
    // 照片墙配置器
    private LatestImageChooseAdapter mAdapter;
    // 照片墙需要显示的照片原路径
    private ArrayList<String> latestPathList;
    // 当前选择照片列表
    private Map<Integer, String> chooseImageMap;
    // 当前选择图片数量
    private TextView choose_count_tv;
    private TextView preview_tv;
    private TextView allphoto_tv;
    private TextView photo_cancel_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be in place before init(), because initView looks up its views in it.
        setContentView(R.layout.activity_self_photo_choose);

        this.init();
    }

    @Override
    public void initView() {
        photo_wall_gv = (GridView) findViewById(R.id.photo_wall_gv);
        choose_count_tv = (TextView) findViewById(R.id.choose_count_tv);
        preview_tv = (TextView) findViewById(R.id.preview_tv);
        allphoto_tv = (TextView) findViewById(R.id.allphoto_tv);
        photo_cancel_tv = (TextView) findViewById(R.id.photo_cancel_tv);
    }

    @Override
    public void setListener() {
        preview_tv.setOnClickListener(this);
        allphoto_tv.setOnClickListener(this);
        photo_cancel_tv.setOnClickListener(this);
        choose_count_tv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Created fresh on each initData; the click handler and the selection callback both read
        // it, so they rely on this having run.
        this.chooseImageMap = new HashMap<Integer, String>();
        this.latestPathList = new ArrayList<String>();
        this.latestPathList.clear();
        // 没有图片时查询结果为null
        ArrayList<String> latestImagePaths = this.getLatestImagePaths(100);
        if (latestImagePaths != null) {
            this.latestPathList.addAll(latestImagePaths);
        }
        this.mAdapter = new LatestImageChooseAdapter(this);
        this.mAdapter.setChooseImageFun(this);
        // The adapter is handed this same list object, filled just above.
        this.mAdapter.setImageList(this.latestPathList);
        this.photo_wall_gv.setAdapter(mAdapter);

    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean aResponeObject) {

    }

    @Override
    public void OnResponse(String result, int responeType) {

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.photo_cancel_tv:
                this.finish();
                break;
            case R.id.allphoto_tv:
                this.allPhoto();
                break;
            case R.id.preview_tv:
                // With nothing picked, preview is a no-op.
                if (this.chooseImageMap.size() <= 0) {
                    return;
                }
                Intent imagePreviewActivity = new Intent(this,
                        BBSImagePreviewActivity.class);
                SerializableMapBean serializableMapBean = new SerializableMapBean();
                serializableMapBean.setMap(this.chooseImageMap);
                imagePreviewActivity.putExtra("chooseImageMap",
                        serializableMapBean);
                // Shares request code 20001 with allPhoto, so onActivityResult forwards a 20011
                // result from the preview exactly as it does one from the album.
                startActivityForResult(imagePreviewActivity, 20001);
                break;
            case R.id.choose_count_tv:
                // Paths come out in HashMap iteration order, which need not match the order the
                // user picked them.
                List<String> resultList = this.getImagePathList();
                // Up to nine paths are accepted; with ten or more a toast is shown and the screen
                // stays open.
                if (resultList.size() > 9) {
                    this.displayToast(R.string.publishmaxcount);
                    return;
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("imagePathList",
                        (ArrayList<String>) resultList);
                // 设置结果,并返回主Activity
                this.setResult(20011, intent);
                this.finish();
                break;
        }
    }

    /** 当前选择的图片路径 */
    public List<String> getImagePathList() {
        // Copies the map's values into a new list, so later changes to the selection do not affect
        // it.
        List<String> resultList = new ArrayList<String>();
        Iterator<Entry<Integer, String>> it = chooseImageMap.entrySet()
                .iterator();
        Entry<Integer, String> entry = null;
        while (it.hasNext()) {
            entry = it.next();
            resultList.add(entry.getValue());
        }
        return resultList;
    }

    @Override
    public void back(View v) {
        // Opens the album screen; this one stays below it to hand the album's result on.
        this.allPhoto();
    }

    /** 最新的num张照片 */
    private ArrayList<String> getLatestImagePaths(int num) {
        // The query asks only for the DATA column and sorts by DATE_MODIFIED ascending, so the
        // newest image is the last row.
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = this.getContentResolver();
        // 只查询jpeg和png的图片
        Cursor mCursor = mContentResolver.query(mImageUri,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{
                        "image/jpg", "image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);
        ArrayList<String> dataList = null;
        if (mCursor != null) {
            // moveToLast fails on an empty result, which leaves dataList null.
            if (mCursor.moveToLast()) {
                dataList = new ArrayList<String>();
                // A do-while walks backwards from the newest row. For example, with num 100 and
                // 250 rows, rows 249 down to 150 are added. With 3 rows, all three are added and
                // the loop ends when moveToPrevious fails.
                do {
                    String path = mCursor.getString(0);
                    dataList.add("file://" + path);
                } while (dataList.size() < num && mCursor.moveToPrevious());
            }
            // The cursor is closed whether or not any rows were read.
            mCursor.close();
        }
        return dataList;
    }

    @Override
    public void ChooseImageCallBkFun(int positon, String path, boolean f) {
        if (f) {
            // Keyed by grid position: ticking the same position again overwrites its path, and
            // unticking removes it.
            this.chooseImageMap.put(positon, path);
        } else {
            this.chooseImageMap.remove(positon);
        }

        // Formats the current selection size into the choosecount string, so the label always
        // reflects the map after the change.
        String countText = String.format(
                getResources().getString(R.string.choosecount),
                this.chooseImageMap.size());
        this.choose_count_tv.setText(countText);
    }

    public void allPhoto() {
        Intent intent = new Intent();
        intent.setClass(this, BBSelfPhotoAlbumActivity.class);
        // The album screen's result comes back through onActivityResult under this request code.
        this.startActivityForResult(intent, 20001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // 结果，处理
        switch (requestCode) {
            case 20001:
                // Any result code other than 20011, such as the album's 20001 on back, leaves this
                // screen open.
                if (20011 == resultCode) {
                    List<String> imagePathList = new ArrayList<String>();
                    imagePathList.addAll(intent
                            .getStringArrayListExtra("imagePathList"));

                    Intent intentImage = new Intent();
                    intentImage.putStringArrayListExtra("imagePathList",
                            (ArrayList<String>) imagePathList);
                    // 设置结果,并返回主Activity
                    this.setResult(20011, intentImage);
                    this.finish();
                }
                break;
        }
    }
}
