/*
 * Documents a map-operation transform: it keeps the four operation settings (normal, insert,
 * update, delete) and the per-column mapping text taken from parsed attributes, then shows them on
 * a property page. Attributes named mapping_column plus an id fill columnInfo, and mapping_insert,
 * mapping_update and mapping_delete plus an id fill a three-slot array for that id in
 * mappingInformation. When the page is built, getColumnOrdering copies the column names of the
 * first input schema into forOrder. That order drives one table row for each column that is found
 * in columnInfo, ignoring case.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.reportframework.JCActaTextArea;
import com.teldania.webapp.mdreport.reportframework.JCActaTextOnlyControl;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.teldania.webapp.mdreport.servlet.DIReportsImageRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Node;

public class DITransformMapOperation extends DITransformObjectNoOutput
		implements IDIObjectParser {
	private String delete=null;
	private String insert=null;
	private String normal=null;
	private String update=null;
	/**
	 * Column names in the order of the first input schema, filled by getColumnOrdering and walked
	 * by addPropertyPageElements.
	 */
	private ArrayList<String>forOrder=null;
	/**
	 * column name to column id
	 */
	private HashMap<String,String>columnInfo=null;
	/**
	 * Column id to a three-slot array of mapping text indexed by INSERT_INDEX, UPDATE_INDEX and
	 * DELETE_INDEX; slots never set hold empty strings.
	 */
	private HashMap<String,String[]>mappingInformation=null;
	/**
	 * Width in characters of each mapping text area, and the name length at which a column cell
	 * gets a fixed height with wrapping.
	 */
	private static final int MAXIMUM_COLUMN_LENGTH=40;
	
	private static final int INSERT_INDEX=0;
	private static final int UPDATE_INDEX=1;
	private static final int DELETE_INDEX=2;
	
	private static DIReportsImageRepository imagerepo=DIReportsImageRepository.geReportsImageRepository();
	private String colimage=imagerepo.getImage(139);
	public DITransformMapOperation(DIWorkspace ws) {
		super(ws, 3);
		super.DIImage=DIImageDirectory.ImageMapOperation;
		columnInfo=new HashMap<String, String>();
		mappingInformation=new HashMap<String, String[]>();
		forOrder=new ArrayList<String>();
	}
	
	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);
	}

	/**
	 * The four operation attributes are stored directly; any other attribute goes to
	 * putMappingData, which ignores names without a mapping prefix, and is then also passed to the
	 * superclass.
	 */
	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode)
			throws ActaException {
		if(name.equals("delete")){
			delete=value;
		}else if(name.equals("insert")){
			insert=value;
		}else if(name.equals("normal")){
			normal=value;
		}else if(name.equals("update")){
			update=value;
		}else{
			putMappingData(name,value);
			super.setObjectSpecificSetattributes(name, value, xmlNode);
		}
	}

	public String getColumnIDFromXML(String xmlData){
		if(xmlData.contains("mapping_column")||xmlData.contains("mapping_update")||
				xmlData.contains("mapping_delete")||xmlData.contains("mapping_insert")){
			// Each of the four prefixes is 14 characters long, so this keeps what follows it:
			// mapping_column7 gives 7. The test uses contains, so the prefix is assumed to start
			// the name.
			return xmlData.substring(14);
		}
		return null;
	}
	public void putMappingData(String name,String value){
		if(name.contains("mapping_column")){
			putColumnIDAndName(name,value);
		}else{
			putColumnIDAndMap(name,value);
		}	
	}
	/**
	 * Keyed by column name (the attribute value) so rows can be found by name; a second attribute
	 * with the same name replaces the earlier id.
	 */
	public void putColumnIDAndName(String name,String value){
		String 	columnID=getColumnIDFromXML(name);
		if(columnID!=null){
			columnInfo.put(value, columnID);
		}
	}
	public void putColumnIDAndMap(String name,String value){
		String columnID=getColumnIDFromXML(name);
		if(columnID!=null){
			String[] map={"","",""};
			// Reusing the stored array lets the insert, update and delete attributes for one id
			// arrive in any order and build up a single entry.
			if(mappingInformation.containsKey(columnID)){
				map=mappingInformation.get(columnID);
			}
			// The slot is picked by the first of insert, update or delete found in the name, so
			// mapping_update7 writes slot 1 of id 7's array.
			if(name.contains("insert")){
				map[INSERT_INDEX]=value;
			}else if(name.contains("update")){
				map[UPDATE_INDEX]=value;
			}else if(name.contains("delete")){
				map[DELETE_INDEX]=value;
			}
			mappingInformation.put(columnID, map);
		}
	}
	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode)
			throws ActaException {
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}
	public String getDelete() {
		return delete;
	}

	public String getInsert() {
		return insert;
	}

	public String getNormal() {
		return normal;
	}

	public String getUpdate() {
		return update;
	}
	public void addPropertyPageElements(AwContext ctx) {
		// forOrder has to be filled before the row loop below reads it.
		this.getColumnOrdering();
		super.addPropertyPageElements(ctx);
		super.propertypage.setPropertiesTable(1, ctx.getMessage("3013151"));
		super.propertypage.addPropertyTextElement(ctx.getMessage("3013152"), normal);
		super.propertypage.addPropertyTextElement(ctx.getMessage("3013153"), insert);
		super.propertypage.addPropertyTextElement(ctx.getMessage("3013154"), update);
		super.propertypage.addPropertyTextElement(ctx.getMessage("3013155"), delete);
		if(!columnInfo.isEmpty()){
			// A four-cell header row, then for each column a name cell and three read-only areas
			// for insert, update and delete, so every row fills the four-column table.
			super.propertypage.setPropertiesTable(4, ctx.getMessage("3013406"));
			super.propertypage.addPropertyElement(this.getCustomTextControlForHead(ctx.getMessage("3013407")), "");
			super.propertypage.addPropertyElement(this.getCustomTextControlForHead(ctx.getMessage("3013408")), "");
			super.propertypage.addPropertyElement(this.getCustomTextControlForHead(ctx.getMessage("3013409")), "");
			super.propertypage.addPropertyElement(this.getCustomTextControlForHead(ctx.getMessage("3013410")), "");
			String[]maps=null;
			String columnID=null;
			String value=null;
			for(int i=0;i<forOrder.size();i++){
				value=forOrder.get(i);
				// Schema columns with no matching mapping_column attribute get no row.
				if(this.containsEqualsIngoreCase(columnInfo, value)){
					columnID=this.getEqualsIngoreCase(columnInfo, value);
					super.propertypage.addPropertyElement(this.getCustomTextControlForColumn(value), "");
					maps=mappingInformation.get(columnID);
					// A column that has a name entry but no insert, update or delete text still
					// gets a row of blank areas.
					if(maps==null){
						maps=new String[]{"","",""};
					}
					super.propertypage.addPropertyElement(this.getCustomTextAreaElement(maps[INSERT_INDEX]), "");
					super.propertypage.addPropertyElement(this.getCustomTextAreaElement(maps[UPDATE_INDEX]), "");
					super.propertypage.addPropertyElement(this.getCustomTextAreaElement(maps[DELETE_INDEX]), "");
				}
			}
		}
	}
	public JCActaTextArea getCustomTextAreaElement(String text){
		// Five rows tall and MAXIMUM_COLUMN_LENGTH columns wide, shown disabled, read-only,
		// scrollable and grey, since it only displays text.
		JCActaTextArea t=new JCActaTextArea("", 5, MAXIMUM_COLUMN_LENGTH);
		t.setValue(text);
		t.setEnable(false);
		t.setEnable(JCActaTextArea.READ_ONLY);
		t.enableVerticalScrollBar();
		t.setStyle("color:grey;");
		return t;
	}
	public JCActaTextOnlyControl getCustomTextControlForColumn(String text){
		String style="";
		String txt=null;
		String columnImage="<IMG CLASS=sdschema SRC=\""+colimage+"\" style='vertical-align: bottom;padding-top:5px'>";
		// Names of 40 or more characters get a fixed 100px height with wrapping and hidden
		// overflow, so a long name cannot stretch the row.
		if(text.length()>=MAXIMUM_COLUMN_LENGTH){
			style="height:100px;word-wrap: break-word;overflow:hidden;";
		}
		txt="<div style=\"width:250px;"+style+"\">"+columnImage+""+escapeHtml(text)+"</div>";
		return new JCActaTextOnlyControl(txt);
	}
	/**
	 * Replaces the five HTML-significant characters, so "a<b" becomes "a&lt;b". A null input gives
	 * "".
	 */
	private static String escapeHtml(String s){
		if(s==null){
			return "";
		}
		StringBuilder sb=new StringBuilder(s.length());
		for(int i=0;i<s.length();i++){
			char ch=s.charAt(i);
			switch(ch){
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}
	public JCActaTextOnlyControl getCustomTextControlForHead(String text){
		String style="font-weight:bold;text-align:center;";
		String txt=null;
		txt="<div style=\"width:250px;"+style+"\">"+text+"</div>";
		return new JCActaTextOnlyControl(txt);
	}
	public void getColumnOrdering(){
		// Only the first input schema sets the order; with no schemas forOrder is left unchanged.
		Vector inputSchemas=super.getSchemas();
		if((inputSchemas!=null)&&(inputSchemas.size()>0)){
			DISchema schema=(DISchema)inputSchemas.get(0);
			for(int i=0;i<schema.getSize();i++){
				forOrder.add(schema.get(i).getColumnname());
			}
		}
	}
	public boolean containsEqualsIngoreCase(HashMap cols,String columnName){
		Iterator it = cols.keySet().iterator();
		String colname=null;
		while(it.hasNext()){
			colname=(String)it.next();
			if(colname.equalsIgnoreCase(columnName)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns the id of the first key that matches ignoring case, or "" if none does; if two keys
	 * differ only in case, which one wins depends on HashMap iteration order.
	 */
	public String getEqualsIngoreCase(HashMap cols,String columnName){
		Iterator it = cols.keySet().iterator();
		String colname=null;
		while(it.hasNext()){
			colname=(String)it.next();
			if(colname.equalsIgnoreCase(columnName)){
				return (String)cols.get(colname);
			}
		}
		return "";
	}
}
