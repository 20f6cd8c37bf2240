/*
 * Reads validation rules from the XML into a list, then uses them to label this transform's output
 * views and to rewrite the mapping of columns whose failures are substituted. The rule loop in
 * parse only sees rules already collected by setObjectSpecificSetattributes, so those rules must
 * be gathered before that loop runs. updateSchemas builds the output schemas once, adds two error
 * columns to the fail view and caches the result in schemas.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.DIMetaDataResource;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionColumnReference;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionTransformHelper;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DITransformValidation extends DITransformObjectNoOutput implements IDIObjectParser {

	/**
	 * Array list containing every rules associated with this transformation
	 */	
	private ArrayList rules = new ArrayList();
	
	/**
	 * One parsed Rule element; sendtopass and sendtofail are routing flags derived from sendto,
	 * and the later steps read those flags rather than sendto.
	 */
	public class ValidationRule {
		public boolean enabled = true;
		public String rule;
		public String columnname;
		public boolean novalidationwhennull;
		public String sendto; // "0" means pass, "1" means fail, any other value means both
		public boolean sendtopass = false;
		public boolean sendtofail = false;
		public boolean substonfail;
		public String substvalue;
		
		/**
		 * Flags are only ever switched on, never reset, so calling with "0" and then "1" leaves
		 * both true. A null value sets no flag but still stores null in sendto.
		 */
		public void setSentTo(String value) {
			if (value != null) {
				if (value.equals("0")) sendtopass = true;
				else if (value.equals("1")) sendtofail = true;
				else{
					sendtopass = true;
					sendtofail = true;
				}
			}
			sendto = value;
		}				
	}
	
	/**
	 * Constructor
	 * @param ws	The workspace this transformation will be located in
	 */
	public DITransformValidation(DIWorkspace ws) {
		super(ws, 3);
		DIImage = DIImageDirectory.ImageValidation;
	}

	/**
	 * Parsing.
	 * @see com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObjectCall#parse(org.w3c.dom.Node)
	 */
	public void parse(Node XMLNode) throws DOMException, ActaException {
		super.parse(XMLNode);
		// The default input view name is read here so that it can be stripped from qualified rule
		// column names further down.
		String inputviewname = getDefaultInputView();
		//Add the "Pass" and "Fail" strings to the outputviews.
		DIMetaDataResource resource = (DIMetaDataResource)DIMetaDataResource.getResourceBundle();
		for (int i = 0;i <outputView.getSize();i++) {
			HashMap mapLabel = new HashMap();						
			mapLabel.put("Pass", resource.getMessage("3013326"));
			mapLabel.put("Fail", resource.getMessage("3013327"));
			
			// The label key is the text after the last underscore: "Validation_Pass" gives "Pass".
			// With no underscore, lastIndexOf returns -1 and the whole name is used. A key that is
			// neither "Pass" nor "Fail" yields a null label.
			String strLabel = outputView.get(i).OutputViewName.substring(outputView.get(i).OutputViewName.lastIndexOf('_')+1);
			
			addOutputViewLabel(outputView.get(i).OutputViewName, (String)mapLabel.get(strLabel));
		}
		for (int i = 0;i < rules.size();i++) { 
			ValidationRule rule = (ValidationRule)rules.get(i);
			String columnname = rule.columnname;
			// Only enabled rules that substitute a value on failure change any column mapping; all
			// other rules are left alone here.
			if (rule.enabled == true && rule.substonfail == true) {
				//remove the input view prefix from the column name
				if (inputviewname != null && rule.columnname.startsWith(inputviewname + '.')) {
					columnname = rule.columnname.substring(inputviewname.length() + 1);
				}
				if (rule.sendtopass == true) {
					// The pass branch edits the first schema and the fail branch the second. A
					// rule that routes to both edits the matching column in each schema.
					DISchema schema = (DISchema)super.getSchemas().get(0);
					DIColumn col = schema.get(columnname);
					if (col != null) {
						// On the pass side the formula text records the substitute value. The fail
						// side keeps the plain column name.
						col.setMappingFormula(columnname + ", on fail substitute with " + rule.substvalue, 2, columnname, inputviewname);
						ExpressionTransformHelper e = new ExpressionTransformHelper("Validate", 1);
						e.addExpression(new ExpressionColumnReference(columnname));
						col.setExpression(e);
					}
				}
				if (rule.sendtofail == true) {
					DISchema schema = (DISchema)super.getSchemas().get(1);
					DIColumn col = schema.get(columnname);
					if (col != null) {
						col.setMappingFormula(columnname , 2, columnname, inputviewname);
						ExpressionTransformHelper e = new ExpressionTransformHelper("Validate", 1);
						e.addExpression(new ExpressionColumnReference(columnname));
						col.setExpression(e);
					}
				}
			}
		}
	}

	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);
	}

	/**
	 * This function can be used to set Objects specific attributes
	 * @param name The attribute name
	 * @param value The attribute value
	 * @param xmlNode The attribute node
	 * @throws ActaException
	 */
	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException {
		// Only the "validation_rules" attribute is handled here; every other attribute goes to the
		// superclass.
		if (name.equals("validation_rules")) {
		    NodeList list,collist,explist,custexplist, listRule;
		    Node custexpression;
		    NamedNodeMap attributes;
		    ValidationRule rule;
		    int i,j,k,l,r;
		    /* VRules node*/
		    listRule = xmlNode.getChildNodes();
			// Walks VRules, then Rules, then Rule. Inside each Rule it reads its Expression/Custom
			// text, its Action routing and an optional RuleName.
			for (r = 0;r <  listRule.getLength();r++) {
				if (listRule.item(r).getNodeName().equals("VRules")) {
				    /* Rules node*/
				    list = listRule.item(r).getChildNodes();
				    /*go through every child of Rules*/
					for (i = 0;i < list.getLength();i++) {
						if (list.item(i).getNodeName().equals("Rules")) {					
						    /* Get Rules node*/
						    collist = list.item(i).getChildNodes();
							for (j = 0;j < collist.getLength();j++) {
								if (collist.item(j).getNodeName().equals("Rule")) {	
								    rule = new ValidationRule();
									// The rule is added to the list before its attributes are
									// read, so a Rule element is kept even when its attributes or
									// children are missing.
									rules.add(rule);
									
									/* Get Rule properties*/
									attributes = collist.item(j).getAttributes();
									rule.columnname = DIObject.getAttributeValue(attributes,"name");
									rule.enabled = DIObject.getAttributeValue(attributes, "Enabled","true");
									rule.novalidationwhennull = DIObject.getAttributeValue(attributes, "noValidationWhenNull","true");
																
									/* Expression node*/
									explist = collist.item(j).getChildNodes();
									for (k = 0;k < explist.getLength();k++) {
										if (explist.item(k).getNodeName().equals("Expression")) {
											/* Custom (base and wizard) or Function node*/
											custexplist = explist.item(k).getChildNodes();
											for (l = 0;l < custexplist.getLength();l++) {
												if (custexplist.item(l).getNodeName().equals("Custom")) {
													custexpression = custexplist.item(l);
													// The first child of Custom holds the rule text. An
													// empty Custom element leaves rule.rule null, and
													// the property page then skips that rule.
													if (custexpression.getChildNodes() != null && custexpression.getChildNodes().item(0) != null) {
														rule.rule = custexpression.getChildNodes().item(0).getNodeValue();
													}
												}
											}
										} else if (explist.item(k).getNodeName().equals("Action")) {
											attributes = explist.item(k).getAttributes();
											rule.setSentTo(DIObject.getAttributeValue(attributes, "sendTo"));
											rule.substonfail = DIObject.getAttributeValue(attributes, "substOnFail", "true");
											rule.substvalue = DIObject.getAttributeValue(attributes, "substValue");
									    }  else if (explist.item(k).getNodeName().equals("RuleName")) {
									        // A RuleName child replaces the name taken from the
									        // "name" attribute, because it is read after that
									        // attribute.
									        rule.columnname = explist.item(k).getFirstChild().getNodeValue();
									    }
								    }
								}
							}
						}
					}
				}
			}
		} else super.setObjectSpecificSetattributes(name, value, xmlNode);
	}

	/**
	 * This function can set properties specified in the UI xml section
	 * @param name The option name
	 * @param value The option value
	 * @param xmlNode The option node
	 * @throws ActaException
	 */
	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException {
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}
		
	/**
	 * This method allows to define specific property of an object
	 */
	protected void addPropertyPageElements(AwContext ctx) {
		// Lists each enabled rule that has expression text as a text area keyed by its column
		// name, before the superclass adds its own elements.
		propertypage.setPropertiesTable(1, ctx.getMessage("3013334"));
		for (int i = 0;i < rules.size();i++) {
			ValidationRule rule = (ValidationRule)rules.get(i);
			
			//add the enabled rules with their expressions
			if (rule.rule != null && rule.enabled == true) propertypage.addPropertyTextAreaElement(rule.columnname, rule.rule, 2, 80);
		}
		super.addPropertyPageElements(ctx);
	}
	
	/* (non-Javadoc)
	 * @see DIObjectCall#updateSchemas()
	 */
	public Vector updateSchemas() {
		// Once the schemas are built, later calls return the cached schemas unchanged.
		if (schemasUpdated) return schemas;
		
		Vector schemas = super.updateSchemas();
		
		for (int i = 0;outputView != null && i < outputView.getSize();i++) {
			String outputName = outputView.get(i).OutputViewName;
			
			if (outputName.equalsIgnoreCase("Validation_Fail")) {
				// Takes the schema at the same index as the output view, so the order of the
				// schemas must match the order of the output views.
				DISchema s = (DISchema)schemas.get(i);
				s.add(DIColumn.createDIColumn("DI_ERRORACTION", "VARCHAR", "1", false, "", s));
				s.add(DIColumn.createDIColumn("DI_ERRORCOLUMNS", "VARCHAR", "500", false, "", s));
			}
		}
		
		// If the superclass produced no schemas, the previously cached schemas are kept and
		// returned instead of an empty vector.
		if (schemas.size() == 0) 
			schemas = this.schemas;
		else this.schemas = schemas;
		
		schemasUpdated = true;
		return schemas;
	}
}
