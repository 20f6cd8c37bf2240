/*
 * Wraps one AL_PROJECTS row as a column-to-string map held by ALRepoObject. An instance is either
 * loaded from a data set, in which case it is given "Full" permission, or built as a new project
 * that save() then inserts. The overridden get serves the derived DATE and NAME_VERSION values, so
 * callers that ask by column name get computed text. getAssociatedJobs turns membership rows in
 * AL_PROJMEMS into a job filter. toXML writes the row as one ExportObject element whose attribute
 * set depends on whether the repository is central and secure.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;
import com.teldania.util.Security;

/**
 * Wraps one "row" in the AL_PROJECTS table.
 */
public class ALProject extends ALRepoObject {
	//@ wrapped_fields fieldsBegin
	public static final String DATE = "DATE";
	public static final String EXPORT_DT 		= "EXPORT_DT";
	public static final String NAME_VERSION 	= "NAME_VERSION";
	public static final String SELECTION_BOX_KEY = "SELECTION_BOX_KEY";

	private static final String INSERT_SQL = "insert into AL_PROJECTS"
			+ " (OBJECT_KEY, VERSION, NAME, GUID, NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO,"
			+ " CHECKIN_DT, CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, SEC_USER, SEC_USER_COUT) "
			+ " Values (?,1,?,null,?,0,null,null,null,null,null,null,null,null,null)";
	//@ wrapped_fields fieldsEnd

	private boolean _saveInfo = false;

	//@ wrapped_methods methodsBegin
	public String getProjectName() {
		return get("NAME");
	}

	public String getProjectDescription() {
		return get("COMMENTS");
	}

	public String getProjectVersion() {
		return get("VERSION");
	}

	public String getName() {
		return get("NAME");
	}

	public String getVersion() {
		return get("VERSION");
	}

	public String getObjectKey() {
		return get("OBJECT_KEY");
	}

	public String getGuid() {
		return get("GUID");
	}

	public String getNormName() {
		return get("NORMNAME");
	}

	public String getState() {
		return get("STATE");
	}

	public String getCheckoutDate() {
		return get("CHECKOUT_DT");
	}

	public String getCheckoutRepo() {
		return get("CHECKOUT_REPO");
	}

	public String getCheckinDate() {
		return get("CHECKIN_DT");
	}

	public String getCheckinRepo() {
		return get("CHECKIN_REPO");
	}

	public String getComments() {
		return get("COMMENTS");
	}

	public String getExportDate() {
		return get(EXPORT_DT);
	}

	public String getLabel() {
		return get("LABEL");
	}

	public String getLabelDate() {
		return get("LABEL_DT");
	}

	public String getSecUser() {
		return get("SEC_USER");
	}

	public String getSecUserCout() {
		return get("SEC_USER_COUT");
	}

	public String getDate() {
		// LABEL_DT wins whenever it is non-empty; when it is null or "", the check-in date is
		// returned instead.
		String d1 = get("LABEL_DT");
		if (d1 != null && d1.length() > 0)
			return d1;
		return getCheckinDate();
	}

	public String getNameVersion() {
	    // The separator is an HTML non-breaking space, so name "P1" and version "2" give
	    // "P1&nbsp;(2)". String concatenation turns a null part into the text "null".
	    return getName() + "&nbsp;(" + getVersion() + ")";
	}

	@Override
	public String get(String colName) {
		// The real columns read by getDate and getNameVersion fall through to super.get, so these
		// redirects do not recurse. A null colName throws NullPointerException.
		if (colName.equals(DATE))
			return getDate();
		if (colName.equals(NAME_VERSION))
			return getNameVersion();
		return super.get(colName);
	}

	//@ wrapped_methods methodsEnd

	/**
	 * Create an empty instance.
	 * @param repository
	 */
	protected ALProject(ActaRepository repository) {
		super(repository);
	}
	
	/**
	 * Create an instance of the class wrapping the ResultSet.
	 * @param repository
	 * @param ds
	 * @throws ActaException
	 */
	public ALProject(ActaRepository repository, ActaDataSet ds) throws ActaException {
		super(repository);
		fillValues(ds);
		// The permission is set after the row values are loaded, so every project read this way
		// reports "Full".
		setObjectPermission("Full");
	}

	/**
	 * Create a new project that is inserted on {@link #save()}.
	 * @param repository
	 * @param objectKey
	 * @param name
	 */
	public ALProject(ActaRepository repository, String objectKey, String name) {
		super(repository);

		put("OBJECT_KEY", objectKey);
		put("NAME", name);
		// NORMNAME is the upper-cased name, using the default locale. A null name throws
		// NullPointerException.
		put("NORMNAME", name.toUpperCase());
		
		// Only this constructor sets the flag, so save() does nothing for projects loaded from a
		// data set.
		_saveInfo = true;
	}

	@Override
	protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds)
			throws ActaException {
		return new ALProject(repository, ds);
	}


	/**
	 * @return All jobs associated with this project. 
	 * @throws ActaException
	 */
	public ALJobs getAssociatedJobs() throws ActaException{
		// match jobs whose '#'-prefixed GUID or whose name is a member of this project.
		StringBuffer whereClause = new StringBuffer("( "+ dbConcat("'#'", "GUID")+" IN ( SELECT MEMBER_NAME FROM AL_PROJMEMS WHERE PROJECT_KEY = ");
		// The object key is written into the SQL text as a literal, not bound, so the subqueries
		// expect a plain numeric key. A job matches when either its '#'+GUID or its NAME appears
		// as a member.
		whereClause.append(getObjectKey());
		whereClause.append(") ");
		whereClause.append(" OR ");
		whereClause.append(" NAME IN ( SELECT MEMBER_NAME FROM AL_PROJMEMS WHERE PROJECT_KEY = ");
		whereClause.append(getObjectKey());
		whereClause.append(") )");
	
		ALJobs alJobs = new ALJobs(getActaRepository(), whereClause.toString(),getProjectName());
		return alJobs;
		
	}
	
	public String getExportObjectType() {		
		return "Project";
	}
	
	public String getIsExported() {
		String isExported = get("IS_EXPORTED");
		// Null, empty, or any casing of "false" gives "false". Any other text, for example "yes",
		// gives "true".
		if(isExported == null || isExported.length()==0 || isExported.equalsIgnoreCase("false")){
			return "false";
		}
		else{
			return "true";
		}
	}


	public void setIsExported(String isExported) {		
		put("IS_EXPORTED", isExported);
	}
	
	
	public String getDateModified() {		
		return get("DATE_MODIFIED");
	}

	
	public void setDateModified(String dateModified){
		put("DATE_MODIFIED",dateModified);
	}
	
	
	public String getObjectPermission(){
		return get("PERMISSION");
	}
	
	
	public void setObjectPermission(String objectPermission){
		put("PERMISSION",objectPermission);
	}
	
	
	@Override
	public String toXML(){		
		StringBuffer xml = new StringBuffer();
		xml.append("<ExportObject name=\"");
		// Every value is escaped before it is placed between double quotes, so a quote in a name
		// cannot end the attribute early.
		xml.append(Security.escape_XSSAttack_ch(getName()));
		xml.append("\" type=\"");
		xml.append(Security.escape_XSSAttack_ch(getExportObjectType()));
		xml.append("\" version=\"");
		xml.append(Security.escape_XSSAttack_ch(getVersion()));
		xml.append("\" normname=\"");
		xml.append(Security.escape_XSSAttack_ch(getNormName()));
		xml.append("\" object_key=\"");
		xml.append(Security.escape_XSSAttack_ch(getObjectKey()));
		xml.append("\" guid=\"");
		xml.append(Security.escape_XSSAttack_ch(getGuid()));
		
		RepositoryInformation info = getActaRepository().getRepositoryInformation();
		// Only central repositories emit the state, checkout, checkin and label attributes. The
		// security attributes are nested inside this check, so a secure repository that is not
		// central omits them too.
		if(info.isCentral()){
			xml.append("\" state=\"");
			xml.append(Security.escape_XSSAttack_ch(getState()));
			xml.append("\" checkout_dt=\"");
			xml.append(Security.escape_XSSAttack_ch(getCheckoutDate()));
			xml.append("\" checkout_repo=\"");
			xml.append(Security.escape_XSSAttack_ch(getCheckoutRepo()));
			xml.append("\" checkin_dt=\"");
			xml.append(Security.escape_XSSAttack_ch(getCheckinDate()));
			xml.append("\" checkin_repo=\"");
			xml.append(Security.escape_XSSAttack_ch(getCheckinRepo()));
			xml.append("\" label_dt=\"");
			xml.append(Security.escape_XSSAttack_ch(getLabelDate()));
			xml.append("\" label=\"");
			xml.append(Security.escape_XSSAttack_ch(getLabel()));
			
			if(info.isSecure()){							
				xml.append("\" sec_user=\"");
				xml.append(Security.escape_XSSAttack_ch(getSecUser()));
				xml.append("\" sec_user_cout=\"");
				xml.append(Security.escape_XSSAttack_ch(getSecUserCout()));
				xml.append("\" checkin_user=\"");
				// Resolving the user behind SEC_USER costs one extra repository lookup per
				// exported project.
				xml.append(Security.escape_XSSAttack_ch(getActaRepository().getSecUserByCUID(getSecUser())));			
			}
		}		
		xml.append("\" comments=\"");
		// This is the one attribute that uses the attribute-value escaper instead of
		// escape_XSSAttack_ch.
		xml.append(Security.escape_XSSAttack_in_attr_value(getComments()));
		xml.append("\" is_exported=\"");
		xml.append(Security.escape_XSSAttack_ch(getIsExported()));		
		xml.append("\" date_modified=\"");
		xml.append(Security.escape_XSSAttack_ch(getDateModified()));
		xml.append("\" permission=\"");
		xml.append(Security.escape_XSSAttack_ch(getObjectPermission()));
		xml.append("\" />");
		
		return xml.toString();		
	}

	/**
	 * Save 'this' object to the database.
	 * @throws ActaException
	 */
	public void save() throws ActaException {

		if (_saveInfo != false) {
			insert();
		}
	}

	/**
	 * Insert 'this' object into an appropriate table in the database.
	 * @throws ActaException
	 */
	private void insert() throws ActaException {
		// The key is parsed as an int, so a non-numeric key throws NumberFormatException. VERSION
		// is fixed at 1 and STATE at 0 by the SQL. NORMNAME fills the third placeholder, after
		// OBJECT_KEY and NAME, which is the 3 passed on the next line.
		SQLQueryParams insertSQL = escapeNCharForDB(INSERT_SQL, Integer.parseInt(getObjectKey()), getName());
		insertEscapedString(insertSQL, getNormName(), 3);
		
		executeUpdate(insertSQL);
	}

}
