/*
 * Base for repository objects whose columns (OBJECT_KEY, NAME, VERSION, checkout, checkin and
 * label fields and more) are read through typed getters over the inherited name/value store and
 * exported as an ExportObject XML element. Instances built from a dataset are filled from it and
 * given Full permission. toXML chooses which attributes to write from the repository's central and
 * secure flags. The label and text lookups go through ALLabels and ALLangTexts.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.Security;

public abstract class ALLang extends ALRepoObject {

	public static final String OWNER = "OWNER";
	public static final String DATASTORE = "DATASTORE";
	public static final String LANGSIZE = "LANGSIZE";
	
	public ALLang(ActaRepository ar) {
		super(ar);
	}
	
	/**
	 * fillValues runs first and PERMISSION is overwritten afterwards, so a PERMISSION value in the
	 * dataset never survives.
	 */
	protected ALLang(ActaRepository ar, ActaDataSet ds) throws ActaException {
		super(ar);
		fillValues(ds);
		setObjectPermission( "Full" );
	}
	
	public String getObjectKey() {
		return get("OBJECT_KEY");
	}
	
	/**
	 * OBJECT_TYPE and TYPE are parsed with Integer.parseInt, which throws if the column is missing
	 * or not numeric.
	 */
	public int getObjectType() {
		return Integer.parseInt( get("OBJECT_TYPE") );
	}
	
	public String getName() {
		return get("NAME");
	}
	
	public String getVersion() {
		return get("VERSION");
	}
	
	public int getType() {
		return Integer.parseInt( get("TYPE") );
	}
	
	public String getGuid() {
		return get("GUID");
	}
	
	public String getOwner() {
		return get("OWNER");
	}
	
	public String getDataStore() {
		return get("DATASTORE");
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
	
	public String getLabelDate() {
		return get("LABEL_DT");
	}
	
	public String getLabel() {
		return get("LABEL");
	}
	
	public String getComments() {
		return get("COMMENTS");	
	}
	
	public String getSecUser() {
		return get("SEC_USER");
	}
	
	public String getSecUserCout() {
		return get("SEC_USER_COUT");
	}
	
	/**
	 * Written as the type attribute in toXML; subclasses can override it to export under another
	 * type name.
	 */
	public String getExportObjectType()    { return "Language"; }
	
	/**
	 * Normalizes the stored flag: null, empty or any case of false gives "false", and any other
	 * value, for example "yes", gives "true".
	 */
	public String getIsExported() { 
		 String isExported = get("IS_EXPORTED");
		  if(isExported == null || isExported.length()==0 || isExported.equalsIgnoreCase("false") )
		  	isExported = "false";
		  else
		  	isExported = "true";
		 return isExported;
	}
	
	//Set the IS_EXPORT flag to true or false
	public void setIsExported(String isExported) {
		put("IS_EXPORTED", isExported);
	}
	
	public String getDateModified() { 
		 return get("DATE_MODIFIED");
	}
	
	//Set the modification date for this object
	public void setDateModified(String dateModified) {
		put("DATE_MODIFIED", dateModified);
	}
	
	public String getObjectPermission() { 
		 return get("PERMISSION");
	}
	
	//Set the permission for this object in the repository
	public void setObjectPermission(String objectPermission) {
		put("PERMISSION", objectPermission);
	}
	
	/**
	 * Builds one self-closing ExportObject element. The name through guid attributes are always
	 * written; state, checkout, checkin and label only for a central repository, and the security
	 * user attributes only when it is also secure. comments uses the attribute-value escape and
	 * the rest use the character escape.
	 */
	public String toXML() {
		StringBuffer xml = new StringBuffer();
		xml.append("<ExportObject name=\"");
		xml.append(Security.escape_XSSAttack_ch(getName()));
		xml.append("\" type=\"");
		xml.append(Security.escape_XSSAttack_ch(getExportObjectType()));
		xml.append("\" version=\"");
		xml.append(Security.escape_XSSAttack_ch(getVersion()));
		xml.append("\" owner=\"");
		xml.append(Security.escape_XSSAttack_ch(getOwner()));
		xml.append("\" datastore=\"");
		xml.append(Security.escape_XSSAttack_ch(getDataStore()));
		xml.append("\" normname=\"");
		xml.append(Security.escape_XSSAttack_ch(getNormName()));
		xml.append("\" object_key=\"");
		xml.append(Security.escape_XSSAttack_ch(getObjectKey()));
		xml.append("\" guid=\"");
		xml.append(Security.escape_XSSAttack_ch(getGuid()));
		RepositoryInformation info = getActaRepository().getRepositoryInformation();
		if (info.isCentral()) {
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
			if (info.isSecure()) {
				xml.append("\" sec_user=\"");
				xml.append(Security.escape_XSSAttack_ch(getSecUser()));
				xml.append("\" sec_user_cout=\"");
				xml.append(Security.escape_XSSAttack_ch(getSecUserCout()));
				//Add the new tag "checkin_user" to store the checkin user
				xml.append("\" checkin_user=\"");
				// checkin_user is looked up from the repository, using the SEC_USER value as the
				// CUID.
				xml.append(Security.escape_XSSAttack_ch(getActaRepository().getSecUserByCUID(getSecUser())));
			}
		}
		xml.append("\" comments=\"");
		xml.append(Security.escape_XSSAttack_in_attr_value(getComments()));
		//Write the IS_EXPORTED value to XML
		xml.append("\" is_exported=\"");
		xml.append(Security.escape_XSSAttack_ch(getIsExported()));
		//Write the date_modified value to XML
		xml.append("\" date_modified=\"");
		xml.append(Security.escape_XSSAttack_ch(getDateModified()));
		xml.append("\" permission=\"");
		xml.append(Security.escape_XSSAttack_ch(getObjectPermission()));
		xml.append("\" />");
		return xml.toString();
	}
	/**
	 * True only when ALLabels finds a version above 0 for this object's normname, type and the
	 * given label; any exception, including a parse failure in getObjectType, is logged as severe
	 * and the result is false.
	 */
	public boolean getLabel(String label){
		int isLabelExists = 0;
		ALLabels labels;
		try {
			labels = new ALLabels(getActaRepository());
			if(labels!=null)
				isLabelExists = labels.findVersion(getNormName(), getObjectType(), label);
		} catch (Exception e) {
			_logger.severe(e.getLocalizedMessage());
		}
		
		return (isLabelExists > 0);
	}
	
	/**
	 * Loads the text stored for this object's key; on any exception the error is logged and an
	 * empty string is returned.
	 */
	public String getLangText(){
		String text ="";
		ALLangTexts lts ;
		try {
			lts = new ALLangTexts(getActaRepository());
			text = lts.loadText(this.getObjectKey());
		} catch (Exception e) {
			_logger.severe(e.getLocalizedMessage());
		}		
		return text;
	}
}
