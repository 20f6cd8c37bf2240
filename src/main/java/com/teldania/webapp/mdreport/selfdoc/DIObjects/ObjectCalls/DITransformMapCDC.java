/*
 * Records a CDC mapping transform's settings: the sorted flag, the row-operation and sequence
 * column names, and the grouping columns. parse labels each grouping column found in the default
 * schema as "grouped by this column", sourced from the same name in the default input view.
 * updateSchemas removes the row-operation and sequence columns from the output schemas on its
 * first call and caches the result through schemasUpdated.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DITransformMapCDC extends DITransformObjectNoOutput implements IDIObjectParser {
	private String		cdc_source_is_sorted 	= null;
	private String		row_op_col_name 		= null;

	private String		sequence_col_name 		= null;

	/**
	 * Each attribute whose name starts with "grouping_column" appends its value in arrival order.
	 */
	private Vector		grouping_column			= new Vector();
	

	public DITransformMapCDC(DIWorkspace ws) {
		super(ws, 3);
		this.DIImage 	= DIImageDirectory.ImageMapCDC;
	}

	public void parse(Node XMLNode) throws DOMException, ActaException {
		super.parse(XMLNode);
		// mapping for the grouping columns
		DISchema s = getDefaultSchema();
		DIColumn c = null;
		for (int i=0; i<grouping_column.size(); i++) {
				
			c = s.get((String)grouping_column.get(i));
			// Grouping names missing from the schema are skipped.
			if (c!=null)
				c.setMappingFormula("grouped by this column",0,c.getColumnname(), getDefaultInputView());
		}
	}

	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);
	}

	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException {
		// Exact names are checked before the prefix test; unmatched names go to the superclass.
		if (name.equals("cdc_source_is_sorted"))
			cdc_source_is_sorted = value;
		else if (name.equals("row_op_col_name"))
			row_op_col_name = value;
		else if (name.equals("sequence_col_name"))
			sequence_col_name = value;
		else if (name.startsWith("grouping_column"))
			grouping_column.add(value);
		else
			super.setObjectSpecificSetattributes(name, value, xmlNode);
	}

	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException {
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}

	/**
	 * Only the exact string "yes" counts as sorted; null gives false.
	 */
	public boolean getSourceIsSorted()	{	if (cdc_source_is_sorted==null) return false; return cdc_source_is_sorted.equals("yes");}
	public String getRowOPColumn()		{	return row_op_col_name;}
	public String getSequenceColumn()	{	return sequence_col_name;}



	protected void addPropertyPageElements(AwContext ctx) {
		propertypage.setPropertiesTable(1, ctx.getMessage("3013177"));
		propertypage.addPropertyTextElement(ctx.getMessage("3013178"), getSourceIsSorted());
		propertypage.addPropertyTextElement(ctx.getMessage("3013179"), sequence_col_name);
		propertypage.addPropertyTextElement(ctx.getMessage("3013180"), row_op_col_name);
		super.addPropertyPageElements(ctx);
	}

	@Override
	public Vector updateSchemas() {
		
		if (schemasUpdated)
			return schemas;
		
		// This local shadows the field until it is stored below.
		Vector schemas = super.updateSchemas();
		// the row operation and sequence columns are not part of the output schemas
		for (int i=0; outputView!=null && i<outputView.getSize(); i++) {
			// The loop is bounded by the output view's size and runs zero times when outputView is
			// null. It removes both columns by name from the schema at each index.
			DISchema s = (DISchema)schemas.get(i);
			s.removeColumn(row_op_col_name);
			s.removeColumn(sequence_col_name);
		}
		// An empty superclass result keeps the previously stored vector.
		if ( schemas.size()== 0)
			schemas = this.schemas;
		else
			this.schemas = schemas;
		schemasUpdated = true;

		return schemas;
	}

}
