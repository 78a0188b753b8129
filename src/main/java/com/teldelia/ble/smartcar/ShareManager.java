/*
 * Shares content through a one-key share dialog in two ways: as a screenshot of a view, or as an
 * article link. For a screenshot, the view's drawing cache is copied into a new bitmap. saveFile
 * then writes that bitmap as a JPEG under the app's storage folder on a worker thread. Its
 * listener opens the dialog with that image path on the UI thread. initShareDialog builds a new
 * dialog object into the shared static field each time, so the setters that follow it apply only
 * to that fresh instance.
 */
package com.teldelia.ble.smartcar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.teldelia.ble.smartcar.bean.ArticlesBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareManager {

    /**
     * Replaced by each initShareDialog call; callers set their own fields only after that call, or
     * the values would be lost.
     */
    private static OnekeyShare mOneKeyShare;
    public static final int DEFAULT_COMPRESS_QUALITY = 90;

    public interface OnFileSavedListener {
        void onFileSaved(File file);

        void onFileSaveFailed(SaveBitmapResult error, String message);
    }

    /**
     * OK is passed to onFileSaved; both error kinds are passed to onFileSaveFailed with a null
     * message.
     */
    public enum SaveBitmapResult {
        OK, BITMAP_ERROR, FILE_PATH_ERROR;
    }

    /**
     * Time in milliseconds of the last screenshot share that produced a bitmap; it is updated just
     * before saving starts.
     */
    public static long mLastShareTime = 0;
    public static final int INTERVAL_TIME = 10000;

    public static void shareDialog(final Activity activity, View view) {
        long distanceTime = Math.abs(System.currentTimeMillis() - mLastShareTime);
        // Enabling the drawing cache lets getDrawingCache return the view's current pixels. That
        // cache bitmap belongs to the view, so it is copied first, because the worker thread in
        // saveFile recycles whatever bitmap it is given.
        view.setDrawingCacheEnabled(true);
        Bitmap sourceBitmap = view.getDrawingCache();
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap = copyBitmap(sourceBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        }
        // The name carries the current time in milliseconds, as screenshot_<millis>.jpg, so
        // repeated shares do not hit an existing file, which createNewFile in saveFile would
        // reject.
        final String localFile = new StringBuilder(getLocalStoragePath(activity)).append(File.separator)
                .append("screenshot_").append(System.currentTimeMillis()).append(".jpg").toString();
        if (sourceBitmap != null) {
            mLastShareTime = System.currentTimeMillis();
            saveFile(new OnFileSavedListener() {

                        @Override
                        public void onFileSaved(File file) {
                            // saveFile reports from its worker thread; the share dialog needs the UI thread
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initShareDialog(activity);
                                    mOneKeyShare.setImagePath(localFile);
                                    mOneKeyShare.show(activity);
                                }
                            });
                        }

                        @Override
                        public void onFileSaveFailed(SaveBitmapResult result, String msg) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, R.string.screenshot_failed, Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                    }, sourceBitmap, localFile);
        } else {
            Toast.makeText(activity, R.string.screenshot_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareDialog(Activity activity, ArticlesBean.ArticleBean article) {
        // The topic id fills the showtopic pattern, so a tid of 42 gives a path ending in
        // showtopic-42.aspx. That one link serves as the text suffix, page URL, title URL and site
        // URL.
        String content = "http://bbs.vendor.example/" + String.format("showtopic-%1$s.aspx", article.getTid());
        initShareDialog(activity);
        mOneKeyShare.setTitle(article.getTitle());
        mOneKeyShare.setText(article.getTitle() + content);
        mOneKeyShare.setUrl(content);
        mOneKeyShare.setTitleUrl(content);
        mOneKeyShare.setSiteUrl(content);
        mOneKeyShare.setImageUrl("http://bbs.vendor.example/images/share/logo.jpg");
        mOneKeyShare.show(activity);

    }

    /**
     * Builds a fresh dialog with the classic theme, the app name as site and a default comment
     * text; callers may override the text afterwards, as the article share does.
     */
    private static void initShareDialog(Context context) {
        String site = context.getString(R.string.app_name);
        mOneKeyShare = new OnekeyShare();
        mOneKeyShare.setTheme(OnekeyShareTheme.CLASSIC);

        // 令编辑页面显示为Dialog模式
        mOneKeyShare.setDialogMode();

        // 在自动授权时可以禁用SSO方式
        mOneKeyShare.disableSSOWhenAuthorize();

        mOneKeyShare.setText(context.getString(R.string.ssdk_oks_share_comment));
        mOneKeyShare.setSite(site);
    }

    /**
     * Checks and creates the target file on the calling thread, then compresses on a new thread.
     * The listener is therefore called on the caller's thread for early failures and on the worker
     * thread for the outcome of the write.
     */
    public static void saveFile(final OnFileSavedListener listener, final Bitmap bitmap, final String filePath) {
        if (bitmap == null) {
            onSaveFinished(listener, SaveBitmapResult.BITMAP_ERROR, null);
            return;
        }
        // The folder is the part before the last separator and is created if absent; an existing
        // file at the path counts as a failure, since createNewFile then returns false.
        final int end = filePath.lastIndexOf(File.separator);
        File f = null;
        try {
            f = new File(filePath);
            String parent = filePath.substring(0, end);
            File dir = new File(parent);
            if (dir.exists() || dir.mkdirs()) {
                if (!f.createNewFile()) {
                    onSaveFinished(listener, SaveBitmapResult.FILE_PATH_ERROR, f);
                    return;
                }
            } else {
                onSaveFinished(listener, SaveBitmapResult.FILE_PATH_ERROR, f);
                return;
            }
        } catch (IOException e) {
            onSaveFinished(listener, SaveBitmapResult.FILE_PATH_ERROR, null);
            return;
        }
        final File file = f;
        new Thread() {

            @Override
            public void run() {
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    // The text after the last separator picks the format: only the exact string
                    // "png" gives PNG, so the screenshot names used here give JPEG at quality 90.
                    String extension = filePath.substring(end + 1);
                    bitmap.compress(getExtensionToCompressFormat(extension), DEFAULT_COMPRESS_QUALITY, bos);
                    onSaveFinished(listener, SaveBitmapResult.OK, file);
                } catch (FileNotFoundException e) {
                    onSaveFinished(listener, SaveBitmapResult.FILE_PATH_ERROR, null);
                } finally {
                    try {
                        // The bitmap is recycled only once the stream was opened and closed, so a
                        // caller must not draw it again after passing it in.
                        if (bos != null) {
                            bos.close();
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    } catch (IOException e) {
                        Log.e("saveFile", e.getMessage());
                    }
                }
            }
        }.start();
    }

    /**
     * Does nothing without a listener; the file argument reaches the listener only on OK.
     */
    private static void onSaveFinished(final OnFileSavedListener listener, final SaveBitmapResult result, File file) {
        if (listener != null) {
            switch (result) {
                case OK:
                    listener.onFileSaved(file);
                    break;
                case BITMAP_ERROR:
                    listener.onFileSaveFailed(result, null);
                    break;
                case FILE_PATH_ERROR:
                    listener.onFileSaveFailed(result, null);
                    break;
            }
        }
    }

    private static Bitmap.CompressFormat getExtensionToCompressFormat(String extension) {
        return extension.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    /**
     * 获取私有的应用目录，当sd卡不存在时使用本地目录。
     */
    private static String getLocalStoragePath(Context context) {
        // Prefers the app's external files folder when external storage is mounted. If that folder
        // is null, it falls back to a fixed folder under the external storage root, and it uses
        // internal files when storage is not mounted. Any exception leaves the result null.
        String dirPath = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File externalFilesDir = context.getExternalFilesDir("");
                if (externalFilesDir == null) {
                    dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bugoo";
                } else {
                    dirPath = externalFilesDir.getAbsolutePath();
                }
            } else {
                dirPath = context.getFilesDir().getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirPath;
    }

    /**
     * 将bitmap复制一份，并将备份的bitmap返回；内存不足时尺寸减半重试
     */
    private static Bitmap copyBitmap(Bitmap sourceBitmap, int newWidth, int newHeight) {
        // Always copies into ARGB_8888. If the allocation runs out of memory, it retries at half
        // the width and height, so 1080x1920 falls to 540x960 and then to 270x480.
        Bitmap newBitmap = null;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        try {
            newBitmap = Bitmap.createBitmap(newWidth, newHeight, config);
        } catch (OutOfMemoryError e) {
            newBitmap = copyBitmap(sourceBitmap, newWidth / 2, newHeight / 2);
        }
        // The source is drawn scaled onto the whole new bitmap, so a halved copy keeps the full
        // picture at a lower resolution.
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), new Rect(0,
                0, newBitmap.getWidth(), newBitmap.getHeight()), null);
        return newBitmap;
    }
}
