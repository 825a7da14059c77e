/*
 * Lazily builds one process-wide greenDAO stack over a fixed database file, kept in static fields,
 * plus a singleton that inserts abnormal ECG records and lists them by user flag and device
 * address. getInstance must run first, since it sets the DAO that insert and queryPieces use.
 */
package com.cynenix.micms.database;

import android.content.Context;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DatabaseManager {
    private static DatabaseManager instance;
    private static DaoMaster.DevOpenHelper devOpenHelper;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private AbnormalEcgPieceDao abnormalEcgPieceDao;

    private DatabaseManager() {
    }

    public static DaoMaster getDaoMaster(Context context) {
        if (null == daoMaster) {
            devOpenHelper = new DaoMaster.DevOpenHelper(context,
                    "rencare.db", null);
            // Created once; later calls ignore their Context and reuse this master and its
            // writable database.
            daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession(Context context) {
        if (null == daoSession) {

            if (null == daoMaster) {
                daoMaster = getDaoMaster(context);
            }

            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * Later calls return the same instance regardless of the Context they pass.
     */
    public static DatabaseManager getInstance(Context context) {
        if (null == instance) {
            instance = new DatabaseManager();
            daoSession = getDaoSession(context);
            instance.abnormalEcgPieceDao = daoSession.getAbnormalEcgPieceDao();
        }
        return instance;
    }

    public void insert(AbnormalEcgPiece piece) {
        abnormalEcgPieceDao.insert(piece);
    }

    /**
     * Matches rows whose user flag and device address both equal the arguments, newest date first,
     * loaded into a list.
     */
    public List<AbnormalEcgPiece> queryPieces(String userFlag, String deviceAddr) {
        QueryBuilder queryBuilder = abnormalEcgPieceDao.queryBuilder();
        queryBuilder.where(AbnormalEcgPieceDao.Properties.userFlag.eq(userFlag),
                AbnormalEcgPieceDao.Properties.deviceAddress.eq(deviceAddr))
                .orderDesc(AbnormalEcgPieceDao.Properties.date);

        List<AbnormalEcgPiece> listMeasureData = queryBuilder.list();
        return listMeasureData;
    }
}
