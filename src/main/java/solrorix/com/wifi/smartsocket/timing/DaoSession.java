/*
 * A greenDAO session that owns the single DAO for CommandBean rows. The constructor clones the
 * shared config so that this session gets its own identity scope, builds the DAO on that config,
 * and registers it so that generic session calls for CommandBean reach it. clear empties that
 * identity scope.
 */
package solrorix.com.wifi.smartsocket.timing;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import solrorix.com.wifi.smartsocket.timing.bean.CommandBean;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig commandBeanDaoConfig;

    private final CommandBeanDao commandBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold a config for CommandBeanDao; if the entry is missing, get returns null
        // and the clone throws NullPointerException.
        commandBeanDaoConfig = daoConfigMap.get(CommandBeanDao.class).clone();
        commandBeanDaoConfig.initIdentityScope(type);

        commandBeanDao = new CommandBeanDao(commandBeanDaoConfig, this);

        registerDao(CommandBean.class, commandBeanDao);
    }
    
    public void clear() {
        commandBeanDaoConfig.clearIdentityScope();
    }

    public CommandBeanDao getCommandBeanDao() {
        return commandBeanDao;
    }

}
