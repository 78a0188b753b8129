/*
 * Wraps one ContentResolver bulk insert of a ContentValues array into a Uri as a Runnable, so the
 * insert can run off the calling thread.
 */
package com.teldelia.ble.smartcar.synctaskmanager;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * 在线程中批量插入数据库数据
 */
public class RunnableDbInsert implements Runnable {

    private Uri uri;

    private ContentValues[] values;

    private Context context;

    /**
     * The ContentResolver is fetched from the context only when run executes.
     */
    public RunnableDbInsert(Context context, Uri uri, ContentValues[] values) {
        this.uri = uri;
        this.values = values;
        this.context = context;
    }

    @Override
    public void run() {
        // 使用ContentResolver的批量插入函数插入数据
        context.getContentResolver().bulkInsert(uri, values);
    }
}
