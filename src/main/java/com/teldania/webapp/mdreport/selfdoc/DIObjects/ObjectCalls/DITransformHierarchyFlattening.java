/*
 * Models a hierarchy-flattening transform. It reads parent and child column names, a mode, depth
 * settings and any number of parent and child attribute columns from attributes, then annotates
 * the generated columns of the default schema. After the base parse, horizontal mode walks levels
 * 0 to maximum_depth and finds columns by level. Any other mode fills ancestor, descendant, depth
 * and flag columns instead. The attribute lists gathered during attribute handling drive the
 * per-attribute lookups, and the mode also picks which depth setting the property page shows.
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

public class DITransformHierarchyFlattening extends DITransformObject implements IDIObjectParser {

	private String child_column = null;
	private String hierarchy_flattening_mode = null;
	private String maximum_depth = null;
	private String parent_column = null;
	private String use_maximum_depth = null;
	/**
	 * Newline-joined copies of the attribute column names, used only as text for the property
	 * page.
	 */
	private StringBuffer parent_attributes = new StringBuffer ();
	private StringBuffer child_attributes = new StringBuffer ();
	/**
	 * The same names as a list in arrival order, used by parse to find per-attribute output
	 * columns. Duplicates are kept.
	 */
	private Vector parent_attribute_columns = new Vector();
	private Vector child_attribute_columns = new Vector();

	public DITransformHierarchyFlattening(final DIWorkspace ws)
	{
		super (ws, -1);
		DIImage = DIImageDirectory.ImageHierarchyFlattening;
	}

	public void parse(final Node XMLNode) throws DOMException, ActaException
	{
		super.parse (XMLNode);
		final DISchema s = getDefaultSchema();
		DIColumn c = null;
		// isHorizontal dereferences hierarchy_flattening_mode, so the mode attribute must have
		// been set before parse reaches this point.
		if (isHorizontal ())
		{
		    c = s.get ("CURRENT_LEAF");
		    if (c != null)
		    {
		        // CURRENT_LEAF is described from the parent column, but its expression references
		        // child then parent.
		        c.setMappingFormula ("leaf of " + parent_column, 2,
		        		parent_column, getDefaultInputView());
		        final ExpressionTransformHelper e = new ExpressionTransformHelper ("HF_CURRENT_LEAF", 1);
		        e.addExpression(new ExpressionColumnReference (child_column));
		        e.addExpression(new ExpressionColumnReference (parent_column));
		        c.setExpression (e);
		    }
		    c = s.get ("LEAF_LEVEL");
		    if (c != null) c.setMappingFormulaConstant ("current depth of tree");
		    // maximum_depth must be a decimal integer, or parseInt throws. The loop is inclusive,
		    // so a depth of 2 visits LEVEL0, LEVEL1 and LEVEL2.
		    final int maxdepth = Integer.parseInt (maximum_depth);
		    for (int i = 0; i <= maxdepth; i++)
		    {
		        c = s.get ("LEVEL"+i);
		        if (c != null)
		        {
		            c.setMappingFormula ("parent of ", 2,
		            		child_column, getDefaultInputView());
		            final ExpressionTransformHelper e = new ExpressionTransformHelper ("HF", 1);
		            // The end levels reference only one input. With maxdepth 2, LEVEL0 gets just
		            // parent_column, LEVEL2 gets just child_column, and LEVEL1 gets both, child
		            // first.
		            if (i > 0) e.addExpression(new ExpressionColumnReference (child_column));
		            if (i < maxdepth) e.addExpression(new ExpressionColumnReference (parent_column));
		            c.setExpression (e);
		        }
		        for (int j = 0; j < parent_attribute_columns.size(); j++)
		        {
		            final String p_attrib = (String)parent_attribute_columns.get (j);
		            // Column names combine level and attribute: level 1 with attribute NAME looks
		            // up P_L1_NAME. The expression on each such column references only the
		            // attribute column.
		            c = s.get ("P_L" + i + "_" + p_attrib);
		            if (c != null)
		            {
		            	c.setMappingFormula ("parent attribute", 2,
		            			p_attrib, getDefaultInputView());
		            	final ExpressionTransformHelper e = new ExpressionTransformHelper ("HF", 1);
		            	e.addExpression(new ExpressionColumnReference (p_attrib));
		            	c.setExpression (e);                        
		            }
		        }
		        for (int j = 0; j < child_attribute_columns.size(); j++)
		        {
		            final String c_attrib = (String)child_attribute_columns.get (j);
		            // Mirrors the parent case with the C_L prefix, for example C_L0_NAME.
		            c = s.get ("C_L" + i + "_" + c_attrib);
		            if (c != null)
		            {
		            	c.setMappingFormula ("child attribute", 2,
		            			c_attrib, getDefaultInputView());
		            	final ExpressionTransformHelper e = new ExpressionTransformHelper ("HF", 1);
		            	e.addExpression(new ExpressionColumnReference (c_attrib));
		            	c.setExpression (e);                        
		            }
		        }
		    }
		}
		else
		{
		    // Outside horizontal mode, columns are not per level. ANCESTOR and DESCENDENT each
		    // reference both key columns, with their own column listed first.
		    c = s.get ("ANCESTOR");
		    if (c != null)
		    {
		        c.setMappingFormula ("element of tree " + parent_column, 2,
		        		parent_column, getDefaultInputView());
		        final ExpressionTransformHelper e = new ExpressionTransformHelper ("HF", 1);
		        e.addExpression(new ExpressionColumnReference (parent_column));
		        e.addExpression(new ExpressionColumnReference (child_column));
		        c.setExpression (e);
		    }
		    c = s.get ("DESCENDENT");
		    if (c != null)
		    {
		        c.setMappingFormula ("element of tree " + child_column, 2,
		        		child_column, getDefaultInputView());
		        final ExpressionTransformHelper e = new ExpressionTransformHelper ("HF", 1);
		        e.addExpression(new ExpressionColumnReference (child_column));
		        e.addExpression(new ExpressionColumnReference (parent_column));
		        c.setExpression (e);
		    }
		    // These generated values have no input column, so only a constant description is set.
		    c = s.get ("DEPTH");
		    if (c != null) c.setMappingFormulaConstant ("current depth of tree");
		    c = s.get ("ROOT_FLAG");
		    if (c != null) c.setMappingFormulaConstant ("contains root of tree");
		    c = s.get ("LEAF_FLAG");
		    if (c != null) c.setMappingFormulaConstant ("contains a leaf of tree");
		    // Attribute columns use the plain P_ and C_ prefixes here, and only a mapping formula
		    // is set on each one.
		    for (int j = 0; j < parent_attribute_columns.size(); j++)
		    {
		        final String p_attrib = (String)parent_attribute_columns.get (j);
		        c = s.get ("P_" + p_attrib);
		        if (c != null)
		        {
		        	c.setMappingFormula ("parent attribute", 2,
		        			p_attrib, getDefaultInputView());
		        	new ExpressionTransformHelper ("Validate", 1);
		        }
		    }
		    for (int j = 0; j < child_attribute_columns.size(); j++)
		    {
		        final String c_attrib = (String)child_attribute_columns.get (j);
		        c = s.get ("C_" + c_attrib);
		        if (c != null)
		        {
		        	c.setMappingFormula ("child attribute", 2,
		        			c_attrib, getDefaultInputView());
		        	new ExpressionTransformHelper ("Validate", 1);
		        }
		    }
		}
	}

	public void setObjectSpecificElements(final Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);
	}

	public void setObjectSpecificSetattributes(final String name, final String value, final Node xmlNode)
			throws ActaException {
		// Exact names are checked first. Any name that merely starts with parent_attr_column or
		// child_attr_column, such as a numbered variant, adds one attribute column, so several
		// such attributes accumulate instead of overwriting each other.
		if (name.equals("child_column"))
			child_column = value;
		else
			if (name.equals("hierarchy_flattening_mode"))
				hierarchy_flattening_mode = value;
			else
				if (name.equals("maximum_depth"))
					maximum_depth = value;
				else
					if (name.equals("parent_column"))
						parent_column = value;
					else
						if (name.equals("use_maximum_depth"))
							use_maximum_depth = value;
						else
							if (name.startsWith("parent_attr_column"))
							{
								// Each value goes to both the display buffer and the lookup list,
								// so the property page text and parse see the same columns in the
								// same order.
								parent_attributes.append (value);
								parent_attributes.append ("\n");
								parent_attribute_columns.add (value);
							}
							else
								if (name.startsWith("child_attr_column"))
								{
									child_attributes.append (value);
									child_attributes.append ("\n");
									child_attribute_columns.add (value);
								}
								else
									super.setObjectSpecificSetattributes(name, value, xmlNode);
	}

	public void setObjectSpecificUIOptions(final String name, final String value, final Node xmlNode)
			throws ActaException {
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}

	public String getChildColumn()
	{
		return child_column;
	}

	public String getMode()
	{
		return hierarchy_flattening_mode;
	}

	public boolean isHorizontal()
	{
		// Exact, case-sensitive comparison. Parse and the property page treat any mode other than
		// "horizontal" as the vertical layout, and a null mode throws NullPointerException.
		return hierarchy_flattening_mode.equals ("horizontal");
	}

	public String getMaximumDepth()
	{
		return maximum_depth;
	}

	public String getParentColumn()
	{
		return parent_column;
	}

	public String getUseMaximumDepth()
	{
		return use_maximum_depth;
	}

	public void addPropertyPageElements(final AwContext ctx)
	{
		// The mode decides whether the page shows the maximum depth or the use-maximum-depth flag.
		// A placeholder follows either one, then the shared rows come after it.
		if (isHorizontal ())
		{
			propertypage.setPropertiesTable(2,ctx.getMessage("3013166"));
		    propertypage.addPropertyTextElement(ctx.getMessage("3013167"),maximum_depth);
		    propertypage.addPropertyPlaceholderElement();
		}
		else
		{
			propertypage.setPropertiesTable(2,ctx.getMessage("3013168"));
			propertypage.addPropertyTextElement(ctx.getMessage("3013169"),use_maximum_depth);
			propertypage.addPropertyPlaceholderElement();
		}
		propertypage.addPropertyTextElement(ctx.getMessage("3013170"),parent_column);
		propertypage.addPropertyTextElement(ctx.getMessage("3013171"),child_column);
		// The attribute lists are shown as the newline-separated text built during attribute
		// handling.
		propertypage.addPropertyTextAreaElement(ctx.getMessage("3013172"),parent_attributes.toString(),10,30);		
		propertypage.addPropertyTextAreaElement(ctx.getMessage("3013173"),child_attributes.toString(),10,30);
		super.addPropertyPageElements (ctx);
	}
}
