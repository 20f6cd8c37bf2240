/*
 * Captures key-generation settings (datastore, table owner and name, generated key column,
 * increment) from setattribute pairs. It marks the generated key column in the default output
 * schema with a description naming the increment and a "KeyGen" helper expression that references
 * that column. parse applies this after the inherited parse. updateSchemas applies it once,
 * guarded by schemasUpdated, and the property page lists datastore, owner and table name before
 * the inherited entries.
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

public class DITransformKeyGeneration extends DITransformObjectNoOutput implements IDIObjectParser {
	private String		database_datastore 		= null;
	private String		generated_key_column	= null;
	/**
	 * Kept as text and only concatenated into the description, so "1" reads "...increase the last
	 * value by 1" and an unset value reads "by null".
	 */
	private String		increment_value			= null;
	private String		table_name				= null;
	private String		table_owner						 = null;
 
	

	public DITransformKeyGeneration(DIWorkspace ws) {
		super(ws, 3);
		this.DIImage 	= DIImageDirectory.ImageKeyGeneration;
	}

	public void parse(Node XMLNode) throws DOMException, ActaException {
		super.parse(XMLNode);
		// mapping for the special output columns
		DISchema s = getDefaultSchema();
		DIColumn c = null;
		// If the name is unset or absent from the schema, the lookup gives null and no annotation
		// is made.
		c = s.get(generated_key_column);
		if (c!=null) {
			c.setMappingFormula("for all normal and insert rows increase the last value by "+increment_value,0,(String) null, null);
			// One argument slot, filled by a reference to the generated column itself.
			ExpressionTransformHelper e = new ExpressionTransformHelper("KeyGen", 1);

			e.addExpression(new ExpressionColumnReference(generated_key_column));
			c.setExpression(e);

		}
	}



	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);
	}

	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException {
		// Exact, case-sensitive matches; any other name is passed to the superclass.
		if (name.equals("database_datastore"))
			database_datastore = value;
		else if (name.equals("generated_key_column"))
			generated_key_column = value;
		else if (name.equals("increment_value"))
			increment_value = value;
		else if (name.equals("table_name"))
			table_name = value;
		else if (name.equals("table_owner"))
			table_owner = value;
		else
			super.setObjectSpecificSetattributes(name, value, xmlNode);
	}

	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException {
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}

	public String getDatastore() 			{	return database_datastore;	}
	public String getGeneratedKeyColumn()	{	return generated_key_column; }
	public String getIncrementValue()		{	return increment_value; }
	public String getTableName()			{	return table_name;}
	public String getTableOwner()			{	return table_owner;}


	/**
	 * The generated key column and increment are not listed here; they appear only through the
	 * schema annotation.
	 */
	protected void addPropertyPageElements(AwContext ctx) {
		propertypage.setPropertiesTable(1, ctx.getMessage("3013176"));
		propertypage.addPropertyTextElement(ctx.getMessage("3013038"), database_datastore);
		propertypage.addPropertyTextElement(ctx.getMessage("3013039"), table_owner);
		propertypage.addPropertyTextElement(ctx.getMessage("3013040"), table_name);
		super.addPropertyPageElements(ctx);
	}
	/**
	 * On the first call, it takes the superclass schemas. It keeps the existing vector if the
	 * result is empty, then annotates. Later calls return the cached vector.
	 */
	@Override
	public Vector updateSchemas() {
		
		if (schemasUpdated)
			return schemas;
		
		Vector schemas = super.updateSchemas();
		if ( schemas.size()== 0)
			schemas = this.schemas;
		else
			this.schemas = schemas;
		// Set before the annotation so later calls skip straight to the early return.
		schemasUpdated = true;
		
		DISchema s = getDefaultSchema();
		DIColumn c = null;
		c = s.get(generated_key_column);
		if (c!=null) {
			c.setMappingFormula("for all normal and insert rows increase the last value by "+increment_value,0,(String) null, null);
			ExpressionTransformHelper e = new ExpressionTransformHelper("KeyGen", 1);

			e.addExpression(new ExpressionColumnReference(generated_key_column));
			c.setExpression(e);

		}
		return schemas;
	}
}
