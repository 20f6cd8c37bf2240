/*
 * Describes an effective-date transform. It records the effective-from, effective-to and sequence
 * column names and a default end date from attributes, then annotates the matching columns of the
 * default schema after parsing. updateSchemas appends the effective-to column to each output
 * schema and caches the result behind the schemasUpdated flag. Getters and the property page
 * expose the stored settings.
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

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DITransformEffectiveDate extends DITransformObjectNoOutput implements IDIObjectParser {

	private String effective_from_col = null;
	private String effective_to_col = null;
	private String default_end_date = null;
	private String effective_sequence_col = null;

	public DITransformEffectiveDate(final DIWorkspace ws)
	{
		super(ws, 3);
	    DIImage = DIImageDirectory.ImageEffectiveDate;
	}

	public void setObjectSpecificElements(final Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);
	}

	public void parse(final Node XMLNode) throws DOMException, ActaException
	{
		// Base parsing comes first. The steps below only look up columns in the default schema by
		// the stored names, and skip any name the schema does not contain.
		super.parse (XMLNode);

	    final DISchema s = getDefaultSchema ();
	    DIColumn c = null;

	    c = s.get(effective_from_col);
	    if (c != null)
	        c.setMappingFormula ("effective from date column", 0,
                    effective_from_col, getDefaultInputView());

	    c = s.get(effective_to_col);
	    if (c != null)
	    {
	        // The to-date column is described through effective_from_col, not its own name, and
	        // gets one EffectiveDate expression over the from column. default_end_date is
	        // concatenated into the text, so a null default shows as the word null.
	        c.setMappingFormula ("the generated effective to date column (" +
                default_end_date + " as default)", 2,
                effective_from_col, getDefaultInputView());
	        final ExpressionTransformHelper e = new ExpressionTransformHelper ("EffectiveDate", 1);
	        e.addExpression(new ExpressionColumnReference (effective_from_col));
	        c.setExpression (e);
	    }

	    c = s.get(effective_sequence_col);
	    if (c != null)
	    {
	        // Appends to any formula the column already carries instead of overwriting it. "x"
	        // becomes "x; ordered by this column", while a null formula yields just "ordered by
	        // this column".
	        String v = c.getMappingFormula();
	        if (v == null)
	            v = "";
	        else
	            v += "; ";
	        v = v + "ordered by this column";
	        c.setMappingFormula (v, 0,
                    effective_sequence_col, getDefaultInputView());
	    }
	}
	
	public void setObjectSpecificSetattributes(final String name, final String value, final Node xmlNode)
		throws ActaException {
		// Each recognised name fills exactly one field, so a repeated attribute overwrites the
		// earlier value. Unmatched names go to the superclass.
		if (name.equals("Eff_From_Col"))
			effective_from_col = value;
		else if (name.equals("Eff_To_Col"))
			effective_to_col = value;
		else if (name.equals("valid_to_date_value"))
			default_end_date = value;
		else if (name.equals("Eff_Seq"))
			effective_sequence_col = value;
		else
			super.setObjectSpecificSetattributes(name, value, xmlNode);
	}

	public void setObjectSpecificUIOptions(final String name, final String value, final Node xmlNode)
			throws ActaException {
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}

	public String getDefaultEndDate()
	{
		return default_end_date;
	}
	public String getEffectiveFromColumn()
	{
		return effective_from_col;
	}
	public String getEffectiveToColumn()
	{
		return effective_to_col;
	}

	public void addPropertyPageElements(final AwContext ctx)
	{
		propertypage.setPropertiesTable (1, ctx.getMessage("3017017"));
		propertypage.addPropertyTextElement (ctx.getMessage("3017018"), effective_from_col);
		propertypage.addPropertyTextElement (ctx.getMessage("3017019"), effective_sequence_col);
		propertypage.addPropertyTextElement (ctx.getMessage("3017020"), effective_to_col);
		propertypage.addPropertyTextElement (ctx.getMessage("3017021"), default_end_date);
		super.addPropertyPageElements (ctx);
	}

	// Adds the generated effective-to column to each output schema
	public Vector updateSchemas ()
	{
		// Once updated, later calls return the stored field without rebuilding the schemas or
		// adding the column again.
		if (schemasUpdated) return schemas;
		Vector schemas = super.updateSchemas();
		// Indexes schemas by output-view position, so the vector from super must hold at least
		// outputView.getSize() entries. With a null outputView, no column is added.
		for (int i = 0; outputView != null && i < outputView.getSize(); i++)
		{
			final DISchema s = (DISchema)schemas.get(i);
            s.add (DIColumn.createDIColumn (effective_to_col,
                    "DATETIME", null, false,
                    "The date until which this record is effective. It is automatically generated by the " +
                    "Effective_Date transform", s));
		}
		// An empty result keeps the previously stored schemas, and a non-empty one replaces them.
		if (schemas.size() == 0)
			schemas = this.schemas;
		else
			this.schemas = schemas;
		schemasUpdated = true;
		return schemas;
	}
}
