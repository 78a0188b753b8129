/*
 * Converts tyre pressure among kPa, bar and PSI, and temperature between °C and °F. The
 * string-based methods pick a direction from unit labels, but check only "PSI" and "°F"; any other
 * label is treated as kPa or °C.
 */
package com.teldelia.common.utils;

/**
 * 胎压/胎温单位换算: 1 BAR = 100 KPA, 1 PSI = 6.895 KPA, °F = °C * 9 / 5 + 32.
 * BAR 保留一位小数, KPA/PSI/温度取整 (四舍五入)
 */
public class UnitConvertUtils {
    private static final float KPA_PER_PSI = 6.895f;

    public static Float kpa2Bar(int kpa) {
        // Rounding kPa to tens before dividing leaves one decimal. For example, 236 kPa gives
        // 23.6, which rounds to 24, so the result is 2.4 bar.
        return Math.round(kpa / 10f) / 10f;
    }

    public static int kpa2Psi(int kpa) {
        // For example, 220 kPa / 6.895 = 31.9, which rounds to 32 PSI.
        return Math.round(kpa / KPA_PER_PSI);
    }

    public static int bar2Kpa(Float bar) {
        // A null bar is unboxed and throws NullPointerException.
        return Math.round(bar * 100);
    }

    public static int bar2Psi(Float bar) {
        // Goes through whole kPa first: 2.4 bar gives 240 kPa, and 240 / 6.895 = 34.8, which
        // rounds to 35 PSI.
        return kpa2Psi(bar2Kpa(bar));
    }

    public static int psi2Kpa(int psi) {
        return Math.round(psi * KPA_PER_PSI);
    }

    public static Float psi2Bar(int psi) {
        // For example, 32 PSI gives 220.64 kPa, rounded to 221, and then 2.2 bar.
        return kpa2Bar(psi2Kpa(psi));
    }

    public static int c2F(int c) {
        // c * 9 is integer math before the float division. For example, 25 °C gives 225 / 5f + 32
        // = 77.
        return Math.round(c * 9 / 5f + 32);
    }

    public static int f2C(int f) {
        // For example, 100 °F gives 68 * 5 = 340, and 340 / 9f = 37.8, which rounds to 38.
        return Math.round((f - 32) * 5 / 9f);
    }

    /**
     * KPA 或 PSI 的值换成 BAR
     */
    public static Float pressValueConvetFloat(String oldUnit, int value) {
        return "PSI".equals(oldUnit) ? psi2Bar(value) : kpa2Bar(value);
    }

    /**
     * BAR 的值换成 KPA 或 PSI
     */
    public static int pressFloatValueConvert(String newUnit, float bar) {
        return "PSI".equals(newUnit) ? bar2Psi(bar) : bar2Kpa(bar);
    }

    /**
     * KPA 与 PSI 互换, 单位相同时原样返回
     */
    public static int pressValueConvert(String oldUnit, String newUnit, int value) {
        // Equal labels, including two nulls, return the value unchanged.
        if (StringUtils.isEqual(oldUnit, newUnit)) {
            return value;
        }
        return "PSI".equals(newUnit) ? kpa2Psi(value) : psi2Kpa(value);
    }

    /**
     * °C 与 °F 互换, 单位相同时原样返回
     */
    public static int tempValueConvert(String oldUnit, String newUnit, int value) {
        // Same rule as for pressure: when the labels differ, the method converts to °F if the new
        // label is "°F", and to °C for any other label.
        if (StringUtils.isEqual(oldUnit, newUnit)) {
            return value;
        }
        return "°F".equals(newUnit) ? c2F(value) : f2C(value);
    }
}
