/*
 * Represents an ALL expression parsed from an XML node. It keeps only what the superclass stores,
 * and getLineage returns null in every case.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;

import org.w3c.dom.Node;

/**
 * ALL
 */
public class ExpressionALL extends ExpressionComplex
{
  public ExpressionALL(Node _n)
  {
    super(_n);
  }

  public String getLineage(DIColumn ownercolumn, DIWorkspace.VectorWorkspaceSteps wss)
  {
  	return null;
  }
}
