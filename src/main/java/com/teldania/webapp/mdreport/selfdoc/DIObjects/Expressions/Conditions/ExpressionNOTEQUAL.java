/*
 * Represents an inequality condition parsed from an XML node. The constructor gathers two operands
 * from the parsed children, and getLineage renders them as "left <> right". If fewer than two
 * children parse to expressions, getLineage returns null.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions;

import com.teldania.util.ActaConnection;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionComplex;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Expression;

import java.util.Vector;

import org.w3c.dom.Node;

public class ExpressionNOTEQUAL extends ExpressionComplex
{
	private Expression expression1 = null;
	
	private Expression expression2 = null;
	
	public ExpressionNOTEQUAL(Node node, Vector dat, ActaConnection conn, DIColumn c)
	{
		super(node);
		
		// parse children
		Expression e = null;
		for (int i = 0; i < node.getChildNodes().getLength(); i++)
		{
			e = Expression.parse(node.getChildNodes().item(i), dat, conn, c);
			if (e != null)
			{
				// Operands are filled in document order with nulls skipped. The first expression
				// is the left operand, and any further expression overwrites the right operand.
				if (expression1 == null)
					expression1 = e;
				else
					expression2 = e;
			}
		}	
	}

	public String getLineage(DIColumn ownercolumn, DIWorkspace.VectorWorkspaceSteps steps)
	{
		if (expression1 != null && expression2 != null)
		return expression1.getLineage(ownercolumn, steps) +  " <> " + expression2.getLineage(ownercolumn, steps);
		else
			return null;	
	}

}
