/*
 * Holds intent keys and retention spans for the log screens, plus the limits that count as normal
 * tyre temperature and pressure. Temperature limits are fixed Celsius values passed with a unit to
 * Utils.getTemperatureValue. Pressure limits are 75% and 125% of a reference pressure. The
 * overloads that take no unit, or that take a car type, read the unit setting and the reference
 * values from the ExampleApplication instance and then call the float overloads.
 */
package com.teldelia.ble.smartcar;

import com.teldelia.ble.smartcar.utils.Utils;

import java.util.concurrent.TimeUnit;

/**
 * 工程中log的相关参数
 *
 */
public class LogConstants {
    /**
     * KEY_MIN 跳转该页面后第一个显示的是哪个log
     * KEY_PF 确定前后轮
     * KEY_TYRE_DATA_TYPE 确定温度还是压力
     * */
    public static String KEY_MIN = "min";
    public static String KEY_PF = "pf";
    public static String KEY_TYRE_DATA_TYPE = "tyre_data_type";
    /**
     * Each span is given in its own unit: 60 days, 14 days as 336 hours, and 3 days as 4320
     * minutes.
     */
    public static final long LOG_KEEP_DAYS = TimeUnit.DAYS.toDays(60);

    public static final long LOG_KEEP_HOURS = TimeUnit.DAYS.toHours(14);

    public static final long LOG_KEEP_MINS = TimeUnit.DAYS.toMinutes(3);

    public static int getNormalTwMax() {
        // Uses the temperature unit currently set on the application instance.
        return getNormalTwMax(ExampleApplication.getInstance().getTemperature());
    }

    public static int getNormalTwMin() {
        return getNormalTwMin(ExampleApplication.getInstance().getTemperature());
    }

    /**
     * 确定正常温度的最大值，值为80℃
     * @param temperatureUnit
     * @return int
     * */
    public static int getNormalTwMax(EnumConstants.TemperatureUnit temperatureUnit) {
        return Utils.getTemperatureValue(80.0f, temperatureUnit);
    }

    /**
     * 确定正常温度的最小值，值为-20℃
     * @param temperatureUnit
     * @return int
     * */
    public static int getNormalTwMin(EnumConstants.TemperatureUnit temperatureUnit) {
        return Utils.getTemperatureValue(-20.0f, temperatureUnit);

    }

    /**
     * 前轮正常的压力最大值
     * @param fTy
     * @return float
     * */
    public static float getNormalTyMaxF(float fTy) {
        // The normal band is ±25% around the reference: for 200 the maximum is 250 and the minimum
        // 150, each passed through Utils.formatFloat.
        return Utils.formatFloat(1.25f * fTy);
    }

    /**
     * 前轮正常的压力最小值
     * @param fTy
     * @return float
     * */
    public static float getNormalTyMinF(float fTy) {
        return Utils.formatFloat(0.75f * fTy);
    }

    /**
     * 后轮正常的压力的最大值
     * @param bTy
     * @return float
     * */
    public static float getNormalTyMaxB(float bTy) {
        return Utils.formatFloat(1.25f * bTy);
    }

    /**
     * 后轮正常的压力最小值
     * @param bTy
     * @return float
     * */
    public static float getNormalTyMinB(float bTy) {
        return Utils.formatFloat(0.75f * bTy);
    }

    /**
     * 前轮正常的压力的最大值
     * @param carType
     * @return float
     * */
    public static float getNormalTyMaxF(EnumConstants.CarType carType) {
        // The reference pressure for this car type is first converted into the pressure unit
        // currently set, so the band comes out in that unit.
        return getNormalTyMaxF(Utils.getPressureValue(ExampleApplication.getInstance().getFTyValue(carType),
                ExampleApplication.getInstance().getTyUnit()));
    }

    /**
     * 前轮正常的压力的最小值
     * @param carType
     * @return float
     * */
    public static float getNormalTyMinF(EnumConstants.CarType carType) {
        return getNormalTyMinF(Utils.getPressureValue(ExampleApplication.getInstance().getFTyValue(carType),
                ExampleApplication.getInstance().getTyUnit()));
    }

    /**
     * 后轮正常的压力的最大值
     * @param carType
     * @return float
     * */
    public static float getNormalTyMaxB(EnumConstants.CarType carType) {
        // Passes the rear reference value to the front-wheel helper; both float helpers apply the
        // same 1.25 factor, so the result is 1.25 times the rear pressure.
        return getNormalTyMaxF(Utils.getPressureValue(ExampleApplication.getInstance().getBTyValue(carType),
                ExampleApplication.getInstance().getTyUnit()));
    }

    /**
     * 后轮正常的压力的最小值
     * @param carType
     * @return float
     * */
    public static float getNormalTyMinB(EnumConstants.CarType carType) {
        return getNormalTyMinF(Utils.getPressureValue(ExampleApplication.getInstance().getBTyValue(carType),
                ExampleApplication.getInstance().getTyUnit()));
    }
}
