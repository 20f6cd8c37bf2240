/*
 * Handles a stored procedure call. Its mapping text has the same layout as the RFC call: the
 * procedure name, bracketed outputs, then input formulas and field names. Each schema column with
 * an output at the same position gets a formula that spells out the full parameter list.
 * getFunctionDesc lists the field=formula pairs.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;

import java.io.IOException;
import java.util.Vector;

/**
 * This represents a stored procedure call in a column mapping.
 */
public class DIFunctionCallStoredProcedure extends DIFunction
{


	private Vector inputformulas = new Vector();
	private Vector inputfieldnames = new Vector();


	public DIFunctionCallStoredProcedure(String mappingtext, DISchema schema)
	{
		super(mappingtext, schema);
	}

	/** Parse the mapping text of the call */
	protected void parseString() throws IOException
	{

		t.nextToken();
		functionname = t.sval;
		t.nextToken();
		addStrings(t, output);
		t.nextToken();
		addStrings(t, inputformulas, '[');
		addStrings(t, inputfieldnames);

		super.parseString();

		for (int i=0;i<schema.getSize();i++)
		{
			DIColumn c = schema.get(i);
			// Parameters are joined by commas. Example: fields P1, P2 with formulas A, 'x' give
			// P1=A,P2='x'. The formula then reads call PROC(P1=A,P2='x'): OUT1.
			String param="";
			for (int j=0; j < inputfieldnames.size(); j++)
			{
				if (j>0) param += ",";
				param += inputfieldnames.get(j) + "=" +  inputformulas.get(j);
			}
			// Columns beyond the number of outputs get no formula.
			if ( i < output.size())
			{
				c.setMappingFormula("call " + functionname + "(" + param +"): " + output.get(i), 0, inputformulas, null);
			}

		}		

	}

	public String getFunctionDesc(AwContext ctx)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(ctx.getMessage("3013137" , functionname));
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
