/*
 * A SurfaceView that registers itself for its own holder's callbacks. Once the surface exists, it
 * attaches the given Camera's preview to it and starts that preview. Stopping and releasing the
 * camera are left to whoever passed it in.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 自定义相机的预览: 画面就绪后把相机预览显示在上面
 */
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private final Camera mCamera;

	public MySurfaceView(Context context, Camera camera) {
		super(context);
		mCamera = camera;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// setPreviewDisplay must come before startPreview. If it throws, the exception is only
			// logged and no preview is shown.
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
