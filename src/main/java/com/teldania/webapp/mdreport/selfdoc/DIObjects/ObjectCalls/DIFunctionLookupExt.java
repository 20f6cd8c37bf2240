/*
 * Handles a lookup_ext call in a column mapping. parseString reads, in a fixed order, the lookup
 * table, cache spec, return policy, outputs, defaults, conditions and an optional return policy
 * column. It then sets a formula on each schema column that has an output. addDependantTables
 * finds or creates a source table step whose output view is named lookup_ plus the table name, in
 * the workspace that called the schema owner. It wires each mapped column to its output in that
 * view and registers the view as an input of the owner. getFunctionDesc and
 * getAdditionalOutputColumn supply the conditions and defaults to the base class table.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.log.ActaLoggerManager;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIDatabaseObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionColumnReference;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionTransformHelper;
import com.teldania.webapp.mdreport.selfdoc.ObjectXML;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Logger;

import org.w3c.dom.DOMException;

/**
* A lookup_ext call in a column mapping. The lookup table is added as a source step of the workspace.
*/
public class DIFunctionLookupExt extends DIFunction
{

    /**
     * addDependantTables logs its DOM and SQL failures here as warnings.
     */
    protected static Logger _logger = ActaLoggerManager.getLogger(DIFunctionLookupExt.class);

	private String lookup_table = null;
	private String cache_spec = null;
	private String return_policy = null;
	/**
	 * Parallel to output: entry i is the default shown for output i.
	 */
	private Vector	default_values = new Vector();
	/**
	 * A flat list of triples: left side, quoted operator, right side. Entry 3k+2 is the right side
	 * of condition k.
	 */
	private Vector  conditions = new Vector();
	/**
	 * Set only when the call has the optional trailing part; null otherwise.
	 */
	private String  return_policy_column = null;

	public DIFunctionLookupExt(String mappingtext, DISchema schema)
	{
		super(mappingtext, schema);

		// Fixed here because parseString does not read the name from the text.
		functionname = "lookup_ext";


	}

	protected void addDependantTables(Vector  dependant_tables, ActaConnection conn) throws ActaException
	{
		// Does nothing when there is no schema.
		if (schema != null)
		{
			// The view name identifies the step. A second lookup on the same table reuses the step
			// found by getByOutputName instead of adding another. Example: table DS.OWN.T gives
			// view lookup_DS.OWN.T.
			String viewname = "lookup_" + lookup_table;
			DIWorkspace.WorkspaceStep step = schema.getSchemaOwner().getWorkspaceCalledFrom().getWFSteps().getByOutputName(viewname);

			DIDatabaseSourceTable s;
			// A step with that output name is reused only if it is a database source table;
			// otherwise a new one is created.
			if (step != null &&
				step.getObjectcall() instanceof DIDatabaseSourceTable)
			{
				s = (DIDatabaseSourceTable)step.getObjectcall();
			}
			else
			{
				// Splits the table name at dots: datastore before the first dot, owner between the
				// first and second, object name after. Example: DS.OWN.T gives DS, OWN and T, and
				// DS.T gives DS and T with no owner. A name without dots gives pos -1, so the
				// whole name becomes the object name.
				s = new DIDatabaseSourceTable(schema.getSchemaOwner().getWorkspaceCalledFrom(), true);
				int pos = lookup_table.indexOf('.');
				if (pos != -1)
				{
					s.DatastoreName = lookup_table.substring(0, pos);
				}
				int pos2 = lookup_table.indexOf('.', pos+1);
				if (pos2 != -1)
				{
					s.OwnerName = lookup_table.substring(pos+1, pos2);
				}
				s.ObjectName = lookup_table.substring((pos2 != -1 ? pos2 : pos)+1);

				try
				{
					// When the definition is found, its schema takes this schema's name before it
					// is added. A DOM or SQL failure is only logged, and the step is still added
					// without that schema.
					DIDatabaseObject table = (DIDatabaseObject)ObjectXML.getDIObject(lookup_table, "DITable", conn, -2);
					if (table != null)
					{
						table.getSchema().setSchemaName(schema.getName());
						s.addToSchema(table.getSchema());
					}
				}
				catch(DOMException e)
				{
				  _logger.warning(e.getLocalizedMessage());
				}
				catch (SQLException e2)
				{
				  _logger.warning(e2.getLocalizedMessage());
				}

				// This output view is what later lookups on the same table find.
				s.addOutputView(viewname,null);

				schema.getSchemaOwner().getWorkspaceCalledFrom().addStep(s);
			}

			// Each column with an output at its position records a dependency on that output
			// column in the view. Its expression is replaced by a lookup_ext transform over a
			// reference to that column.
			for (int i=0;i<schema.getSize();i++)
			{
				DIColumn c = schema.get(i);
				if ( i < output.size())
				{
					c.addDependantColumn((String)output.get(i), viewname);
					ExpressionTransformHelper e = new ExpressionTransformHelper("lookup_ext", 1);
					e.addExpression( new ExpressionColumnReference((String)output.get(i), viewname) );
					c.setExpression(e);
				}
			}

			// Done whether the step was found or created.
			schema.getSchemaOwner().addInputView(viewname);
		}
	}

	/**
	 * Row i shows entry i of default_values after the prefix default:.
	 */
	protected String getAdditionalOutputColumn(int i)
	{
		return "default: " + (String)default_values.get(i);
	}


	/**
	 * Each nextToken here consumes exactly one token, so the call text must follow this fixed
	 * layout.
	 */
	protected void parseString() throws IOException
	{
		t.nextToken(); // skip the leading tokens up to the lookup table
		t.nextToken(); 
		t.nextToken();

		t.nextToken();
		lookup_table = t.sval;

		t.nextToken(); // eat coma
		t.nextToken(); // Cache spec
		cache_spec = t.sval;

		t.nextToken(); // eat coma
		t.nextToken(); // Return policy
		return_policy = t.sval;

		t.nextToken(); // eat coma
		t.nextToken();
		t.nextToken(); // eat [output

		// Output column names, up to ']'.
		addStrings(t, output);

		t.nextToken(); // eat coma
		t.nextToken(); // eat [default

		addStrings(t, default_values);

		t.nextToken(); // eat coma
		t.nextToken(); // eat [conditions

		addConditionStrings(t, conditions);

		// After the conditions, a comma means a return policy column follows. The token read in
		// the test is consumed either way.
		if (t.nextToken() == ',') // optional return policy column
		{
			t.nextToken(); // eat output details
			t.nextToken(); // eat output details
			return_policy_column = t.sval;
		}
		super.parseString();

		Vector dep = new Vector();
		// Collects the right side of each condition as the formula inputs. Example: conditions
		// K,'=',A.X,L,'<',5 give dep A.X, 5.
		for (int i=2;i<conditions.size();i+=3)
		{
			dep.add(conditions.get(i));
		}


		if (schema != null)
		{
			for (int i=0;i<schema.getSize();i++)
			{
				DIColumn c = schema.get(i);
				if ( i < output.size())
				{
					// When mapping text is present, it is shown as the formula for each column.
					// The synthetic lookup text is used only when it is null.
					if (mapping_formula != null)
					{
						c.setMappingFormula(mapping_formula, 0, dep, null);
					}
					else
					{
						c.setMappingFormula("lookup " + lookup_table + ": " + output.get(i) + " where ....", 0, dep, null);
					}
				}
			}
		}
	}

	

	/**
	 * Writes each condition as left side, operator without quotes, right side, with a localized
	 * separator between conditions. The closing message depends on whether a return policy column
	 * was parsed.
	 */
	public String getFunctionDesc(AwContext ctx)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(ctx.getMessage("3013141", lookup_table, cache_spec) );

		sb.append("<BR>");
		sb.append(ctx.getMessage("3013142"));
		sb.append("<BR>");

		for (int i=0;i<conditions.size();i+=3)
		{
			if (i!=0)
			{
				sb.append(" ")
					.append(ctx.getMessage("3013146"))
					.append("<BR>");
			}
			sb.append(conditions.get(i));

			String op = (String) conditions.get(i+1);
			// Example: the stored operator '<=' prints as <=.
			sb.append( op.substring(1, op.length() -1) ); // remove the ' and '

			sb.append(conditions.get(i+2));
		}
		sb.append("<BR>");

		if (return_policy_column != null)
			sb.append( ctx.getMessage("3013143", return_policy, return_policy_column) );
		else
			sb.append( ctx.getMessage("3013144", return_policy) );
		return sb.toString();
	}

	public String getControlRepresentation(AwContext ctx)
	{
		return super.getControlRepresentation(ctx);
	}



	/**
	 * Collects text up to ']' into condStr: words, non-operator quoted strings, parentheses, $ and
	 * commas. When a quoted comparison operator arrives, condStr holds the previous right side and
	 * the new left side, split at its last comma. Trace for K , '=' , A.X , L , '<' , 5 ]: at '='
	 * the text is K, giving K and '='. At '<' the text is A.X,L, giving A.X, L and '<'. The 5 left
	 * at the end completes the list.
	 */
	public void addConditionStrings(StreamTokenizer t, Vector conditions) throws IOException
	{
		String condStr = "";
		String lhsStr = "";
		String opStr = "";
		String rhsStr = "";
		boolean opFound = false;

		while ( t.nextToken() != ']' )
		{
			if ( t.ttype == StreamTokenizer.TT_WORD )
			{
				condStr += t.sval;
			}

			else if ( t.ttype == '\'' )
			{
				if (t.sval != null)
				{
					if (t.sval.equals("=")   || t.sval.equals("<=") || t.sval.equals(">=")  || t.sval.equals("!=") ||
						t.sval.equals("<")   || t.sval.equals(">")  || t.sval.equals("<>")  || t.sval.equals("is") ||
						t.sval.equals("is not") )
					{
						opFound = true;
						opStr = "";

						//we've got a fragment of the condition statement
						String newStr = condStr.substring(0, condStr.length() - 1);
						condStr = newStr;

						//set the operator
						opStr = "'" + t.sval + "'";

						// text before the last ',' is the right-hand value of the previous condition
						int lastIndex = condStr.lastIndexOf(',');
						if (lastIndex != -1)
						{
							rhsStr = condStr.substring(0, lastIndex);
							conditions.add(rhsStr);

							//set the new LHS left value
							lhsStr = condStr.substring(lastIndex + 1, condStr.length());
						}
						else
						{
							lhsStr = condStr;
						}

						conditions.add(lhsStr);
						conditions.add(opStr);

						condStr = "";
					}
					else
					{
						condStr = condStr + "'" + t.sval + "'";
					}
				}
			}
			else if (t.ttype == '(')
			{
				condStr += "(";
			}
			else if (t.ttype == ')')
			{
				condStr += ")";
			}
			else if (t.ttype == '$')
			{
				condStr += "$";
			}
			else if (t.ttype == ',')
			{
				// The comma right after an operator is dropped. Other commas are kept so the split
				// at the last comma can find them.
				if (opFound)
				{
					opFound = false;
				}
				else
				{
					condStr += ",";
				}
			}
		}


		// The text left over is the right side of the last condition. It is added only if some
		// operator was found, so a list with no operator leaves conditions empty.
		if (conditions.size() > 0)
		{
			conditions.add(condStr);
		}


	}


}
