/*
 * Stores the name attribute of a variable reference node and returns that name as lineage text; no
 * resolution against the owner column or the steps takes place.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ExpressionVariableReference
    extends ExpressionAtomic {

  private String variablename = null;

  public ExpressionVariableReference(Node node) {
    super(node);
    NamedNodeMap map = node.getAttributes();
    variablename = DIObject.getAttributeValue(map, "name");
  }

  public String getLineage(DIColumn ownercolumn,
                           DIWorkspace.VectorWorkspaceSteps steps) {
    return variablename;
  }

}
