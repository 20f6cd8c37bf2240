/*
 * Models a type conversion parsed from an XML node. The constructor reads the target type, size,
 * precision and scale from attributes and keeps the single converted sub-expression. Dependent
 * columns and lineage pass straight through to that sub-expression, so the conversion leaves no
 * mark in the lineage text.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex;

import com.teldania.util.ActaConnection;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Expression;

import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * CONVERT
 */
public class ExpressionCONVERT extends ExpressionComplex
{
  private Expression expression = null;

  protected String datatype = null;
  /**
   * The numeric fields start at -1 and are replaced in the constructor by whatever to_int returns
   * for the matching attribute.
   */
  protected int size = -1;
  protected int precision = -1;
  protected int scale = -1;

  public ExpressionCONVERT(Node _n, Vector depandant_tables, ActaConnection conn, DIColumn dicolumn)
  {
    super(_n);

    
    //get attributes
    // - type
    // - size
    // - [precision]
    // - [scale]
     
    NamedNodeMap map = _n.getAttributes();
    datatype = DIObject.getAttributeValue(map, "type");
    size = to_int(DIObject.getAttributeValue(map, "size"));
    precision = to_int(DIObject.getAttributeValue(map, "precision"));
    scale = to_int(DIObject.getAttributeValue(map, "scale"));

    /*
      process children
        - expression
    */
    for(int i = 0; i < _n.getChildNodes().getLength(); i++)
      {
	Expression e = Expression.parse(_n.getChildNodes().item(i), depandant_tables, conn, dicolumn);
	// When several children parse, the last one wins.
	if (e != null)
	  expression = e;
      }
  }

  public void collectDependantColumns(ArrayList list)
  {
    if (expression != null)
      expression.collectDependantColumns(list);
  }

  public String getLineage(DIColumn ownercolumn, DIWorkspace.VectorWorkspaceSteps wss)
  {
    // Lineage is the inner expression's lineage unchanged, with none of the type, size, precision
    // or scale added.
    if (expression != null)
      return expression.getLineage(ownercolumn, wss);
    
  	return null;
  }
}
