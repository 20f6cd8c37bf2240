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

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DITransformReversePivot extends DITransformObject implements IDIObjectParser
{

    private String axis_column=null;
    private String collision_resolution=null;
    private String source_is_sorted=null;
    private String total_axis_values=null;


    private Hashtable axis_value  = new Hashtable();
    private Vector nonpivot_column  = new Vector();
    private Hashtable pivot_column  = new Hashtable();
    private Hashtable pivot_column_default  = new Hashtable();
    private Hashtable pivot_column_prefix  = new Hashtable();

    public DITransformReversePivot(DIWorkspace ws)
    {
        super(ws,3);
        DIImage=DIImageDirectory.ImageReversePivot;
    }


    /**
     * The tables read here are filled only by setObjectSpecificSetattributes, so this must follow
     * super.parse.
     */
    public void parse(Node XMLNode) throws DOMException, ActaException
    {
        super.parse(XMLNode);
        DIColumn c=null;
        DISchema s=getDefaultSchema();

        //Enumerate through the pivot_column_prefix structure
        Enumeration e_prefix=pivot_column_prefix.keys();

        // Every prefix is paired with every pivot column, and output columns missing from the
        // schema are skipped.
        while (e_prefix.hasMoreElements())
        {
            String prefix_key=(String)e_prefix.nextElement();
            String prefix_value=(String)pivot_column_prefix.get(prefix_key);


            Enumeration e_col=pivot_column.keys();
            //look through the pivot columns and set the mapping of the output column built from the prefix and the column name.
            while (e_col.hasMoreElements())
            {
                String colkey=(String)e_col.nextElement();
                String colname=(String)pivot_column.get(colkey);
                //Check if the output column exists in the output schema column list.
                c=s.get(prefix_value+"_"+colname);
                if (c!=null)
                {
                    // The axis value is looked up by the prefix key and the default by the column
                    // key, so a missing entry shows as "null" in the text.
                    c.setMappingFormula("value of "+colname+" if "+axis_column+"="+(String)axis_value.get(prefix_key)+" (or "+(String)pivot_column_default.get(colkey)+" if nothing was found)",0,colname,getDefaultInputView());
                    ExpressionTransformHelper e=new ExpressionTransformHelper("ReversePivot",1);
                    e.addExpression(new ExpressionColumnReference(colname));
                    c.setExpression(e);

                }
            }
        }
    }

    /**
     * Sets an individual object-specific XML Element
     * @param XMLNode The Node from which to read the element
     * @see #setObjectSpecificSetattributes(String, String, Node)
     * @see #setObjectSpecificUIOptions(String, String, Node)
     */
    public void setObjectSpecificElements(Node XMLNode) throws ActaException{
        super.setObjectSpecificElements(XMLNode);
    }

    /**
     * Sets an individual object-specific Attribute Element
     * @param name The name of the Element
     * @param value The value of the Element
     * @see #setObjectSpecificElements(Node)
     * @see #setObjectSpecificUIOptions(String, String, Node)
     */
    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException
    {
        // "pivot_column_default" and "pivot_column_prefix" both start with "pivot_column", so they
        // must be tested first. Substring lengths equal the prefixes: 10, 20, 19 and 12.
        if (name.equals("axis_column"))
            axis_column=value;
        else if (name.equals("collision_resolution"))
            collision_resolution=value;
        else if (name.equals("source_is_sorted"))
            source_is_sorted=value;
        else if (name.equals("total_axis_values"))
            total_axis_values=value;
        else if (name.startsWith("axis_value"))
            axis_value.put(name.substring(10),value);
        else if (name.startsWith("nonpivot_column"))
            nonpivot_column.add(value);
        else if (name.startsWith("pivot_column_default"))
            pivot_column_default.put(name.substring(20),value);
        else if (name.startsWith("pivot_column_prefix"))
            pivot_column_prefix.put(name.substring(19),value);
        else if (name.startsWith("pivot_column"))
            pivot_column.put(name.substring(12),value);
        else
            super.setObjectSpecificSetattributes(name, value, xmlNode);
    }


    /**
     * Only the exact value "yes" means sorted, and a missing attribute means not sorted.
     */
    public boolean getSourceIsSorted(){
        if (source_is_sorted==null){
            return false;
        }
        else{
            return source_is_sorted.equals("yes");
        }
    }

    /**
     * Sets an individual object-specific UI Option Element
     * @param name The name of the Element
     * @param value The value of the Element
     * @see #setObjectSpecificElements(Node)
     * @see #setObjectSpecificSetattributes(String, String, Node)
     */

    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException{
        super.setObjectSpecificUIOptions(name, value, xmlNode);
    }


    protected void addPropertyPageElements(AwContext ctx)
    {
        propertypage.setPropertiesTable(1,ctx.getMessage("3013181"));
        propertypage.addPropertyTextElement(ctx.getMessage("3013182"),collision_resolution);
        propertypage.addPropertyTextElement(ctx.getMessage("3013183"),getSourceIsSorted());
        super.addPropertyPageElements(ctx);
    }

}
