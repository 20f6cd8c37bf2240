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

/**
 * The DITransformPivot class is used to hold pivot transformations.
 * <p>
 * The class stores the column data for the pivot operation</br>
 */
public class DITransformPivot extends DITransformObject implements IDIObjectParser
{
	private String pivot_sequence_name=null;
	private String total_pivot_groups=null;

	private Hashtable pivot_column  = new Hashtable();
	private Hashtable non_pivot_column  = new Hashtable();
	private Hashtable pivot_data_field = new Hashtable();
	private Hashtable pivot_header_name = new Hashtable();

	public DITransformPivot(DIWorkspace ws)
	{
		super(ws,3);
		DIImage=DIImageDirectory.ImagePivot;
	}

	/**
	 * The pivot tables read here are filled only by setObjectSpecificSetattributes, so this work
	 * has to follow super.parse.
	 */
	public void parse(Node XMLNode) throws DOMException, ActaException
	{
		super.parse(XMLNode);
		DIColumn c=null;

		DISchema s=getDefaultSchema();

		c=s.get(pivot_sequence_name);
		// The sequence column is not mapped from an input column, so it gets a fixed description
		// instead of a formula.
		if (c!=null) c.setMappingFormulaConstant("the line number of the data field");

		//Enumerate through the pivot_data_field structure
		Enumeration e_datafield=pivot_data_field.keys();

		// Hashtable order is unspecified, so data fields, and the 1, 2, 3 numbering of their
		// columns, come out in hash order rather than attribute order.
		while (e_datafield.hasMoreElements())
		{
			String datafield_key=(String)e_datafield.nextElement();
			String datafield_value=(String)pivot_data_field.get(datafield_key);

			//Check if the output group exists in the output schema column list.
			c=s.get(datafield_value);
			if (c!=null)
			{
				Enumeration e_col=pivot_column.keys();

				//look through the columns and write the values of the columns that belong to this group of columns to the mapping formula.
				StringBuffer sb=null;
				// Numbers the columns of this group from 1 in the text, for example "1 A,\n2 B".
				int counter=1;
				Vector dependant_columns=new Vector();
				ExpressionTransformHelper e=new ExpressionTransformHelper("Pivot",1);


				while (e_col.hasMoreElements())
				{
					String colkey=(String)e_col.nextElement();
					String colname=(String)pivot_column.get(colkey);
					// Keys are the attribute suffixes. Data field key "1" claims pivot column key
					// "1_2", but the trailing "_" keeps it from claiming "11_2".
					if (colkey.startsWith(datafield_key+"_"))
					{
						if (sb==null)
						{
							sb=new StringBuffer();
							sb.append("The values of fields\n");
							sb.append(counter);
							sb.append(" ");
							sb.append(colname);
						}
						else
						{
							sb.append(",\n");
							sb.append(counter);
							sb.append(" ");
							sb.append(colname);
						}
						e.addExpression(new ExpressionColumnReference(colname));
						dependant_columns.add(colname);
						counter++;
					}
				}
				// The columns collected above become the dependencies of the mapping, tied to the
				// default input view.
				c.setMappingFormula(sb.toString(),2,dependant_columns,getDefaultInputView());
				//Now set the expression
				c.setExpression(e);
			}
		}

		//Enumerate through the pivot_header_name

		Enumeration e_headername=pivot_header_name.keys();
		while (e_headername.hasMoreElements())
		{
			String headername_key=(String)e_headername.nextElement();
			String headername_value=(String)pivot_header_name.get(headername_key);

			//Check if the output group exists in the output schema column list.
			c=s.get(headername_value);
			if (c!=null)
			{
				Enumeration e_col=pivot_column.keys();

				//look through the columns and write the names of the columns that belong to this group of columns to the display field.
				StringBuffer sb=null;
				int counter=1;

				while (e_col.hasMoreElements())
				{
					String colkey=(String)e_col.nextElement();
					String colname=(String)pivot_column.get(colkey);
					// This uses the same key rule as the data fields, so a header and a data field
					// with the same key share a column group.
					if (colkey.startsWith(headername_key+"_"))
					{
						if (sb==null)
						{
							sb=new StringBuffer();
							sb.append("The text\n");
							sb.append(counter);
							sb.append(" '");
							sb.append(colname);
							sb.append("'");
						}
						else
						{
							sb.append(",\n");
							sb.append(counter);
							sb.append(" '");
							sb.append(colname);
							sb.append("'");
						}
						counter++;
					}

				}
				// The header column gets the quoted column names as constant text, not an
				// expression.
				c.setMappingFormulaConstant(sb.toString());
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
		// Each substring length equals its prefix length: "non_pivot_column" 16, "pivot_column"
		// 12, "pivot_data_field" 16, "pivot_header_name" 17. "pivot_column7_1" is stored under
		// "7_1".
		if (name.equals("pivot_sequence_name"))
			pivot_sequence_name=value;
		else if (name.equals("total_pivot_groups"))
			total_pivot_groups=value;
		else if (name.startsWith("non_pivot_column"))
			non_pivot_column.put(name.substring(16),value);
		else if (name.startsWith("pivot_column"))
			pivot_column.put(name.substring(12),value);
		else if (name.startsWith("pivot_data_field"))
			pivot_data_field.put(name.substring(16),value);
		else if (name.startsWith("pivot_header_name"))
			pivot_header_name.put(name.substring(17),value);
		else
			super.setObjectSpecificSetattributes(name, value, xmlNode);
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

	/**
	 * Returns the raw attribute, or null when it was never set.
	 */
	public String getPivotSequenceColumn(){
		return pivot_sequence_name;
	}

	public String getTotalPivotGroups(){
		return total_pivot_groups;
	}

	protected void addPropertyPageElements(AwContext ctx)
	{
		propertypage.setPropertiesTable(1,ctx.getMessage("3017017"));
		propertypage.addPropertyTextElement(ctx.getMessage("3017036"),pivot_sequence_name);
		propertypage.addPropertyTextElement(ctx.getMessage("3017038"),total_pivot_groups);
		super.addPropertyPageElements(ctx);
	}
}
