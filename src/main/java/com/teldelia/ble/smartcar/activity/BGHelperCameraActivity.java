/*
 * Runs a full-screen camera screen. onResume opens the camera with JPEG and continuous-focus
 * parameters and adds a MySurfaceView preview; onPause releases the camera and removes that
 * preview. Tapping the capture image disables it and calls takePicture. The picture callback
 * stores the JPEG bytes in pbundles and buffer, writes buffer to a timestamped file on a worker
 * thread, and restarts the preview 100 ms later, which also re-enables the button. A popup of
 * radio buttons selects one of three drawable sets, which InitViewPager splits into pages of four
 * that MyAdapter shows in a ViewPager.
 */
package com.teldelia.ble.smartcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.fra.CameraFragment;
import com.teldelia.ble.smartcar.view.MyCoverView;
import com.teldelia.ble.smartcar.view.MySurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 自定义相机拍摄界面Activity
 *
 */
@SuppressWarnings("deprecation")
public class BGHelperCameraActivity extends FragmentActivity {
    //拍摄按钮
    private ImageView helper_camera_capture = null;
    //退出按钮
    private LinearLayout temp_camera_right = null;
    //相册区域和展开/收起按钮
    private LinearLayout helper_camera_pho_gallery, helper_camera_clospan;
    //事故类型选择按钮
    private Button helper_camera_acctype;
    private TextView temp_temp;
    //已拍摄的图片数据
    private List<Bundle> pbundles = new ArrayList<Bundle>();
    //相机句柄
    private Camera camera = null;
    //自定义相机 显示的SurfaceView
    private MySurfaceView mySurfaceView = null;
    //自定义相机 覆盖层
    private MyCoverView mMyCoverView = null;
    //自定义相机 缓存数据
    private byte[] buffer = null;
    //自定义相机 文件类型
    private final int TYPE_FILE_IMAGE = 1;
    private final int TYPE_FILE_VEDIO = 2;
    /**
     * Bundle built for the most recent shot; each capture replaces it, while pbundles keeps every
     * shot in order.
     */
    Bundle bundle = null;
    /**
     * Pages now shown in the ViewPager; InitViewPager builds a new list on every accident-type
     * choice and hands it to the adapter.
     */
    ArrayList<android.support.v4.app.Fragment> fragmentList;
    /**
     * 拍下照片
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Each shot's JPEG bytes go into a Bundle under the key "bytes" and are appended to
            // pbundles. A non-empty pbundles is what lets the clospan button toggle the gallery
            // open.
            bundle = new Bundle();
            bundle.putByteArray("bytes", data);
            pbundles.add(bundle);
            // buffer receives its own copy of the latest shot. saveImageToFile reads it from the
            // worker thread started below.
            buffer = new byte[data.length];
            buffer = data.clone();
            // 用线程去保存
            new Thread(new Runnable() {

                @Override
                public void run() {
                    saveImageToFile();
                }
            }).start();
            // 拍摄后停止预览，稍后重新开启
            camera.stopPreview();
            mMyCoverView.drawBlack(50);
            // The surface view's handler restarts the preview 100 ms later on the UI thread. Only
            // then is the capture button enabled again, so a second takePicture cannot begin while
            // the first shot is being handled.
            mySurfaceView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    camera.startPreview();
                    helper_camera_capture.setEnabled(true);
                }
            }, 100);
        }
    };

    /**
     * Decodes JPEG bytes, such as those held in pbundles, into a Bitmap. An empty array returns
     * null without decoding.
     */
    public Bitmap Bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate only wires views and listeners. The camera is opened in onResume, so camera is
        // still null at this point.
        setContentView(R.layout.helper_camera);
        /**
         * 获取组件句柄
         */
        helper_camera_capture = (ImageView) findViewById(R.id.helper_camera_capture);
        temp_camera_right = (LinearLayout) findViewById(R.id.temp_camera_right);
        helper_camera_pho_gallery = (LinearLayout) findViewById(R.id.helper_camera_pho_gallery);
        helper_camera_clospan = (LinearLayout) findViewById(R.id.helper_camera_clospan);
        helper_camera_acctype = (Button) findViewById(R.id.helper_camera_acctype);
        temp_temp = (TextView) findViewById(R.id.temp_temp);
        helper_camera_clospan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no photo taken yet, the gallery is forced hidden. After at least one shot,
                // each tap flips it between GONE and VISIBLE.
                if (pbundles.size() > 0) {
                    helper_camera_pho_gallery.setVisibility(helper_camera_pho_gallery.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                } else {
                    helper_camera_pho_gallery.setVisibility(View.GONE);
                }
            }
        });
        // Disabling the button first blocks repeat taps until the picture callback re-enables it.
        // The button is enabled only while onResume holds a camera, so camera is non-null when
        // this runs.
        helper_camera_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按钮不可用
                helper_camera_capture.setEnabled(false);
                starttime = System.currentTimeMillis();
                // 拍摄
                camera.takePicture(null, null, pictureCallback);
            }
        });
        temp_camera_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing here as well as in onPause is harmless, because camera is set to null
                // and onPause checks for null.
                if (camera != null) {
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                    camera.release();
                    camera = null;
                }
                finish();
            }
        });

        helper_camera_acctype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupWindow ppw;
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                View pwView = inflater.inflate(R.layout.helper_camera_accidenttype, null);
                RadioGroup accidenttype_Group = (RadioGroup) pwView.findViewById(R.id.accidenttype_Group);
                // selectedRBId keeps the last checked radio id across popups, so a reopened popup
                // shows the previous choice; 0 means nothing has been chosen yet. The button is
                // checked before the change listener is attached below, so this does not trigger a
                // reload.
                if (selectedRBId > 0) {
                    ((RadioButton) pwView.findViewById(selectedRBId)).setChecked(true);
                }
                // The final true makes the popup focusable, so it takes touches and the back key.
                // The interceptor returns false, so touches are handled normally.
                ppw = new PopupWindow(pwView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                ppw.setTouchable(true);
                ppw.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                accidenttype_Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Every choice closes the popup and is remembered. Only the three known
                        // ids load a drawable set; any other id loads nothing.
                        ppw.dismiss();
                        selectedRBId = checkedId;
                        if (checkedId == R.id.zhuiweiButton) {
                            showImageInVallery(zw_arr);
                        } else if (checkedId == R.id.bingxianButton) {
                            showImageInVallery(bx_arr);
                        } else if (checkedId == R.id.otherButton) {
                            showImageInVallery(qt_arr);
                        }
                    }
                });
                ppw.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * The three drawable sets hold six, four and five images. With four images per page they give
     * two, one and two pager pages.
     */
    private int[] zw_arr = new int[]{
            R.drawable.zw_1,
            R.drawable.zw_2,
            R.drawable.zw_3,
            R.drawable.zw_4,
            R.drawable.zw_5,
            R.drawable.zw_6
    };
    private int[] bx_arr = new int[]{
            R.drawable.bx_1,
            R.drawable.bx_2,
            R.drawable.bx_3,
            R.drawable.bx_4
    };
    private int[] qt_arr = new int[]{
            R.drawable.qt_1,
            R.drawable.qt_2,
            R.drawable.qt_3,
            R.drawable.qt_4,
            R.drawable.qt_5
    };

    /**
     * Setting GONE and then VISIBLE leaves the gallery visible whatever its earlier state. The
     * pager is then rebuilt from the chosen set.
     */
    protected void showImageInVallery(int[] resource) {
        helper_camera_pho_gallery.setVisibility(View.GONE);
        helper_camera_pho_gallery.setVisibility(View.VISIBLE);
        InitViewPager(resource);
    }

    /**
     * Id of the last checked accident-type radio button, or 0 before any choice.
     */
    int selectedRBId = 0;
    ViewPager helper_camera_viewpager;

    public void InitViewPager(int[] resource) {
        helper_camera_viewpager = (ViewPager) findViewById(R.id.helper_camera_viewpager);
        fragmentList = new ArrayList<>();
        List<Integer> resourcelist = new ArrayList<>();
        // 每页4张图，计算页数
        int result = resource.length % 4 == 0 ? (resource.length / 4) : (resource.length / 4 + 1);
        for (int re : resource) {
            resourcelist.add(re);
        }
        for (int i = 0; i < result; i++) {
            // Each fragment receives the full id list, its page index i and the resource type as a
            // string. Which images a page shows is decided inside CameraFragment.
            CameraFragment fragment = new CameraFragment(null, resourcelist, i, CameraFragment.PTEnum.resource.toString());
            fragmentList.add(fragment);
        }
        // The adapter is created and attached only once. Later choices swap its fragments through
        // setFragments rather than giving the pager a new adapter.
        if (adapter == null) {
            adapter = new MyAdapter(getSupportFragmentManager(), fragmentList);
            helper_camera_viewpager.setAdapter(adapter);
        } else {
            adapter.setFragments(fragmentList);
        }
    }

    MyAdapter adapter = null;

    /**
     * 重写onPause()方法
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The camera is given back while the screen is hidden, so other apps can use it, and its
        // preview goes with it; onResume opens it again with a new preview. The preview callback
        // is cleared before stopping and releasing, and the field is set to null so later code
        // sees that no camera is held.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            ((FrameLayout) findViewById(R.id.camera_preview)).removeView(mySurfaceView);
        }
    }

    /**
     * 重写onResume()方法,相机开启
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The camera, released at each pause, is opened again. Without one (busy or not allowed)
        // the screen shows no preview and cannot shoot until a later resume opens it.
        if (camera == null) {
            camera = getCameraInstance();
        }
        helper_camera_capture.setEnabled(camera != null);
        if (camera == null) {
            return;
        }
        // Preview rotation follows the current screen rotation. This replaces the fixed 90 set in
        // getCameraInstance.
        camera.setDisplayOrientation(getPreviewDegree(BGHelperCameraActivity.this));
        // Every resume adds a new MySurfaceView to camera_preview, and onPause removes it.
        mySurfaceView = new MySurfaceView(getApplicationContext(), camera);
        ((FrameLayout) findViewById(R.id.camera_preview)).addView(mySurfaceView);
        // The cover view is found here, so it is set before any capture can call drawBlack on it.
        mMyCoverView = (MyCoverView) findViewById(R.id.camera_preview_cover);
    }

    /**
     * 得到Camera实例
     *
     * @return 相机对象
     */
    private Camera getCameraInstance() {
        // Any failure is caught and printed: camera busy, permission denied, or parameters not
        // accepted. If Camera.open itself fails, null is returned; if a later step fails, the
        // opened camera is returned with its parameters unapplied.
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters ppp = camera.getParameters();
            ppp.setPictureFormat(PixelFormat.JPEG);
            ppp.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            setDispaly(ppp, camera);
            camera.setParameters(ppp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    /**
     * 获得预览角度
     */
    public static int getPreviewDegree(Activity activity) {
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // The preview angle is (90 − screen rotation) mod 360. ROTATION_0 gives 90, ROTATION_90
        // gives 0, ROTATION_180 gives 270 (−90 + 360), and ROTATION_270 gives 180. Any other value
        // keeps 0.
        int degree = 0;
        // 根据手机的方向计算相机预览画面应该选择的角度
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }

    private void setDispaly(Camera.Parameters parameters, Camera camera) {
        // Build.VERSION.SDK is the API level as a string. From level 8 the preview display is
        // turned 90 degrees; below that, only the picture rotation parameter is set.
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            setDisplayOrientation(camera, 90);
        } else {
            parameters.setRotation(90);
        }
    }

    private void setDisplayOrientation(Camera camera, int i) {
        Method downPolymorphic;
        try {
            // The method is looked up by reflection, so this also runs where it does not exist.
            // Any lookup or invoke failure is only logged.
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[]{int.class});
            if (downPolymorphic != null)
                downPolymorphic.invoke(camera, new Object[]{i});
        } catch (Exception e) {
            Log.e("Came_e", "图像出错");
        }
    }

    /**
     * 保存图像到指定文件
     */
    private void saveImageToFile() {
        // This runs on a worker thread, so the Toasts here and in getOutFile are shown through
        // the main thread.
        File file = getOutFile(TYPE_FILE_IMAGE);
        if (null == file) {
            showToast("文件创建失败,请检查SD卡读写权限");
            return;
        }
        // The file is written and closed first, because insertImage reads it back by path to add a
        // copy to the system gallery. The scan broadcast then lets the media scanner index the
        // saved file itself.
        if (buffer == null) {
            Log.i("MyPicture", "自定义相机Buffer: null");
        } else {
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                fos.write(buffer);
                fos.close();
                // 保存信息到相册
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                // 通知媒体库更新
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the toast through runOnUiThread, so it can be called from the save thread.
     */
    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Uri getOutFileUri(int fileType) {
        Uri uri = Uri.fromFile(getOutFile(fileType));
        return uri;
    }

    private File getOutFile(int fileType) {
        // Only a removed storage card is refused here. Other unavailable states reach mkdirs, and
        // null is returned if the directory cannot be created.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_REMOVED.equals(state)) {
            showToast("oh,no, SD卡不存在");
            return null;
        }
        // Photos go to a MyPictures folder inside the shared public Pictures directory.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyPictures");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.i("MyPictures", "创建图片存储路径目录失败");
                Log.i("MyPictures", "mediaStorageDir : " + mediaStorageDir.getPath());
                return null;
            }
        }
        File outFile = new File(getFilePath(mediaStorageDir, fileType));
        return outFile;
    }

    private String getFilePath(File dir, int fileType) {
        String filePath = null;
        // Names carry the millisecond, so two shots within the same second keep their own files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
        String path = dir.getPath() + File.separator;
        if (fileType == TYPE_FILE_IMAGE) {
            filePath = path + "IMG_" + timeStamp + ".jpg";
        } else if (fileType == TYPE_FILE_VEDIO) {
            filePath = path + "VIDEO_" + timeStamp + ".mp4";
        } else {
            return null;
        }
        return filePath;
    }

    long starttime = 0;
    long currtime1 = 0, currtime2 = 0, currtime3 = 0;

    /**
     * Holds a fixed list of page fragments. getItemPosition returns POSITION_NONE, so after
     * notifyDataSetChanged the pager drops every current page and asks getItem for new ones.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        private ArrayList<android.support.v4.app.Fragment> fragments;

        public MyAdapter(FragmentManager fm, ArrayList<android.support.v4.app.Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        /**
         * The old fragments are removed, and the transaction is run at once, before the list is
         * swapped. FragmentPagerAdapter reuses an existing fragment found by its position-based
         * tag. Without this removal, the pager would show the previous set's pages again.
         */
        public void setFragments(ArrayList<android.support.v4.app.Fragment> fragments) {
            if (this.fragments != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (android.support.v4.app.Fragment f : this.fragments) {
                    ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();
            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
