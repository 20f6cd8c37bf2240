/*
 * Value holder for one variable's name, kind, data type, size and precision, plus an optional
 * mapping text set after construction. Size and precision stay strings and are only combined into
 * a display form when getDatatypeString calls DIColumn.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;

public class DIVariable {

	private String variabletype;
	private String variablename;
	private String datatype;
	private String size;
	private String precision;
	/**
	 * Stays null until setMapping is called.
	 */
	private String mapping = null;
	
	public DIVariable(String variablename, String variabletype,String datatype, String size, String precision)
	{
		this.variablename = variablename;
		this.variabletype = variabletype;
		this.datatype = datatype;
		this.size = size;
		this.precision = precision;
	}
	
	public void setMapping(String mappingtext)
	{
		this.mapping = mappingtext;
	}
	
	public String getDatatype() {
		return datatype;
	}

	public String getMapping() {
		return mapping;
	}

	public String getPrecision() {
		return precision;
	}

	public String getVariableSize() {
		return size;
	}

	public String getVariablename() {
		return variablename;
	}

	public String getVariabletype() {
		return variabletype;
	}

	public String getDatatypeString()
	{
		// Formatting is left to DIColumn.getDataTypeString, with null as its last argument.
		return DIColumn.getDataTypeString(datatype,size,precision,null);	
	}
	
	
}
