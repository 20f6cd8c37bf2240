/*
 * Models a binary subtraction read from an XML node, whose operands feed both the column
 * dependency collection and the lineage text. The constructor fills the left and right operands
 * from the node's children. getLineage joins them as "left - right" and returns null unless both
 * exist. collectDependantColumns visits whichever operands are present, left first.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex;

import com.teldania.util.ActaConnection;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Expression;

import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Node;

public class ExpressionSUBTRACT extends ExpressionComplex
{
	private Expression expression1 = null;
	
	private Expression expression2 = null;
	
	public ExpressionSUBTRACT(Node node, Vector dat, ActaConnection conn, DIColumn c)
	{
		super(node);
		
		// parse children
		Expression e = null;
		for (int i = 0; i < node.getChildNodes().getLength(); i++)
		{
			e = Expression.parse(node.getChildNodes().item(i), dat, conn, c);
			if (e != null)
			{
				// The first non-null child becomes the left operand and each later one overwrites
				// the right, so parsed children A, B, C yield A - C.
				if (expression1 == null)
					expression1 = e;
				else
					expression2 = e;
			}
		}	
	}

	public void collectDependantColumns(ArrayList set)
	{		
		if (expression1 != null)
		{
			expression1.collectDependantColumns(set);
		}
		
		if (expression2 != null)
		{
			expression2.collectDependantColumns(set);
		}
	}
	
	public String getLineage(DIColumn ownercolumn, DIWorkspace.VectorWorkspaceSteps steps)
	{
		if (expression1 != null && expression2 != null)
			return expression1.getLineage(ownercolumn, steps) +  " - " + expression2.getLineage(ownercolumn, steps);
		else
			return null;	
	}

}
