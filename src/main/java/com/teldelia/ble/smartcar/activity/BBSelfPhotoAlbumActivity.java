/*
 * Lists the folders that hold JPEG or PNG images and lets the user pick images from them.
 * getPhotoAlbum walks the media store from the newest image down, takes each image's parent folder
 * once, and for folders with images records the count of image files and a cover path.
 * PhotoAlbumAdapter is built with this activity and owns the selection map. initData points
 * chooseImageMap at that same map, so preview and done read one shared selection. Done returns up
 * to nine paths with result code 20011, and back returns 20001 with no data.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.PhotoAlbumAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.PhotoAlbumBean;
import com.teldelia.ble.smartcar.bean.SerializableMapBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 相册选择
 */
public class BBSelfPhotoAlbumActivity extends BaseActivity {
    // 相册选择
    private ListView select_img_lv;
    private PhotoAlbumAdapter mAdapter;
    /**
     * Holds this activity; it is passed to the adapter's constructor.
     */
    private BBSelfPhotoAlbumActivity mObject;
    /**
     * Public, and it aliases the adapter's map after update; it stays null until initData reaches
     * that call.
     */
    public Map<Integer, String> chooseImageMap;
    public TextView choose_count_tv;
    public TextView preview_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init(), since initView finds its views in it.
        setContentView(R.layout.activity_bbself_photo_album);
        mObject = this;
        this.init();
    }

    @Override
    public void initView() {
        select_img_lv = (ListView) findViewById(R.id.select_img_lv);
        choose_count_tv = (TextView) findViewById(R.id.choose_count_tv);
        preview_tv = (TextView) findViewById(R.id.preview_tv);
    }

    @Override
    public void setListener() {
        preview_tv.setOnClickListener(this);
        choose_count_tv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Without usable external storage the adapter is never set, so the preview and done clicks
        // below are ignored.
        if (!Utility.isSDcardOK()) {
            this.displayToast(this.getResources().getString(R.string.nosd));
            return;
        }
        this.mAdapter = new PhotoAlbumAdapter(this, mObject);
        ArrayList<PhotoAlbumBean> list = new ArrayList<PhotoAlbumBean>();
        // 没有图片时查询结果为null
        ArrayList<PhotoAlbumBean> photoAlbum = this.getPhotoAlbum();
        if (photoAlbum != null) {
            list.addAll(photoAlbum);
        }
        this.mAdapter.setmList(list);
        // Must come after the adapter is built, because it stores a reference to the adapter's own
        // map.
        this.update(this.mAdapter.chooseImageMap);
        this.select_img_lv.setAdapter(this.mAdapter);
    }

    @Override
    public void OnResponse(String result, int responeType) {

    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean aResponeObject) {

    }

    @Override
    public void onClick(View arg0) {
        if (this.mAdapter == null) {
            return;
        }
        switch (arg0.getId()) {
            case R.id.preview_tv:
                // Preview reads the adapter's own map, and done reads chooseImageMap, the same map.
                if (this.mAdapter.chooseImageMap.size() <= 0) {
                    return;
                }
                Intent imagePreviewActivity = new Intent(this,
                        BBSImagePreviewActivity.class);
                SerializableMapBean serializableMapBean = new SerializableMapBean();
                serializableMapBean.setMap(this.mAdapter.chooseImageMap);
                imagePreviewActivity.putExtra("chooseImageMap",
                        serializableMapBean);
                startActivityForResult(imagePreviewActivity, 20001);
                break;
            case R.id.choose_count_tv:
                List<String> resultList = this.getImagePathList();
                // Accepts up to nine paths; with ten or more a toast is shown and nothing is
                // returned.
                if (resultList.size() > 9) {
                    displayToast(R.string.publishmaxcount);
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

    @Override
    public void back(View v) {
        // Ends without a data intent; the choose screen acts only on 20011, so it stays open under
        // this one.
        this.setResult(20001);
        this.finish();
    }

    /** 得到手机中所有图片的信息 */
    public ArrayList<PhotoAlbumBean> getPhotoAlbum() {

        // Same media store query as the choose screen, ascending by modification time, so walking
        // from the last row visits the newest images first.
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
        ArrayList<PhotoAlbumBean> mFolderList = null;
        if (mCursor != null) {
            if (mCursor.moveToLast()) {
                // Holds folders already turned into entries, so each folder is added once however
                // many of its images appear.
                Set<String> mDirPaths = new HashSet<String>();
                mFolderList = new ArrayList<PhotoAlbumBean>();
                do {
                    // 获取图片的路径
                    String path = mCursor.getString(0);
                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    String dirPath = parentFile.getAbsolutePath();
                    // 利用一个HashSet防止多次扫描同一个文件夹
                    if (!mDirPaths.contains(dirPath)
                            && this.getImageCount(parentFile) > 0) {
                        // 初始化imageFloder
                        PhotoAlbumBean imageFloder = new PhotoAlbumBean(dirPath,
                                this.getImageCount(parentFile),
                                this.getFirstImagePath(parentFile));
                        mFolderList.add(imageFloder);
                        mDirPaths.add(dirPath);
                    }

                } while (mCursor.moveToPrevious());
            }
            mCursor.close();
        }
        // Null when the cursor is null or has no rows; initData then shows an empty list.
        return mFolderList;
    }

    /** 获取当前文件夹下图片的数量 */
    private int getImageCount(File folder) {
        int count = 0;
        // listFiles gives null for a path it cannot list, which counts as 0 images.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (Utility.isImage(f.getName())) {// 如果是图片，计数器自加一
                    count++;
                }
            }
        }
        return count;
    }

    /** 获取当前文件夹下排在最后的一张图片路径，用于显示文件夹的第一张图片 */
    private String getFirstImagePath(File folder) {
        // Only called after getImageCount found at least one image in this folder, so the listing
        // had files then.
        File[] files = folder.listFiles();
        // 倒序遍历
        for (int i = files.length - 1; i >= 0; i--) {
            File file = files[i];
            if (Utility.isImage(file.getName())) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    public void update(Map<Integer, String> chooseImageMap) {
        // Keeps the reference, not a copy, so picks made through the adapter show up here at once.
        this.chooseImageMap = chooseImageMap;
    }

    /** 当前选择的图片路径 */
    public List<String> getImagePathList() {
        // Collects the selected paths in the map's iteration order.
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
}
