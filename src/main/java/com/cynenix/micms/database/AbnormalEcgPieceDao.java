/*
 * Maps AbnormalEcgPiece objects to rows of the ABNORMAL_ECG_PIECE table for greenDAO, keyed by the
 * Long id in the _id column. Writes go through bindValues, which fills six statement parameters in
 * column order; reads pull the same columns from a cursor starting at a given offset. After an
 * insert the new row id is copied into the entity, so getKey and hasKey then see it.
 */
package com.cynenix.micms.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for {@link AbnormalEcgPiece}.
 */ 
public class AbnormalEcgPieceDao extends AbstractDao<AbnormalEcgPiece, Long> {

    public static final String TABLENAME = "ABNORMAL_ECG_PIECE";

    /**
     * Properties of entity AbnormalEcgPiece.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here match the bind index minus one and the cursor offset used below, so adding
         * or reordering a column means changing all three places together.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property deviceAddress = new Property(1, String.class, "mDeviceAddress", false, "M_DEVICE_ADDRESS");
        public final static Property userFlag = new Property(2, String.class, "mUserFlag", false, "M_USER_FLAG");
        public final static Property code = new Property(3, int.class, "mCode", false, "M_CODE");
        public final static Property dataSrc = new Property(4, String.class, "mDataSrc", false, "M_DATA_SRC");
        public final static Property date = new Property(5, Date.class, "mDate", false, "M_DATE");
    };

    private DaoSession daoSession;

    public AbnormalEcgPieceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AbnormalEcgPiece entity) {
        // Cleared first because null fields are skipped, not bound; without this a reused
        // statement would keep the previous entity's value in that parameter.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mDeviceAddress = entity.getmDeviceAddress();
        if (mDeviceAddress != null) {
            stmt.bindString(2, mDeviceAddress);
        }
 
        String mUserFlag = entity.getmUserFlag();
        if (mUserFlag != null) {
            stmt.bindString(3, mUserFlag);
        }
        // mCode is a primitive int, so it is always bound, as 0 when never set.
        stmt.bindLong(4, entity.getmCode());
 
        String mDataSrc = entity.getmDataSrc();
        if (mDataSrc != null) {
            stmt.bindString(5, mDataSrc);
        }
 
        java.util.Date mDate = entity.getmDate();
        if (mDate != null) {
            // Dates are stored as epoch milliseconds; both readEntity methods turn the long back
            // into a Date.
            stmt.bindLong(6, mDate.getTime());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AbnormalEcgPiece entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mDeviceAddress = entity.getmDeviceAddress();
        if (mDeviceAddress != null) {
            stmt.bindString(2, mDeviceAddress);
        }
 
        String mUserFlag = entity.getmUserFlag();
        if (mUserFlag != null) {
            stmt.bindString(3, mUserFlag);
        }
        stmt.bindLong(4, entity.getmCode());
 
        String mDataSrc = entity.getmDataSrc();
        if (mDataSrc != null) {
            stmt.bindString(5, mDataSrc);
        }
 
        java.util.Date mDate = entity.getmDate();
        if (mDate != null) {
            stmt.bindLong(6, mDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AbnormalEcgPiece readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so a SQL NULL becomes null rather than 0 or
        // an epoch-zero Date; mCode is read with getInt without a check.
        AbnormalEcgPiece entity = new AbnormalEcgPiece( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mDeviceAddress
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mUserFlag
            cursor.getInt(offset + 3), // mCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mDataSrc
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // mDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AbnormalEcgPiece entity, int offset) {
        // Refills an existing entity in place with the same column mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setmDeviceAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setmUserFlag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setmCode(cursor.getInt(offset + 3));
        entity.setmDataSrc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setmDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    @Override
    protected Long updateKeyAfterInsert(AbnormalEcgPiece entity, long rowId) {
        // Stores the new row id in the entity so later update or delete calls find it by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AbnormalEcgPiece entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(AbnormalEcgPiece entity) {
        return entity.getId() != null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Lets AbstractDao's update methods accept these entities.
        return true;
    }
    
}
