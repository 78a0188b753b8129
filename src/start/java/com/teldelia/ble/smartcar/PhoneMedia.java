package com.teldelia.ble.smartcar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The phone's memory card and media store for the start command and the tests (Robolectric has
 * no media store): MediaStore queries of the pictures get the JPEG and PNG files on the card
 * (their DATA column), oldest first, as the DATE_MODIFIED order the app asks for.
 */
public class PhoneMedia extends ContentProvider {

    /** Mounts the memory card and puts this media store in place. */
    public static void install() {
        // Without a mounted state, Environment reports the card as unusable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under the media store's authority, so MediaStore URIs reach query().
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
    }

    /** Takes a picture of one colour into that folder of the card, that many days ago, named as a camera names it. */
    public static File addPicture(String folder, int daysAgo, int rgb) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        // Each file already in the folder moves the time back one minute, so pictures of the same
        // day get distinct names and times. For example, daysAgo 2 with 3 files gives now −
        // 172800000 − 180000 ms.
        long taken = System.currentTimeMillis() - daysAgo * 86400000L - dir.list().length * 60000L;
        File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(taken)) + ".jpg");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(image, "jpg", file);
        // Set after writing, because writing stamps the current time, and query() sorts by this
        // time.
        file.setLastModified(taken);
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI, projection, selection and sort order are ignored. Every query gets every
        // picture on the card, oldest first, in one DATA column.
        List<File> pictures = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), pictures);
        pictures.sort(Comparator.comparingLong(File::lastModified));
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (File picture : pictures) {
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
        }
        return cursor;
    }

    private static void collect(File dir, List<File> pictures) {
        File[] files = dir.listFiles();
        // listFiles is null for an unreadable directory, which is treated as empty.
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                collect(file, pictures);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
                pictures.add(file);
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
