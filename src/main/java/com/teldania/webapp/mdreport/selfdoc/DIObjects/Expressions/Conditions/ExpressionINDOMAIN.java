/*
 * Represents a domain membership test parsed from an XML node, pairing a tested expression with a
 * domain reference. getLineage renders "expr IN (domain)" from both parts' lineage, and returns
 * null if either part is missing. A node whose only parsed child is a domain reference therefore
 * yields null, because that child is taken as the expression.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Conditions;

import com.teldania.util.ActaConnection;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionDomainReference;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionComplex;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Expression;

import java.util.Vector;

import org.w3c.dom.Node;

public class ExpressionINDOMAIN extends ExpressionComplex
{
	private Expression expression = null;
	
	private ExpressionDomainReference domain = null;
	
	public ExpressionINDOMAIN(Node node, Vector dat, ActaConnection conn, DIColumn c)
	{
		super(node);
		
		// parse children
		Expression e = null;
		for (int i = 0; i < node.getChildNodes().getLength(); i++)
		{
			// The first non-null child is always taken as the tested expression, whatever its
			// type. Later children count only if they are domain references, the last such one
			// winning, and any others are dropped. The else binds to the inner if, so null results
			// skip both branches.
			e = Expression.parse(node.getChildNodes().item(i), dat, conn, c);
			
			// first is always expression
			if (e!= null)
			if (expression == null)
			{				
				expression = e;
			}
			// second may be domain
			else if (e instanceof ExpressionDomainReference)
			{
				domain = (ExpressionDomainReference) e;
			}			
		}	
	}

	public String getLineage(DIColumn ownercolumn, DIWorkspace.VectorWorkspaceSteps steps)
	{
		if (expression != null && domain != null)
		return expression.getLineage(ownercolumn, steps) +  " IN (" + domain.getLineage(ownercolumn, steps) + ")";
		else
			return null;	
	}

}
