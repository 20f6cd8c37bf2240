/*
 * Models a unary minus over one expression parsed from an XML node's children. Dependent columns
 * come from that operand, and lineage is the operand's lineage prefixed with a minus sign.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex;

import com.teldania.util.ActaConnection;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Expression;

import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * MINUS
 */
public class ExpressionMINUS extends ExpressionComplex
{
  private Expression expression = null;

  public ExpressionMINUS(Node _n, Vector depandant_tables, ActaConnection conn, DIColumn dicolumn)
  {
    super(_n);    

    /*
      process children
        - expression
    */
    for(int i = 0; i < _n.getChildNodes().getLength(); i++)
      {
	Expression e = Expression.parse(_n.getChildNodes().item(i), depandant_tables, conn, dicolumn);
	// Only the last parsable child is kept if there are several.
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
    // For an operand rendered as A.X the result is -A.X; without an operand null is returned.
    if (expression != null)
      return "-" + expression.getLineage(ownercolumn, wss);
    
  	return null;
  }
}
