/*
 * Holds one AL_LABEL row as column values read by name, and renders its label as an XML element.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.Security;

public class ALLabel extends ALRepoObject {

    public ALLabel(ActaRepository ar) {
		super(ar);
	}
    
	public ALLabel(ActaRepository ar, ActaDataSet ds)
			throws ActaException {
		super(ar);
		fillValues(ds);
	}
	
	protected ALRepoObject createNewObject(ActaRepository ar, ActaDataSet ds)
	throws ActaException {
		return new ALLabel(ar, ds);
	}
	
	protected String getNormName() {
		return get("NORMNAME");
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException if OBJECT_TYPE is missing or not numeric.
	 */
	public int getObjectType() {
		return Integer.parseInt( get("OBJECT_TYPE") );
	}
	
	public String getVersion() {
		return get("VERSION");
	}
	
	public String getLabel() {
		return get("LABEL");
	}
	
	public String getLabelDate() {
		return get("LABEL_DT");
	}
	
	/**
	 * A null or blank label yields an empty string, so no element is written; otherwise the label
	 * text is escaped through Security before being wrapped.
	 */
	public String toXML() {
		
		String label = getLabel();
		if(label == null || label.trim().length()==0)	{
			return "";
		}
		
		StringBuffer xml = new StringBuffer();
		xml.append("<Label>");
		xml.append(Security.escape_XSSAttack_ch(label));
		xml.append("</Label>");
		return xml.toString();
	}
}
