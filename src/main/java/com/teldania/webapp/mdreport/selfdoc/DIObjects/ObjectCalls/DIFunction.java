/*
 * Base for function calls found in a column mapping text. The constructor stores the text and the
 * schema, and sets up a tokenizer over the text. A subclass's parseString reads the tokens and
 * fills output and its own lists, then calls the parseString here, which drops the tokenizer.
 * getControlRepresentation builds an HTML table that pairs each output entry with a schema column.
 * It uses the hooks getAdditionalOutputColumn and getFunctionDesc, which subclasses override to
 * add a column and a description cell.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.reportframework.JCActaControl;
import com.teldania.webapp.mdreport.reportframework.JCActaDatasource;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

/**
* Base class for a function call found in a column mapping.
* It tokenizes the mapping text and renders the function outputs as a table.
*/
public abstract class DIFunction extends JCActaControl
{

	/**
	 * Created in the constructor and set to null by parseString, so it exists for one parse only.
	 */
	protected StreamTokenizer t = null;
	protected String functionname = null;
	/**
	 * Entries are Strings; getControlRepresentation casts each one and makes one table row per
	 * entry.
	 */
	protected Vector output = new Vector();	// store output columns
	protected DISchema schema;


	public DIFunction(String mappingtext, DISchema schema)
	{
		super();
		mapping_formula = mappingtext;
		
        // resetSyntax makes every char ordinary, so only the chars listed below join words.
        // Commas, brackets, parentheses, $ and = come back as single-char tokens whose type is the
        // char itself. Number parsing is also off, so digits come back inside words.
        t=new StreamTokenizer(new BufferedReader(new StringReader(mappingtext)));
        t.resetSyntax();
        // Only the space char is whitespace; tabs and line breaks come back as ordinary tokens.
        t.whitespaceChars(32, 32); // Treat space as white space
        // Text between single quotes comes back as one token of type '\'', with the content,
        // without quotes, in sval.
        t.quoteChar('\''); // ' will quote a string '
        // A double quote stays part of a word, so a double-quoted identifier is read as one word
        // that includes its quotes.
        t.wordChars('"', '"'); // Treat " as word char
        t.wordChars('_', '_');
        t.wordChars('0', '9');
        t.wordChars('-', '-');
        t.wordChars('+', '+');
        t.wordChars('*', '*');
        t.wordChars('/', '/');
        t.wordChars('A', 'Z');
        t.wordChars('a', 'z');
        // Dots and colons are word chars, so qualified names such as DS.OWNER.TABLE and times such
        // as 16:00 stay whole.
        t.wordChars('.', '.'); // For strings with dots
        t.wordChars(':', ':'); // For strings with time (eg. ('16:00')
        
        this.schema=schema;
	}


	/**
	 * DIFunctionLookupExt uses this text as the column formula when it is not null.
	 */
	protected String mapping_formula = null;
	/**
	 * Runs the subclass parseString. An IOException is printed and dropped, so whatever was parsed
	 * before it is kept.
	 */
	protected void parseMappingString() { try { parseString(); } catch (IOException e) { e.printStackTrace(); } }

	/**
	 * Subclasses call this after reading their tokens; it releases the tokenizer.
	 */
	protected void parseString() throws IOException
	{
		t = null;
	}

	protected void addStrings(StreamTokenizer t, Vector addTo) throws IOException
	{
		addStrings(t, addTo, ']');
	}


	/**
	 * Starts with the next token and stops at endchar or end of text; endchar is consumed but not
	 * added. Words are added as they are and quoted strings with their quotes put back; commas and
	 * other ordinary tokens are skipped. Example with ']': the tokens a , 'x' , b ] add a, 'x' and
	 * b.
	 */
	protected void addStrings(StreamTokenizer t, Vector addTo, char endchar) throws IOException
	{
		int nextToken = t.nextToken();
		while (nextToken != endchar &&
			   nextToken != t.TT_EOF)
		{
			if (t.ttype == t.TT_WORD)
				addTo.add(t.sval);
			else if (t.ttype == '\'')
			{
				if (t.sval != null)
					addTo.add("'" + t.sval + "'");
			}
			nextToken = t.nextToken();
		}
	}

	protected void addDependantTables(Vector dependant_tables, ActaConnection conn) throws ActaException
	{
	}




	public Object getValue() { return null; }
	public void setValue(Object objValue) { ;}
    
	public String getFunctionDesc(AwContext ctx) { return null; }
	
	/**
	 * Builds a header row, then one row per output entry. Before the loop, getFirst positions the
	 * schema cursor, and each row takes its column name from getNext. A row holds that column
	 * name, the output entry, and the extra cell when the hook gives one. The first row also holds
	 * the function description with rowspan=1000, so it spans the rows below. When getNext returns
	 * null, the column cell is left empty.
	 */
	public String getControlRepresentation(AwContext ctx)
	{
		StringBuffer out = new StringBuffer();
		out.append("<TABLE CLASS=sdschema><TR><TH CLASS=sdschema>");
		out.append(ctx.getMessage("3013002")); // column in schema
		out.append("</TH><TH CLASS=sdschema>");
		out.append(ctx.getMessage("3013134")); // function output
		out.append("</TH>");
		// The header gets the extra empty cell only when the hook returns non-null for row 0.
		if (getAdditionalOutputColumn(0) != null)
			out.append("<TH CLASS=sdschema></TH>");
		
		out.append("<TH CLASS=sdschema>")
			.append("Description").append("</TH></TR>");
		DIColumn c=null;
		if (schema != null)
		  schema.getFirst();
		
		for (int i=0;i<output.size();i++)
		{
			out.append("<TR><TD CLASS=sdschema>");
			
			if (schema != null)
			{
			  c=schema.getNext();
			  if (c != null)			  
			     out.append(c.getColumnname());
			}

			out.append("</TD><TD CLASS=sdschema>")
				.append(((String)output.get(i)))
				.append("</TD>");
				
			
			String additional_column = getAdditionalOutputColumn(i);
		    if (additional_column != null)
		    {			
		      out.append("<TD CLASS=sdschema>")
				.append(additional_column)
				.append("</TD>");
		    }
		    if (i == 0)
		    {			
			  String functiondesc = getFunctionDesc(ctx);
			  if (functiondesc != null)
				out.append("<TD CLASS=sdschema rowspan=1000>")
					.append(functiondesc)
					.append("</TD>");
		    }			
			out.append("</TR>");

		}
		out.append("</TABLE>");


		return out.toString();
	}


	/**
	 * No extra column by default; DIFunctionLookupExt returns the default value of each output.
	 */
	protected String getAdditionalOutputColumn(int i)
	{
		return null;
	}
	
	public void addDatasource(JCActaDatasource dataSource)
	{

	}
	
	
}
