/*
 * Session holding the single AbnormalEcgPiece DAO: it clones that DAO's config from the shared
 * map, sets the clone's identity scope to the requested type, and registers the DAO for the entity
 * class.
 */
package com.cynenix.micms.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig abNormalECGPieceDaoConfig;

    private final AbnormalEcgPieceDao abNormalECGPieceDao;
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The map must hold an entry for AbnormalEcgPieceDao; cloning keeps this session's
        // identity scope off the shared config.
        abNormalECGPieceDaoConfig = daoConfigMap.get(AbnormalEcgPieceDao.class).clone();
        abNormalECGPieceDaoConfig.initIdentityScope(type);
        abNormalECGPieceDao = new AbnormalEcgPieceDao(abNormalECGPieceDaoConfig, this);
        registerDao(AbnormalEcgPiece.class, abNormalECGPieceDao);
    }

    public AbnormalEcgPieceDao getAbnormalEcgPieceDao() {
        return abNormalECGPieceDao;
    }
}
