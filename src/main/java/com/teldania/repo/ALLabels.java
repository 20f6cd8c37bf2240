/*
 * Queries AL_LABEL for distinct label names and for label versions. Each query goes through the
 * inherited executeQuery with an ALLabel prototype, whose createNewObject turns every result row
 * into a filled ALLabel, and the resulting list is returned as an array.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

public class ALLabels extends ALRepoObject {
	
	private static final String GET_VERSION = "SELECT VERSION FROM AL_LABEL WHERE NORMNAME = ? AND OBJECT_TYPE = ? AND LABEL = ?";
	private static final String GET_LABELS = "SELECT DISTINCT LABEL FROM AL_LABEL";
	private static final String GET_LABELS_BY_OBJECT_TYPE = "SELECT DISTINCT LABEL FROM AL_LABEL WHERE OBJECT_TYPE = ?";
														
	/**
	 * Labels on OBJECT_TYPE 0 entries whose AL_LANG rows have TYPE 0 or 2, leaving out three fixed
	 * job names.
	 */
	private static final String GET_LABELS_FOR_JOBS = "SELECT DISTINCT T2.LABEL FROM AL_LABEL T2 WHERE T2.OBJECT_TYPE = 0 AND T2.NORMNAME IN (SELECT NORMNAME FROM AL_LANG T1 " + 
														" WHERE T1.OBJECT_TYPE = 0 AND (TYPE = 0 or TYPE = 2) AND NAME <> 'CD_JOB_d0cafae2' AND NAME <> 'di_job_al_mach_info'" +
															" AND NAME <> '__JOB_DS_JIT_VIEWDATA_')";
														
	/**
	 * The IN filter on T2.LABEL also drops AL_LANG rows that the outer join left without a label.
	 */
	private static final String GET_LABELS_FOR_WORKFLOWS =	"SELECT DISTINCT T2.LABEL FROM AL_LANG T1 LEFT OUTER JOIN AL_LABEL T2 " +
																 "ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) " +
																  "WHERE T1.OBJECT_TYPE = 0 AND TYPE = 1 AND " +
																   "T2.LABEL IN (SELECT DISTINCT LABEL FROM AL_LABEL WHERE OBJECT_TYPE = 0)";
														
	public static final int numberOfSupportedObjectTypes = 7;
	
	/**
	 * Indexed by objType - 1: objType 1 maps to 11, 4 to 1, and 7 to 5. The slots for objType 2
	 * and 3 are not read, since those values take the special queries.
	 */
	public static final int supportedObjectTypes[] = { 
		11, 0, 0, 1, 13, 4, 5
	};	
	
	public ALLabels(ActaRepository ar) {
		super(ar);
	}
	
	protected ALRepoObject createNewObject(ActaRepository ar, ActaDataSet ds) {
		return new ALLabels(ar);
	}
	
	public ALLabel[] getLabels() throws ActaException {
		SQLQueryParams execSQL = new SQLQueryParams(GET_LABELS);
		LinkedList result = executeQuery(execSQL, new ALLabel(getActaRepository()));
		return (ALLabel[]) result.toArray(new ALLabel[0]);
	}
	
	/**
	 * Accepts objType 1 through numberOfSupportedObjectTypes; 0, negatives and values above 7
	 * return an empty array without running a query.
	 */
	public ALLabel[] getLabelsByObjectType(int objType) throws ActaException {

		// if objType is invalid, return empty set
		if ((objType <= 0) || (objType > numberOfSupportedObjectTypes))
			return new ALLabel[0];
		
		SQLQueryParams execSQL = null;

		if (objType == 2) {			// work around for Jobs
			execSQL = new SQLQueryParams(GET_LABELS_FOR_JOBS);
		}
		else if (objType == 3) {	// work around for workflows
			execSQL = new SQLQueryParams(GET_LABELS_FOR_WORKFLOWS);
		}
		else {
			execSQL = new SQLQueryParams(GET_LABELS_BY_OBJECT_TYPE);
			execSQL.insert(Integer.valueOf(supportedObjectTypes[objType - 1]));
		}
		
		LinkedList result = executeQuery(execSQL, new ALLabel(getActaRepository()));
		return (ALLabel[]) result.toArray(new ALLabel[0]);
	}
	
	/**
	 * Returns the VERSION of the first row matching name, type and label, or 0 when none match; a
	 * non-numeric VERSION throws NumberFormatException.
	 */
	public int findVersion(String normName, int objType, String label) throws ActaException {
		SQLQueryParams execSQL = new SQLQueryParams(GET_VERSION);
		execSQL.insert(normName);
		execSQL.insert(Integer.valueOf(objType));
		execSQL.insert(label);
		
		LinkedList list = executeQuery(execSQL, new ALLabel(getActaRepository()));
		ALLabel[] labels = (ALLabel[]) list.toArray(new ALLabel[0]);
		
		return (labels.length == 0) ? 0 : Integer.valueOf(labels[0].getVersion()).intValue();
	}
}
