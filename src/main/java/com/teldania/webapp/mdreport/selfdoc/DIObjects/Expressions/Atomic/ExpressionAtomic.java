/*
 * Abstract base for leaf expressions; it only hands its DOM node to Expression.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Expression;

import org.w3c.dom.Node;

public abstract class ExpressionAtomic
    extends Expression {

  public ExpressionAtomic(Node node) {
    super(node);
  }

}
