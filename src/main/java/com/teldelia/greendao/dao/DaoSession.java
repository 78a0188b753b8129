/*
 * Builds one greenDAO session over a database. For each of three entity types it clones the shared
 * DaoConfig, gives the clone its own identity scope, creates the DAO, and registers it under its
 * entity class. Callers then fetch the DAOs through getters. clear() empties all three identity
 * caches at once.
 */
package com.teldelia.greendao.dao;

import com.teldelia.greendao.entity.TPMDeviceDetial;
import com.teldelia.greendao.entity.TireLog;
import com.teldelia.greendao.entity.UserCarDetial;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

//方便调用 增删查改方法
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userCarDetialDaoConfig;
    private final DaoConfig tPMDeviceDetialDaoConfig;
    private final DaoConfig tireLogDaoConfig;

    private final UserCarDetialDao userCarDetialDao;
    private final TPMDeviceDetialDao tPMDeviceDetialDao;
    private final TireLogDao tireLogDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map. If the map has no entry for the class, get returns null and the clone call
        // throws NullPointerException.
        userCarDetialDaoConfig = daoConfigMap.get(UserCarDetialDao.class).clone();
        userCarDetialDaoConfig.initIdentityScope(type);

        tPMDeviceDetialDaoConfig = daoConfigMap.get(TPMDeviceDetialDao.class).clone();
        tPMDeviceDetialDaoConfig.initIdentityScope(type);

        tireLogDaoConfig = daoConfigMap.get(TireLogDao.class).clone();
        tireLogDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has a scope, because the DAO takes that config
        // when it is constructed.
        userCarDetialDao = new UserCarDetialDao(userCarDetialDaoConfig, this);
        tPMDeviceDetialDao = new TPMDeviceDetialDao(tPMDeviceDetialDaoConfig, this);
        tireLogDao = new TireLogDao(tireLogDaoConfig, this);

        // Registering by entity class lets the base session's generic insert, load and delete
        // calls pass an entity to its matching DAO.
        registerDao(UserCarDetial.class, userCarDetialDao);
        registerDao(TPMDeviceDetial.class, tPMDeviceDetialDao);
        registerDao(TireLog.class, tireLogDao);
    }

    /**
     * Drops cached entity instances so later loads read rows again. The stored rows themselves are
     * untouched.
     */
    public void clear() {
        userCarDetialDaoConfig.clearIdentityScope();
        tPMDeviceDetialDaoConfig.clearIdentityScope();
        tireLogDaoConfig.clearIdentityScope();
    }

    public UserCarDetialDao getUserCarDetialDao() {
        return userCarDetialDao;
    }

    public TPMDeviceDetialDao getTPMDeviceDetialDao() {
        return tPMDeviceDetialDao;
    }

    public TireLogDao getTireLogDao() {
        return tireLogDao;
    }

}
