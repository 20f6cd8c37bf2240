/*
 * Holds a literal read from a DOM node's value, type, size, precision and scale attributes; its
 * lineage text is the value wrapped in single quotes.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ExpressionConstant
    extends ExpressionAtomic {

  protected String value = null;
  protected String datatype = null;
  protected int size = -1;
  protected int precision = -1;
  protected int scale = -1;

  public ExpressionConstant(Node node) {
    super(node);
    NamedNodeMap map = node.getAttributes();
    // The value is wrapped as it is, so value 5 becomes '5'.
    value = "'" + DIObject.getAttributeValue(map, "value") + "'";
    datatype = DIObject.getAttributeValue(map, "type");
    // Size, precision and scale are converted with the inherited to_int helper; until then the
    // fields hold -1.
    size = to_int(DIObject.getAttributeValue(map, "size"));
    precision = to_int(DIObject.getAttributeValue(map, "precision"));
    scale = to_int(DIObject.getAttributeValue(map, "scale"));
  }

  public String getLineage(DIColumn ownercolumn,
                           DIWorkspace.VectorWorkspaceSteps steps) {
    return value;
  }

}
