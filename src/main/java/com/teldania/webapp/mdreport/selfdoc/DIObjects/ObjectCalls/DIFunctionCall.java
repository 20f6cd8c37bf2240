/*
 * Handles a plain function call. The mapping text gives the function name, then input formulas up
 * to '[', then field names up to ']'. parseString gives every schema column the formula name():
 * column and adds each column name to output, so the base table shows one row per schema column.
 * getFunctionDesc lists field=formula pairs, matched by index.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;

import java.io.IOException;
import java.util.Vector;

/**
 * A plain function call in a column mapping.
 * Every schema column is mapped to an output of the function.
 */
public class DIFunctionCall extends DIFunction
{


	private Vector inputformulas = new Vector();
	private Vector inputfieldnames = new Vector();


	public DIFunctionCall(String mappingtext, DISchema schema)
	{
		super(mappingtext, schema);
	}

	/** Parse the mapping text of the call */
	protected void parseString() throws IOException
	{
		
		// The first token is taken as the function name. The token after it is read and not kept.
		t.nextToken();
		functionname = t.sval;
		t.nextToken();
		// The i-th formula pairs with the i-th field name in getFunctionDesc.
		addStrings(t, inputformulas, '[');
		addStrings(t, inputfieldnames);

		super.parseString();

		// schema must not be null here. Example: for function F and column AMOUNT, the formula
		// becomes F(): AMOUNT.
		for (int i=0;i<schema.getSize();i++)
		{
			DIColumn c = schema.get(i);
			c.setMappingFormula(functionname + "(): " + c.getColumnname(),  0, inputformulas, null);
			output.add(c.getColumnname());

		}		

	}

	/**
	 * Pairs after the first are preceded by a localized separator and a line break.
	 */
	public String getFunctionDesc(AwContext ctx)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(ctx.getMessage("3013139" , functionname));
		sb.append("<BR>");
		for (int i=0;i<inputfieldnames.size();i++)
		{
			if (i!=0)
			{
				sb.append(" ")
					.append(ctx.getMessage("3013146"))
					.append("<BR>");
			}
			sb.append(inputfieldnames.get(i))
				.append("=")
				.append(inputformulas.get(i));
		}

		return sb.toString();
	}
}
