/*
 * Models a multiplication of two expressions parsed from an XML node's children. Dependent columns
 * are gathered from both operands in order, and lineage is rendered as left * right.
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
 * MULTIPLY
 */
public class ExpressionMULTIPLY extends ExpressionComplex
{
  private Expression expression1 = null;
  private Expression expression2 = null;

  public ExpressionMULTIPLY(Node _n, Vector depandant_tables, ActaConnection conn, DIColumn dicolumn)
  {
    super(_n);    

    /*
      process children
        - expression
        - expression
    */

    for(int i = 0; i < _n.getChildNodes().getLength(); i++)
      {
	Expression e = Expression.parse(_n.getChildNodes().item(i), depandant_tables, conn, dicolumn);
	if (e != null)
	  {
	    // The first parsed child becomes the left factor and each later child overwrites the right
	    // one, so children A, B, C render as A * C.
	    if (expression1 == null)
	      expression1 = e;
	    else
	      expression2 = e;
	  }
      }
  }

  public void collectDependantColumns(ArrayList list)
  {
    // Null operands are skipped, so a partly parsed node still contributes the columns of the
    // operand it has.
    if (expression1 != null)
      expression1.collectDependantColumns(list);

    if (expression2 != null)
      expression2.collectDependantColumns(list);
  }

  public String getLineage(DIColumn ownercolumn, DIWorkspace.VectorWorkspaceSteps wss)
  {
    // If either factor is missing, null is returned instead of a partial expression.
    if (expression1 != null && expression2 != null)
      return expression1.getLineage(ownercolumn, wss) + " * " + expression2.getLineage(ownercolumn, wss);
    return null;
  }
}
