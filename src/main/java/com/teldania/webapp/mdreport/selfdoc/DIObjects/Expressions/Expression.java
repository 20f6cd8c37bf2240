/*
 * Builds expression trees from XML nodes for data-lineage reporting. The static parse is a factory
 * that reads a DOM node's name and creates the matching subclass. Leaf kinds such as constants and
 * references get only the node. Composite kinds such as operators, comparisons, function calls and
 * assignments also get the dependent-table vector, connection and reference column. Subclasses
 * implement getLineage to describe a column's lineage relative to a workspace step list. They may
 * override collectDependantColumns, which does nothing by default. The to_int helper turns numeric
 * attribute text into an int, using a -1 sentinel for values that cannot be read.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions;

import com.teldania.util.ActaConnection;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionColumnReference;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionConstant;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionConstantNull;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionDomainReference;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionError;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionErrorCondition;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionUnspecifiedParam;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionVariableReference;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionALL;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionAssignment;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionCONCAT;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionCONVERT;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionDIVIDE;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionFunctionCall;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionLogicalOp;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionMINUS;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionMODULO;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionMULTIPLY;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionNOT;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionSUBTRACT;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionAND;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionEQUAL;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionGREATEREQUAL;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionGREATERTHAN;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionINDOMAIN;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionLESSEQUAL;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionLESSTHAN;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionLIKE;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionNOTEQUAL;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions.ExpressionOR;

import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Base of every parsed expression node; parse decides which concrete class is built for each XML
 * element name.
 */
public abstract class Expression  
{
  /**
   * Sentinel returned by to_int for text that cannot be parsed; it cannot be told apart from a
   * real value of -1.
   */
  protected static final int INT_UNDEFINIED = -1;
  
  /**
   * Converts text to an int without throwing. For example, "42" gives 42, "-1" gives -1, "4x"
   * gives INT_UNDEFINIED (-1), and null gives INT_UNDEFINIED. Callers that must tell a parsed -1
   * from a failure cannot do so from the result alone.
   */
  protected static final int to_int(String s) 
  {
	try
	{
	  // Checked before parseInt, so the null case returns the sentinel directly and never goes
	  // through an exception.
	  if (s==null) return INT_UNDEFINIED;
	  return Integer.parseInt(s);
	}
	catch (NumberFormatException e){
	  // Covers non-numeric text and values outside the int range, such as "3000000000", which both
	  // make parseInt throw NumberFormatException.
	  return INT_UNDEFINIED;
	}
  }

  /**
   * The base constructor reads nothing from the node; each subclass takes whatever it needs from
   * the node it is given.
   */
  public Expression(Node xmlSection)
  {
	// ignore for now
  }
  
  /**
   * Default does nothing and leaves the list unchanged. Subclasses that reference columns can
   * override it to append to the caller's list.
   */
  public void collectDependantColumns(ArrayList allColumns)
  {
	// ignore for now 
  }
  
  /**
   * Each subclass renders its own part of a column's lineage. It is given the column being traced
   * and the workspace steps where the input query starts.
   */
  public abstract String getLineage(DIColumn HotColumn,
          							DIWorkspace.VectorWorkspaceSteps inputQueryStart);
  
  /**
   * Maps an XML element name to an Expression subclass. The match is exact and case-sensitive, so
   * "EQ" builds ExpressionEQUAL while "eq" falls through to null. The chain stops at the first
   * match, so the order only matters for readability. The last three arguments are passed only to
   * the composite kinds and never to leaf nodes.
   */
  public static Expression parse(Node expressionSection,
      Vector dependant_tables,
      ActaConnection acta_conn,
      DIColumn referenceColumn)
  {
	// A null node, for example a missing child element, yields null instead of an exception, so
	// callers must be ready for a null result.
	if (expressionSection == null) return null;
	// In DOM, an element's node name is its tag name, while a text node reports "#text".
	// Whitespace text between elements therefore matches no branch and returns null.
	String nodename = expressionSection.getNodeName();
	if (nodename==null) return null;

	// Leaf kinds from here through DOMAIN_REFERENCE take only the node: constants, NULL, variable,
	// column and domain references, and unspecified parameters.
	if (nodename.equals("CONSTANT_NULL")) {
	  return new ExpressionConstantNull(expressionSection);
	} else
	  if (nodename.equals("CONSTANT")){
	    return new ExpressionConstant(expressionSection);
	  } else
	    if (nodename.equals("VARIABLE_REFERENCE")) {
	      return new ExpressionVariableReference(expressionSection);
	    } else
	      if (nodename.equals("COLUMN_REFERENCE")) {
	        return new ExpressionColumnReference(expressionSection);
	      } else
	        if (nodename.equals("UNSPECIFIED_PARAM")) {
	          return new ExpressionUnspecifiedParam(expressionSection);
	        } else
	          if (nodename.equals("DOMAIN_REFERENCE")) {
	            return new ExpressionDomainReference(expressionSection);
	          } else
	            if (nodename.equals("FUNCTION_CALL")) {
	              // A function call is a composite kind, so it also gets the dependent tables,
	              // connection and reference column for its argument expressions.
	              return new ExpressionFunctionCall(expressionSection,
	                  dependant_tables,
	                  acta_conn,
	                  referenceColumn);
	            } else
	              if (nodename.equals("ERROR")) {
	                // The two error-related kinds are also leaves and take only the node.
	                return new ExpressionError(expressionSection);
	              } else
	                if (nodename.equals("ERROR_CONDITION")) {
	                  return new ExpressionErrorCondition(expressionSection);
	                } else
	                  if (nodename.equals("LOGICAL_OP")) {
	                    // From here the composite kinds all take the same four arguments in the
	                    // same order: node, dependent-table vector, connection, reference column.
	                    return new ExpressionLogicalOp(expressionSection,
	                        dependant_tables,
	                        acta_conn,
	                        referenceColumn);
	                  } else
	                    if (nodename.equals("ASSIGN")) {
	                      return new ExpressionAssignment(expressionSection,
	                          dependant_tables,
	                          acta_conn,
	                          referenceColumn);
	                    } else
	                      if (nodename.equals("AND")) {
	                        // Boolean operators AND, NOT and OR, then the comparisons EQ, NE, LT,
	                        // GT, LE and GE, then IN_DOMAIN and LIKE, each map to their own
	                        // condition or operator class.
	                        return new ExpressionAND(expressionSection,
	                            dependant_tables,
	                            acta_conn,
	                            referenceColumn);
	                      } else
	                        if (nodename.equals("NOT")) {
	                          return new ExpressionNOT(expressionSection,
	                              dependant_tables,
	                              acta_conn,
	                              referenceColumn);
	                        } else
	                          if (nodename.equals("OR")) {
	                            return new ExpressionOR(expressionSection,
	                                dependant_tables,
	                                acta_conn,
	                                referenceColumn);
	                          } else
	                            if (nodename.equals("EQ")) {
	                              return new ExpressionEQUAL(expressionSection,
	                                  dependant_tables,
	                                  acta_conn,
	                                  referenceColumn);
	                            } else
	                              if (nodename.equals("NE")) {
	                                return new ExpressionNOTEQUAL(expressionSection,
	                                    dependant_tables,
	                                    acta_conn,
	                                    referenceColumn);
	                              } else
	                                if (nodename.equals("LT")) {
	                                  return new ExpressionLESSTHAN(expressionSection,
	                                      dependant_tables,
	                                      acta_conn,
	                                      referenceColumn);
	                                } else
	                                  if (nodename.equals("GT")) {
	                                    return new ExpressionGREATERTHAN(expressionSection,
	                                        dependant_tables,
	                                        acta_conn,
	                                        referenceColumn);
	                                  } else
	                                    if (nodename.equals("LE")) {
	                                      return new ExpressionLESSEQUAL(expressionSection,
	                                          dependant_tables,
	                                          acta_conn,
	                                          referenceColumn);
	                                    } else
	                                      if (nodename.equals("GE")) {
	                                        return new ExpressionGREATEREQUAL(expressionSection,
	                                            dependant_tables,
	                                            acta_conn,
	                                            referenceColumn);
	                                      } else
	                                        if (nodename.equals("IN_DOMAIN")) {
	                                          return new ExpressionINDOMAIN(expressionSection,
	                                              dependant_tables,
	                                              acta_conn,
	                                              referenceColumn);
	                                        } else
	                                          if (nodename.equals("LIKE")) {
	                                            return new ExpressionLIKE(expressionSection,
	                                                dependant_tables,
	                                                acta_conn,
	                                                referenceColumn);
	                                          } else
	                                            if (nodename.equals("SUBTRACT")) {
	                                              // Arithmetic kinds: SUBTRACT, MULTIPLY, DIVIDE and
	                                              // MODULO each get a dedicated class.
	                                              return new ExpressionSUBTRACT(expressionSection,
	                                                  dependant_tables,
	                                                  acta_conn,
	                                                  referenceColumn);
	                                            } else
	                                              if (nodename.equals("MULTIPLY")) {
	                                                return new ExpressionMULTIPLY(expressionSection,
	                                                    dependant_tables,
	                                                    acta_conn,
	                                                    referenceColumn);
	                                              } else
	                                                if (nodename.equals("DIVIDE")) {
	                                                  return new ExpressionDIVIDE(expressionSection,
	                                                      dependant_tables,
	                                                      acta_conn,
	                                                      referenceColumn);
	                                                } else
	                                                  if (nodename.equals("MODULO")) {
	                                                    return new ExpressionMODULO(expressionSection,
	                                                        dependant_tables,
	                                                        acta_conn,
	                                                        referenceColumn);
	                                                  } else
	                                                    if ((nodename.equals("CONCAT"))
	                                                        || (nodename.equals("ADD"))) {
	                                                      // Two element names share one class: both <CONCAT>
	                                                      // and <ADD> produce an ExpressionCONCAT, so addition
	                                                      // and concatenation are handled by the same type.
	                                                      return new ExpressionCONCAT(expressionSection,
	                                                          dependant_tables,
	                                                          acta_conn,
	                                                          referenceColumn);
	                                                    } else
	                                                      if (nodename.equals("MINUS")) {
	                                                        // MINUS has its own class, separate from the
	                                                        // SUBTRACT branch above.
	                                                        return new ExpressionMINUS(expressionSection,
	                                                            dependant_tables,
	                                                            acta_conn,
	                                                            referenceColumn);
	                                                      } else
	                                                        if (nodename.equals("CONVERT")) {
	                                                          // A conversion is composite and takes the full
	                                                          // argument set like the other operators.
	                                                          return new ExpressionCONVERT(expressionSection,
	                                                              dependant_tables,
	                                                              acta_conn,
	                                                              referenceColumn);
	                                                        } else
	                                                          if (nodename.equals("ALL")) {
	                                                            // ALL is the only kind after the leaf group that
	                                                            // takes just the node. Any name not listed in this
	                                                            // chain falls to the final branch and gives null,
	                                                            // the same result as a null node.
	                                                            return new ExpressionALL(expressionSection);
	                                                          } else
	                                                            return null;
	}


}
