/*
 * Maps CommandBean objects to rows of the COMMAND_BEAN table and back for greenDAO's AbstractDao.
 * The column order is fixed by the Properties ordinals 0 to 8. createTable, bindValues (statement
 * index = ordinal + 1) and readEntity (cursor column = offset + ordinal) all follow that order, so
 * they must change together. The RT list itself has no column; only its text form rtString is
 * stored, so callers run initDate before saving and loadDate after reading. The _id key is filled
 * in from SQLite's row id after each insert.
 */
package solrorix.com.wifi.smartsocket.timing;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import solrorix.com.wifi.smartsocket.timing.bean.CommandBean;

/**
 * DAO for table "COMMAND_BEAN", written by hand in the form greenDAO generates.
 * RT is kept in the RT_STRING column (see CommandBean.initDate() / loadDate()).
 */
public class CommandBeanDao extends AbstractDao<CommandBean, Long> {

    /**
     * Must match the table name written out literally in createTable and dropTable.
     */
    public static final String TABLENAME = "COMMAND_BEAN";

    /**
     * Properties of entity CommandBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position, matching the column order in createTable and the
         * cursor offsets in readEntity; true marks this one as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Did = new Property(1, String.class, "did", false, "DID");
        public final static Property TimerId = new Property(2, String.class, "timerId", false, "TIMER_ID");
        public final static Property Allow = new Property(3, String.class, "allow", false, "ALLOW");
        public final static Property H = new Property(4, String.class, "h", false, "H");
        public final static Property M = new Property(5, String.class, "m", false, "M");
        public final static Property Z = new Property(6, String.class, "z", false, "Z");
        public final static Property SW = new Property(7, String.class, "sw", false, "SW");
        public final static Property RtString = new Property(8, String.class, "rtString", false, "RT_STRING");
    }


    public CommandBeanDao(DaoConfig config) {
        super(config);
    }

    public CommandBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, as DaoMaster.OpenHelper.onCreate passes it, an existing table
        // is left alone instead of the statement failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite hands out increasing ids and never reuses old ones; every
        // other column is nullable TEXT, so a null field is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMAND_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DID\" TEXT," + // 1: did
                "\"TIMER_ID\" TEXT," + // 2: timerId
                "\"ALLOW\" TEXT," + // 3: allow
                "\"H\" TEXT," + // 4: h
                "\"M\" TEXT," + // 5: m
                "\"Z\" TEXT," + // 6: z
                "\"SW\" TEXT," + // 7: sw
                "\"RT_STRING\" TEXT);"); // 8: rtString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a missing table makes SQLite fail; DevOpenHelper passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMAND_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommandBean entity) {
        // The statement is reused across entities, so the old bindings are cleared first;
        // otherwise a null field, which is left unbound, would keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound (NULL), so SQLite assigns the AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each statement index is the property ordinal plus one: did is ordinal 1 and is bound at
        // index 2.
        bindString(stmt, 2, entity.getDid());
        bindString(stmt, 3, entity.getTimerId());
        bindString(stmt, 4, entity.getAllow());
        bindString(stmt, 5, entity.getH());
        bindString(stmt, 6, entity.getM());
        bindString(stmt, 7, entity.getZ());
        bindString(stmt, 8, entity.getSW());
        bindString(stmt, 9, entity.getRtString());
    }

    /**
     * A null value is skipped, so after clearBindings the column is written as NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommandBean entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the row; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommandBean readEntity(Cursor cursor, int offset) {
        CommandBean entity = new CommandBean();
        // Fills the new object through the three-argument overload, so both reads share one column
        // mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommandBean entity, int offset) {
        // offset is where this entity's columns begin in the cursor row; each field is read at
        // offset + its ordinal.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDid(readString(cursor, offset + 1));
        entity.setTimerId(readString(cursor, offset + 2));
        entity.setAllow(readString(cursor, offset + 3));
        entity.setH(readString(cursor, offset + 4));
        entity.setM(readString(cursor, offset + 5));
        entity.setZ(readString(cursor, offset + 6));
        entity.setSW(readString(cursor, offset + 7));
        // Only the text is restored here; rt stays unset until loadDate is called on the entity.
        entity.setRtString(readString(cursor, offset + 8));
    }

    /**
     * Turns SQL NULL into Java null instead of calling getString on it.
     */
    private static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(CommandBean entity, long rowId) {
        // Writes the row id from SQLite back into the object, so the same object can later be
        // updated or deleted by key; for example, an insert with a null id that gets row 5 sets id
        // to 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommandBean entity) {
        // Returns null for a null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommandBean entity) {
        // True only once an id is set, that is, after an insert or a read from the table.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that rows of this table may be updated by key.
        return true;
    }

}
