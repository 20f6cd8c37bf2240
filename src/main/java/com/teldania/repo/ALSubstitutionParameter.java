package com.teldania.repo;

import com.teldania.util.ActaException;

/**
 *
 * ALSubstitutionParameter
 *
 * Subclass of ALLang. to encapsulate SubstitutionParameter
 * 
**/
public class ALSubstitutionParameter extends ALLang {

    public ALSubstitutionParameter(ActaRepository repo){
    	super(repo);
    }


    protected ALSubstitutionParameter(ActaRepository repo, ActaDataSet ds) 
    throws ActaException {
        super(repo,ds);
    }
    
    /**
     * Builds a parameter from an ALSVStore, copying its row fields under the given name.
     * objectName must not be null, because toUpperCase is called on it.
     */
    public ALSubstitutionParameter(ActaRepository repo, 
            String objectName, ALSVStore svStoreObj, String user) {
		super(repo);
		put("OBJECT_KEY", svStoreObj.getObjectKey());
		put("OBJECT_TYPE", String.valueOf(svStoreObj.getObjectType()));
		put("NAME",objectName);
		put("VERSION", svStoreObj.getVersion());
		put("GUID", svStoreObj.getGuid());
		put("OWNER", svStoreObj.getOwner());
		put("DATASTORE", svStoreObj.getDataStore());
		// NORMNAME is upper-cased with the default locale.
		put("NORMNAME", objectName.toUpperCase());
		put("STATE", svStoreObj.getState());
		put("CHECKOUT_DT", svStoreObj.getCheckoutDate());
		put("CHECKOUT_REPO", svStoreObj.getCheckoutRepo());
		put("CHECKIN_DT", svStoreObj.getCheckinDate());
		put("CHECKIN_REPO", svStoreObj.getCheckinRepo());
		put("LABEL_DT", svStoreObj.getLabelDate());
		put("LABEL", svStoreObj.getLabel());
		put("COMMENTS", svStoreObj.getComments());
		put("SEC_USER", svStoreObj.getSecUser());
		put("SEC_USER_COUT", svStoreObj.getSecUserCout());
		setDateModified(svStoreObj.getDateModified());
		setObjectPermission(svStoreObj.getObjectPermission());
		ALExportHistory hist = new ALExportHistory(repo);
		boolean isExported = false;
		// Any failure in the export-history lookup is rethrown unchecked, because this
		// constructor declares no exceptions.
		try {
			// getGuid() reads the GUID put above, so the puts must come before this call.
			isExported = hist.getIsExported(getGuid(), objectName, getExportObjectType());
		} catch (Exception ex) {
			throw new IllegalStateException("Export history lookup failed for " + objectName, ex);
		}
		setIsExported(String.valueOf(isExported));
	}

    @Override
    protected ALRepoObject createNewObject(ActaRepository repo, ActaDataSet ds)
    throws ActaException {
        return new ALSubstitutionParameter(repo, ds);
    }

    /**
     * Overridden method to return export object type that is used
     * in intermediate XML
     * 
     * @return String Export Object Type that corresponds to object
     * 				type in the XML
     */
    @Override
    public String getExportObjectType() {
    	return "SubstitutionParameter";
    }	

    

    /**
     * Orders by name with case-sensitive String.compareTo. A null name on this object throws
     * NullPointerException.
     */
    public int compare(ALSubstitutionParameter obj) {
		return this.getName().compareTo(obj.getName());
	}
}
