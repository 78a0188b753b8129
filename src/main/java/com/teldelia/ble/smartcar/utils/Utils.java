/*
 * Static helpers for hex and byte conversion, a sorted MD5 request signature, user and preference
 * storage, circular bitmap cropping and unit-aware number formatting. Hex text becomes bytes
 * through chatOrders, chatOrder and uniteByte, and bytes become hex text through
 * decodeBytesToHexString and decodeByteToHexString. The formatting methods share one static
 * NumberFormat that truncates, and the temperature and pressure helpers convert and round a value
 * before passing it to formatFloatStr.
 */
package com.teldelia.ble.smartcar.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;

import com.teldelia.ble.smartcar.EnumConstants;
import com.teldelia.ble.smartcar.beforebean.User;
import com.teldelia.ble.smartcar.provider.UserDataProvider;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {
    /**
     * 图标路径
     */
    public static final String iconImgPath = Environment.getDataDirectory() + "/data/com.teldelia.ble.jieyan/iconimg.png";


    public static final String iconName = "iconimg.png";


    public static final String ABOUT = "about";
    public static final String DAYS = "7days";
    public static final String CONFIG = "content";


    /**
     * Shared by every format method; because the last caller's fraction-digit settings stay on it,
     * each method sets them again before formatting.
     */
    private static NumberFormat mNumberFormat = NumberFormat.getInstance();


    static {
        // DOWN truncates surplus digits instead of rounding them.
        mNumberFormat.setRoundingMode(RoundingMode.DOWN);
    }

    /**
     * 把两个8bit字节单元的最后四bit抽离出来,然后组成新的一个字节单元
     *
     * @param high
     * @param low
     * @return
     */
    public static byte uniteByte(byte high, byte low) {
        // Each argument is one ASCII hex digit character, upper or lower case; the first becomes
        // the high nibble and is XORed with the second, which acts as OR because the bits do not
        // overlap. Example: '3','A' gives 0x30 ^ 0x0A = 0x3A; a non-hex character throws
        // NumberFormatException.
        high = (byte) (Byte.decode("0x" + new String(new byte[]{high})).byteValue() << 4);
        byte result = (byte) (high ^ Byte.decode("0x" + new String(new byte[]{low})).byteValue());
        return result;
    }

    public static byte[] intToBytes(int i) {
        // Big-endian, keeping only the low 16 bits: 0x1234 gives {0x12, 0x34}, 70000 (0x11170)
        // gives {0x11, 0x70}.
        byte[] result = new byte[2];
        result[1] = (byte) (i & 0xff);
        result[0] = (byte) ((i >> 8) & 0xff);
        return result;
    }

    /**
     * 合并bytes组成新的bytes
     *
     * @param bytes
     * @return
     */
    public static byte[] uniteBytes(byte[]... bytes) {
        // The first pass sizes the result and the second copies each array in argument order at a
        // running offset; no arguments give an empty array.
        int bytesLength = 0;
        for (byte[] b : bytes) {
            bytesLength += b.length;
        }
        byte[] result = new byte[bytesLength];
        int i = 0;
        for (byte[] b : bytes) {
            System.arraycopy(b, 0, result, i, b.length);
            i += b.length;
        }
        return result;
    }

    /**
     * 格式化字符到字节 (2个字节单元的字符串转换成一个字节单元)
     *
     * @param orderStr 字符串(如长度不为双数，格式化不了，出错)
     * @return
     */
    public static byte[] chatOrders(String orderStr) {
        // Hex digits are ASCII and take one byte each, so "0A1B" becomes four bytes and then
        // {0x0A, 0x1B}.
        byte[] orders = orderStr.getBytes();
        return chatOrder(orders);
    }

    /**
     * 格式化字符到字节 (2个字节单元转换成一个字节单元)
     *
     * @param orders 字符的字节数组(如数组不为双数，格式化不了，出错)
     * @return
     */
    public static byte[] chatOrder(byte[] orders) {
        byte[] result;
        if (orders.length % 2 == 0) {
            result = new byte[orders.length / 2];
            for (int i = 0, j = 0; i < orders.length; i = i + 2, j++) {
                result[j] = uniteByte(orders[i], orders[i + 1]);
            }
        } else {
            // An odd length returns null rather than throwing.
            return null;
        }
        return result;
    }

    /**
     * 分解一个字节单元,低四位在前,高四位在后返回至一个bytes
     *
     * @param order
     * @return
     */
    public static byte[] decodeByte(byte order) {
        byte[] result = new byte[2];
        // order is sign-extended to int, but the masks keep only bits 0–3 and 4–7, so 0xAB gives
        // {0x0B, 0x0A}.
        result[0] = (byte) (order & 15);
        result[1] = (byte) ((order & 240) >> 4);
        return result;
    }

    /**
     * 分解一个字节单元,然后以十六进制String返回
     *
     * @param order
     * @return
     */
    public static String decodeByteToHexString(byte order) {
        byte[] bytes = new byte[2];
        bytes[1] = (byte) (order & 15);
        bytes[0] = (byte) ((order & 240) >> 4);
        // Each nibble prints as one lowercase hex digit, high first, so the result is always two
        // characters: 0x0A gives "0a".
        return Integer.toHexString(bytes[0]) + Integer.toHexString(bytes[1]);
    }

    /**
     * 分解字节数组,然后以十六进制String返回
     *
     * @param order
     * @return
     */
    public static String decodeBytesToHexString(byte[] order) {
        String result = new String();
        for (byte bytes : order) {
            result = result.concat(decodeByteToHexString(bytes));
        }
        return result;
    }

    public static byte[] longToBytes(long l) {
        byte[] result = new byte[4];
        for (int i = 0; i < result.length; i++) {
            // Big-endian over four bytes, so only the low 32 bits of l survive: 0x01020304 gives
            // {1, 2, 3, 4}.
            result[i] = (byte) ((l >>> (8 * (result.length - 1 - i))) & 0xFF);
        }
        return result;
    }

    /**
     * 获取一个MD5 加密的sign (签名校验)
     *
     * @param params 里的参数，key,value
     * @param dkgkey 签名用的密钥
     */
    public static String getSignValue(HashMap<String, Object> params, String dkgkey) {
        // 首先排序map 对象数据 key值 按照字母排序
        List<Map.Entry<String, Object>> maplist = new ArrayList<Map.Entry<String, Object>>(
                params.entrySet());
        // 取出所有键值对的值，放入list中
        Collections.sort(maplist, new Comparator<Map.Entry<String, Object>>() { // 用的是Map.Entry不是map哦
            @Override
            public int compare(Map.Entry<String, Object> arg0,
                               Map.Entry<String, Object> arg1) {
                // String order is case-sensitive, so upper-case keys sort before lower-case ones.
                return (arg0.getKey().toString()).compareTo(arg1.getKey());
            }
        });
        // 排序后的字符串
        String signbefor = new String();
        for (int i = 0; i < maplist.size(); i++) {
            // Each entry prints as key=value: {b=2, a=1} with key "k" builds "a=1&b=2&", the
            // trailing & is cut below, and "a=1&b=2k" is hashed.
            signbefor = signbefor + maplist.get(i).toString() + "&";
        }
        // With an empty map the string is empty here and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        signbefor = signbefor.substring(0, signbefor.length() - 1);
        // 加入dkgkey 密钥
        signbefor += dkgkey;
        return MD5Utils.MD5(signbefor);
    }

    /**
     * 定义一个格式化输出方法,自动排列格式的整数
     *
     * @param bytes 数据流bytes
     * @return 字符串返回
     */
    public static String formatHex(int... bytes) {
        String msg = new String();
        for (int n : bytes) {
            // Values below 16 get a leading zero so bytes print as two digits: formatHex(5, 171)
            // gives "05ab".
            if (n >= 16) {
                msg = msg.concat(Integer.toHexString(n));
            } else {
                msg = msg.concat("0" + Integer.toHexString(n));
            }
        }
        return msg;
    }

    public static void saveUser(Context context, User user) {

        ContentValues values = new ContentValues();

        values.put("userid", user.getUserId());
        values.put("usernick", user.getNickName());
        values.put("img", user.getAvatar());
        values.put("email", user.getEmail());
        values.put("phone", user.getPhoneNumber());
        values.put("sex", user.getSex());
        values.put("year", user.getSmokeYear());
        context.getContentResolver().insert(UserDataProvider.UserDatasColumns.CONTENT_URI, values);

    }

    public static String getCacheAbout(Context context) {
        // All four preference helpers use the private file named by CONFIG; getters return null
        // until the matching setter has run.
        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sp.getString(ABOUT, null);
    }

    public static void setAbout(Context context, String about) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ABOUT, about);
        editor.commit();
    }

    public static String getCache7Days(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sp.getString(DAYS, null);
    }

    public static void set7Days(Context context, String days) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DAYS, days);
        editor.commit();
    }

    /**
     * spit circle bitmap
     *
     * @param bmp
     * @param radius
     * @return
     */
    public static Bitmap createCircleImage(Bitmap bmp, int radius) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // radius is the side of the square output and the circle's radius is half of it; with 101
        // both centre and radius are 50 after integer division.
        Bitmap output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawCircle(radius / 2, radius / 2, radius / 2, paint);
        // SRC_IN keeps bitmap pixels only inside the painted circle; the bitmap is drawn unscaled
        // at the top-left, so a larger one is cropped.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, 0, 0, paint);
        return output;
    }

    /**
     * 格式化float 为String
     *
     * @param f
     * @return
     */
    public static String formatFloatStr(float f) {
        int min = 1;
        int max = 1;
        // Below 10 (negatives included) two decimals, below 100 one, otherwise none, truncated
        // with the default locale's separators: 3.456 gives "3.45", 45.67 gives "45.6", 123.9
        // gives "123".
        if (f < 10) {
            min = 2;
            max = 2;
        } else if (f >= 100) {
            min = 0;
            max = 0;
        }
        mNumberFormat.setMaximumFractionDigits(max);
        mNumberFormat.setMinimumFractionDigits(min);
        return mNumberFormat.format(f);
    }

    /**
     * 格式化为一位小数
     *
     * @param f
     * @return
     */
    public static String formatFloatStrOneDecimal(float f) {
        int min = 1;
        int max = 1;
        if (f >= 100) {
            min = 0;
            max = 0;
        }
        mNumberFormat.setMaximumFractionDigits(max);
        mNumberFormat.setMinimumFractionDigits(min);
        return mNumberFormat.format(f);
    }

    /**
     * 格式化Float
     *
     * @param f
     * @return
     */
    public static float formatFloat(float f) {
        // Parsing back with the same formatter keeps the truncation, so 3.456 becomes 3.45.
        return mNumberFormat.parse(formatFloatStr(f), new ParsePosition(0)).floatValue();
    }

    /**
     * 温度转换
     *
     * @param value
     * @param unit
     * @return
     */
    public static String getTemperatureValueStr(float value, EnumConstants.TemperatureUnit unit) {
        // The int passes through formatFloatStr, so 5 prints "5.00" and 77 prints "77.0".
        return formatFloatStr(getTemperatureValue(value, unit));
    }

    /**
     * 温度转换
     *
     * @param value
     * @param unit
     * @return
     */
    public static int getTemperatureValue(float value, EnumConstants.TemperatureUnit unit) {
        switch (unit) {
            case F:
                // 25 gives 1.8 × 25 + 32 = 77; any other unit only rounds value.
                return Math.round(1.8f * value + 32);
            default:
                return Math.round(value);
        }
    }

    /**
     * 压强格式化
     *
     * @param value
     * @param unit
     * @return
     */
    public static String getPressureValueStr(float value, EnumConstants.PressureUnit unit) {
        return formatFloatStr(getPressureValue(value, unit));
    }

    /**
     * 压强转化
     *
     * @param value
     * @param unit
     * @return
     */
    public static float getPressureValue(float value, EnumConstants.PressureUnit unit) {
        switch (unit) {
            case BAR:
                // BAR rounds first then divides by 100, so 250.4 gives 2.5; PSI scales by 0.145
                // and rounds, so 250 gives 36; other units only round.
                return (Math.round(value)) / 100f;
            case PSI:
                return Math.round(value * 14.5f / 100f);
            default:
                return Math.round(value);
        }
    }

    public static float toKpa(float value, EnumConstants.PressureUnit unit) {
        switch (unit) {
            case BAR:
                return Math.round(value * 100);
            case PSI:
                // Reverses getPressureValue's scaling with rounding: BAR 2.5 gives 250, PSI 36
                // gives 248 because 3600 / 14.5 ≈ 248.3.
                return Math.round((value * 100 / 14.5f));
            default:
                return Math.round(value);
        }
    }
}
