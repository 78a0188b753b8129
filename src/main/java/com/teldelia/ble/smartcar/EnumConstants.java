package com.teldelia.ble.smartcar;

/**
 * 工程中的一些常量
 * 如车的类型，log的单位等等
 */
public class EnumConstants {
    public static enum CarType {
        JIAOCHE, // 轿车
        PIKA, // 皮卡
        XIU_LV_CHE // 休旅车
    }
    //轮胎的类型
    public static enum TyreType {
        RR, // rear right 后右
        LR, // rear left 后左
        LF, // front left 前左
        RF // front right 前右
    }
    //车胎的数据类型
    public static enum TyreDataType {
        PRESSURE, // 压力
        TEMPERATURE // 温度
    }
    //温度单位
    public static enum TemperatureUnit {
        C, // 摄氏度
        F; // 华氏度

        /**
         * getName returns the single-character symbol. getTypeFaceName returns the degree sign
         * followed by a letter.
         */
        public String getName() {
            return this == C ? "℃" : "℉";
        }

        public String getTypeFaceName() {
            return this == C ? "°C" : "°F";
        }

    }
    //压力的单位
    public static enum PressureUnit {
        KPA, // kpa
        BAR, // bar
        PSI; // psi
    }
    //前后轮的类型
    public static enum PfType {
        /**
         * Despite the names, LEFT stands for the front wheels and RIGHT for the rear wheels.
         */
        LEFT, // 前轮
        RIGHT // 后轮
    }
    //log时间单位
    public static enum LogTimeUnit {
        MIN, HOUR, DAY
    }

}
