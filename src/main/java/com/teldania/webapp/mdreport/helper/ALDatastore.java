/*
 * Wraps one AL_LANG datastore row as named column values, adding two derived keys, DATE and
 * NAME_VERSION, that get computes instead of reading. The parsed datastore definition is loaded
 * from the repository XML on first request and cached in ds, and the configuration getters read
 * from that cache.
 */
package com.teldania.webapp.mdreport.helper;

import com.teldania.admin.AwRepository;
import com.teldania.repo.ALRepoObject;
import com.teldania.repo.ActaDataSet;
import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIDatastore;
import com.teldania.webapp.mdreport.selfdoc.ObjectXML;

import java.sql.SQLException;
import java.util.ArrayList;

import org.w3c.dom.DOMException;

/**
 * The datastore object corresponding to AL_LANG entry. Column name is "DATASTORE"
 **/
public class ALDatastore extends ALRepoObject {
    public static final String NAME = "NAME";
    public static final String VERSION = "VERSION";
    public static final String OBJECT_KEY = "OBJECT_KEY";
    public static final String CHECKIN_DT = "CHECKIN_DT";
    public static final String COMMENTS = "COMMENTS";
    public static final String LABEL = "LABEL";
    public static final String LABEL_DT = "LABEL_DT";
    public static final String GUID = "GUID";
    public static final String DATE = "DATE";
    public static final String EXPORT_DT = "EXPORT_DT";
    public static final String NAME_VERSION = "NAME_VERSION";
    public static final String SELECTION_BOX_KEY = "SELECTION_BOX_KEY";

    public String getDatastoreName() {
        return get(NAME);
    }

    public String getName() {
        return get(NAME);
    }

    public String getVersion() {
        return get(VERSION);
    }

    public String getObjectKey() {
        return get(OBJECT_KEY);
    }

    public String getGuid() {
        return get(GUID);
    }

    public String getCheckinDate() {
        return get(CHECKIN_DT);
    }

    public String getComments() {
        return get(COMMENTS);
    }

    public String getExportDate() {
        return get(EXPORT_DT);
    }

    public String getLabel() {
        return get(LABEL);
    }

    public String getLabelDate() {
        return get(LABEL_DT);
    }

    /**
     * Prefers the label date; a null or empty label date falls back to the checkin date.
     */
    public String getDate() {
        String d1 = get(LABEL_DT);
        if (d1 != null && d1.length() > 0) {
            return d1;
        }
        return getCheckinDate();
    }

    public String getNameVersion() {
        // Uses an HTML non-breaking space, e.g. name DS1 version 3 gives "DS1&nbsp;(3)".
        return getName() + "&nbsp;(" + getVersion() + ")";
    }

    /**
     * Derived keys are checked before delegating, so DATE and NAME_VERSION never read stored
     * columns; getDate and getNameVersion call get only with other keys, so there is no recursion.
     * A null colName throws NullPointerException.
     */
    @Override
    public String get(String colName) {
        if (colName.equals(DATE)) {
            return getDate();
        } else if (colName.equals(NAME_VERSION)) {
            return getNameVersion();
        }
        return super.get(colName);
    }

    /**
     * Cache for getDataStore; unrelated to the ActaDataSet constructor parameter of the same name.
     */
    private DIDatastore ds = null;

    public ALDatastore(ActaRepository repository) {
        super(repository);
    }

    /**
     * Sets only the name, which is enough for getDataStore to look the definition up.
     */
    public ALDatastore(ActaRepository repository, String datastorename) {
        super(repository);
        put(NAME, datastorename);
    }

    public ALDatastore(ActaRepository repository, ActaDataSet ds) throws ActaException {
        super(repository);
        fillValues(ds);
    }

    @Override
    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds) throws ActaException {
        return new ALDatastore(repository, ds);
    }

    /**
     * Returns a Datastore object with the content from the xml.
     *
     * @return Returns a Datastore object with the content from the xml
     */
    public DIDatastore getDataStore() throws SQLException, DOMException, ActaException {
        // Only a non-null result is cached, so a datastore that is not found is looked up again on
        // every call.
        if (ds != null) {
            return ds;
        }
        ActaRepository repo = getActaRepository();
        // Builds a fresh connection from the repository's name, properties, user, password,
        // connection, database type, database name and Windows authentication flag, then looks the
        // datastore up by name.
        AwRepository rep = new AwRepository(repo.getRepositoryName(), repo.getProperties());
        ActaConnection actaConnection =
            new ActaConnection(rep, repo.getUser(), repo.getPassword(), repo.getConnectionToRepository(), repo.getRepositoryDbType(),
                               repo.getDatabaseName(), repo.getWindowsAuthen());
        ds = ObjectXML.getDatastore(getDatastoreName(), actaConnection);
        return ds;
    }

    public ArrayList getConfigurationNames() throws DOMException, SQLException, ActaException {
        // The second getDataStore call is answered from the cache; null is returned when no
        // datastore was found.
        if (getDataStore() != null) {
            return getDataStore().getConfigurationNames();
        }
        return null;
    }

    public ArrayList getConfigurationDatabaseTypes() throws DOMException, SQLException, ActaException {
        if (getDataStore() != null) {
            return getDataStore().getConfigurationDatabaseTypes();
        }
        return null;
    }
}
