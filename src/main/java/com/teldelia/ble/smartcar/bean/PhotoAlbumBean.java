/*
 * Immutable summary of one folder, built in a single constructor call; firstImagePath gives a
 * cover picture and fileCount the number of images in it.
 */
package com.teldelia.ble.smartcar.bean;

/**
 * 一个相册文件夹: 路径, 图片数和第一张图片
 */
public class PhotoAlbumBean {
	private String pathName;
	private int fileCount;
	private String firstImagePath;

	public PhotoAlbumBean(String pathName, int fileCount, String firstImagePath) {
		this.pathName = pathName;
		this.fileCount = fileCount;
		this.firstImagePath = firstImagePath;
	}

	public String getPathName() {
		return pathName;
	}

	public int getFileCount() {
		return fileCount;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}
}
