/*
 * Represents a logical negation parsed from an XML node. The constructor turns the node's children
 * into a single operand, and collectDependantColumns forwards column collection to that operand.
 * getLineage renders " NOT " followed by the operand's lineage, or null when no child parsed to an
 * expression.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex;

import com.teldania.util.ActaConnection;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Expression;

import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Node;

public class ExpressionNOT extends ExpressionComplex
{
	private Expression expression = null;
	
	public ExpressionNOT(Node node, Vector dat, ActaConnection conn, DIColumn c)
	{
		super(node);
		
		// parse children
		Expression e = null;
		// Children are parsed in document order and null results are skipped, so when several
		// children parse successfully the last one becomes the operand.
		for (int i = 0; i < node.getChildNodes().getLength(); i++)
		{
			e = Expression.parse(node.getChildNodes().item(i), dat, conn, c);
			if (e != null)
				expression = e;		
		}	
	}

	public void collectDependantColumns(ArrayList set)
	{
		if (expression != null)
		{
			expression.collectDependantColumns(set);
		}
	}
	
	public String getLineage(DIColumn ownercolumn, DIWorkspace.VectorWorkspaceSteps steps)
	{
		if (expression != null)
		return " NOT " + expression.getLineage(ownercolumn, steps);
		else
			return null;	
	}

}
