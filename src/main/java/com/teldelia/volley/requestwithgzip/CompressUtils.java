/*
 * Static gzip helpers. Two compress a string's bytes, taken in the platform default charset: one
 * returns an ISO-8859-1 string and the other a byte array. Two decompress, one from a byte array
 * and one from a file read into a string. Decompression reads 1024-byte chunks until the stream
 * reports end of input.
 */
package com.teldelia.volley.requestwithgzip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩的方法
 * @FileName CompressUtils
 * @Package com.teldelia.volley.requestwithgzip
 */
public class CompressUtils {
    // GZIP压缩
    public static String gzCompress(String str) {
        // Null and empty input are returned as given, without a gzip header.
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            gzip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The compressed bytes are mapped one to one onto chars with ISO-8859-1, so the returned
        // string turns back into the same bytes with that charset.
        return new String(out.toByteArray(), Charset.forName("ISO-8859-1"));
    }

    /**
     * Gzip压缩
     *
     * @param str
     * @return
     */
    public static byte[] gzipCompress(String str) {
        // Null or empty input yields a zero-length array rather than a gzip stream.
        if (str == null || str.length() == 0) {
            return new ByteArrayOutputStream().toByteArray();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            gzip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * GZip解压缩
     *
     * @param bytes
     * @return
     * @throws IOException
     */
    public static byte[] gzipUncompress(byte[] bytes) throws IOException {
        // Unlike gzipCompress, null or empty input returns null, not an empty array.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        GZIPInputStream ungzip = new GZIPInputStream(in);
        byte[] buffer = new byte[1024];
        int n;
        // read returns -1 at the end of the stream, which ends the loop; each chunk of n bytes is
        // copied as is.
        while ((n = ungzip.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    //解压缩文件
    public static String gzipUncompress2String(String filePath) throws IOException {
        // The file must hold gzip data; a missing file or a bad header throws IOException from
        // this line.
        GZIPInputStream ungzip = new GZIPInputStream(new FileInputStream(filePath));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = ungzip.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        out.close();
        ungzip.close();
        // The bytes are decoded with the platform default charset.
        return out.toString();
    }
}
