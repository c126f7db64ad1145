package com.quavolor.leaseforzhu.dao;

import android.content.Context;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Static access to the app's greenDAO database. {@link #init(Context, String)} records the context
 * and file name; the database is opened on the next {@link #getDaoSession()} call.
 */
public class DbCore {
    private static Context mContext;
    private static String dbName;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    public static void init(Context context, String dbName) {
        mContext = context.getApplicationContext();
        DbCore.dbName = dbName;
        daoSession = null;
    }

    /** Logs the SQL and the bound values of every query built with a QueryBuilder. */
    public static void enableQueryBuilderLog() {
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    /**
     * Returns the one session, opening the database on the first call. It is synchronized
     * because it is also called from OkHttp's threads (SaveData.getToken).
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, dbName);
            daoMaster = new DaoMaster(helper.getWritableDb());
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
