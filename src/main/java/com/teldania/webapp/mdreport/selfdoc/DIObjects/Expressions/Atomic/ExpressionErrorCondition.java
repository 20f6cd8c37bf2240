/*
 * Keeps the value attribute of an error-condition node and returns it as lineage text; it has the
 * same shape as ExpressionError but is a separate type, so code can tell the two apart by class.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ExpressionErrorCondition
    extends ExpressionAtomic {

  private String text = null;

  public ExpressionErrorCondition(Node node) {
    super(node);
    NamedNodeMap map = node.getAttributes();
    text = DIObject.getAttributeValue(map, "value");
  }

  public String getLineage(DIColumn ownercolumn,
                           DIWorkspace.VectorWorkspaceSteps steps) {
    return text;
  }

}
