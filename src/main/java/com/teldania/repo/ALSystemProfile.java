package com.teldania.repo;

import com.teldania.util.ActaException;

/**
 * ALSystem Profile
 * <br/><br/>
 * Subclass of ALLang. to encapsulate System Profile.
**/
public class ALSystemProfile extends ALLang {

    public ALSystemProfile(ActaRepository repo){
      super(repo);
    }

    /**
     * Used by createNewObject to build one system profile from a data-set row through ALLang.
     */
    protected ALSystemProfile(ActaRepository repo, ActaDataSet ds) throws ActaException {
      super(repo, ds);
    }

    @Override
    protected ALRepoObject createNewObject(ActaRepository repo, ActaDataSet ds) throws ActaException {
      return new ALSystemProfile(repo, ds);
    }

    /**
     * Overridden method to return export object type that is used in
     * intermediate XML.
     * @return String Export Object Type that corresponds to object
     *                  type in the XML
     */
    @Override
    public String getExportObjectType() {
    	// Must match the object type name used in the intermediate XML.
    	return "SystemProfile";
	}
}
