/*
 * Uploads stored rows for one device address that are not yet uploaded, sending them to a web
 * endpoint in batches of 100, and marks each accepted batch as uploaded in the SQLite table.
 * ThreadDataSync is a lazily created singleton that keeps the listener from its first getInstance
 * call. It forwards start and end messages from the upload thread to that listener through a
 * Handler. DataUploadThread queries lasttime values, joins them with commas and POSTs each batch
 * through submitData. It parses the reply with Gson and calls updateSetTrue only when the reply
 * reports zero failures. Each return in run, and its normal end, sends DATASYNC_END.
 */
package com.teldelia.ble.smartcar.synctaskmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.beforebean.SyncSmokeData;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThreadDataSync {
    private DataSyncListener listener;
    private Context context;

    public ThreadDataSync(DataSyncListener listener) {
        this.listener = listener;
        // The listener's context is read once here and kept for the singleton's lifetime.
        this.context = listener.getContext();
    }

    public static final int DATASYNC_START = 101;
    public static final int DATASYNC_END = 102;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so onStart and onEnd
     * run there rather than on the upload thread; constructing on a thread without a Looper
     * throws.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATASYNC_START:
                    listener.onStart();
                    break;
                case DATASYNC_END:
                    listener.onEnd();
                    break;
            }
        }
    };

    public static ThreadDataSync instance;

    /**
     * Only the first listener is ever used; later calls with another listener get the existing
     * instance and their listener is ignored.
     */
    public static ThreadDataSync getInstance(DataSyncListener listener) {
        if (instance == null) {
            instance = new ThreadDataSync(listener);
        }
        return instance;
    }

    /**
     * 每100条组成一批上传，不够100条的剩余部分也要组织上传
     */
    class DataUploadThread extends Thread {
        private static final String DATABASEPATH = "/data/data/com.teldelia.ble.jieyan/databases/savenums.db";
        private SQLiteDatabase mSQLiteDatabase;
        /**
         * Shadows the outer handler field; messages go to whichever Handler the caller passes in.
         */
        private Handler handler;//开始、结束
        private String mac;

        public DataUploadThread(Handler handler, String mac) {
            this.handler = handler;
            this.mac = mac;
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(DATASYNC_START);//告诉UI线程同步开始
            File databaseFile = new File(DATABASEPATH);
            // A missing database file ends the sync at once, so openOrCreateDatabase below never
            // creates a new file.
            if (!databaseFile.exists()) {
                handler.sendEmptyMessage(DATASYNC_END);
                return;
            }
            mSQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            // Selects only rows with hasupload 0 for this mac, newest lasttime first; the lasttime
            // values alone later identify which rows to mark.
            Cursor cursor = mSQLiteDatabase.rawQuery("SELECT * FROM savenums where hasupload=? and mac=? order by lasttime desc", new String[]{"0", mac});
            List<String> timelist = new ArrayList<>();
            while (cursor.moveToNext()) {
                String lasttime = cursor.getString(cursor.getColumnIndex("lasttime"));
                timelist.add(lasttime);
            }
            Gson gson = new Gson();
            int listSize = timelist.size();
            if (listSize == 0) {
                handler.sendEmptyMessage(DATASYNC_END);
                return;
            }
            // The payload is a comma-separated list of lasttime strings, not a JSON array; the
            // trailing comma is stripped before each submit, e.g. a, b, c become a,b,c.
            String submitJson = new String();
            // Fewer than 100 rows go out as one batch, and a failed reply or error leaves every
            // row unmarked.
            if (listSize < 100) {
                Iterator<String> iterator = timelist.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    submitJson = submitJson.concat(next + ",");
                }
                submitJson = submitJson.substring(0, submitJson.length() - 1);
                try {
                    //需要数据的提交反馈
                    String resultJson = submitData(submitJson);
                    if (resultJson == null) {
                        handler.sendEmptyMessage(DATASYNC_END);
                        return;
                    }
                    SyncSmokeData feedBackData = gson.fromJson(resultJson, SyncSmokeData.class);
                    if (feedBackData == null || feedBackData.getFailed() != 0) {
                        handler.sendEmptyMessage(DATASYNC_END);
                        return;
                    }
                    updateSetTrue(timelist, mac);
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(DATASYNC_END);
                    return;
                }
                handler.sendEmptyMessage(DATASYNC_END);
                return;
            }
            // count is 1-based, so count % 100 == 0 closes each full batch: with 250 rows, entries
            // 0-99 and 100-199 are sent at counts 100 and 200, and the remaining 50 after the
            // loop.
            for (int count = 1; count <= listSize; count++) {
                submitJson = submitJson.concat(timelist.get(count - 1) + ",");
                if (count % 100 == 0) {
                    submitJson = submitJson.substring(0, submitJson.length() - 1);
                    try {
                        //需要数据的提交反馈
                        String resultJson = submitData(submitJson);
                        if (resultJson == null) {
                            handler.sendEmptyMessage(DATASYNC_END);
                            return;
                        }
                        SyncSmokeData feedBackData = gson.fromJson(resultJson, SyncSmokeData.class);
                        // A rejected full batch is skipped instead of ending the sync, leaving its
                        // rows at hasupload 0; submitJson is reset before continue, or its entries
                        // would be sent again with the next batch.
                        if (feedBackData == null || feedBackData.getFailed() != 0) {
                            submitJson = new String();
                            continue;
                        }
                        // subList(count - 100, count) is exactly the 100 entries just sent.
                        updateSetTrue(timelist.subList(count - 100, count), mac);
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(DATASYNC_END);
                        return;
                    }
                    submitJson = new String();
                }
            }
            // When the row count is a multiple of 100, submitJson is empty here and nothing more
            // is sent.
            if (submitJson.length() > 0) {//剩余不足100条的部分
                submitJson = submitJson.substring(0, submitJson.length() - 1);
                try {
                    String resultJson = submitData(submitJson);
                    if (resultJson == null) {
                        handler.sendEmptyMessage(DATASYNC_END);
                        return;
                    }
                    SyncSmokeData feedBackData = gson.fromJson(resultJson, SyncSmokeData.class);
                    if (feedBackData == null || feedBackData.getFailed() != 0) {
                        handler.sendEmptyMessage(DATASYNC_END);
                        return;
                    }
                    // listSize - listSize % 100 is where the partial batch starts, e.g. 250 - 50 =
                    // 200, giving entries 200-249.
                    updateSetTrue(timelist.subList(listSize - listSize % 100, listSize), mac);
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(DATASYNC_END);
                    return;
                }
            }
            handler.sendEmptyMessage(DATASYNC_END);
        }

        /**
         * POSTs the string with a JSON content type, adding the token header only when the
         * application has a token. Returns the body for status 200 or 201 and null for any other
         * status; an IOException makes run end the sync.
         */
        public String submitData(String postStr) throws IOException {
            URL url = new URL("https://apitest.example/tobacco/smoking");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // POST请求
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/json");
            String token = ExampleApplication.getInstance().getToken();
            if (token != null) connection.setRequestProperty("token", token);
            connection.connect(); // 连接
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            // writeBytes writes only the low byte of each char, so non-ASCII characters are not
            // sent as UTF-8.
            out.writeBytes(postStr); // 写入参数
            out.flush();
            out.close();
            // 连接发起请求,处理服务器响应
            int code = connection.getResponseCode(); // 获取相应码
            StringBuffer result = null;
            switch (code) {
                case HttpURLConnection.HTTP_OK:
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    result = new StringBuffer("");
                    String line;
                    // readLine drops line breaks, so a multi-line body is joined into one line
                    // before Gson parses it.
                    while ((line = bufferedReader.readLine()) != null) {
                        result.append(new String(line.getBytes(), "utf-8"));
                    }
                    Log.d("debug ", url + " " + result.toString());
                    bufferedReader.close();
                    break;
                case HttpURLConnection.HTTP_CREATED:
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    result = new StringBuffer("");
                    String temp;
                    while ((temp = reader.readLine()) != null) {
                        result.append(new String(temp.getBytes(), "utf-8"));
                    }
                    Log.d("debug ", url + " " + result.toString());
                    reader.close();
                    break;
                default:
                    result = null;
                    break;
            }
            connection.disconnect();// 断开连接
            if (result == null) return null;
            return result.toString();
        }

        /**
         * Issues one UPDATE per lasttime value, setting hasupload to 1 on matching rows for this
         * mac, so rows sharing a lasttime are marked together; it relies on the database opened in
         * run.
         */
        public void updateSetTrue(List<String> list, String mac) {
            Iterator<String> iter = list.iterator();
            while (iter.hasNext()) {
                String next = iter.next();
                ContentValues updateSet = new ContentValues();
                updateSet.put("hasupload", 1);
                mSQLiteDatabase.update("savenums", updateSet, "lasttime=? and mac=?",
                        new String[]{next, mac});
            }
        }
    }

    /**
     * getContext is called once, when the singleton is built; onStart and onEnd run on the
     * Handler's thread.
     */
    public interface DataSyncListener {
        Context getContext();

        void onStart();

        void onEnd();
    }
}
