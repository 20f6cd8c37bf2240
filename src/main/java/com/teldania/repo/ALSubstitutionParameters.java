/*
 * Builds substitution parameter configurations from SV stores rather than from a query. Each
 * store's SVConfigurations XML text is scanned for name attributes by plain string search.
 * getSubstitutionParametersCount feeds every name found to a fresh SVConfigNameFilter, which then
 * serves the count, the list and the fetch window. getSubstitutionParameter runs the same scan on
 * its own and returns the first name that matches. Call order matters: the list and the fetch
 * window both read the filter that the last count call built.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

import java.util.List;

/**
 *
 * ALSubstitutionParameters
 *
 * Subclass of ALLangs to encapsulate SubstitutionParameters
 * 
 */
public class ALSubstitutionParameters extends ALLangs {

	/**
	 * The start tag is 23 characters and the end tag 2, so for the text <SVConfiguration name="A">
	 * the name is the substring from 23 to 24, which is "A".
	 */
	private static final String SVCONFIGURATION_NAME_START_TAG = "<SVConfiguration name=\"";
	private static final String SVCONFIGURATION_NAME_END_TAG = "\">";
	private static final int SVCONFIGURATION_NAME_START_TAG_LEN = SVCONFIGURATION_NAME_START_TAG.length();
	private static final int SVCONFIGURATION_NAME_END_TAG_LEN = SVCONFIGURATION_NAME_END_TAG.length();
    private SVConfigNameFilter svConfigNameFilter = null;
    private String _whereClause="";

    public ALSubstitutionParameters(ActaRepository repo){
         this(repo,"");
    }

    public ALSubstitutionParameters(ActaRepository repo, String where) {
        super(repo);
        _whereClause=where;
    }

	@Override
	protected ALRepoObject createNewObject(ActaRepository repo, ActaDataSet ds) {
		// Returns a fresh collection with an empty where clause; the data set is not read.
		return new ALSubstitutionParameters(repo, "");
	}

	public ALSubstitutionParameter[] getSubstitutionParameters()
    			throws ActaException {
    	   return getSubstitutionParameters("", null, null);
    	}

    /**
     * If no count call has built the filter yet, one is made here, so the fetch window is its
     * default. An empty or null result gives null, not an empty array.
     */
    public ALSubstitutionParameter[] getSubstitutionParameters(String label, String nameFilter, String user)
    			throws ActaException {
    	 if (svConfigNameFilter == null) {
			// not initialised, need to invoke get count to populate obj,
			// fetch window is set to default.
			getSubstitutionParametersCount(label, nameFilter, user);
		}
		List<ALSubstitutionParameter> result = 
			svConfigNameFilter.getSubstitutionParameters();
		return (result == null || result.isEmpty()) ? null : 
			(result.toArray(new ALSubstitutionParameter[0]));    	
	}

    /**
     * The match ignores case and ends the search at once, so if two stores hold the same name, the
     * first store returned wins. The result is null when no store holds the name.
     */
    public ALSubstitutionParameter getSubstitutionParameter(String label, String name)
            throws ActaException {
		String svConfigsText;
		String svConfigName;
		int end;
		int start;
		ALSubstitutionParameter svConfigObj = null;

		ALSVStores svs = new ALSVStores(getActaRepository());
		ALSVStore[] objs = svs.getSVStores();

		if (objs == null || objs.length == 0) {
			return svConfigObj;
		}
		for (ALSVStore obj : objs) {
			svConfigsText = obj.getSVConfigurationsXML();
			svConfigName = "";
			if (svConfigsText == null || svConfigsText.length() <= 0) {
				continue;
			}
			start = 0;
			do {
				start = svConfigsText.indexOf(SVCONFIGURATION_NAME_START_TAG,
						start);
				// With no further start tag, the scan of this store stops.
				if (start == -1) {
					// avoid infinite loop
					break;
				}
				end = svConfigsText.indexOf(SVCONFIGURATION_NAME_END_TAG,
						start + SVCONFIGURATION_NAME_START_TAG_LEN);
				if (end == -1) {
					break;
				}
				svConfigName = svConfigsText.substring(start
						+ SVCONFIGURATION_NAME_START_TAG_LEN, end);
				if (svConfigName.equalsIgnoreCase(name)) {
					svConfigObj = new ALSubstitutionParameter(getActaRepository(),
							svConfigName, obj, "");
					return svConfigObj;
				}
				// Moves past the end tag. In the example above the next start is 26, and if the
				// text is 26 characters long the loop ends.
				start = end + SVCONFIGURATION_NAME_END_TAG_LEN;
			} while (start != svConfigsText.length());
		}
		return svConfigObj;
	}


    public int getSubstitutionParametersCount(String label, String nameFilter, String user) throws ActaException {
		ALSVStores svs = new ALSVStores(getActaRepository());
		ALSVStore[] objs = svs.getSVStores();

		// Filter support
		this.svConfigNameFilter = new SVConfigNameFilter(nameFilter);

		for (ALSVStore obj : objs) {
			String svConfigsText = obj.getSVConfigurationsXML();
			String svConfigName = "";
			if (svConfigsText == null || svConfigsText.length() <= 0) {
				continue;
			}
			int start = 0;
			int end;
			do {
				start = svConfigsText.indexOf(SVCONFIGURATION_NAME_START_TAG,
						start);
				if (start == -1) {
					// avoid infinite loop
					break;
				}
				end = svConfigsText.indexOf(SVCONFIGURATION_NAME_END_TAG,
						start + SVCONFIGURATION_NAME_START_TAG_LEN);
				if (end == -1) {
					break;
				}
				svConfigName = svConfigsText.substring(start
						+ SVCONFIGURATION_NAME_START_TAG_LEN, end);

				// filter conditions: Name
				this.svConfigNameFilter.accept(getActaRepository(),
						svConfigName, obj, user);
				start = end + SVCONFIGURATION_NAME_END_TAG_LEN;
			} while (start != svConfigsText.length());
		}
		// returned cached filter's count
		return this.svConfigNameFilter.getSubstitutionParametersCount();
	}

    /**
     * Needs a filter built by an earlier count or list call.
     */
    @Override
    public void setFetchWindow(int from, int to){
    	this.svConfigNameFilter.setFetchWindow(from, to);
    }

}
