/*
 * Reads a history-preserving transform's settings from setattribute name/value pairs, then
 * annotates its default output schema. Each compare column, the current-flag column and the
 * valid-from/valid-to columns get a mapping description, and compare columns also get an "HP"
 * helper expression that wraps a reference to the column itself. The has* flags set while reading
 * attributes decide which sub-tables addPropertyPageElements shows. parse and updateSchemas look
 * columns up by the stored names, so those names must already be set when either runs.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionColumnReference;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionTransformHelper;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaPropertyPage;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DITransformHistoryPreserving extends DITransformObjectNoOutput implements IDIObjectParser {
	/**
	 * Raw setting text; getDetectDelete maps it to a boolean.
	 */
	private String detect_delete 			= null;
	private String current_flag_column 		= null;
	private String current_flag_reset_value = null;
	private String current_flag_set_value 	= null;
	private String valid_from_column 		= null;
	private String valid_to_column			= null;
	private String default_end_date			= null;
	/**
	 * Defaults to "0"; the property page shows one message for "1" and another for any other
	 * value.
	 */
	private String from_delta_column		= "0";

	/**
	 * Filled from every attribute whose name starts with "compare_column", in arrival order;
	 * duplicates are kept.
	 */
	private Vector compare_columns 			= new Vector();
	
	/**
	 * Set when either valid_from_column or valid_to_column arrives; it gates the whole date-column
	 * sub-table.
	 */
	private boolean hasDateColumns			= false;
	/**
	 * Set by valid_to_date_value or valid_from_delta_column, but its table is nested inside the
	 * date-column table, so it shows only if hasDateColumns is also true.
	 */
	private boolean hasDateColumnsValid		= false;
	/**
	 * Set by any one of the three current-flag attributes, so a partial flag setup still shows its
	 * table, with the unset entries null.
	 */
	private boolean hasColumnFlag			= false;

	public DITransformHistoryPreserving(DIWorkspace ws) {
		super(ws, 3);
		this.DIImage 	= DIImageDirectory.ImageHistoryPreserving;
	}

	public void parse(Node XMLNode) throws DOMException, ActaException {
		// The inherited parse runs first, so the default schema exists before its columns are
		// annotated below.
		super.parse(XMLNode);
		// mapping for the special output columns
		DISchema s = getDefaultSchema();
		DIColumn c = null;
		for (int i=0; i<compare_columns.size(); i++) {
			String col = (String)compare_columns.get(i);
			c = s.get(col);
			// Names not in the schema are skipped silently.
			if (c!=null) {
				// Compare and valid-from columns pass mode 0 with their own name and the default
				// input view as source, while the flag and valid-to columns pass mode 1 with null
				// source.
				c.setMappingFormula("a change in value forces a new version",0, c.getColumnname(), getDefaultInputView());
				// The helper is created with one argument slot, filled by the column reference on
				// the next line.
				ExpressionTransformHelper e = new ExpressionTransformHelper("HP", 1);

				e.addExpression(new ExpressionColumnReference(c.getColumnname()));
				c.setExpression(e);

			}
		}
		// The description concatenates the set and reset values as text; an unset value appears as
		// "null".
		c = s.get(current_flag_column);
		if (c!=null)
			c.setMappingFormula("contains a "+current_flag_set_value +" for the current version, all other records are set to "+current_flag_reset_value,1,(String) null, null);
		
		c = s.get(valid_from_column);
		if (c!=null)
			c.setMappingFormula("The Start Date of this version",0,c.getColumnname(), getDefaultInputView());
		
		c = s.get(valid_to_column);
		if (c!=null)
			c.setMappingFormula("The End Date of this version (or "+default_end_date+" for the current version)",1,(String) null, null);
	}

	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);
	}

	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException {
		// Exact names are tested before the prefix test, so "compare_column1" and
		// "compare_column2" each append one entry, and unmatched names go to the superclass.
		if (name.equals("detect_delete"))
			detect_delete = value;
		else if (name.equals("valid_to_date_value")) {
			default_end_date = value;
			hasDateColumnsValid = true;
		} else if (name.equals("valid_from_delta_column")) {
			from_delta_column = value;
			hasDateColumnsValid = true;
		} else if (name.equals("current_flag_column")) {
			current_flag_column = value;
			hasColumnFlag = true;
		} else if (name.equals("current_flag_reset_value")) {
			current_flag_reset_value = value;
			hasColumnFlag = true;
		} else if (name.equals("current_flag_set_value")) {
			current_flag_set_value = value;
			hasColumnFlag = true;
		} else if (name.equals("valid_from_column")) {
			valid_from_column = value;
			hasDateColumns = true;
		} else if (name.equals("valid_to_column")) {
			valid_to_column = value;
			hasDateColumns = true;			
		} else if (name.startsWith("compare_column"))
			compare_columns.add(value);
		else
			super.setObjectSpecificSetattributes(name, value, xmlNode);
			
	}

	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException {
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}

	public String getDefaultEndDate() {
		return default_end_date;
	}

	public Vector getCompareColumns() {
		return compare_columns;
	}

	public String getCurrentFlagColumn() {
		return current_flag_column;
	}

	public String getCurrentFlagResetValue() {
		return current_flag_reset_value;
	}

	public String getCurrentFlagSetValue() {
		return current_flag_set_value;
	}

	public boolean getDetectDelete() {
		// Only the exact, case-sensitive "yes" gives true; null, "YES" or "no" give false.
		if (detect_delete==null)
			return false;
		return detect_delete.equals("yes");
	}
	
	public String getValidFromColumn()
	{
		return valid_from_column;
	}

	public String getValidToColumn()
	{
		return valid_to_column;

	}

	/**
	 * The main table comes first, then optional date and flag sub-tables, a detect-delete table
	 * with an empty title, and a compare-column list. The inherited entries are added last.
	 */
	protected void addPropertyPageElements(AwContext ctx) {
		propertypage.setPropertiesTable(1, ctx.getMessage("3013174"));

		if (hasDateColumns) {
			JCActaPropertyPage dcpropertypage = new JCActaPropertyPage();
			dcpropertypage.setPropertiesTable(1, ctx.getMessage("3017022"));
			dcpropertypage.addPropertyTextElement(ctx.getMessage("3017023"), valid_from_column);
			dcpropertypage.addPropertyTextElement(ctx.getMessage("3017024"), valid_to_column);
			propertypage.addPropertyElement(dcpropertypage,null);

			// This sub-table is attached to the date-column table, not to the main page.
			if (hasDateColumnsValid)
			{
				JCActaPropertyPage dvpropertypage = new JCActaPropertyPage();
				dvpropertypage.setPropertiesTable(1, ctx.getMessage("3017025"));
				dvpropertypage.addPropertyTextElement(ctx.getMessage("3017026"), default_end_date);
				// Default label, replaced when from_delta_column is exactly "1".
				String old = ctx.getMessage("3017034");
				if (from_delta_column.equals("1"))
					old = ctx.getMessage("3017035");
				dvpropertypage.addPropertyTextElement(ctx.getMessage("3017027"), old);
				dcpropertypage.addPropertyElement(dvpropertypage,null);
			}
		}
		if (hasColumnFlag)
		{
			JCActaPropertyPage dcpropertypage = new JCActaPropertyPage();
			dcpropertypage.setPropertiesTable(1, ctx.getMessage("3017028"));
			dcpropertypage.addPropertyTextElement(ctx.getMessage("3017029"), current_flag_column);
			dcpropertypage.addPropertyTextElement(ctx.getMessage("3017030"), current_flag_set_value);
			dcpropertypage.addPropertyTextElement(ctx.getMessage("3017031"), current_flag_reset_value);
			propertypage.addPropertyElement(dcpropertypage,null);
		}
		JCActaPropertyPage dpropertypage = new JCActaPropertyPage();
		dpropertypage.setPropertiesTable(1, "");
		
		dpropertypage.addPropertyTextElement(ctx.getMessage("3017032"), getDetectDelete());
		propertypage.addPropertyElement(dpropertypage,null);
			
		if ( compare_columns != null)
		{
			// The list starts empty, so this skips an empty compare-column table.
			if ( compare_columns.size() > 0)
			{
				JCActaPropertyPage ccpropertypage = new JCActaPropertyPage();
				ccpropertypage.setPropertiesTable(1, ctx.getMessage("3017033"));
				for (int i=0;i< compare_columns.size();i++)
				{
					ccpropertypage.addPropertyTextOnlyElement((String)compare_columns.get(i));
				}
				propertypage.addPropertyElement(ccpropertypage,null);
			}
		}
		super.addPropertyPageElements(ctx);
	}
	/**
	 * Runs once. Later calls return the cached field without annotating again.
	 */
	@Override
	public Vector updateSchemas() {
		
		if (schemasUpdated)
			return schemas;
		
		// This local shadows the field. An empty result from the superclass keeps the vector
		// already stored, and a non-empty one replaces it.
		Vector schemas = super.updateSchemas();
		if ( schemas.size()== 0)
			schemas = this.schemas;
		else
			this.schemas = schemas;
		// Set before the annotation, so any later call takes the early return.
		schemasUpdated = true;
		
		// Repeats the annotation parse applies, on the schema that is current after the update.
		DISchema s = getDefaultSchema();
		DIColumn c = null;
		for (int i=0; i<compare_columns.size(); i++) {
			String col = (String)compare_columns.get(i);
			c = s.get(col);
			if (c!=null) {
				c.setMappingFormula("a change in value forces a new version",0, c.getColumnname(), getDefaultInputView());
				ExpressionTransformHelper e = new ExpressionTransformHelper("HP", 1);

				e.addExpression(new ExpressionColumnReference(c.getColumnname()));
				c.setExpression(e);

			}
		}
		c = s.get(current_flag_column);
		if (c!=null)
			c.setMappingFormula("contains a "+current_flag_set_value +" for the current version, all other records are set to "+current_flag_reset_value,1,(String) null, null);
		
		c = s.get(valid_from_column);
		if (c!=null)
			c.setMappingFormula("The Start Date of this version",0,c.getColumnname(), getDefaultInputView());
		
		c = s.get(valid_to_column);
		if (c!=null)
			c.setMappingFormula("The End Date of this version (or "+default_end_date+" for the current version)",1,(String) null, null);
		return schemas;
	}
}
