package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.OutputView;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaPropertyPage;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Object call that owns schemas, one per output. Schema i is paired with output view entry i when
 * the property page is built.
 */
public abstract class DIObjectCallWithSchema extends DIObjectCall {
	protected Vector<DISchema> schemas = new Vector<DISchema>();
	
	// some objectcalls show the equal sign and some don't
	protected boolean show_equal_sign = true;
	
	// schema type passed on when parsing the schemas of this object
	protected int defaulttype;
	
	/*
	 * Use this constructor when the object to be instantiated is a normal Objectcall with it's own schema (ie. an object in the UI)
	 */
	public DIObjectCallWithSchema(DIWorkspace ws, int defaulttype) {
		super(ws);
		this.defaulttype = defaulttype;
	}
	
	/*
	 * Use this constructor when the object to be instantiated is a nested object (ie. a function call or something in the expression editor)
	 */
	public DIObjectCallWithSchema(DIWorkspace ws, DISchema nestedSchema) {
		// defaulttype stays 0 here. The nested schema becomes entry 0, so isObjectWithSchema is
		// true from the start.
		super(ws);
		schemas.add(nestedSchema);
	}
	
	public boolean isObjectWithSchema() {
		if (schemas.size() != 0) {
			return true;
		} else {
			return super.isObjectWithSchema();
		}
	}
	
	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		String NodeName = XMLNode.getNodeName();
		if (NodeName != null) {
			if (NodeName.equals("DISchema")) {
				String name = this.getAttributeValue(XMLNode.getAttributes(), "name");
				
				// The view name is added before the schema so that both lists grow together.
				// addSchemas relies on view i naming schema i.
				outputView.add(name);
				
				DISchema s = this.parseSchema(XMLNode, name, this.defaulttype, this);
				schemas.add(s);
			} else {
				super.setObjectSpecificElements(XMLNode);
			}
		}
	}
	
	public Vector getSchemas() {
		return schemas;
	}
	
	public void addToSchema(DISchema schema) {
		schemas.add (schema);
		// The description is read from the previous owner before ownership moves to this call.
		// With the two lines swapped, this call would copy its own description.
		this.ObjectDescription = schema.getSchemaowner().getDescription();
		schema.setSchemaowner(this);
	}
	
	public DISchema getDefaultSchema() {
		DISchema s = null;
		if (schemas != null && schemas.size() > 0) {
			s = (DISchema) schemas.get(0);
		} else {
			s = null;
		}
		
		return s;
	}
	
	public DISchema getSchema(int output) {
		// An index at or past the end gives null instead of throwing.
		if (schemas != null && schemas.size() > output) {
			return (DISchema) schemas.get(output);
		}
		return null;
	}
	
	protected void addSchemas(JCActaPropertyPage propertypage) {
		for (int i = 0; i < getSchemas().size(); i++) {
			DISchema schema = (DISchema) getSchemas().get(i);
			schema.setShowEqualSign(show_equal_sign);
			
			OutputView.OutputViewProperties outputProp = outputView.get(i);
			// A schema with no matching output view entry is left off the page.
			if (outputProp != null) {
				String schName = outputProp.OutputViewName;
				propertypage.setPropertiesTable(1, schName);
				
				propertypage.addPropertyElement(schema, null);
			}
		}
	}
	
		
	/*
	 * inherit down, this will handle the non-standard stuff for an object.
	 * Get a hold of the ActaPropertyPage through the propertypage variable
	 * and add whatever properties are needed for your specific object type
	 */
	protected void addPropertyPageElements(AwContext ctx) {
		// All schemas go into one nested page, which is added to the main page as a single
		// element.
		if (schemas.size() != 0) {
			propertypage.setPropertiesTable(1, ctx.getMessage("3013109"));
			
			JCActaPropertyPage schemapropertypage = new JCActaPropertyPage();
			propertypage.addPropertyElement(schemapropertypage, null);
			this.addSchemas(schemapropertypage);
		}
	}
}
