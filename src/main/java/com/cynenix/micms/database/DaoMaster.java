/*
 * Holds the SQL for the single AbnormalEcgPiece table and registers its DAO class, so that
 * newSession can build DaoSession objects sharing the same database and daoConfigMap.
 * DevOpenHelper creates the table on a database's first open and, on any upgrade of the schema
 * version, drops it and builds it again, which loses every stored row.
 */
package com.cynenix.micms.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the DAO (schema version 1): the AbnormalEcgPiece table, as AbnormalEcgPieceDao maps
 * it.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db) {
        // IF NOT EXISTS leaves an existing table and its rows as they are; M_CODE is the only
        // column that rejects null.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + AbnormalEcgPieceDao.TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"M_DEVICE_ADDRESS\" TEXT," +
                "\"M_USER_FLAG\" TEXT," +
                "\"M_CODE\" INTEGER NOT NULL ," +
                "\"M_DATA_SRC\" TEXT," +
                "\"M_DATE\" INTEGER);");
    }

    public static void dropAllTables(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"" + AbnormalEcgPieceDao.TABLENAME + "\"");
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which each new session is built from.
        registerDaoClass(AbnormalEcgPieceDao.class);
    }

    public DaoSession newSession() {
        // With the Session scope, a row loaded twice in one session comes back as the same cached
        // entity.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops and recreates the tables when the schema version changes.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // No migration is done: the upgrade deletes all abnormal ECG pieces already saved.
            dropAllTables(db);
            onCreate(db);
        }
    }
}
