/*
 * Builds lineage text for a data-quality transform from operand expressions and function strings
 * that callers add after construction. No XML node is parsed here, so the base constructor
 * receives null. getLineage wraps each operand in parentheses and joins both the operands and the
 * functions with a connective text taken from the resource bundle. It places the operation text
 * between the two groups, and collectDependantColumns visits operands in insertion order.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex;

import com.teldania.webapp.mdreport.DIMetaDataResource;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Expression;

import java.util.ArrayList;

public class ExpressionTransformDataQuality extends ExpressionComplex
{
	private ArrayList expression = null;
	
	private ArrayList function = null;
	
	private String operation = null;

	
	public ExpressionTransformDataQuality(String op)
	{
		super(null);
		operation = op;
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
		DIMetaDataResource mdresource = (DIMetaDataResource) DIMetaDataResource.getResourceBundle();
		String operation_and = mdresource.getMessage("3016990");
		StringBuffer sb = new StringBuffer();
		// Both lists exist only after at least one add call. Otherwise the owner column's
		// formatted mapping is returned, which needs a non-null ownercolumn. Example with operands
		// A, B, operation op, functions f, g and connective J: ((A) J (B) op f J g).
		if (expression != null && function != null)
		{
			sb.append("(");
			for( int i=0; i < expression.size(); i++)
			{
				sb.append("(");
				Expression exp = (Expression)expression.get(i);
				sb.append(exp.getLineage(ownercolumn, steps));
				sb.append(")");	
				if (i < expression.size() - 1)
					sb.append(" " + operation_and + " ");
			}
			sb.append(" ");
			sb.append(operation);
			sb.append(" ");
			
			for( int i = 0; i < function.size(); i++)
			{
				String fun = (String) function.get(i);
				sb.append(fun);
				if (i < function.size() - 1)
					sb.append(" " + operation_and + " ");
			}
			sb.append(")");
		}
		else
		{

			sb.append(ownercolumn.getFormattedMapping());
		}
			
		return sb.toString();
	}
	
	/**
	 * The list is created on the first add, so a null list means nothing was ever added. Entries
	 * keep their insertion order for rendering.
	 */
	public void addExpression(Expression e)
	{
		if (expression == null)
			expression = new ArrayList();			
		expression.add(e);
	}

	public void addFunction(String f)
	{
		if (function == null)
			function = new ArrayList();			
		function.add(f);
	}
	
	

}
