/*
 * Holds one language-text row and exposes its TEXT_VALUE, SEQNUM and PARENT_OBJID columns; the
 * dataset constructor and createNewObject build filled instances for query results.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

public class ALLangText extends ALRepoObject {
	
	/**
	 * Column names passed to get by the accessors below.
	 */
	public static final String TEXT_VALUE = "TEXT_VALUE";
	public static final String SEQNUM = "SEQNUM";
	public static final String PARENT_OBJID = "PARENT_OBJID";
	
	public ALLangText(ActaRepository ar) {
		super(ar);
	}
	
	public ALLangText(ActaRepository ar, ActaDataSet ds)
			throws ActaException {
		super(ar);
		fillValues(ds);
	}
	
	protected ALRepoObject createNewObject(ActaRepository ar, ActaDataSet ds)
	throws ActaException {
		return new ALLangText(ar, ds);
	}
	
	protected String getTextValue() {
		return get(TEXT_VALUE);
	}
	
	protected String getSeqNum() {
		return get(SEQNUM);
	}
	
	public String getParentObjID() {
		return get(PARENT_OBJID);
	}
	
}
