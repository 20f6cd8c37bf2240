/*
 * Handles an RFC function call. Unlike DIFunctionCall, the mapping text lists the output names
 * itself in brackets before the inputs, so output holds those names rather than the schema
 * columns. Schema column i gets the formula name(): output i.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;

import java.io.IOException;
import java.util.Vector;

/**
 * This represents an RFC function call in a column mapping.
 */
public class DIFunctionCallRFC extends DIFunction
{


	private Vector inputformulas = new Vector();
	private Vector inputfieldnames = new Vector();


	public DIFunctionCallRFC(String mappingtext, DISchema schema)
	{
		super(mappingtext, schema);
	}

	/** Parse the mapping text of the call */
	protected void parseString() throws IOException
	{

		t.nextToken();
		functionname = t.sval;
		t.nextToken();
		// Output names come first, up to ']'. The token after that bracket is read and skipped
		// before the input formulas.
		addStrings(t, output);
		t.nextToken();
		addStrings(t, inputformulas, '[');
		addStrings(t, inputfieldnames);

		super.parseString();

		// Only columns that have an output at the same position get a formula. Example: with 3
		// columns and 2 outputs, the third column is left unchanged.
		for (int i=0;i<schema.getSize();i++)
		{
			DIColumn c = schema.get(i);
			if (i < output.size())
			{
				c.setMappingFormula(functionname + "(): " + output.get(i), 0, inputformulas, null);
			}

		}		

	}

	/**
	 * Same layout as DIFunctionCall, with its own heading message.
	 */
	public String getFunctionDesc(AwContext ctx)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(ctx.getMessage("3013135" , functionname));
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
