/*
 * Builds and runs the AL_LANG query for datastores, keeping only the highest VERSION per GUID and
 * excluding two fixed names. A where clause given at construction and one given per call are each
 * appended with AND, results are ordered by NAME, and each row becomes an ALDatastore.
 */
package com.teldania.webapp.mdreport.helper;

import com.teldania.repo.ALRepoObject;
import com.teldania.repo.ActaDataSet;
import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

/**
 * All datastores for given repository.
 * Will always match the latest version if there are multiple versions
 **/
public class ALDatastores extends ALRepoObject {
    private static final String _allColumns =
        "OBJECT_KEY, OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER,DATASTORE,NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO,CHECKIN_DT,CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS";
    public static final String getQuery() {
        return getQuery(_allColumns);
    }

    private static final String getQuery(String columnNames) {
        // The correlated subquery matches on GUID, so each datastore appears once at its latest
        // version; OBJECT_TYPE = 5 is fixed in both parts.
        final String SQL_DATASTORES =
            " SELECT   " + columnNames +
            " from AL_LANG T1 where OBJECT_TYPE = 5 AND NAME not in ('CD_DS_d0cafae2','datacleanse_internal_dictionary_datastore_57451f2246313e474a') " +
            "AND VERSION IN (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE OBJECT_TYPE = 5 AND T1.GUID = T2.GUID) ";
        return SQL_DATASTORES;
    }

    private String _whereClause;

    public ALDatastores(ActaRepository repository) {
        this(repository, "");
    }

    public ALDatastores(ActaRepository repository, String where) {
        super(repository);
        _whereClause = where;
    }

    @Override
    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds) {
        // Ignores the data set and returns an instance with no extra where clause.
        return new ALDatastores(repository, "");
    }

    public ALDatastore[] getDatastores() throws ActaException {
        return getDatastores("");
    }

    /**
     * Joins names with a comma and space, e.g. NAME and GUID give "NAME, GUID", then builds the
     * same query around them.
     */
    protected static String getQuery(String[] columnNames) {
        StringBuffer columns = new StringBuffer(64);
        for (int i = 0; i < columnNames.length; ++i) {
            if (i != 0) {
                columns.append(", ");
            }
            columns.append(columnNames[i]);
        }
        return getQuery(columns.toString());
    }

    /**
     * Empty strings add nothing; a null where clause, here or from the constructor, throws
     * NullPointerException on length().
     */
    public ALDatastore[] getDatastores(String whereClause) throws ActaException {
        SQLQueryParams execSQL = new SQLQueryParams(getQuery());
        if (_whereClause.length() > 0) {
            execSQL.appendQuery(" AND " + _whereClause);
        }
        if (whereClause.length() > 0) {
            execSQL.appendQuery(" AND " + whereClause);
        }
        execSQL.appendQuery(" ORDER BY NAME");
        LinkedList result = executeQuery(execSQL, new ALDatastore(getActaRepository()));
        return (ALDatastore[])result.toArray(new ALDatastore[0]);
    }
}
