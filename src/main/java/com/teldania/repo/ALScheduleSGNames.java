/*
 * Loads every AL_OBJECT_ATTR row of object type 108 and returns a map from its OBJECT_ID to its
 * VALUE. The class serves both as the query runner and as the row type that each result is cast
 * to.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.HashMap;
import java.util.LinkedList;

class ALScheduleSGNames extends ALRepoObject {	
	private static final String SQL_SERVERGROUP_NAMES = 
			" select OBJECT_ID, VALUE from AL_OBJECT_ATTR where AL_OBJECT_ATTR.OBJECT_TYPE = 108 ";
	
	/**
	 * If several rows share an OBJECT_ID, the map keeps the value from the last of those rows.
	 */
	public static HashMap getAllScheduledServerGroups(ActaRepository repository) throws ActaException 	{
		ALScheduleSGNames sgObj = new ALScheduleSGNames(repository);		
		LinkedList attribList = sgObj.executeQuery(new SQLQueryParams(SQL_SERVERGROUP_NAMES), new ALScheduleSGNames(repository));
			
		ALScheduleSGNames[] sgNames = (ALScheduleSGNames[])attribList.toArray(new ALScheduleSGNames[0]);
		HashMap hashMap = new HashMap();
		for (int i=0;i<sgNames.length;i++)
			hashMap.put(sgNames[i].get("OBJECT_ID"), sgNames[i].get("VALUE"));
					
		return hashMap;
	}


	public ALScheduleSGNames(ActaRepository repository) {
		super(repository);		
	}


	public ALScheduleSGNames(ActaRepository repository, ActaDataSet ds) throws ActaException {
		super(repository);		
		this.fillValues(ds);
	}


	/**
	 * Builds a row object filled from the data set, unlike the one-argument constructor, which
	 * leaves it empty.
	 */
	protected ALRepoObject createNewObject(ActaRepository repository,
			ActaDataSet ds) throws ActaException {
		return new ALScheduleSGNames(repository, ds);
	}

}
