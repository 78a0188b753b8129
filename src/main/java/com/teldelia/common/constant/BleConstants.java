/*
 * Gathers the keys and UUIDs the app uses for Bluetooth Low Energy: four underscore-prefixed
 * storage keys for tire IDs, then service, characteristic and descriptor UUIDs. Each UUID is a
 * 16-bit short code placed in the standard Bluetooth base UUID
 * 0000xxxx-0000-1000-8000-00805f9b34fb. 0x2a19 is the standard Battery Level characteristic, and
 * 0x2902 is the Client Characteristic Configuration descriptor, which a client writes to turn
 * notifications on. UUID.fromString reads hex without regard to case, so values such as cb0A equal
 * their lowercase form, and UUID.toString prints lowercase.
 */
package com.teldelia.common.constant;

import java.util.UUID;

/**
 * 蓝牙相关常量
 */

public class BleConstants {

    /**
     * 各轮胎ID的存储key
     */
    public static final String LFID="_LFID";
    /**
     * Storage key for RFID, in the same underscore-prefixed form as LFID; the four keys must stay
     * distinct so that each tire ID gets its own entry.
     */
    public static final String RFID="_RFID";
    /**
     * Storage key for LRID; only the text after the underscore differs from the other three keys.
     */
    public static final String LRID="_LRID";
    /**
     * Storage key for RRID, the last of the four tire-ID keys, declared alongside LFID, RFID and
     * LRID.
     */
    public static final String RRID="_RRID";

    /**
     * TPMS service
     */
    public static final UUID TPM_SERVICE = UUID.fromString("0000cb00-0000-1000-8000-00805f9b34fb");
    /**
     * Tire Status
     */
    public static final UUID TIRE_STATUS = UUID.fromString("0000cb01-0000-1000-8000-00805f9b34fb");
    /**
     * Tire Pressure Real Time
     */
    public static final UUID PRESSURE_REAL_TIME = UUID.fromString("0000cb02-0000-1000-8000-00805f9b34fb");
    /**
     * Tire Pressure Logs
     */
    public static final UUID PRESSURE_LOGS = UUID.fromString("0000cb03-0000-1000-8000-00805f9b34fb");
    /**
     * Tire Records
     */
    public static final UUID TIRE_RECORDS = UUID.fromString("0000cb04-0000-1000-8000-00805f9b34fb");
    /**
     * Left Front Tire
     */
    public static final UUID LEFT_FRONT_TIRE = UUID.fromString("0000cb05-0000-1000-8000-00805f9b34fb");
    /**
     * Right Front Tire
     */
    public static final UUID RIGHT_FRONT_TIRE = UUID.fromString("0000cb06-0000-1000-8000-00805f9b34fb");
    /**
     * Left rear Tire
     */
    public static final UUID LEFT_REAR_TIRE = UUID.fromString("0000cb07-0000-1000-8000-00805f9b34fb");
    /**
     * Right rear tire
     */
    public static final UUID RIGHT_REAR_TIRE = UUID.fromString("0000cb08-0000-1000-8000-00805f9b34fb");
    /**
     * MAXIMUM PRESSURE FRONT
     */
    public static final UUID MAX_PRESSURE_FRONT = UUID.fromString("0000cb09-0000-1000-8000-00805f9b34fb");
    /**
     * MINIMUM PRESSURE FRONT
     */
    public static final UUID MIN_PRESSURE_FRONT = UUID.fromString("0000cb0A-0000-1000-8000-00805f9b34fb");
    /**
     * MAXIMUM PRESSURE REAR
     */
    public static final UUID MAX_PRESSURE_REAR = UUID.fromString("0000cb0B-0000-1000-8000-00805f9b34fb");
    /**
     * MINIMUM PRESSURE REAR
     */
    public static final UUID MIN_PRESSURE_REAR = UUID.fromString("0000cb0C-0000-1000-8000-00805f9b34fb");
    /**
     * PRESSURE BALANCE FRONT
     */
    public static final UUID PRESSURE_BALANCE_FRONT = UUID.fromString("0000cb0D-0000-1000-8000-00805f9b34fb");
    /**
     * PRESSURE BALANCE REAR
     */
    public static final UUID PRESSURE_BALANCE_REAR = UUID.fromString("0000cb0E-0000-1000-8000-00805f9b34fb");
    /**
     * TEMPERATURE FRONT
     */
    public static final UUID TEMPERATURE_FRONT = UUID.fromString("0000cb0F-0000-1000-8000-00805f9b34fb");
    /**
     * TEMPERATURE REAR
     */
    public static final UUID TEMPERATURE_REAR = UUID.fromString("0000cb10-0000-1000-8000-00805f9b34fb");
    /**
     * SYSTEM TIME SECONDS
     */
    public static final UUID SYSTEM_TIME_SECONDS = UUID.fromString("0000cb11-0000-1000-8000-00805f9b34fb");
    /**
     * Battery Level
     */
    public static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    /**
     * descriptor config
     */
    public static final UUID DESCRIPTOR_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * FreeGo service
     */
    public static final UUID FREEGO_SRVICE=UUID.fromString("0000ed01-0000-1000-8000-00805f9b34fb");
    /**
     * 配置服务特征
     */
    public static final UUID FREEGO_WRITE_CONFIG =UUID.fromString("0000fd02-0000-1000-8000-00805f9b34fb");
    /**
     * 上报状态变化服务特征
     */
    public static final UUID FREEGO_WRITE_NOTIFY=UUID.fromString("0000fd01-0000-1000-8000-00805f9b34fb");


}
