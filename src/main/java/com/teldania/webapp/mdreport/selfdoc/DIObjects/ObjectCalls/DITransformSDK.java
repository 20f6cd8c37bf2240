/*
 * Documents one data-quality transform step of a workflow for a metadata report, working from two
 * sources: the step's XML and an assembler object that supplies input, output and option data. XML
 * parsing records the input view name and collects passthrough columns whose mapping text is that
 * view name plus the column name. setAssembler loads the step icon and calls calculateMapping.
 * That method rebuilds the input and output mapping lists and writes mapping formulas,
 * dependencies and one shared expression into the columns of the default schema.
 * addPropertyPageElements then renders these lists, the assembler's match settings and a
 * JavaScript option tree as property page tables, so it needs the assembler to be set first.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.DIHtmlDataEncoder;
import com.teldania.webapp.mdreport.DIMetaDataResource;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.BitmapLoader;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionColumnReference;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionTransformDataQuality;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaPropertyPage;
import com.teldania.webapp.mdreport.selfdoc.framework.MatchBestRecord;
import com.teldania.webapp.mdreport.selfdoc.framework.MatchBestRecordAction;
import com.teldania.webapp.mdreport.selfdoc.framework.MatchCriteria;
import com.teldania.webapp.mdreport.selfdoc.framework.MatchInputField;
import com.teldania.webapp.mdreport.selfdoc.framework.MatchKeyOption;
import com.teldania.webapp.mdreport.selfdoc.framework.SDKTransformAssembler;
import com.teldania.webapp.mdreport.selfdoc.framework.XFormOption;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DITransformSDK extends DITransformObject implements IDIObjectParser {
	public static String DQ_XML = "DQXML"; 
	/**
	 * Counter shared by every instance and thread. getOptionTreeHTML increments it under the class
	 * lock, so each call gets a number no earlier call in this JVM received. It is never reset.
	 */
	public static int treeIndex = 0;
	/**
	 * Replaced as a whole by calculateMapping with a list built from the assembler's input map.
	 */
	ArrayList<Mapping> inputMapping = new ArrayList<Mapping>();
	/**
	 * Replaced as a whole by calculateMapping. Entries are matched to schema columns by the column
	 * part of their mapping text, not by their name.
	 */
	ArrayList<Mapping> outputMapping = new ArrayList<Mapping>();
	/**
	 * Only ever appended to, by setObjectSpecificElements, so it accumulates across every XML node
	 * parsed by this object.
	 */
	ArrayList<Mapping> passthroughMapping = new ArrayList<Mapping>();	
	/**
	 * Source of the input, output and passthrough maps, the option tree and the match lists. It
	 * stays null until setAssembler is called.
	 */
	private SDKTransformAssembler assembler;
	
	/**
	 * Set from a DIInputView node. Passthrough detection builds ivName + "." + column. If this is
	 * still null at that point, Java string concatenation yields the prefix "null.".
	 */
	private String ivName = null; 

	public SDKTransformAssembler getAssembler() {
		return assembler;
	}

	/**
	 * A null assembler clears the field but leaves the current mappings and image as they are. A
	 * non-null assembler always triggers a full recalculation of the mappings.
	 */
	public void setAssembler(SDKTransformAssembler assembler) {
		this.assembler = assembler;
		if (assembler != null && assembler.getImageFileName() != null) {
			String imageFileName = assembler.getImageFileName();
			BufferedImage image = BitmapLoader.loadbitmap(SDKTransformAssembler.IMAGE_PATH, imageFileName);
			// When the bitmap cannot be loaded, the loader result is null and the current image is
			// kept.
			DIImage = image == null ? DIImage : image;
		}	
		if (assembler != null) {
			// calculateMapping reads passthroughMapping and the default schema, so passthrough
			// columns parsed after this call are not annotated until it runs again.
			calculateMapping();
		}
	}




	/**
	 * The superclass receives -1 as its second argument. The default image set here may later be
	 * replaced by setAssembler.
	 */
	public DITransformSDK(DIWorkspace ws) {
		super(ws, -1);
		DIImage = DIImageDirectory.ImageTransformDataQuality;
	}

	@Override
	public void parse(Node XMLNode) throws DOMException, ActaException {
		super.parse(XMLNode);
	}

	@Override
	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);
		
		String NodeName = XMLNode.getNodeName();
		if (NodeName != null && NodeName.equals("DIInputView")) {
			ivName = getAttributeValue(XMLNode.getAttributes(), "name");
			
		}
		else {
			// Because ivName is used in the comparison below, DIInputView nodes must be handled
			// before the element nodes they qualify.
			NodeList rootChilds = XMLNode.getChildNodes();
			for (int i = 0; i < rootChilds.getLength(); i++) {
				Node RootChildNode = rootChilds.item(i);
				if (RootChildNode.getNodeName().equals("DIElement")) {
		
					String cName = getAttributeValue(RootChildNode.getAttributes(), "name");
					String dType = getAttributeValue(RootChildNode.getAttributes(), "datatype");
					
					NodeList attrsNodeList = RootChildNode.getChildNodes();
					for (int j = 0; j < attrsNodeList.getLength(); j++) {
						Node attrsNode = attrsNodeList.item(j);
						if (attrsNode.getNodeName().equals("DIAttributes")) {
							NodeList attrNodeList = attrsNode.getChildNodes();
							for ( int k = 0; k < attrNodeList.getLength(); k++) {
								Node attrNode = attrNodeList.item(k);
								if (attrNode.getNodeName().equals("DIAttribute")) {
									NamedNodeMap attrs = attrNode.getAttributes() ;
									String attrName = getAttributeValue(attrs, "name");
									if ("ui_mapping_text".equalsIgnoreCase(attrName)) {
										String value = getAttributeValue(attrs, "value");
										// The stored mapping is the attribute value exactly as
										// written in the XML, so its case can differ from the
										// element name while still matching.
										if (value != null && 
										    value.equalsIgnoreCase(ivName + "." + cName)) {
											String name = cName;
											String function = "";
											String mapping = value;
											String desc = "";
											String type = dType;
													
											Mapping m = new Mapping();
											m.setName(name);
											m.setPassthrough(true);
											m.setMapping(mapping);
											m.setFunction(function);
											m.setDesc(desc);
											m.setType(type);
											if (passthroughMapping == null) {
												passthroughMapping = new ArrayList<Mapping>();
											}
											// No duplicate check is made, so parsing the same
											// element twice adds it twice to the list.
											passthroughMapping.add(m);
										}
									}
								}
							}
						}					
					
					}
				}
	
			}
		}
	}

	@Override
	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException {
		super.setObjectSpecificSetattributes(name, value, xmlNode);
	}

	@Override
	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException {
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}

	/**
	 * Returns the argument unchanged. No XML is assembled here.
	 */
	public String assembleXML(String inputXML) {
		String outputXML = inputXML;
		
		return outputXML;
	}

	/**
	 * First rebuilds the input and output lists from the assembler. Then, for each column of the
	 * default schema, it annotates three kinds of match. A passthrough mapping with the same name
	 * gets the column's own name as its formula and a dependency on its source. An input mapping
	 * with the same name copies the column's type, description and content. An output mapping
	 * whose column part equals the column name gets a formula combining all inputs, the operation
	 * text and ObjectName. Example: inputs "q.first" and "q.last", operation text OP and
	 * ObjectName "DQ1" give the formula "(first and last OP DQ1)".
	 */
	public void calculateMapping() {
		DIMetaDataResource resource = (DIMetaDataResource) DIMetaDataResource.getResourceBundle();

		// The operation text comes from the resource bundle. It is used both in the formula string
		// and as the constructor argument of the expression.
		String operation = resource.getMessage("3016979");
		resource.getMessage("3016990");	
		
		inputMapping = parseInput();
		outputMapping = parseOutput();
		// Only the opening parenthesis and the input column names are built here. The operation
		// text, ObjectName and the closing parenthesis are appended separately for each matched
		// output column.
		String columnNames = "(";
		ExpressionTransformDataQuality e = new ExpressionTransformDataQuality(operation);
		boolean functionAdded = false;
		for (int i = 0; (inputMapping != null && i < inputMapping.size()); i ++) {
			Mapping m = inputMapping.get(i);
			columnNames += m.getMapping();
			// The separator goes only between names: three inputs a, b, c give "(a and b and c".
			if (i < inputMapping.size() - 1)
				columnNames += " and ";
			// Each input column also becomes a column reference inside the one expression object.
			// The qualifier is the text before the last dot, or null when the mapping has no dot.
			e.addExpression(new ExpressionColumnReference(m.getMapping(),m.getQualifier()));
		}
		// Without a default schema, the mapping lists are still refreshed but no column is
		// annotated.
		DISchema schema = getDefaultSchema();
		if (schema != null) {
			for (int j = 0; j < schema.getSize(); j++) {
				DIColumn c = schema.get(j);
				String columnname = c.getColumnname();
				schema.getSchemaName();
				for (int i = 0; (passthroughMapping != null && i < passthroughMapping.size()); i ++) {
					Mapping m = passthroughMapping.get(i);
					// Passthrough entries are matched by their name, which is the output column
					// name.
					if (m.name != null && m.name.equals(columnname)) {
						c.setMappingFormula(columnname);
						c.addDependantColumn(m.getMapping(), m.getQualifier());
						m.setType(c.getDataTypeString());
						m.setDesc(c.getDescription());	
						m.setContent(c.getContenttype());
						
					}
				}		
				for (int i = 0; (inputMapping != null && i < inputMapping.size()); i ++) {
					Mapping m = inputMapping.get(i);
					if (m.name != null && m.name.equals(columnname)) {
						m.setType(c.getDataTypeString());
						m.setDesc(c.getDescription());	
						m.setContent(c.getContenttype());
					}
				}				
				for (int i = 0; (outputMapping != null && i < outputMapping.size()); i ++) {
					Mapping m = outputMapping.get(i);
					// Output entries are matched by the part of DATA_RECORD_FIELD_NAME after its
					// last dot, not by their generated name.
					if (m.getMapping() != null && m.getMapping().equals(columnname)) {
	                   	String fomula = columnNames + " " + operation + " ";
						
						m.setType(c.getDataTypeString());	
						m.setDesc(c.getDescription());	
						m.setContent(c.getContenttype());
						fomula += ObjectName;
						// functionAdded makes ObjectName go into the shared expression once, even
						// when several output columns match. Every matched column receives that
						// same expression object.
						if (!functionAdded)
							e.addFunction(ObjectName);
						// Every input column becomes a dependency of each matched output column.
						// parseInput never returns null, so this loop always has a list to read.
						for (int k = 0; k < inputMapping.size(); k ++) {
							Mapping m1 = inputMapping.get(k);
							c.addDependantColumn(m1.getMapping(),m1.getQualifier());
						}
						fomula += ")";
						functionAdded = true;
						c.setMappingFormula(fomula);
						c.setExpression(e);
					}
				}	
			}
		}

	}

	/**
	 * A null or empty map yields false. Nested maps are examined by recursion, and a non-null leaf
	 * value yields true. The result depends on the entries in insertion order.
	 */
	protected boolean hasOptionValue(LinkedHashMap<String, Object> map) {
		boolean has = false;
		if (map == null)
			return false;
		for (String key : map.keySet()) {
			Object value = map.get(key);
			if (value instanceof LinkedHashMap) {
				return hasOptionValue((LinkedHashMap<String, Object>) value);
			}
			else {
				if (value != null)
					return true;
			}
		}
		return has;
	}
	/**
	 * Returns JavaScript statements that add tree items under the parent variable objName. One
	 * index is taken from treeIndex per call, and all items of this level are named with it. A
	 * nested map that holds a value becomes a folder item (icons 0 and 1) and is expanded by
	 * recursion. An XFormOption becomes a leaf labelled "name = value" with its own icon. Any
	 * other value adds nothing.
	 */
	protected String getOptionTreeHTML(LinkedHashMap<String, Object> map, String objName, boolean topLevel) {
		StringBuffer out = new StringBuffer();
		int index;
		// treeIndex is static, so the increment is done under the class lock to keep it atomic
		// across threads.
		synchronized (DITransformSDK.class) {
			index = ++treeIndex;
		}
		for (String key: map.keySet()) {
			Object value = map.get(key);
			// Every key must contain OPTION_TMP_SURFIX. Without it, indexOf returns -1 and
			// substring throws StringIndexOutOfBoundsException.
			String realName = key.substring(0, key.indexOf(SDKTransformAssembler.OPTION_TMP_SURFIX));
			if (value instanceof LinkedHashMap && hasOptionValue((LinkedHashMap<String, Object>) value)) {
				// Names are escaped because they are placed inside single-quoted JavaScript string
				// literals.
				out.append("jstree_element_" + index + " = newWebTreeItem_withDelay('" + DIHtmlDataEncoder.escapeJSChars(realName) + "', obj);\n");
				out.append("jstree_element_" + index + ".target='AvailableReports';\n");
				out.append("jstree_element_" + index + ".iconId='0';\n");
				out.append("jstree_element_" + index + ".iconSelId='1';\n");
				out.append(objName + ".add("  +  "jstree_element_" + index + ");\n");
				out.append("function load_jstree_element_" + index + "(element) {}\n");
				// The new folder's variable name is passed down as the parent for the items of the
				// nested map.
				out.append(getOptionTreeHTML((LinkedHashMap<String, Object>) value, "jstree_element_" + index, false));
				continue;
			}
			if (value != null && value instanceof XFormOption) {
				XFormOption v = (XFormOption)value;
				
				// Both the option name and the option's toString value are escaped separately
				// before being joined with " = ".
				out.append("jstree_element_" + index + " = newWebTreeItem_withDelay('" + DIHtmlDataEncoder.escapeJSChars(realName) + " = " + DIHtmlDataEncoder.escapeJSChars(v.toString()) + "', obj);\n");
				out.append("jstree_element_" + index + ".target='AvailableReports';\n");
				out.append("jstree_element_" + index + ".iconId='" + v.getIconId() + "';\n");
				out.append("jstree_element_" + index + ".iconSelId='" + v.getIconId() + "';\n");
				out.append(objName + ".add("  +  "jstree_element_" + index + ");\n");
				out.append("expandNode1(jstree_element_" + index + ".par);\n");
				out.append("function load_jstree_element_" + index + "(element) {}\n");
			}
		}
		return out.toString();
	}
	
	/**
	 * Builds an HTML fragment with two script blocks. The first includes dom.js, defines the four
	 * icon paths and creates the tree widget. It also defines createTree, whose body is the
	 * generated item code, plus the callbacks. The second script block, inside a scrolling div,
	 * writes, initializes, fills and rebuilds the tree. The assembler must be non-null.
	 */
	protected String getOptionTree() {
		StringBuffer out = new StringBuffer();
		// header
		out.append("<script SRC=\"../js/dom.js\"></script>\n");
		out.append("<script langauage=\"JavaScript\">\n");
		out.append("initDom(\"../images/skin_default/\",\"en\");\n");
		out.append("styleSheet();\n");
		out.append("icons = new Array();\n");
		out.append("function initIcons(icons)\t{\n");
		// iconId values 0 and 1 used by folder items refer to these array positions. Leaf items
		// use the icon id supplied by each XFormOption.
		out.append("icons[0]='../images/folder_closed.gif';\n");
		out.append("icons[1]='../images/folder_open.gif';\n");
		out.append("icons[2]='../images/dim.gif';\n");
		out.append("icons[3]='../images/check.bmp';}\n");
		out.append("initIcons(icons);\n");
		// middle
		out.append("obj=null;\n");
		// clickFunction is referenced before its definition further down. This works because
		// JavaScript hoists function declarations within the same script block.
		out.append("tree = newTreeWidget('tree',400,600,icons,clickFunction,clickFunction,'sdproperties');\n");
		out.append("function createTree(tree){\n");
		int treeIdx = 0;
		// A null option map leaves createTree with an empty body, so the tree is still drawn but
		// has no items.
		LinkedHashMap<String, Object> map = assembler.getOptionTreeMap();
		if (map != null) {
			out.append(getOptionTreeHTML(map, "tree", true));
		}
		// tail
		out.append("}\n");
		out.append("document.body.style.cursor='auto';\n");
		out.append("status=''\n");
		out.append("function dragCB(source){return false;}\n");
		out.append("function acceptDropCB (source, target, ctrl, shift){return false;}\n");
		out.append("function dropCB(source, target,ctrl, shift){}\n");
		out.append("function clickFunction(){ return true;}\n");
		out.append("function expandNode(node){  if(node != null) { node.expanded = true; expandNode(node.par); }}icons = new Array();\n");
		out.append("</script>");		
		out.append( "<div id=\"DIV_TREE_FRAME\" style=\"padding:1px;width:400;height:300;overflow: auto; display: block\">\n");
		out.append("<script language=\"javascript\">\n");
		// createTree is called only here, in the second script, after the first script has defined
		// it.
		out.append("tree.write();\n");
		out.append("tree.init();\n");
		out.append("createTree(tree);\n");
		out.append("tree.rebuildHTML();\n");
		out.append("</script>\n");
		out.append("</div>");		
		return out.toString();
	}
	
	/**
	 * Gathers the default schemas of the workflow steps whose output names are this step's input
	 * views, and fills input descriptions from them. It then adds tables in a fixed order:
	 * passthrough, input, output, best record, match settings and option tree. The assembler is
	 * dereferenced unconditionally, so it must be set before this runs.
	 */
	@Override
	protected void addPropertyPageElements(AwContext ctx) {
		
		ArrayList<DISchema> sList = new ArrayList<DISchema>();
		for (int i = 0; (getInputView() != null && i < getInputView().size()); i++) {
			String iv = (String) getInputView().get(i);
			if (ws.getWFStepsExpanded() != null && ws.getWFStepsExpanded().getByOutputName(iv) != null) {
				
				DIObjectCall diOC = ws.getWFStepsExpanded().getByOutputName(iv).getObjectcall();
				// Only object calls that carry a schema contribute. Steps with another kind of
				// object call are skipped.
				if (diOC != null && diOC instanceof DIObjectCallWithSchema) {
					DIObjectCallWithSchema diobjs = (DIObjectCallWithSchema) diOC;
					DISchema s = diobjs.getDefaultSchema();
					if (s != null)
						sList.add(s);
				}
			}
		}
		// Every schema holding the column overwrites the description, so the last matching schema
		// in input view order wins.
		for (int i = 0; (inputMapping != null && i < inputMapping.size()); i++) {
			Mapping m = (Mapping) inputMapping.get(i);
			for ( int j = 0; j < sList.size(); j++){
				DISchema s = (DISchema) sList.get(j);
				DIColumn c = s.get(m.getMapping());
				if ( c != null )
					m.setDesc(c.getDescription());
			}
		}
		// passthroughMapping is initialized at construction and never set to null, so its size can
		// be read directly. Five header texts are followed by five cells per mapping, which
		// matches the column count given to the table.
		if (passthroughMapping.size() > 0) {
			propertypage.setPropertiesTable(5, ctx.getMessage("3016980"));
			propertypage.addPropertyTextOnlyElement(ctx.getMessage("3017048"));
			propertypage.addPropertyTextOnlyElement(ctx.getMessage("3017049"));
			propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016984"));
			propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016985"));
			propertypage.addPropertyTextOnlyElement(ctx.getMessage("3017096"));
			for (int i = 0; i < passthroughMapping.size(); i++) {
				Mapping m = (Mapping) passthroughMapping.get(i);
				propertypage.addPropertyTextOnlyElement(m.getName());
				propertypage.addPropertyTextOnlyElement(m.getMapping());
				propertypage.addPropertyTextOnlyElement(m.getType());
				propertypage.addPropertyTextOnlyElement(m.getDesc());	
				propertypage.addPropertyTextOnlyElement(m.getContent());	
			}
		}
		if (inputMapping != null && inputMapping.size() > 0) {
			propertypage.setPropertiesTable(5, ctx.getMessage("3016981"));
			propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016983"));
			propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016986"));
			propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016984"));
			propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016985"));
			propertypage.addPropertyTextOnlyElement(ctx.getMessage("3017096"));
			for (int i = 0; i < inputMapping.size(); i++) {
				Mapping m = (Mapping) inputMapping.get(i);
				propertypage.addPropertyTextOnlyElement(m.getName());
				propertypage.addPropertyTextOnlyElement(m.getMapping());
				propertypage.addPropertyTextOnlyElement(m.getType());
				propertypage.addPropertyTextOnlyElement(m.getDesc());	
				propertypage.addPropertyTextOnlyElement(m.getContent());	
			}
		}

		if (outputMapping != null && outputMapping.size() > 0) {
			propertypage.setPropertiesTable(5, ctx.getMessage("3016982"));
			propertypage.addPropertyTextOnlyElement(ctx.getMessage("3017050"));
			propertypage.addPropertyTextOnlyElement(ctx.getMessage("3017051"));
			propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016984"));
			propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016985"));
			propertypage.addPropertyTextOnlyElement(ctx.getMessage("3017096"));
			
			for (int i = 0; i < outputMapping.size(); i++) {
				Mapping m = (Mapping) outputMapping.get(i);
				// Outputs flagged as passthrough, or with a null or empty name, are left out.
				// parseOutput always sets the flag to false, so here the name decides. The name is
				// null when none of the three keys in parseOutput is present.
				if ((m.isPassthrough() == false) && 
					(m.getName() != null && m.getName().length() > 0)) {
					propertypage.addPropertyTextOnlyElement(m.getName());
					propertypage.addPropertyTextOnlyElement(m.getMapping());
					propertypage.addPropertyTextOnlyElement(m.getType());
					propertypage.addPropertyTextOnlyElement(m.getDesc());	
					propertypage.addPropertyTextOnlyElement(m.getContent());
				}
			}
		}
		
		ArrayList<MatchBestRecord> brl = assembler.getBestRecordList();
        ArrayList<MatchBestRecordAction> bral = assembler.getBestRecordActionList();
        // The best record section is one nested page placed as the only element of a one-column
        // table. It is added when either list has entries.
        if ((brl != null && brl.size() > 0) || (bral != null && bral.size() > 0)) {
        	JCActaPropertyPage page = new JCActaPropertyPage();
			propertypage.setPropertiesTable(1, ctx.getMessage("3017052")); 
			propertypage.addPropertyElement(page, null);
			
	        if (brl != null && brl.size() > 0) {
				page.setPropertiesTable(4, ctx.getMessage("3017053")); 
				page.addPropertyTextOnlyElement( "<b>" + ctx.getMessage("3017054") + "</b>");
				page.addPropertyTextOnlyElement("<b>" + ctx.getMessage("3017055") + "</b>");
				page.addPropertyTextOnlyElement("<b>" + ctx.getMessage("3017056") + "</b>");
				page.addPropertyTextOnlyElement("<b>" + ctx.getMessage("3017057") + "</b>");
				
				for (int i = 0; i < brl.size(); i ++) {
					MatchBestRecord m = (MatchBestRecord) brl.get(i);
					// Records without a name are skipped. Each remaining record fills the four
					// columns of its table.
					if (m.getName() != null && m.getName().length() > 0) {
						page.addPropertyTextOnlyElement(m.getName());
						page.addPropertyTextOnlyElement(m.getPostDestination());
						page.addPropertyTextOnlyElement(m.getPostOnlyOncePerDestination());
						page.addPropertyTextOnlyElement(m.getFilter());
					}
				}
	        }
	        // Action rows list the source field first and then the name, the same order as the two
	        // header texts.
	        if (bral != null && bral.size() > 0 ){
				page.setPropertiesTable(2, ctx.getMessage("3017058")); 
				page.addPropertyTextOnlyElement(ctx.getMessage("3017061"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017060"));
				for (int i = 0; i < bral.size(); i ++) {
					MatchBestRecordAction m = (MatchBestRecordAction) bral.get(i);
					if (m.getName() != null && m.getName().length() > 0) {
						page.addPropertyTextOnlyElement(m.getSourceField());
						page.addPropertyTextOnlyElement(m.getName());
					}
				}
	
	        }
	        
        }
        
        ArrayList<MatchCriteria> mcl = assembler.getMatchCriteriaList();
        ArrayList<MatchInputField> mifl = assembler.getMatchInputFieldList();
        ArrayList<MatchKeyOption> mkos = assembler.getMatchKeyOptions();
        // A non-null key option list, even an empty one, is enough to add the match page.
        if ((mcl != null && mcl.size() > 0) || (mifl != null && mifl.size() > 0) || (mkos != null)) {
        	JCActaPropertyPage page = new JCActaPropertyPage();
			propertypage.setPropertiesTable(1, ctx.getMessage("3017062")); 
			propertypage.addPropertyElement(page, null);

	        

			if (mcl != null && mcl.size() > 0) {
	        
		        // Fifteen header texts match the fifteen columns. Each named criteria row supplies
		        // the same fifteen values in that order.
		        page.setPropertiesTable(15, ctx.getMessage("3017063")); 
				page.addPropertyTextOnlyElement(ctx.getMessage("3017064"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017065"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017066"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017067"));
				
				page.addPropertyTextOnlyElement(ctx.getMessage("3017068"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017069"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017070"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017071"));
				
				page.addPropertyTextOnlyElement(ctx.getMessage("3017072"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017073"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017074"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017075"));
				
				page.addPropertyTextOnlyElement(ctx.getMessage("3017076"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017077"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017078"));
			
				for (int i = 0; i < mcl.size(); i ++) {
					MatchCriteria m = (MatchCriteria) mcl.get(i);
					if (m.getCriteriaName() != null && m.getCriteriaName().length() > 0) {
						page.addPropertyTextOnlyElement(m.getCriteriaName());
						page.addPropertyTextOnlyElement(m.getContributionToWeightedScores());
						page.addPropertyTextOnlyElement(m.getSimilarityScoresNMS());
						page.addPropertyTextOnlyElement(m.getSimilarityScoresMS());
						page.addPropertyTextOnlyElement(m.getBlankKeyOperationOne());
						
						page.addPropertyTextOnlyElement(m.getBlankKeyOperationBoth());
						page.addPropertyTextOnlyElement(m.getAdjustmentScoresInit());
						page.addPropertyTextOnlyElement(m.getAdjustmentScoresSubstr());
						page.addPropertyTextOnlyElement(m.getAdjustmentScoresAbbr());
						
						page.addPropertyTextOnlyElement(m.getAdjustmentScoresExtend());
						page.addPropertyTextOnlyElement(m.getCompareAlgorithm());
						page.addPropertyTextOnlyElement(m.getCheckForTransposedLetter());
						page.addPropertyTextOnlyElement(m.getNumericWordMatchExactly());
						
						page.addPropertyTextOnlyElement(m.getUseInWeightedScoreIfGreatThan());
						page.addPropertyTextOnlyElement(m.getZeroWeightedScoreIfLessOrEqual());
					}
				}
			}
			
			if (mifl != null && mifl.size() > 0) {
				// Eight columns: eight headers, and eight values per input field that has a mapped
				// name.
				page.setPropertiesTable(8, ctx.getMessage("3017079")); 
				page.addPropertyTextOnlyElement(ctx.getMessage("3017080"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017081"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017082"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017083"));
				
				page.addPropertyTextOnlyElement(ctx.getMessage("3017084"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017085"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017086"));
				page.addPropertyTextOnlyElement(ctx.getMessage("3017087"));
				
				for (int i = 0; i < mifl.size(); i ++) {
					MatchInputField m = (MatchInputField) mifl.get(i);
					if (m.getMappedName() != null && m.getMappedName().length() > 0) {
						page.addPropertyTextOnlyElement(m.getMappedName());
						page.addPropertyTextOnlyElement(m.getStandardKeyName());
						page.addPropertyTextOnlyElement(m.getKeyLength());
						page.addPropertyTextOnlyElement(m.getCustomKeyName());
						
						page.addPropertyTextOnlyElement(m.getRemovePunctuation());
						page.addPropertyTextOnlyElement(m.getCovertToUpperCase());
						page.addPropertyTextOnlyElement(m.getCovertDiacriticalCharacters());
						page.addPropertyTextOnlyElement(m.getCovertTextToNumbers());
					}
				}
			}
	        // The key option subpage is added to the match page whenever this block runs, even
	        // when the option list is null or empty.
	        JCActaPropertyPage page1 = new JCActaPropertyPage();
			page.setPropertiesTable(1, ctx.getMessage("3017088")); 
			page.addPropertyElement(page1, null);
	        for (int i = 0; mkos != null && i < mkos.size(); i ++){
	        	MatchKeyOption mko = (MatchKeyOption) mkos.get(i);
	        	// Each key option with a name gets its own one-column table of label and value
	        	// pairs. Options with a null name are skipped.
	        	if (mko.getName() != null) {
					page1.setPropertiesTable(1, ""); 
	        		page1.addPropertyTextElement(ctx.getMessage("3017059"), mko.getName());
					page1.addPropertyTextElement(ctx.getMessage("3017089"), mko.getWeightedMatchScore());
					page1.addPropertyTextElement(ctx.getMessage("3017090"), mko.getNumberOfNamesThatMustMatch());
					page1.addPropertyTextElement(ctx.getMessage("3017091"), mko.getCompareGiveName1ToGivenName2());
					
					page1.addPropertyTextElement(ctx.getMessage("3017092"), mko.getMatchOnHyphenatedFamilyName());
					page1.addPropertyTextElement(ctx.getMessage("3017093"), mko.getIgnoreFamilyNameWhenFemale());
	        	}
	        }
		}
		// The option tree is appended last as one text element holding the raw HTML and script.
		propertypage.setPropertiesTable(1, ctx.getMessage("3017094"));
		propertypage.addPropertyTextOnlyElement(getOptionTree());

	}
	

	/**
	 * Builds one Mapping per entry of the assembler's input map. The name and function both come
	 * from MAPPED_NAME, and the mapping text comes from DATA_RECORD_FIELD_NAME. Type and
	 * description start empty until calculateMapping or the property page fills them. A null
	 * assembler gives an empty list, never null.
	 */
	ArrayList<Mapping> parseInput() {
		ArrayList <Mapping> mappingList = new ArrayList<Mapping>();
		if (assembler == null) {
			return mappingList;
		}
		ArrayList<LinkedHashMap<String,String>> inUseInputList = assembler.getInputMap();
		for (int i = 0; (inUseInputList != null && i < inUseInputList.size()); i ++){
			LinkedHashMap<String,String> input = (LinkedHashMap<String,String>)inUseInputList.get(i);
			String name = "";
			String function = "";
			String mapping = "";
			String desc = "";
			String type = "";
			
			name = input.get("MAPPED_NAME");
			mapping = input.get("DATA_RECORD_FIELD_NAME");
			boolean passthrough = false;
			function = name;
			Mapping m = new Mapping();
			m.setName(name);
			m.setPassthrough(passthrough);
			m.setMapping(mapping);
			m.setFunction(function);
			m.setDesc(desc);	
			m.setType(type);
			mappingList.add (m);
		}

		return mappingList;
	}
	
	/**
	 * Takes the name from GENERATED_FIELD_NAME, then MATCH_FIELD_NAME, then MAPPED_NAME, using the
	 * first one present. The description comes from GENERATED_FIELD_ADDRCLASS or else
	 * PARENT_COMPONENT. Example: an entry holding only MAPPED_NAME "X" and DATA_RECORD_FIELD_NAME
	 * "ds.X" gives name "X", mapping "ds.X" and a null description.
	 */
	ArrayList<Mapping> parseOutput() {
		ArrayList <Mapping> mappingList = new ArrayList<Mapping>();
		
		if (assembler == null) {
			return mappingList;
		}
		ArrayList<LinkedHashMap<String,String>> inUseOutputList = assembler.getOutputMap();
		for (int i = 0; (inUseOutputList != null && i < inUseOutputList.size()); i ++){
			
			LinkedHashMap<String,String> output = (LinkedHashMap<String,String>)inUseOutputList.get(i);
			String name = "";
			String function = "";
			String mapping = "";
			String desc = "";
			String type = "";
			
			name = output.get("GENERATED_FIELD_NAME");
			if (name == null) {
				name = output.get("MATCH_FIELD_NAME");
			}
			if (name == null) {
				name = output.get("MAPPED_NAME");
			}
			mapping = output.get("DATA_RECORD_FIELD_NAME");
			function = output.get("GENERATED_FIELD_CLASS");
			desc = output.get("GENERATED_FIELD_ADDRCLASS");
			if (desc == null) {
				desc = output.get("PARENT_COMPONENT");
			}
			boolean passthrough = false;
			Mapping m = new Mapping();
			m.setName(name);
			m.setPassthrough(passthrough);
			m.setMapping(mapping);
			m.setFunction(function);
			m.setDesc(desc);
			m.setType(type);
			mappingList.add (m);
		}
		return mappingList;
		
	}

	/**
	 * Builds passthrough entries from the assembler's passthrough map, with the name from
	 * OUTPUT_FIELDNAME and the mapping text from INPUT_FIELDNAME. The map is read through a raw
	 * type, so a non-String value there fails with ClassCastException.
	 */
	ArrayList<Mapping> parsePassthrough() {
		ArrayList <Mapping> mappingList = new ArrayList<Mapping>();
		if (assembler == null) {
			return mappingList;
		}

		ArrayList<LinkedHashMap<String,String>> inUsePassthroughList = assembler.getPassthroughMap();
		for (int i = 0; (inUsePassthroughList != null && i < inUsePassthroughList.size()); i ++){
			
			LinkedHashMap passthrough = (LinkedHashMap)inUsePassthroughList.get(i);
			String name = "";
			String function = "";
			String mapping = "";
			String desc = "";
			String type = "";
			
			name = (String)passthrough.get("OUTPUT_FIELDNAME"); 
			mapping = (String)passthrough.get("INPUT_FIELDNAME");
					
			

			Mapping m = new Mapping();
			m.setName(name);
			m.setPassthrough(true);
			m.setMapping(mapping);
			m.setFunction(function);
			m.setDesc(desc);	
			m.setType(type);
			mappingList.add (m);
		}
		return mappingList;
		
	}	
	
	
	/**
	 * One row of a mapping table. The mapping field keeps the full, possibly qualified, source
	 * text. getMapping and getQualifier split it at the last dot.
	 */
	class Mapping {
		private String name;
		private String mapping;
		private String function;
		
		private boolean passthrough;
		private String type;
		
		private String desc;
		
		private String content;
		
		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		
		/**
		 * Returns the text after the last dot, or the whole text when there is no dot. Example:
		 * "db.owner.T.COL" gives "COL", "COL" gives "COL", and null stays null.
		 */
		public String getMapping() {
			String mappingText = mapping;
			String columnName = mapping;
			if (mappingText != null && mappingText.indexOf(".") >= 0) {
				columnName = columnName.substring(columnName.lastIndexOf(".") + 1, columnName.length());	
		    }	
			return columnName;
		}
		/**
		 * Returns the text before the last dot, or null when there is no dot or no text. Example:
		 * "db.owner.T.COL" gives "db.owner.T". For "a.", the qualifier is "a" and getMapping
		 * returns an empty string.
		 */
		public String getQualifier() {
			String mappingText = mapping;
			String qualifier = null;
			if (mappingText != null && mappingText.indexOf(".") >= 0) {
			 
				qualifier = mappingText.substring(0, mappingText.lastIndexOf("."));
		    }	
			return qualifier;
		}
		public void setMapping(String mapping) {
			this.mapping = mapping;
		}
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public String getType() {
			return type;
		}
		
		public void setType(String type) {
			this.type = type;
		}
		
		public String getFunction() {
			return function;
		}
		
		public void setFunction(String function) {
			this.function = function;
		}
		
		public boolean isPassthrough() {
			return passthrough;
		}
		
		public void setPassthrough(boolean passthrough) {
			this.passthrough = passthrough;
		}
	}

}
