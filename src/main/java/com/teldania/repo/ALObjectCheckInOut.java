package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

/**
 * This class represent an object that is used for check in out report
 */
public class ALObjectCheckInOut extends ALRepoObject {
    /**
     * DataSet mappings for the object
     */

    /**
     * Field that describes Object Type
     */
    public final static String OBJECT_TYPE = "OBJECT_TYPE";
    
    /**
     * Field that describes Object name
     */
    public final static String OBJECT_NAME = "NAME";
    
    /**
     * Field that describes Type
     */
    public final static String TYPE = "TYPE";
    
    /**
     * Field that describes Version
     */
    public final static String VERSION = "VERSION";
    
    /**
     * Field that describes STATE (1 - checkout, 0 - checkin)
     */
    public final static String STATE = "STATE";
    
    /**
     * Field that describes Owner
     */
    public final static String OWNER = "OWNER";
    
    /**
     * Field that specifies the DataStore name
     */
    public final static String DATASTORE = "DATASTORE";

    /**
     * Field that specifies the Checkin date
     */
    public final static String CHECKIN_DT = "CHECKIN_DT";

    /**
     * Field that specifies the repository name from which the object was
     * checkedin.
     */
    public final static String CHECKIN_REPO = "CHECKIN_REPO";

    /**
     * Field that specifies the Checkout date
     */
    public final static String CHECKOUT_DT = "CHECKOUT_DT";

    /**
     * Field that specifies the repository name from which the object was
     * checkedout.
     */
    public final static String CHECKOUT_REPO = "CHECKOUT_REPO";

    /**
     * Field that specifies the Label name
     */
    public final static String LABEL = "LABEL";

    /**
     * Field that specifies the date the label was created for the object
     */
    public final static String LABEL_DT = "LABEL_DT";

    /**
     * Field that specifies the comments give during checkin
     */
    public final static String COMMENTS = "COMMENTS";

    /**
     * Field that specifies the access user name at the time of checkin
     */
    public final static String SEC_USER = "SEC_USER";

    /**
     * Field that specifies the access user name at the time of checkout
     */
    public final static String SEC_USER_COUT = "SEC_USER_COUT";

    /**
     * Represents the repository on which the change happened for the object
     */
    public final static String ASSOCIATED_REPO = "ASSOCIATED_REPO";

    /**
     * Represents the time of action
     */
    public final static String ACTION_TIME = "ACTION_TIME";

    /**
     * Creates the instance of this class. Not accessible. Should be finished by
     * the call to fillValues
     */
    protected ALObjectCheckInOut(ActaRepository rep) {
        // Values stay empty until fillValues is called. This form is used only to run queries.
        super(rep);
    }

    /**
     * Creates the instance of this class with a DataSet containing all values.
     * 
     * @param rep
     *            Instance of the ActaRepository running this object
     * @param ds
     *            DataSet containing all values of this row
     */
    protected ALObjectCheckInOut(ActaRepository rep, ActaDataSet ds)
            throws ActaException {
        super(rep);
        fillValues(ds);
    }

    /**
     * Method to get all checked in and out data for the object
     * 
     * @param rep
     *            Instance of the ActaRepository running this object.
     * @return array of ALObjectCheckInOut objects
     * @throws ActaException
     */
    public static ALObjectCheckInOut[] getCheckInOutData(ActaRepository rep)
            throws ActaException {
        // A null filter leaves the base query unchanged.
        return getCheckInOutData(rep, (SQLQueryParams) null);
    }

    /**
     * Method to get all checked in and out data for the object
     * 
     * @param rep
     *            Instance of the ActaRepository running this object.
     * @param filterParams
     *            SQLQueryParams to be used for filtering
     * @return array of ALObjectCheckInOut objects
     * @throws ActaException
     */
    public static ALObjectCheckInOut[] getCheckInOutData(ActaRepository rep,
            SQLQueryParams filterParams) throws ActaException {

        SQLQueryParams execSql = new SQLQueryParams(getSQL_QUERY(rep
                .enable1101Features("")));

        // getSQL_QUERY already ends in a where clause, so an extra filter is joined with AND
        // rather than WHERE.
        if ((filterParams != null) && filterParams.hasQuery()) {
            execSql.appendQuery(" AND ");
            execSql.appendQuery(filterParams);
        }

        // This instance only runs the query. executeQuery builds one object per row through
        // createNewObject.
        ALObjectCheckInOut object = new ALObjectCheckInOut(rep);
        LinkedList list = object.executeQuery(execSql, object);
        return (ALObjectCheckInOut[]) list.toArray(new ALObjectCheckInOut[0]);
    }

    /**
     * Method to get change report for the object The query used for this will
     * get the results of the objects checked in or out between the given start
     * date and end dates
     * 
     * @param rep
     *            Instance of the ActaRepository running this object
     * @param filterParams
     *            SQLQueryParams to be used for filtering
     * @param start
     *            Date for start of the range
     * @param end
     *            Date for end of the range
     * @param changeType
     *            this will have the values CHANGE_TYPE_IN, CHANGE_TYPE_OUT or
     *            CHANGE_TYPE_NONE
     * @return array of ALObjectCheckInOut objects
     * @throws ActaException
     */
    public static ALObjectCheckInOut[] getChangeReport(ActaRepository rep,
            SQLQueryParams filterParams, Date start, Date end, int changeType)
            throws ActaException {
        // start and end are dereferenced without a null check, so both must be non-null.
        SQLQueryParams execSql = new SQLQueryParams(
                getSQL_CHANGE_REPORT(rep.enable1101Features("")));

        // Adding the start and end dates in order
        execSql.insert(new java.sql.Date(start.getTime()));
        // To make sure changes on that last day are picked up in the query
        Calendar c = Calendar.getInstance();
        c.setTime(end);
        // Moves the upper bound one day past end, because a date column holding a time of day is
        // otherwise missed by "between" on the last day. For example, end = 10th gives the bound
        // 11th 00:00, so a change at 10th 15:30 is included.
        c.add(Calendar.DAY_OF_YEAR, 1);
        Date dtEnd = c.getTime();
        execSql.insert(new java.sql.Date(dtEnd.getTime()));


        // Placeholders bind in insertion order. The two dates above fill the first pair of every
        // fragment, and only the four-placeholder ALL fragment needs a second start/end pair here.
        if (changeType == CHANGE_TYPE_NONE) {
            // getSQL_CHANGE_REPORT ends without a WHERE clause, so one is opened here. The filter
            // below is then joined with AND.
            execSql.appendQuery(" WHERE " + SQL_CHANGE_REPORT_ALL);
            execSql.insert(new java.sql.Date(start.getTime()));
            execSql.insert(new java.sql.Date(dtEnd.getTime()));
        } else if (changeType == CHANGE_TYPE_IN) {
            execSql.appendQuery(" WHERE " + SQL_CHANGE_REPORT_IN);
        } else {
            // Any changeType other than CHANGE_TYPE_NONE or CHANGE_TYPE_IN, including unknown
            // values, selects by checkout date.
            execSql.appendQuery(" WHERE " + SQL_CHANGE_REPORT_OUT);
        }

        // The filter is appended after the date condition, so its text follows all date
        // placeholders. A null or empty filter adds nothing.
        if ((filterParams != null) && filterParams.hasQuery()) {
            execSql.appendQuery(" AND ");
            execSql.appendQuery(filterParams);
        }

        ALObjectCheckInOut object = new ALObjectCheckInOut(rep);
        LinkedList list = object.executeQuery(execSql, object);
        return (ALObjectCheckInOut[]) list.toArray(new ALObjectCheckInOut[0]);
    }

    /**
     * Factory method used by the 'executeQuery' to create new instances of this
     * object.
     * 
     * @param rep
     *            ActaRepository running this object
     * @param ds
     *            Dataset containing the row values
     * @return an initialized ALObjectCheckInOut object.
     */

    protected ALRepoObject createNewObject(ActaRepository rep, ActaDataSet ds)
            throws ActaException {
        // Called by executeQuery once per result row.
        return new ALObjectCheckInOut(rep, ds);
    }

    /**
     * Overloaded get.
     * 
     * @param key
     *            value to get
     */
    public String get(String key) {
        // ASSOCIATED_REPO and ACTION_TIME are derived keys, not selected columns. STATE "0" reads
        // the checkin values, and any other STATE, including a missing one, reads the checkout
        // values.
        if (ASSOCIATED_REPO.equals(key)) {
            // check if obj is checked in or out
            if (("0".equals(get(STATE))))
                return get(CHECKIN_REPO);
            return get(CHECKOUT_REPO);
        } else if (ACTION_TIME.equals(key)) {
            // check if obj is checked in or out
            if (("0".equals(get(STATE))))
                return get(CHECKIN_DT);
            return get(CHECKOUT_DT);
        } else if (SEC_USER.equals(key)) {
            // SEC_USER_COUT is selected only when this same flag is set in the SQL builders.
            // Without it, SEC_USER is returned for both states.
            boolean b1101Enabled = getActaRepository().enable1101Features("");

            if (!b1101Enabled) {
                return super.get(SEC_USER);
            } else {
                if (("0".equals(get(STATE))))
                    return super.get(SEC_USER);
                return super.get(SEC_USER_COUT);
            }
        }
        return super.get(key);
    }

    /**
     * Stores the value under the upper-cased column name.
     * 
     * @param name
     *            column name to set
     * @param value
     *            Object containing the value
     */
    public void put(String name, Object value) {
        // Keys are stored upper-cased, so lookups through the upper-case field constants match
        // whatever case the name is given in. A null name throws.
        super.put(name.toUpperCase(), value);
    }

    /***************************************************************************
     * Internal structures
     **************************************************************************/

    /**
     * Addition to the select statement to handle groups with and without change
     * types
     */
    private static final String SQL_CHANGE_REPORT_ALL = " (CHECKIN_DT between ? AND ? OR CHECKOUT_DT between ? AND ?) ";

    /**
     * Two placeholders, filled by the start and shifted end dates inserted first.
     */
    private static final String SQL_CHANGE_REPORT_IN = "  (CHECKIN_DT between ? AND ?) ";

    private static final String SQL_CHANGE_REPORT_OUT = " (CHECKOUT_DT between ? AND ?) ";

    /**
     * Constants that define the change types.
     */

    public static final int CHANGE_TYPE_IN = 0;

    public static final int CHANGE_TYPE_OUT = 1;

    /**
     * Selects rows changed by either checkin or checkout within the range.
     */
    public static final int CHANGE_TYPE_NONE = -1;

    /**
     * SQL selecting the latest version of each object from the ALVW_OBJ_CINOUT
     * view
     * 
     * @param b1101Enabled
     *            whether the SEC_USER_COUT column is selected as well
     */
    public static String getSQL_QUERY(boolean b1101Enabled) {
        StringBuffer strBuf = new StringBuffer(
                "select OBJECT_TYPE, NAME,TYPE, VERSION, OWNER, DATASTORE, STATE, CHECKIN_DT, ");
        strBuf
                .append(" CHECKIN_REPO, CHECKOUT_DT, CHECKOUT_REPO, LABEL, LABEL_DT, COMMENTS, SEC_USER ");
        // The column list must follow the same flag that get(SEC_USER) checks, or SEC_USER_COUT
        // would be read when it was never selected.
        if (b1101Enabled) {
            strBuf.append(", SEC_USER_COUT ");
        }
        // The correlated subquery keeps, for each NORMNAME, OBJECT_TYPE and TYPE group, only rows
        // at the highest VERSION. Several rows sharing that version are all returned.
        strBuf
                .append(" from ALVW_OBJ_CINOUT V1 where VERSION = "
                        + "(select max(V2.VERSION) from ALVW_OBJ_CINOUT V2 WHERE V1.NORMNAME = V2.NORMNAME AND ");
        strBuf.append("  V1.OBJECT_TYPE = V2.OBJECT_TYPE AND V1.TYPE = V2.TYPE) ");
        return strBuf.toString();
    }

    /**
     * SQL on the ALVW_OBJ_CINOUT view for the change report
     * 
     * @param b1101Enabled
     *            whether the SEC_USER_COUT column is selected as well
     */
    public static String getSQL_CHANGE_REPORT(boolean b1101Enabled) {
        StringBuffer strBuf = new StringBuffer(
                "select OBJECT_TYPE, NAME,TYPE, VERSION, OWNER, DATASTORE, STATE, CHECKIN_DT, ");
        strBuf
                .append(" CHECKIN_REPO, CHECKOUT_DT, CHECKOUT_REPO, LABEL, LABEL_DT, COMMENTS, SEC_USER ");
        if (b1101Enabled) {
            strBuf.append(", SEC_USER_COUT ");
        }
        strBuf.append(" from ALVW_OBJ_CINOUT V1  ");
        return strBuf.toString();
    }
}
