/*
 * Wraps a comparison parsed from an XML node. The constructor reads the op attribute and hands the
 * same node to the matching condition class. collectDependantColumns and getLineage simply forward
 * to that condition.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex;

import com.teldania.util.ActaConnection;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionEQUAL;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionGREATEREQUAL;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionGREATERTHAN;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionINDOMAIN;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionLESSEQUAL;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionLESSTHAN;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionLIKE;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionNOTEQUAL;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Expression;

import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * LOGICALOP
 */
public class ExpressionLogicalOp extends ExpressionComplex
{
  /**
   * The chosen condition object; it stays null when the op value matches none of the known codes.
   */
  private Expression expression = null;

  public ExpressionLogicalOp(Node _n, Vector depandant_tables, ActaConnection conn, DIColumn dicolumn)
  {
    super(_n);
    
    /*
      determine what kind of condition it is
      EQUAL, NOTEQUAL, LESSTHAN, etc
    */

    NamedNodeMap map = _n.getAttributes();
    // The op attribute must be present, since equals is invoked on it directly. Codes are matched
    // case-sensitively, so eq would not be recognized.
    String nodename = DIObject.getAttributeValue(map, "op");

    // Each code maps to one condition class: EQ, NE, LT, GT, LE, GE, IN_DOMAIN and LIKE. The node
    // itself, not its children, is passed on, so the condition class parses the operands.
    if (nodename.equals("EQ"))
      expression = new ExpressionEQUAL(_n, depandant_tables, conn, dicolumn);
    else if (nodename.equals("NE"))
      expression = new ExpressionNOTEQUAL(_n, depandant_tables, conn, dicolumn);
    else if (nodename.equals("LT"))
      expression = new ExpressionLESSTHAN(_n, depandant_tables, conn, dicolumn);
    else if (nodename.equals("GT"))
      expression = new ExpressionGREATERTHAN(_n, depandant_tables, conn, dicolumn);
    else if (nodename.equals("LE"))
      expression = new ExpressionLESSEQUAL(_n, depandant_tables, conn, dicolumn);
    else if (nodename.equals("GE"))
      expression = new ExpressionGREATEREQUAL(_n, depandant_tables, conn, dicolumn);
    else if (nodename.equals("IN_DOMAIN"))
      expression = new ExpressionINDOMAIN(_n, depandant_tables, conn, dicolumn);
    else if (nodename.equals("LIKE"))
      expression = new ExpressionLIKE(_n, depandant_tables, conn, dicolumn);
  }
  
  /**
   * With an unrecognized op there is no condition to ask, so nothing is added to the list.
   */
  public void collectDependantColumns(ArrayList list)
  {
    if (expression != null)
      expression.collectDependantColumns(list);
  }
  
  /**
   * An unrecognized op leaves expression null, which gives null lineage.
   */
  public String getLineage(DIColumn ownercolumn, DIWorkspace.VectorWorkspaceSteps wss)
  {
    if (expression != null)
      return expression.getLineage(ownercolumn, wss);
    
  	return null;
  }
}
