/*
 * Holds one function's repository row as values keyed by column name, read through get and written
 * through put. Its getters expose those values, and toXML renders them as one self-closing
 * ExportObject element whose attribute set grows for central and secure repositories. Objects
 * built from a data set are filled first and then given "Full" permission. getDBType maps the
 * built-in datastore to its real database type and otherwise returns the SOURCE value.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.Security;

public class ALFuncInfo extends ALRepoObject
{

	/**
	 * Column-name keys passed to get; the other getters use literal column names directly.
	 */
	public static final String OWNER="OWNER";
	public static final String SOURCE="SOURCE";
	public static final String FUNC_DBNAME="FUNC_DBNAME";
	public static final String FUNC_TYPE="FUNC_TYPE";
	public static final String RETURN_DATATYPE="RETURN_DATATYPE";
	public static final String RTRN_DATATYP_SIZE="RTRN_DATATYP_SIZE";
	public static final String RETURN_PARAM_DEP="RETURN_PARAM_DEP";
	public static final String RETURN_NULLABLE="RETURN_NULLABLE";
	public static final String HAS_TEXT="HAS_TEXT";
	public static final String SHOULD_VALIDATE="SHOULD_VALIDATE";
	public static final String DATASTORE="DATASTORE";
	public static final String ACTA_OWNER_S = "acta_owner";
	/**
	 * Together with ACTA_DATASTORE_S, this marks a function that lives in the built-in datastore;
	 * getDBType requires both values to match exactly.
	 */
	public static final String ACTA_ACTADB_S = "ACTA";
	public static final String ACTA_DATASTORE_S = "acta_datastore";

	public ALFuncInfo(ActaRepository repository)
	{
	    super(repository);
	}

	/**
	 * The permission is set after fillValues, so every object made from a data set reports "Full"
	 * as its PERMISSION value.
	 */
	protected ALFuncInfo(ActaRepository repository, ActaDataSet ds)
	throws ActaException
    {
        super(repository);
        this.fillValues(ds);
        this.setObjectPermission("Full");
    }
	/* (non-Javadoc)
	 * @see com.teldania.repo.ALRepoObject#createNewObject(com.teldania.repo.ActaRepository, com.teldania.repo.ActaDataSet)
	 */
	protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds)
	throws ActaException
    {
	    // Builds through the filling constructor, so objects created here carry the data set's
	    // values plus "Full" permission.
	    return new ALFuncInfo(repository, ds);
    }

    public String getObjectKey()
    {
        return this.get("OBJECT_KEY");
    }

    public String getName()
    {
        return this.get("NAME");
    }

    public String getVersion()
    {
        return this.get("VERSION");
    }

    public String getGuid()
    {
        return this.get("GUID");
    }
    public String getOwner()
    {
        return this.get(OWNER);
    }

    public String getSource()
    {
        return this.get(SOURCE);
    }

    public String getFuncDBName()
    {
        return this.get(FUNC_DBNAME);
    }
    
    public String getFuncType()
    {
        return this.get(FUNC_TYPE);
    }

    public String getReturnDataType()
    {
        return this.get(RETURN_DATATYPE);
    }


    public String getRtrnDataTypSize()
    {
        return this.get(RTRN_DATATYP_SIZE);
    }

    public String getReturnParamDep()
    {
        return this.get(RETURN_PARAM_DEP);
    }

    public String getReturnNullable()
    {
        return this.get(RETURN_NULLABLE);
    }

    public String getHasText()
    {
        return this.get(HAS_TEXT);
    }

    public String getShouldValidate()
    {
        return this.get(SHOULD_VALIDATE);
    }

    public String getDataStore()
    {
        return this.get(DATASTORE);
    }

    public String getNormName()
    {
        return this.get("NORMNAME");
    }

    public String getState()
    {
        return this.get("STATE");
    }

    public String getCheckoutDate()
    {
        return this.get("CHECKOUT_DT");
    }

    public String getCheckoutRepo()
    {
        return this.get("CHECKOUT_REPO");
    }

    public String getCheckinDate()
    {
        return this.get("CHECKIN_DT");
    }

    public String getCheckinRepo()
    {
        return this.get("CHECKIN_REPO");
    }

    public String getLabelDate()
    {
        return this.get("LABEL_DT");
    }

    public String getLabel()
    {
        return this.get("LABEL");
    }

    public String getComments()
    {
        return this.get("COMMENTS");
    }

    public String getSecUser()
    {
        return this.get("SEC_USER");
    }

    public String getSecUserCout()
    {
        return this.get("SEC_USER_COUT");
    }

    public String getExportObjectType() {
        // Fixed value written as the type attribute in toXML.
        return "Function";
    }

    public String getIsExported() {
        String isExported = (String)this.get("IS_EXPORTED");
        // Null, empty or any casing of "false" gives "false". Any other text gives "true", for
        // example "FALSE" gives "false" while "0" or "no" gives "true".
        if (isExported == null || isExported.length() == 0 || isExported.equalsIgnoreCase("false")) {
            return "false";
        } else {
            return "true";
        }
    }

    public void setIsExported(String isExported) {
        this.put("IS_EXPORTED", isExported);
    }

    public String getDateModified() {
        return (String) this.get("DATE_MODIFIED");
    }

    public void setDateModified(String dateModified) {
        this.put("DATE_MODIFIED", dateModified);
    }

    public String getObjectPermission() {
    	return (String) this.get("PERMISSION");
    }

    public void setObjectPermission(String objectPermission) {
    	this.put("PERMISSION", objectPermission);
    }

    /* (non-Javadoc)
     * @see com.teldania.repo.ALRepoObject#toXML()
     */
    public String toXML() {
        // Attributes are appended in a fixed order, each opened by closing the previous value's
        // quote. Every value passes through Security.escape_XSSAttack_ch except comments, which
        // uses the attribute-value variant.
        StringBuffer xml = new StringBuffer();
        xml.append("<ExportObject name=\"");
        xml.append(Security.escape_XSSAttack_ch(this.getName()));
        xml.append("\" type=\"");
        xml.append(Security.escape_XSSAttack_ch(this.getExportObjectType()));
        xml.append("\" version=\"");
        xml.append(Security.escape_XSSAttack_ch(this.getVersion()));
        xml.append("\" owner=\"");
        xml.append(Security.escape_XSSAttack_ch(this.getOwner()));
        xml.append("\" datastore=\"");
        xml.append(Security.escape_XSSAttack_ch(this.getDataStore()));
        xml.append("\" normname=\"");
        xml.append(Security.escape_XSSAttack_ch(this.getNormName()));
        xml.append("\" object_key=\"");
        xml.append(Security.escape_XSSAttack_ch(this.getObjectKey()));
        xml.append("\" guid=\"");
        xml.append(Security.escape_XSSAttack_ch(this.getGuid()));
        xml.append("\" source=\"");
        xml.append(Security.escape_XSSAttack_ch(this.getSource()));
        xml.append("\" dbname=\"");
        xml.append(Security.escape_XSSAttack_ch(this.getFuncDBName()));
        RepositoryInformation info = this.getActaRepository().getRepositoryInformation();
        // Check-in, check-out, state and label attributes are written only for a central
        // repository.
        if (info.isCentral()) {
            xml.append("\" state=\"");
            xml.append(Security.escape_XSSAttack_ch(this.getState()));
            xml.append("\" checkout_dt=\"");
            xml.append(Security.escape_XSSAttack_ch(this.getCheckoutDate()));
            xml.append("\" checkout_repo=\"");
            xml.append(Security.escape_XSSAttack_ch(this.getCheckoutRepo()));
            xml.append("\" checkin_dt=\"");
            xml.append(Security.escape_XSSAttack_ch(this.getCheckinDate()));
            xml.append("\" checkin_repo=\"");
            xml.append(Security.escape_XSSAttack_ch(this.getCheckinRepo()));
            xml.append("\" label_dt=\"");
            xml.append(Security.escape_XSSAttack_ch(this.getLabelDate()));
            xml.append("\" label=\"");
            xml.append(Security.escape_XSSAttack_ch(this.getLabel()));
            // The security attributes are nested inside the central branch, so a secure but
            // non-central repository emits none of them.
            if (info.isSecure()) {
                xml.append("\" sec_user=\"");
                xml.append(Security.escape_XSSAttack_ch(this.getSecUser()));
                xml.append("\" sec_user_cout=\"");
                xml.append(Security.escape_XSSAttack_ch(this.getSecUserCout()));
                xml.append("\" checkin_user=\"");
                // checkin_user is not a stored column; it is looked up from the repository using
                // the SEC_USER value.
                xml.append(Security.escape_XSSAttack_ch(this.getActaRepository().getSecUserByCUID(this.getSecUser())));
            }
        }
        xml.append("\" comments=\"");
        xml.append(Security.escape_XSSAttack_in_attr_value(this.getComments()));

        xml.append("\" is_exported=\"");
        xml.append(Security.escape_XSSAttack_ch(getIsExported()));
        xml.append("\" date_modified=\"");
        xml.append(Security.escape_XSSAttack_ch(getDateModified()));
        xml.append("\" permission=\"");
        xml.append(Security.escape_XSSAttack_ch(getObjectPermission()));

        // Closes the last open attribute quote and the element, giving output such as name="f1"
        // ... permission="Full" />.
        xml.append("\" />");
        return xml.toString();
    }

    /**
     * getDBType gets the actual database type
     * in which funcinfo is created.
     */
    public String getDBType() throws ActaException {
        // Both SOURCE and DATASTORE must be non-null, since equals is called on them directly.
        String source = this.getSource();
        String dsname = this.getDataStore();
        // Example: source "ACTA" with datastore "acta_datastore" triggers a repository lookup of
        // that datastore's database type. Source "X" with any datastore simply returns "X".
        if (source.equals(ALFuncInfo.ACTA_ACTADB_S)
                && dsname.equals(ALFuncInfo.ACTA_DATASTORE_S)) {
            ALDatabases dbs = new ALDatabases(this.getActaRepository());
            ALDatabase db = dbs.getDatabase(null, dsname);
            String dbType = db.getDBType();
            db = null;
            return dbType;
        }
        return source;
    }
   
}
