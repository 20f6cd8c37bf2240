/*
 * Renders a helper transform as lineage text from operands that callers add after construction; no
 * XML node is involved, so the base constructor receives null. The type given to the constructor
 * picks one of two shapes: an infix chain or a call. collectDependantColumns visits each added
 * operand in insertion order.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Expression;

import java.util.ArrayList;

public class ExpressionTransformHelper extends ExpressionComplex
{
	private ArrayList expression = null;
	
	private String operation = null;

	/**
	 * TYPE_OPERATION places the operation between the operands. Any other type value, including
	 * TYPE_FUNCTION, renders a call.
	 */
	public static final int TYPE_OPERATION = 0;
	public static final int TYPE_FUNCTION = 1;

	
	private int type;
	
	public ExpressionTransformHelper(String op, int type)
	{
		super(null);
		operation = op;
		
		this.type = type;
	}

	public void collectDependantColumns(ArrayList set)
	{		
		if (expression != null)
		{
			for( int i=0; i<expression.size(); i++)
			{
				Expression exp = (Expression)expression.get(i);
				exp.collectDependantColumns(set);
			}
		}
	}
	
	public String getLineage(DIColumn ownercolumn, DIWorkspace.VectorWorkspaceSteps steps)
	{
		StringBuffer sb = new StringBuffer();
		// With no operands added, both types return an empty string rather than null. Examples:
		// operation + with A, B, C gives "A + B + C"; function SUM with A, B gives "SUM(A,B)",
		// with no space after commas.
		if (expression != null)
		{
			// infix operation between the operands
			if (type == TYPE_OPERATION)
			{
				for( int i=0; i < expression.size(); i++)
				{
					if (i != 0)
					{
						sb.append(" ");
						sb.append(operation);
						sb.append(" ");
					}
					Expression exp = (Expression)expression.get(i);
					sb.append(exp.getLineage(ownercolumn, steps));	
				}
			}
			else
			{
				sb.append(operation);
				sb.append("(");
				for( int i=0; i < expression.size(); i++)
				{
					if (i != 0)
					{
						sb.append(",");
					}

					Expression exp = (Expression)expression.get(i);
					sb.append(exp.getLineage(ownercolumn, steps));	
				}			
				sb.append(")");
			}
		}
		return sb.toString();
	}
	
	public void addExpression(Expression e)
	{
		if (expression == null)
			expression = new ArrayList();			
		expression.add(e);
	}


	

}
