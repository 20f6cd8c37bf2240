/*
 * Models an assignment parsed from an XML node. The constructor turns each child node into an
 * expression and keeps the variable reference as the target. Any other expression becomes the
 * value, and getLineage renders the two as target=value.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex;

import com.teldania.util.ActaConnection;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionVariableReference;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Expression;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Assignment
 */
public class ExpressionAssignment extends ExpressionComplex
{
  private ExpressionVariableReference variable = null;
  private Expression value = null;

  public ExpressionAssignment(Node _n, Vector depandant_tables, ActaConnection conn, DIColumn dicolumn)
  {
    super(_n);

    /*
      process children
        - variable reference
        - expression
    */
    for(int i = 0; i < _n.getChildNodes().getLength(); i++)
      {
	Expression e = Expression.parse(_n.getChildNodes().item(i), depandant_tables, conn, dicolumn);
	if (e != null)
	  {
	    // A later child of the same kind overwrites an earlier one, so with several non-variable
	    // children only the last becomes the value.
	    if (e instanceof ExpressionVariableReference)
	      variable = (ExpressionVariableReference)e;
	    else
	      value = e;
	  }
      }
  }

  public String getLineage(DIColumn ownercolumn, DIWorkspace.VectorWorkspaceSteps wss)
  {
    // Both sides must be present; otherwise null is returned instead of a half-built assignment.
    if (variable != null && value != null) {
      return  variable.getLineage(ownercolumn, wss) + "=" + value.getLineage(ownercolumn, wss);
    }
  	return null;
  }
}
