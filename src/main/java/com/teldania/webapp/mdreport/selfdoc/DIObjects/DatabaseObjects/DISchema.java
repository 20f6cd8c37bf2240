package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.DIHtmlDataEncoder;
import com.teldania.webapp.mdreport.common.DIBaseReport;
import com.teldania.webapp.mdreport.metadatareports.JCActaFactory;
import com.teldania.webapp.mdreport.reportframework.JCActaControl;
import com.teldania.webapp.mdreport.reportframework.JCActaDatasource;
import com.teldania.webapp.mdreport.reportframework.JCActaGeneralData;
import com.teldania.webapp.mdreport.reportframework.JCActaHTMLTable;
import com.teldania.webapp.mdreport.reportframework.JCActaRowCell;
import com.teldania.webapp.mdreport.reportframework.JCActaTableRow;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCall;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCallWithSchema;
import com.teldania.webapp.mdreport.servlet.DIReportsImageRepository;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Section;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.codec.PngImage;

import java.awt.Color;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is the representation of a schema (e.g. of a table or a transform).
 * It contains the overall schema information
 *  - its schemaname
 *  - the columns
 */

public class DISchema extends JCActaControl {
    /**
     * Parallel to columnnameindex: position i holds the column whose upper-cased name is at
     * position i there. add and removeColumn update both, so name lookups ignore case.
     */
    private Vector columns              = new Vector();
    private Vector columnnameindex      = new Vector(); // do an index search rather than vector search
    /**
     * Stays null until setColumnsUnnested is first called; get(String) checks for null before
     * searching it.
     */
    private Vector listofunnestedschemas = null;
   
	private String schemaname;
    /**
     * Cursor shared by getFirst/getNext. getFirst must run before getNext, and any nested walk
     * over the same schema resets it.
     */
    private Enumeration elements  = null;
    
    private static DIReportsImageRepository imagerepo = DIReportsImageRepository.geReportsImageRepository();
    private String pkimage = imagerepo.getImage(140);    
    private String colimage= imagerepo.getImage(139);
    private String schemaimage = imagerepo.getImage(142);
    private String funcimage= imagerepo.getImage(108);
    
    private boolean show_equal_sign = true;
    
    /** The owner of the schema */
    private DIObject schemaowner;
    private DIColumn ownercolumn = null;
    
    /**
     * Construct a new schema object
     * @param SchemaName The name of the schema 
     * @param schemaowner The owner DIXXX object
     * @param ownercol If this entry is a nested column definition the owner pointer is the column
     */
    public DISchema(String SchemaName , DIObject schemaowner, DIColumn ownercol) {
        this.schemaname = SchemaName; 
        this.schemaowner = schemaowner;
        this.ownercolumn = ownercol;
    }
    
    /**
     * Clone the schema with all its columns. Nested schemas are cloned as well, unnested
     * columns are added directly to the new schema.
     * @param SchemaName
     * @param schemaowner
     * @param ownercol
     * @return the cloned schema
     */
    public DISchema clone( String SchemaName , DIObject schemaowner, DIColumn ownercol) {
    	// The clone gets the given owner, and nested schemas cloned below get the same owner, not
    	// the source schema's owner.
    	DISchema newschema = new DISchema(SchemaName, schemaowner, ownercol);
    	for (int i=0; i < columns.size(); i++) {
    		DIColumn col = get(i);
    		// Each column is cloned against the new schema, so its parent is the clone.
    		DIColumn newcolumn = col.clone(newschema);
    		newschema.add(newcolumn);
    		if (col.getNestedSchema() != null) {
				if ( ! col.isUnnest() ) {
    				// A nested schema keeps its own name and hangs off the cloned column, so the
    				// hierarchy keeps its depth.
    				newcolumn.setNestedSchema(col.getNestedSchema().clone(col.getNestedSchema().getSchemaName(), schemaowner, newcolumn));
				} else {
					// Unnested columns - add 
					for(int j=0; j < col.getNestedSchema().getSize(); j ++) {
						// Unnested columns are flattened: they follow their owning column as
						// top-level entries of the clone.
						newschema.add(col.getNestedSchema().get(j).clone(newschema));
					}
				}
    		}
    	}
    	return newschema;
    }
    
    /**
     * Get the owner of the schema as an object call with schema
     */
    public DIObjectCallWithSchema getSchemaOwner() {
    	// Throws ClassCastException unless the owner is a DIObjectCallWithSchema.
    	return (DIObjectCallWithSchema)schemaowner;
    }
    
    /**
     * Get the schemaname
     */
    public String getName() {
        return this.schemaname;
    }
    
    public void setShowEqualSign( boolean truth) {
        this.show_equal_sign = truth;
    }
    
    /**
     * add a new column to the schema definition
     * @param col the column definition
     */
    public void add(DIColumn col) {
        columns.add(col);
        // The column name must be non-null. It is stored upper-cased so get("abc") and get("ABC")
        // find the same column.
        this.columnnameindex.add(col.getColumnname().toUpperCase());
    }
    
    /**
     * get a columnentry (column definition) from the schema
     * @param pos The columnposition in the schema
     * @return
     */
    public DIColumn get(int pos) { 
        return (DIColumn)columns.get(pos); 
    }
    
    /**
     * Get a columnentry from the schema, also searching the schemas of unnested columns
     * @param columnname The column name to find
     * @return DIColumn 
     */
    public DIColumn get(String columnname) {
    	if ( columnname == null)
    		return null;
    	// indexOf returns the first match, so with duplicate names the earliest column wins.
    	int index = columnnameindex.indexOf(columnname.toUpperCase());
    	if ( index == -1) {
    		// Unnested schemas are searched in registration order; the first hit wins, and each
    		// nested get recurses into that schema's own unnested list.
    		if (this.listofunnestedschemas != null) {
    			// the column name may be part of a nested schema e.g. which we have unnested (e.g. XMLTYPE.merkmal) 
    			for ( int i=0; i < this.listofunnestedschemas.size(); i ++) {
    				DISchema schema = ((DIColumn) listofunnestedschemas.get(i)).getNestedSchema();
    				DIColumn col = schema.get(columnname);
    				if ( col != null)
    					return col;
    			}
    		}
    		return null;
    	}
		return (DIColumn)columns.get(index);
    }

    /**
     * Register a column whose nested schema is unnested into the current schema, so that its
     * columns can be found by name through this schema.
     * @param column
     */
	public void setColumnsUnnested(DIColumn column) {
		if (this.listofunnestedschemas == null)
			listofunnestedschemas = new Vector();
		listofunnestedschemas.add(column);
	}
    
    /**
     * Get the number of columns in the schema
     * @return The number of columns
     */
    public int getSize() { return columns.size(); }

    /**
     * Get the schemaname 
     */
    public Object getValue() {
        return schemaname;
    }

    /**
     * Set the schemaname
     */
    public void setValue(Object arg0) {
        // arg0 must be non-null, since toString is called on it.
        this.schemaname = arg0.toString();
    }

    /**
     * Service routine to iterate through the columnlist
     */
    public void getFirst() {
        elements = columns.elements();
    }

    /**
     * Service routine to iterate through the columnlist
     * @return The next DIColumn object or null (end)
     */
    public DIColumn getNext() {
        if ( elements.hasMoreElements() ) {
            return (DIColumn)elements.nextElement();
        }
        return null;
    }
    
    /**
     * Get the parsable control representation - always null - always with context !
     */
    public String getControlRepresentation() {
        return null;
    }
    
    /**
     * Returns the short form rendering representation displaying all columns contained in this schema
     */
    public String getControlRepresentation(AwContext ctx) {
    	final String COLUMNNAME        = ctx.getMessage("3013002"); //SCL translatable
    	final String COLUMNMAPPING        = ctx.getMessage("3013004"); //SCL Translatable
    	final String COLUMNDESCRIPTION        = ctx.getMessage("3013003"); //SCL Translatable
    	final String COLUMNDATATYPE        = ctx.getMessage("3013005"); //SCL Translatable	
    	final String COLUMNCONTENTTYPE        = ctx.getMessage("3017096"); //SCL Translatable
    	final String FUNCTION        = ctx.getMessage("3013006"); //SCL Translatable

        StringBuffer out = new StringBuffer();

        out.append("<TABLE CLASS=sdschema>");
        out.append("<TR>");
        // Header layout: two icon cells, name, optional "=", mapping, description, datatype,
        // content type. That is 8 cells with the equal sign, 7 without; body rows follow the same
        // order.
        out.append("<TH CLASS=sdschema>"); out.append("</TH><TH CLASS=sdschema>"); out.append("</TH><TH CLASS=sdschema>"); out.append(COLUMNNAME);
        if ( this.show_equal_sign ) { out.append("</TH><TH CLASS=sdschema>"); out.append("="); };
        out.append("</TH><TH CLASS=sdschema>"); out.append(COLUMNMAPPING); out.append("</TH><TH CLASS=sdschema>");out.append(COLUMNDESCRIPTION);out.append("</TH><TH CLASS=sdschema>"); out.append(COLUMNDATATYPE); 
		out.append("</TH><TH CLASS=sdschema>"); out.append(COLUMNCONTENTTYPE); out.append("</TH>");
        out.append("</TR>\n");

        this.getFirst();
        DIColumn dicol;
        while ( (dicol = this.getNext()) != null) {
          out.append("<TR>");
          if (dicol.getMappingFunction() != null) {
        	out.append("<TD CLASS=sdschema>"); out.append("</TD><TD CLASS=sdschema>"); out.append("<IMG CLASS=sdschema SRC=\""); out.append(funcimage); out.append("\">"); out.append("</TD><TD CLASS=sdschema>"); 
        	// Function, nested query and nested schema rows use 2 icon cells + name + COLSPAN 5.
        	// With the equal sign that spans the 5 header cells after the name.
        	out.append(FUNCTION); out.append("<TD COLSPAN=5 CLASS=sdschema>"); out.append(dicol.getMappingFunction().getControlRepresentation(ctx));out.append("</TD>");
          } else if (dicol.getNestedQuery() != null) {
           	out.append("<TD CLASS=sdschema>"); out.append("</TD><TD CLASS=sdschema>"); out.append("<IMG CLASS=sdschema SRC=\""); out.append(schemaimage); out.append("\">"); out.append("</TD><TD CLASS=sdschema>"); 
        	out.append(escape(dicol.getNestedQuery().getName())); out.append("</TD><TD COLSPAN=5 CLASS=sdschema>"); out.append(dicol.getNestedQuery().getControlRepresentation(ctx));out.append("</TD>");
          } else if (dicol.getNestedSchema()!= null) {
             	out.append("<TD CLASS=sdschema>"); out.append("</TD><TD CLASS=sdschema>"); out.append("<IMG CLASS=sdschema SRC=\""); out.append(schemaimage); out.append("\">"); out.append("</TD><TD CLASS=sdschema>"); 
          	// Recursion renders the nested schema as a table inside this cell, one level per
          	// nesting depth.
          	out.append(escape(dicol.getNestedSchema().getName())); out.append("</TD><TD COLSPAN=5 CLASS=sdschema>"); out.append(dicol.getNestedSchema().getControlRepresentation(ctx));out.append("</TD>");
          } else {   
        	out.append("<TD CLASS=sdschema>"); if (dicol.isKey() ) { out.append("<IMG CLASS=sdschema SRC=\""); out.append(pkimage); out.append("\">"); }; out.append("</TD><TD CLASS=sdschema>");
        	out.append("<IMG CLASS=sdschema SRC=\""); out.append(colimage); out.append("\">");
            out.append("</TD><TD CLASS=sdschema>");
        	out.append(escape(dicol.getColumnname()));
            if ( this.show_equal_sign ) { out.append("</TD><TD CLASS=sdschema>"); out.append("="); }
            out.append("</TD><TD CLASS=sdschema>");
          	// nvl turns a missing formula or description into "" so the cell is empty rather than
          	// showing the text "null".
          	out.append(escape(nvl(dicol.getMappingFormula()))); out.append("</TD><TD CLASS=sdschema>");
          	out.append(escape(nvl(dicol.getDescription())));
           	out.append("</TD><TD CLASS=sdschema>");
          	out.append(escape(dicol.getDataTypeString()));
           	out.append("</TD><TD CLASS=sdschema>");
          	out.append(escape(dicol.getContenttype()));          	
          	out.append("</TD>");
          }
          out.append("</TR>\n");
        }
        
        out.append("</TABLE>");
        return out.toString();
    }
    private String nvl( String mappingFormula) {
    	if (mappingFormula != null)
    		return mappingFormula;
    	return "";
    }
    private String escape( Object value) {
    	// String.valueOf maps null to the text "null" before escaping, which is why optional
    	// fields pass through nvl first.
    	return DIHtmlDataEncoder.escapeChars(String.valueOf(value));
    }
    /**
	 * @see com.teldania.webapp.mdreport.reportframework.JCActaControl#addDatasource(com.teldania.webapp.mdreport.reportframework.JCActaDatasource)
	 */
	public void addDatasource(JCActaDatasource arg0) {
	}

	public String getSchemaName() {
		return schemaname;
	}

	public void setSchemaName(String schemaname) {
		this.schemaname = schemaname;
	}
	

	/**
	 * Get / Build a partial Schema definition for a nested node e.g. P1.FELD.MERKMAL.NO ...
	 * @param qualified_column A dot separated list of column names which is used to navigate through a series of transparent Subqueries
	 * @return Returns a column (which contains a schema element for nested subqueries !
	 */
	public DIColumn getNestedSchema(String qualified_column) {
		// Walks one segment per call. For "P1.FELD.NO": find P1 here, recurse with "FELD.NO" in
		// its nested schema, then "NO" is resolved as the last segment.
		int pos = qualified_column.indexOf('.');
		if ( pos != -1) {
			// we are looking for an underlying schema ...
			String qualifier = qualified_column.substring(0, pos).toUpperCase();
			// Case-insensitive like get(String), but only the direct columns are searched, not
			// unnested schemas.
			int idx= columnnameindex.indexOf(qualifier);
			DIColumn col = null;
			if ( idx != -1) {
				col = (DIColumn) columns.get(idx);
	    		if ( col != null && col.getNestedSchema() != null) {
	    			return col.getNestedSchema().getNestedSchema(qualified_column.substring(pos + 1));
	    		} else {
	    			// Null when an intermediate segment has no nested schema to descend into.
	    			return null;
	    		}
			} else {
				return null;
			}
		} else {
			// Last segment: returns the column itself, whether or not it has a nested schema. A
			// null argument throws at indexOf above.
			int idx= columnnameindex.indexOf(qualified_column.toUpperCase());
			if ( idx != -1) {
				return (DIColumn) columns.get(idx);
			} else {
				return null;
			}
		} 
	}
	
	/**
	 * Get the HTML rendering for the overview pane (left navigation pane) of a ETL module data set
	 */
	public String toString(DIWorkspace.VectorWorkspaceSteps steps) {
		StringBuffer sb = new StringBuffer();
		synchronized (DIColumn.class) {
	   	// Folder
		addFolder(sb, DIColumn.foldernumber);
		// DIColumn.foldernumber is a static counter shared by all folders. The span id must equal
		// the number addFolder passed to showBranch, so the increment comes only after both use
		// it.
		sb.append("<SPAN CLASS=\"branch\" id=\"branch"); sb.append(DIColumn.foldernumber); sb.append("\" name=\"branch" + (DIColumn.foldernumber) +"\">");
		DIColumn.foldernumber++;
		
    	for (int i=0; i < columns.size(); i++) {
    		DIColumn col = get(i);
    		if ( col != null) {
    			col.getHTML(sb, steps, 0);
    		}
    	}
		sb.append("</SPAN>\n");
		}
		
		return sb.toString();
	}
	   
	/**
	 * Add folder image to the HTML overview pane
	 */
	protected void addFolder(StringBuffer sb, int foldernumber) {
		sb.append("<BR>");
		sb.append("<SPAN CLASS=\"trigger\" onclick=\"showBranch('branch"); sb.append(foldernumber); sb.append("');\">");
		
		DIColumn.addFolderImage(sb, foldernumber, 999, addText(), schemaowner);
		sb.append("</SPAN>\n");
	}
    
	/**
	 * Print the schema with a header and all its columns into the given PDF section
	 */
	public void PrintReport(com.lowagie.text.Document doc , com.lowagie.text.Section parent, String reportname, AwContext ctx, DIWorkspace.VectorWorkspaceSteps steps) throws DocumentException,IOException,ActaException {
		
		// Output a [owner] schemaname table
		Table tableHead = new Table(1,1);
		// iText Table width is a percentage, so the header spans 95% of the page; the column table
		// below matches it.
		tableHead.setWidth(95);
		tableHead.setBorder(0);
		tableHead.setBorderWidth(2);
		Cell cell_images = new Cell();
		cell_images.setBorder(0);
		cell_images.setBorderWidth(2);
		cell_images.setVerticalAlignment(4);
		cell_images.setHorizontalAlignment(0);
		tableHead.setDefaultCell(cell_images);
		
	
		   
		Cell c1;
		c1 = new Cell();
		c1.setBackgroundColor(new Color(233,233,233));
		
		
		// get Image from owner
		Phrase p2 = new Phrase();
        //add Image
        if (schemaowner.getImage() != null){
        byte[] imgArray = DIImageDirectory.getPNGImageThumbnail(this.schemaowner.getImage());
        Image icon = PngImage.getImage(imgArray);
        // Scaled to 16x16 points so the icon fits the text line.
        icon.scaleAbsolute(16f,16f);
        Chunk chunk_img = new Chunk(icon,0,0);
        p2.add(chunk_img);
        }
		
		
		// Two leading spaces separate the name from the icon; the text rise of 3 lifts it toward
		// the icon's vertical middle.
		Chunk p = new Chunk("  " + getFormattedNodeName(),DIBaseReport.defaultheaderfont2);
		p.setTextRise(3);
		p.setBackground(new Color (233,233,233));
		p2.add(p);
		c1.add(p2);
		tableHead.addCell(c1);
		parent.add(tableHead);
		
		
		
		
		
		Table master = new Table(1);
		master.setWidth(95);
		master.setBorder(0);
		master.setBorderWidth(2);
		// Same default cell as the header table, so both share border and alignment.
		master.setDefaultCell(cell_images);
		
		
		for (int i=0; i < columns.size(); i++) {
    		DIColumn col = get(i);
    		// Columns are printed in schema order, each starting at nesting depth 0.
    		col.PrintReport(doc,master, reportname, ctx, steps, 0);
    	}
		
		parent.add(master);
			
	}
	

	/**
	 * The name shown for the schema node (the name of the schema owner)
	 */
	protected String getFormattedNodeName() {
	    return this.schemaowner.getName();
	}
	
	/**
	 * Builds the table cell with the node name that is passed to the folder image routine
	 * of the DIColumn class for displaying the node.
	 */
	protected StringBuffer addText() {
		StringBuffer sb = new StringBuffer();
			sb.append("<TD CLASS=\""); sb.append("mapping_schema"); sb.append("\" style=\"color:black;\" align=\"left\">"); sb.append(escape(getFormattedNodeName())); sb.append("</TD>");
		return sb;
	}
	
	public void PrintMappingTable(java.io.PrintWriter out, DIWorkspace.VectorWorkspaceSteps steps) {
		ArrayList data   = new ArrayList();
    	// Create dataset with columnname + mapping text
    	for (int i=0; i < columns.size(); i++) {
    		DIColumn child = get(i);
    		// The list holds two entries per column, escaped name then escaped mapping text,
    		// matching the two cells of the row built below.
    		data.add(escape(child.getColumnname()));
    		
    		// Get the mapping text
    		String txt = child.getCompleteMappingText(steps);
    		data.add(DIHtmlDataEncoder.escapeChars(txt));
    	}
    			
        JCActaGeneralData ds = new JCActaGeneralData();
        ds.setData(data, 2); 
        
        // Requires the owner to be a DIObjectCall with a calling workspace; the title reads
        // "callname (workspace owner name)".
        JCActaHTMLTable table = new JCActaHTMLTable(((DIObjectCall)this.getSchemaowner()).getName() + " (" + ((DIObjectCall)this.getSchemaowner()).getWorkspaceCalledFrom().getOwner().getName() + ")");
        table.set_stylename("mappingtree");
        JCActaTableRow tableRow = (JCActaTableRow)JCActaFactory.getObject("tableRow");
        JCActaRowCell tableCell = (JCActaRowCell)JCActaFactory.getObject("bodyCell");
        JCActaRowCell tableCell2 = (JCActaRowCell)JCActaFactory.getObject("usageCell");
        tableRow.addCell(tableCell);
        tableRow.addCell(tableCell2);
        
        table.setDataRow(tableRow);
        table.setAlternatingRowColor(true);
        table.setDatasource(ds);
        table.setFixedWidth(true);

        table.PrintReport(out);	
	}
	
	
	
	/**
	 * Gets the schemaowner.
	 * @return Returns a DIObject
	 */
	public DIObject getSchemaowner() {
		return schemaowner;
	}
	
	/**
	 * Sets the schemaowner.
	 * @param schemaowner The schemaowner to set
	 */
	public void setSchemaowner(DIObject schemaowner) {
		this.schemaowner = schemaowner;
		// The owner is pushed down recursively so nested schemas share it. Unnested columns
		// already sit in columns and are covered by the loop.
		for ( int i=0; i < columns.size(); i++) {
			DIColumn c= (DIColumn)columns.get(i);
			if (c.getNestedSchema() != null)
				c.getNestedSchema().setSchemaowner(schemaowner);
		}
	}
	
	/**
	 * Gets the ownercolumn.
	 * @return Returns a DIColumn
	 */
	public DIColumn getOwnercolumn() {
		return ownercolumn;
	}
	
	public void removeColumn(int pos) {
		// Both vectors must drop the same position to stay parallel. An out-of-range position
		// throws from Vector.remove.
		columns.remove(pos);
		columnnameindex.remove(pos);
	}

	/**
	 * A null name is ignored. Only the first column with a matching name is removed, and unnested
	 * schemas are not searched.
	 */
	public void removeColumn(String columnname) {
		if (columnname == null)
			return;
		int pos=-1;
		// the name index holds upper case names
		pos=columnnameindex.indexOf(columnname.toUpperCase());
		if (pos >=0) 
			removeColumn(pos);
	}
}
