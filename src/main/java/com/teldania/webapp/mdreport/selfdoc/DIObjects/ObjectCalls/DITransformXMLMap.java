package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaPropertyPage;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML map transform. A root instance owns the dependant_tables vector. Each nested column of the
 * schema is parsed by a nested instance that shares that vector and the connection, so tables
 * found at any depth collect in one list.
 */
public class DITransformXMLMap extends DITransformQuery implements IDIObjectParser {

	/**
	 * The tags we are using to store the query info.
	 */
	private static final String DIIterateRule 	= "DIIterateRule";
	private static final String DIFrom        	= "DIFrom";
	// this is the where conditions
	private static final String DIWhere       	= "DIWhere";
	// and that means distinct
	private static final String DIDISTINCT    	= "DIDistinct";
    // this is the order by array
	private static final String DIOrderBys    	= "DIOrderBys";
    // and this is one item in this order by array
	private static final String DIOrderBy     	= "DIOrderBy";
    // this is the one or more fields in the group by statement
	private static final String DIGroupBy     	= "DIGroupBy";
	
    // this is the join style used: inner join/outer join/cross product/parallel join
	private static final String DIJoinType    	= "jointype";
	private static final String DIInnerJoin   	= "inner join";
	private static final String DIOuterJoin   	= "left outer join";
	private static final String DICrossJoin   	= "cross product";
	private static final String DIParallelJoin   = "parallel join";
    // the mapping expression attribute
	private static final String DIexpr 			= "expr";
	// the expression element
	private static final String DIExpression  	= "DIExpression";
    // a join of tables
	private static final String DIJoinedTableSpec = "DIJoinedTableSpec";
    // or a single table in case of a simple iteration
	private static final String DITableSpec   	= "DITableSpec";
	
	/**
	 * A mapping text that starts with one of these prefixes is a function call. The text after the
	 * prefix is handed to the matching function object.
	 */
	private static final String DIfunctioncalllookup_ext			= "__AL_LOOKUPEX_TRAN";
	private static final String DIfunctioncall				= "__AL_TRAN_FUNCTION";
	private static final String DIfunctioncallRFC			= "__RFC_FUNCTION";
	private static final String DIfunctionstoredprocedure	= "__AL_STORED_PROCEDURE"; 
	/**
	 * The "extra" query information.
	 */
	private String Where    		= null;
	private String groupby 			= null;
	private String orderby 			= null;
	private String distinct			= null;
	private String iterateRule 		= null;
	
	private ActaConnection conn;
	private Vector dependant_tables;
	private boolean isrootquery;
	
	/**
	 * Constructor for the root query.
	 * @param ws	The workspace this node is on.
	 * @param conn	The connection used while parsing
	 */
	public DITransformXMLMap(DIWorkspace ws, ActaConnection conn) {
		super(ws, conn);

		DIImage = DIImageDirectory.ImageXMLMapTransform;
		this.conn = conn;
		this.dependant_tables = new Vector();
		isrootquery = true;
	}
 	
	/**
	 * Uses the caller's dependant_tables vector rather than a new one, so entries added here are
	 * visible to the root.
	 */
	public DITransformXMLMap(DIWorkspace ws, DISchema nestedSchema, Vector dependant_tables,ActaConnection conn) {
		super(ws,false,  nestedSchema, dependant_tables,conn);
		DIImage = DIImageDirectory.ImageXMLMapTransform;
		this.dependant_tables = dependant_tables;
		this.conn = conn;
		isrootquery = false;
	}

	/*
	 * The root query drops its connection once parsing is done.
	 * 
	 * @see com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObjectCall#parse(org.w3c.dom.Node)
	 */
	public void parse(Node XMLNode) throws DOMException, ActaException {
		super.parse(XMLNode);
		
		// Nested queries are parsed inside super.parse, so they use the connection before the root
		// drops it. Nested instances keep their reference.
		if (isrootquery) {
		    conn = null;
		}
	}
	
	/**
	 * Parses the mappings of the schema elements, one DIElement per column
	 * of the default schema. Nested columns are parsed as nested queries.
	 */
	public void parseNestedSchema(Node XMLNode) throws ActaException {
		if (getDefaultSchema() == null) return; // no schema no parsing
		// Each DIElement advances the column cursor by one. DIElements must therefore follow the
		// column order, and a surplus DIElement gets a null column.
		getDefaultSchema().getFirst(); // move before the first column
		NodeList diElements = XMLNode.getChildNodes();
		DIColumn nestedcolumn;
		Node diElementNode;
		DITransformXMLMap q;
		DIFunction func;
		
		for (int i = 0; i < diElements.getLength(); i++) {
			diElementNode = diElements.item(i);
			// Reset for each element, so an iterate rule applies only to the nested query created
			// from the same DIElement.
			q = null;
			// fetch every record and column then.
			if(diElementNode.getNodeName().equals("DIElement")){
				// go to the next column!
				nestedcolumn = getDefaultSchema().getNext();
				if (nestedcolumn != null && nestedcolumn.getNestedSchema() != null) {
					// a nested column is parsed as a query itself
					q = new DITransformXMLMap(ws, nestedcolumn.getNestedSchema(), dependant_tables, conn);
					//Parse the nested schema mapping
					q.parse(diElementNode);
					//Add the inputviews of the parsed mapping to the current inputview vector
					for (int x = 0; x < q.getInputView().size();x++) {
						// The nested input views are copied up, so the root lists every input used
						// at any depth.
						InputView.add(q.getInputView().get(x));
					}
					nestedcolumn.setNestedQuery(q);
				}	
				//Parse the mapping
				NodeList diElementChilds = diElementNode.getChildNodes();
				for (int j = 0; j < diElementChilds.getLength(); j++) {
					if (diElementChilds.item(j).getNodeName().equals(DIExpression)) {
						// a column mapping expression 
						String mappingtext = getAttributeValue(diElementChilds.item(j).getAttributes(), DIexpr);
						func = null;
						
						if (mappingtext.startsWith(DIfunctioncalllookup_ext)) {
							// the expression may be a function call or a lookup
							func =new DIFunctionLookupExt(mappingtext.substring(DIfunctioncalllookup_ext.length()), (nestedcolumn == null ? null : nestedcolumn.getNestedSchema()));
						} else if (mappingtext.startsWith(DIfunctioncall)) {
						    func =new DIFunctionCall(mappingtext.substring(DIfunctioncall.length()), (nestedcolumn == null ? null : nestedcolumn.getNestedSchema()));						    
						} else if (mappingtext.startsWith(DIfunctioncallRFC)) {
						    func =new DIFunctionCallRFC(mappingtext.substring(DIfunctioncallRFC.length()), (nestedcolumn == null ? null : nestedcolumn.getNestedSchema()));						    
						} else if (mappingtext.startsWith(DIfunctionstoredprocedure)) {
						    func =new DIFunctionCallStoredProcedure(mappingtext.substring(DIfunctionstoredprocedure.length()), (nestedcolumn == null ? null : nestedcolumn.getNestedSchema()));
						} else {
						    // A plain expression is kept only when there is a column to hold it.
						    if (nestedcolumn != null) nestedcolumn.setMappingFormula(mappingtext, diElementChilds.item(j), dependant_tables, conn);							
						}
						if (func != null) {
							func.parseMappingString();
							if (nestedcolumn != null) {
								nestedcolumn.setMappingFunction(func);
								func.addDependantTables(dependant_tables, conn);
							}
						}
					}else if (diElementChilds.item(j).getNodeName().equals(DIIterateRule)) {					        
					        //Parse the iterate rule of the nested query
					        if (q != null)  q.parseIterateRules(diElementChilds.item(j));				
					}
				}		
			}
		}
	}

	
	/**
	 * Builds the iteration rule text from a table or joined table node.
	 * @throws ActaException
	 */
	public String parseIterateRule(Node iterationNode, boolean isRoot) throws ActaException {
		// Builds the iteration text. A join uses "||" for parallel, "_SAP_INNER_JOIN" for inner
		// and "_SAP_LEFT_OUTER_JOIN" for left outer. Any other type, cross product included, uses
		// "*". Non-root joins are wrapped in parentheses, so nesting is kept.
		StringBuffer iterationRule = new StringBuffer();
		if (iterationNode.getNodeName().equals(DIJoinedTableSpec)) {
			String joinType = getAttributeValue(iterationNode.getAttributes(), DIJoinType);
			NodeList nodeChilds = iterationNode.getChildNodes();			
			if (!isRoot)iterationRule.append("("); 
			String operator = "*";
			if (joinType.equals(DIParallelJoin)){
				operator = "||";
			}else if (joinType.equals(DIInnerJoin)) {
				operator = "_SAP_INNER_JOIN";
			}else if (joinType.equals(DIOuterJoin)) {
				operator = "_SAP_LEFT_OUTER_JOIN";
			}
			boolean first = true;
			for (int j = 0; j < nodeChilds.getLength(); j++) {
				// Type 1 is the DOM element node. Whitespace text nodes are skipped.
				if (nodeChilds.item(j).getNodeType() == 1) { // non text node!
					// The operator is left out only before the first element child. Children
					// [text, A, text, B] give "A*B".
					if (!first)iterationRule.append(operator); 
					first = false;
					iterationRule.append(parseIterateRule(nodeChilds.item(j),false));
				}
			}
			if (!isRoot)iterationRule.append(")");
		}else {
			String tableName = getAttributeValue(iterationNode.getAttributes(), "name");
			// Double quotes are removed, e.g. "\"T1\"" gives T1. A missing or empty name adds
			// nothing.
			if (tableName != null && tableName.length() > 0) iterationRule.append(tableName.replaceAll("\"", ""));
		}
		return iterationRule.toString();
	}
	
	public void parseIterateRules(Node iterationRuleNode) throws ActaException {
		Node ruleNode,iRuleNode;
		NodeList iterateRules = iterationRuleNode.getChildNodes();
		NodeList nodeChilds;
		
		for (int i = 0; i < iterateRules.getLength(); i++) {
			ruleNode = iterateRules.item(i);

			if (ruleNode.getNodeType() == 1) {//non text node!  
				
				if (ruleNode.getNodeName().equals(DIFrom)) {
					nodeChilds = ruleNode.getChildNodes();
					iRuleNode = null;
					// Only the first element child of DIFrom is used as the iteration root.
					for (int k = 0; k < nodeChilds.getLength(); k++) {
						if (nodeChilds.item(k).getNodeType() == 1) {
							iRuleNode = nodeChilds.item(k);
							break;
						}
					}
					if (iRuleNode != null)iterateRule = parseIterateRule(iRuleNode,true);
				}else if (ruleNode.getNodeName().equals(DIDISTINCT)) {
					nodeChilds = ruleNode.getChildNodes();
					for (int j = 0; j < nodeChilds.getLength(); j++) {
						if (nodeChilds.item(j).getNodeName().equals(DIExpression)) {
							// Multiple distinct expressions are joined with ", ".
							if (distinct == null) {
								distinct = getAttributeValue(nodeChilds.item(j).getAttributes(), DIexpr);
							}else {
								distinct = distinct + ", " + getAttributeValue(nodeChilds.item(j).getAttributes(),  DIexpr);						
							}
						}
					}					
				}else if (ruleNode.getNodeName().equals(DIWhere)) {
					nodeChilds = ruleNode.getChildNodes();
					for (int j = 0; j < nodeChilds.getLength(); j++) {
						if (nodeChilds.item(j).getNodeName().equals(DIExpression)) {
							// Only the last expression is kept.
							Where = getAttributeValue(nodeChilds.item(j).getAttributes(), DIexpr);
						}
					}					
				} else if (ruleNode.getNodeName().equals(DIOrderBys)) {
					String direction;
					NodeList t;
					NodeList s = ruleNode.getChildNodes();
					for (int j = 0; j < s.getLength(); j++) {
						if (s.item(j).getNodeName().equals(DIOrderBy)) {
							direction = getAttributeValue(s.item(j).getAttributes(), "direction");
							t = s.item(j).getChildNodes();
							for (int k = 0; k < t.getLength(); k++) {
								if (t.item(k).getNodeName().equals(DIExpression)) {
									if (orderby == null) {
										orderby = getAttributeValue(t.item(k).getAttributes(), DIexpr);
									}else {
										orderby = orderby + ", " + getAttributeValue(t.item(k).getAttributes(),DIexpr);
									}
									// Each expression gets its own direction, e.g. "A ASC, B
									// DESC".
									orderby = orderby + " " + direction;
								}
							}
						}
					}					
				} else if (ruleNode.getNodeName().equals(DIGroupBy)) {
					NodeList s = ruleNode.getChildNodes();
					for (int j = 0; j < s.getLength(); j++) {
						if (s.item(j).getNodeName().equals(DIExpression)) {
							if (groupby == null) {
								groupby = getAttributeValue(s.item(j).getAttributes(), DIexpr);
							}else {
								groupby = groupby + ", " + getAttributeValue(s.item(j).getAttributes(), DIexpr);
							}
						}
					}					
				}
			}
		}
	}

	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		String NodeName = XMLNode.getNodeName();
		if (NodeName.equals("DISchema")) { 
			//DISchema is the root node containing various elements to parse!
			super.setObjectSpecificElements(XMLNode);
			parseNestedSchema(XMLNode);
		} else if (NodeName.equals("DINestedSchema")) {
			parseNestedSchema(XMLNode);
		}else{
			super.setObjectSpecificElements(XMLNode);
		}
	    // If no name was set, the object takes the name of its first output view.
	    if (ObjectName == null && outputView.getSize() != 0) {
			ObjectName = outputView.get(0).OutputViewName;
		}
	}


	/**
	 * This function can be used to set Objects specific attributes
	 * @param name The attribute name
	 * @param value The attribute value
	 * @param xmlNode The attribute node
	 * @throws ActaException
	 */
	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException{
		super.setObjectSpecificSetattributes(name, value, xmlNode);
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

	public String getWhere() {
		return Where;
	}
	/**
	 * True only for a non-empty distinct list.
	 */
	public boolean getisDistinct() {
		if (this.distinct == null || this.distinct.length() == 0) {
			return false;
		}
		return true;
	}

    /* (non-Javadoc)
     * @see com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObjectCall#getControlRepresentation()
     */
    public String getControlRepresentation(AwContext ctx) {
        // Builds an HTML fragment with one <BR> line for each part that is set. A new property
        // page replaces the old one on every call.
        StringBuffer sb = new StringBuffer();
        if (iterateRule != null) {
        	sb.append("<BR>Iteration rule:  ");
        	sb.append(escapeHtml(iterateRule));
        }
        if (getisDistinct()) {
        	sb.append("<BR>distinct: ");
        	sb.append(escapeHtml(this.distinct));
        }
        if (Where != null) {
        	sb.append("<BR>where: ");
        	sb.append(escapeHtml(Where));
        }
        if (groupby != null) {
        	sb.append("<BR>group by: ");
        	sb.append(escapeHtml(groupby));
        }
        if (orderby != null) {
        	sb.append("<BR>order by: ");
        	sb.append(escapeHtml(orderby));
        }
        
        propertypage = new JCActaPropertyPage();
        propertypage.setPropertiesTable(1, sb.toString());
        propertypage.addPropertyElement (getDefaultSchema(),null);
        return propertypage.getControlRepresentation(ctx);
    }    
}
