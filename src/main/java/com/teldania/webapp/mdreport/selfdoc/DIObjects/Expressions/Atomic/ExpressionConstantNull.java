/*
 * Stands for a null literal in an expression; it reads no attributes from its node, and its
 * lineage text is always the word null.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;

import org.w3c.dom.Node;

public class ExpressionConstantNull
    extends ExpressionAtomic {

  public ExpressionConstantNull(Node node) {
    super(node);
  }

  public String getLineage(DIColumn ownercolumn,
                           DIWorkspace.VectorWorkspaceSteps steps) {
    return "null";
  }

}
