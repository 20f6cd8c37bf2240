/*
 * Runs SQL against AL_SCHEMA: the instance methods reassign user columns through the inherited
 * executeUpdate, and the static methods only build query text for callers to bind and run. For
 * database types 0 and 9, the text is passed through SQLQueryParams.wrapQuery; every other type
 * gets the raw SQL.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

/**
 * This class is used for accessing schemas stored inside the &ALARIC; repository.
 *
 */
public class ALSchemas extends ALRepoObject {

    private static final String UPDATE_SQL_SEC_USER = "UPDATE AL_SCHEMA SET SEC_USER = ? WHERE SEC_USER = ?"; //$NON-NLS-1$


    private static final String UPDATE_SQL_SEC_USER_COUT = "UPDATE AL_SCHEMA SET SEC_USER_COUT = ? WHERE SEC_USER_COUT = ?"; //$NON-NLS-1$

    /**
     * MAX(OBJECT_KEY) picks the newest row among those sharing datastore, name and owner; callers
     * bind those three values in that order.
     */
    private static final String TABLE_BY_NAME = "SELECT OBJECT_KEY, NAME, OWNER, TABLE_TYPE "
            + " FROM AL_SCHEMA WHERE OBJECT_KEY = "
            + "(SELECT MAX(OBJECT_KEY) FROM AL_SCHEMA "
            + "WHERE  DATASTORE=? AND NAME=? AND OWNER=? )"; //$NON-NLS-1$

    /**
     * The inner join with AL_COLUMN drops tables that have no column rows, so COUNT(*) is at least
     * 1 for each row returned. The correlated subquery keeps only the highest key per name, owner
     * and datastore. Only the datastore is bound.
     */
    private static final String ALL_TABLES_WITH_CHILD_COUNT_SQL = "SELECT AL_SCHEMA.NAME, AL_SCHEMA.OBJECT_KEY, AL_SCHEMA.OWNER, AL_SCHEMA.TABLE_TYPE, COUNT(*) "
            + "HAS_CHILDREN  FROM AL_SCHEMA, AL_COLUMN  WHERE DATASTORE= ? AND AL_SCHEMA.OBJECT_KEY = AL_COLUMN.TABLEKEY  "
            + "AND AL_SCHEMA.OBJECT_KEY = (SELECT MAX(L.OBJECT_KEY)  FROM AL_SCHEMA L WHERE L.NAME = AL_SCHEMA.NAME AND L.OWNER = AL_SCHEMA.OWNER AND L.DATASTORE = AL_SCHEMA.DATASTORE) "
            + " GROUP BY AL_SCHEMA.NAME, AL_SCHEMA.OBJECT_KEY, AL_SCHEMA.OWNER, AL_SCHEMA.TABLE_TYPE "
            + " ORDER BY AL_SCHEMA.NAME"; //$NON-NLS-1$
    /**
     * Creates object for accessing schemas.
     */
    public ALSchemas(ActaRepository repository) {
        super(repository);
    }

    /**
     * Method implemented for interface
     */
    @Override
    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds) {
        return new ALSchemas(repository);
    }

    /**
     * To update the user cuid in tables who are associated with the old user
     */
    public void updateSecUser(String userName, String userCuid) throws ActaException {
        // Bind order follows the placeholders: the new cuid fills SET, then the old name fills
        // WHERE.
        SQLQueryParams updatesql = new SQLQueryParams(UPDATE_SQL_SEC_USER);
        updatesql.insert(userCuid);
        updatesql.insert(userName);
        executeUpdate(updatesql);
        // Runs as a separate update, so if the first executeUpdate throws, SEC_USER_COUT is left
        // unchanged.
        SQLQueryParams updatesql2 = new SQLQueryParams(UPDATE_SQL_SEC_USER_COUT);
        updatesql2.insert(userCuid);
        updatesql2.insert(userName);
        executeUpdate(updatesql2);
        
    }

    public static String getTableByName(int dbtype) {
        if ((dbtype == 0) || (dbtype == 9)) {
            // The text is wrapped three times, the later calls passing 2 and then 3.
            String query = SQLQueryParams.wrapQuery(TABLE_BY_NAME, dbtype);
            query = SQLQueryParams.wrapQuery(query, dbtype, 2);
            query = SQLQueryParams.wrapQuery(query, dbtype, 3);
            return query;
        } else {
            return TABLE_BY_NAME;
        }
    }
    public static String getAllTablesWithChildCountSql(int dbtype) {
        if ((dbtype == 0) || (dbtype == 9)) {
            return SQLQueryParams.wrapQuery(ALL_TABLES_WITH_CHILD_COUNT_SQL, dbtype);
        } else {
            return ALL_TABLES_WITH_CHILD_COUNT_SQL;
        }
    }
}
