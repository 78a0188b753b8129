/*
 * Keeps static references to the shared GreenDaoUtils instance and to its session's
 * TPMDeviceDetialDao. Both stay null until getCarDao is called.
 */
package com.teldelia.greendao;

import com.teldelia.greendao.dao.TPMDeviceDetialDao;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;

public class EntiyUtils {
    private static TPMDeviceDetialDao tpmDeviceDetialDao;
    private static GreenDaoUtils instance;
    public static void getCarDao(){
        instance = GreenDaoUtils.getInstance();
        tpmDeviceDetialDao = instance.getDaoSession().getTPMDeviceDetialDao();
    }
}
