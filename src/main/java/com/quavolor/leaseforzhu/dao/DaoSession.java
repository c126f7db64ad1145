/*
 * Holds one DAO per entity for a single database session. The constructor clones each DAO's
 * configuration from the master's map, gives the clone an identity scope of the requested type,
 * builds the DAO on it and registers it by entity class. The four getters return these same
 * instances for the life of the session.
 */
package com.quavolor.leaseforzhu.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.quavolor.leaseforzhu.bean.AddressInfo;
import com.quavolor.leaseforzhu.bean.HomeClickBean;
import com.quavolor.leaseforzhu.bean.SearchHistoryBean;
import com.quavolor.leaseforzhu.bean.UserInfo;

// Written by hand in the form greenDAO 3.3.0's generator writes; no generator runs in this build.
/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig addressInfoDaoConfig;
    private final DaoConfig homeClickBeanDaoConfig;
    private final DaoConfig searchHistoryBeanDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    private final AddressInfoDao addressInfoDao;
    private final HomeClickBeanDao homeClickBeanDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final UserInfoDao userInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so its identity scope is not shared with
        // another session built from the same map; a map without an entry for this DAO class would
        // throw a NullPointerException here.
        addressInfoDaoConfig = daoConfigMap.get(AddressInfoDao.class).clone();
        // With IdentityScopeType.Session, loading the same key twice in this session returns the
        // same object; with None, each load builds a new one.
        addressInfoDaoConfig.initIdentityScope(type);

        homeClickBeanDaoConfig = daoConfigMap.get(HomeClickBeanDao.class).clone();
        homeClickBeanDaoConfig.initIdentityScope(type);

        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // Each DAO gets this session, so calls on it share the session's database and scopes.
        addressInfoDao = new AddressInfoDao(addressInfoDaoConfig, this);
        homeClickBeanDao = new HomeClickBeanDao(homeClickBeanDaoConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Maps the entity class to its DAO, which generic session calls such as insert(entity) use
        // to pick the table.
        registerDao(AddressInfo.class, addressInfoDao);
        registerDao(HomeClickBean.class, homeClickBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        registerDao(UserInfo.class, userInfoDao);
    }

    public AddressInfoDao getAddressInfoDao() {
        return addressInfoDao;
    }

    public HomeClickBeanDao getHomeClickBeanDao() {
        return homeClickBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
