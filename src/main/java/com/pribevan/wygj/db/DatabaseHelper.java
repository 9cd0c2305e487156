/*
 * Opens the SQLite file BB_APPS.db at schema version 1 through ORMLite and creates tables for
 * AppEntity, UserEntity and FunItem. Each getter fetches its DAO on first use and caches it in a
 * field, and close clears all three caches so the next getter call asks ORMLite again. Raising the
 * version makes onUpgrade drop every table and rebuild it, so stored rows are lost. SQL errors are
 * swallowed: they are logged only when DEBUG logging is on for TAG, or printed in onUpgrade.
 */
package com.pribevan.wygj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pribevan.wygj.db.bean.AppEntity;
import com.pribevan.wygj.db.bean.FunItem;
import com.pribevan.wygj.db.bean.UserEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 数据库模块
 * */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    public static final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * Cached DAOs, null until their getter first succeeds and null again after close.
     */
    private Dao<AppEntity, Integer> appDao = null;
    private Dao<UserEntity, Integer> userDao = null;
    private Dao<FunItem, Integer> funItemDao=null;
    public DatabaseHelper(Context context) {
        super(context, "BB_APPS.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database,
            ConnectionSource connectionSource) {
        try {

            // Tables are created in this order; if one throws, the tables after it are not
            // created.
            TableUtils.createTable(connectionSource, AppEntity.class);
            TableUtils.createTable(connectionSource, UserEntity.class);
            TableUtils.createTable(connectionSource, FunItem.class);

        }  catch (SQLException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "数据库错误", e);
            }
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
            ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // dropTable is called with ignoreErrors true, so a table that is already missing does not
        // stop the rest; onCreate then rebuilds all three.
        try {
            // 升级
            TableUtils.dropTable(connectionSource, AppEntity.class, true);
            TableUtils.dropTable(connectionSource, UserEntity.class, true);
            TableUtils.dropTable(connectionSource, FunItem.class, true);
            this.onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void close() {
        // The caches are cleared after closing, so a later getter fetches its DAO again instead of
        // returning the one from before close.
        super.close();
        appDao = null;
        userDao = null;
        funItemDao=null;
    }

    /**
     * 用户表相关操作
     * */
    public Dao<UserEntity, Integer> getUserDao() {
        try {
            if (userDao == null) {
                userDao = getDao(UserEntity.class);
            }
        } catch (SQLException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "数据库错误", e);
            }
        }
        // If getDao threw on the first call, this returns null and the caller gets no exception.
        return userDao;
    }

    /**
     * Public singleton access to the specialized DAOs.
     */
    public Dao<AppEntity, Integer> getAppDao() {
        try {

            if (appDao == null) {
                appDao = getDao(AppEntity.class);

            }
        } catch (SQLException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "数据库错误", e);
            }
        }
        return appDao;
    }
    public Dao<FunItem, Integer> getFunItemDao() {
        try {

            if (funItemDao == null) {
                funItemDao = getDao(FunItem.class);

            }
        } catch (SQLException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "数据库错误", e);
            }
        }
        return funItemDao;
    }
}
