/*
 * Opens the scn.db SQLite file in the app's data folder. When the file is missing it first copies
 * it from the bundled assets, then opens the copy by calling itself again.
 */
package com.teldelia.ble.smartcar.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SQLdm {
	// 定义文件路径
	String filePath = "data/data/com.teldelia.ble.smartcar/scn.db";
	String pathStr = "data/data/com.teldelia.ble.smartcar";
	SQLiteDatabase database;

	public SQLiteDatabase openDatabase(Context context) {
		// the app's data folder: "data/data/<package>" from the root only on a device
		pathStr = context.getFilesDir().getParent();
		filePath = pathStr + "/scn.db";
		File file = new File(filePath);
		if (file.exists()) {
			return SQLiteDatabase.openOrCreateDatabase(file, null);
		} else {
			File pathfile = new File(pathStr);
			Log.i("test", "pathStr=" + pathfile);
			boolean mkdir = pathfile.mkdir();

			// The mkdir result is only logged; the copy runs either way, and mkdir also returns
			// false when the folder already exists.
			if (mkdir) {
				Log.i("test", "创建成功");
			} else {
				Log.i("test", "创建失败");
			}
			try {
				InputStream is = context.getAssets().open("scn.db");
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		// After a successful copy the file exists, so this call takes the first branch; an
		// IOException returns null instead, which callers must check.
		return openDatabase(context);
	}
}
