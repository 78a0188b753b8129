/*
 * Lists the JPEG and PNG images in the camera folder on external storage, grouped by a date key
 * cut from each file name. initData reads the folder through fileFilter. It builds phoMap from key
 * to full file paths, and timeList of distinct keys sorted ascending. Both are then handed to
 * BGBBSPhotoGralleryAdapter. No network requests are made, so the response callbacks are empty.
 */
package com.teldelia.ble.smartcar.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.BGBBSPhotoGralleryAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BGBBSPhotoGralleryActivity extends BaseActivity {
	private ListView bbs_photo_list;
	
	/**
	 * 手机中图片
	 */
	Map<String, List<String>> phoMap = new HashMap<String, List<String>>();
	
	/**
	 * 获取时间（日期）的集合
	 */
	List<String> timeList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}


	@Override
	public void RequestResponeCallBackFun(RequestResponeBean bean) {

	}

	@Override
	public void OnResponse(String body, int count) {

	}

	@Override
	public void initView() {
		setContentView(R.layout.bbs_photos_gallery);
		bbs_photo_list=(ListView) findViewById(R.id.bbs_photo_list);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData() {
		TextView tv = (TextView) findViewById(R.id.titlename);
		tv.setText("相册");
		
		List<File> files = new ArrayList<File>();
		/**
		 * 存储所有手机中图片的路径
		 */
	    String filepath = Environment.getExternalStorageDirectory().toString()+ "/DCIM/Camera";
	    // listFiles applies fileFilter, so only .png, .jpg and .jpeg names (any case) are
	    // returned. It returns null when the folder is missing or can't be read.
	    File[] arrs=new File(filepath).listFiles(fileFilter);
	    // 目录不存在或不可读时按空处理
	    if (arrs == null) {
	        arrs = new File[0];
	    }
	    for(File f : arrs){
	        files.add(f);
	    }

	    Collections.sort(files, new FileComparator());
	    for (File file : arrs) {
			/**
			 * 获取图片名
			 */
			String imgName = file.getName();
			String s = imgName.replace("_", "");
			// The date key is taken from the name after underscores are removed: characters 3 to
			// 10. A name shorter than 11 characters after removal is skipped.
			if (s.length() < 3 + 8) {
				continue;
			}
			// Example: "IMG_12345678_9.jpg" becomes "IMG123456789.jpg" after underscore removal,
			// giving the key "12345678". "a_b.png" becomes "ab.png", 6 characters long, so it is
			// skipped.
			String time = s.substring(3, 3 + 8);
			if (!timeList.contains(time)) {
				timeList.add(time);
			}

			// The first file for a key creates its list. Later files with the same key append the
			// full path, built as folder + "/" + name.
			if (phoMap.keySet().contains(time)) {
				List<String> urlList = phoMap.get(time);
				if(!urlList.contains(imgName)){
					urlList.add(filepath  + "/" + imgName);
				}
			} else {
				List<String> urlList = new ArrayList<String>();
				urlList.add(filepath  + "/" + imgName);
				phoMap.put(time, urlList);
			}
		}

		// Keys are sorted as strings in ascending order. For equal-length digit keys this matches
		// numeric order.
		Collections.sort(timeList);
		// 获取所以手机中的图片
		BGBBSPhotoGralleryAdapter adapter = new BGBBSPhotoGralleryAdapter(this, timeList,phoMap);
		bbs_photo_list.setAdapter(adapter);
	}
	
	/**
	 * Public field initialized when the object is constructed, so it already exists when initData
	 * calls listFiles.
	 */
	public FileFilter fileFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			String name = file.getName().toLowerCase();
			if (name.endsWith(".png") || name.endsWith(".jpg")
					|| name.endsWith(".jpeg")) {
				return true;
			} else {
				return false;
			}
		}
	};
	/**
	 * Orders files by lastModified in descending order, newest first.
	 */
	private class FileComparator implements Comparator<File>{
		@Override
		public int compare(File lhs, File rhs) {
			// Newer files come first. Files with equal times compare as equal.
			if(lhs.lastModified()<rhs.lastModified()){
				return 1;
			}else if(lhs.lastModified()>rhs.lastModified()){
				return -1;
			}else{
				return 0;
			}
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
