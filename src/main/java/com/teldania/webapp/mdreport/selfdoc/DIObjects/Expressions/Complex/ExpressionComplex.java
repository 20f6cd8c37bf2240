package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Expression;

import org.w3c.dom.Node;

/**
 * ExpressionComplex is an abstract base class for expressions built from
 * sub-expressions, such as CONCAT, DIVIDE, function calls, etc
 */
abstract public class ExpressionComplex extends Expression
{
  /**
   * Only passes the node up; each subclass reads its own attributes and children.
   */
  public ExpressionComplex(Node _n)
  {
    super(_n);
  }
}
