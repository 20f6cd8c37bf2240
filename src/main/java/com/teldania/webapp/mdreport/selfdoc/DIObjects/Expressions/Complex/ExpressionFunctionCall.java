/*
 * Models a function call parsed from an XML node. The constructor reads the name, type, datastore,
 * owner and expr attributes and builds an ordered argument list. For lookup calls it also
 * registers a database source-table step and an input view on the owning schema's workspace.
 * collectDependantColumns walks every argument, and getLineage returns either the owner column's
 * mapping formula or a rebuilt call string such as DS.OWNER.name(arg1, arg2).
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.log.ActaLoggerManager;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIDatabaseObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionTableReference;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Expression;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIDatabaseSourceTable;
import com.teldania.webapp.mdreport.selfdoc.ObjectXML;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * FUNCTIONCALL
 */
public class ExpressionFunctionCall extends ExpressionComplex
{
  protected static Logger _logger = ActaLoggerManager.getLogger(ExpressionFunctionCall.class);
  /**
   * Ordered arguments; this stays null until the first one is added, so readers check for null
   * rather than for an empty list.
   */
  private ArrayList expression = null;

  private String functionname = null;
  private String functiontype = null;
  private String datastorename = null;
  private String ownername = null;

  private String expr = null;

  public ExpressionFunctionCall(Node _n, Vector depandant_tables, ActaConnection conn, DIColumn dicolumn)
  {
    super(_n);    

    /*
      get attributes
      name
      type
      ownername
      datastorename
      expr
    */

    NamedNodeMap map = _n.getAttributes();

    functionname = DIObject.getAttributeValue(map, "name");
    functiontype = DIObject.getAttributeValue(map, "type");
    datastorename = DIObject.getAttributeValue(map, "datastore");
    ownername = DIObject.getAttributeValue(map, "owner");
    expr = DIObject.getAttributeValue(map, "expr");

    // For these table functions the table comes from the tableDatastore, tableOwner and tableName
    // attributes and is placed first in the argument list, ahead of any child expressions.
    if (functionname.equalsIgnoreCase("total_rows") ||
        functionname.equalsIgnoreCase("lookup_seq") ||
        functionname.equalsIgnoreCase("get_domain_description") ||
        functionname.equalsIgnoreCase("key_generation") ||
        functionname.equalsIgnoreCase("truncate_table"))
      {
        String tableDatastore = DIObject.getAttributeValue(map, "tableDatastore");
        String tableOwner = DIObject.getAttributeValue(map, "tableOwner");
        String tableName = DIObject.getAttributeValue(map, "tableName");

        // process the table as the first parameter of the function
        ExpressionTableReference e = new ExpressionTableReference(tableName, tableDatastore, tableOwner);

        if (expression == null)
          expression = new ArrayList();
        
        expression.add(e);
      }
          
    for(int i = 0; i < _n.getChildNodes().getLength(); i++)
      {
	Expression e = Expression.parse(_n.getChildNodes().item(i), depandant_tables, conn, dicolumn);
	if (e != null)
	  {
	    if (expression == null)
	      expression = new ArrayList();
	    expression.add(e);
	  }
      }
    
    // if it's a lookup, get the table used for lookup and an inputView
    if (functionname.equals("lookup_ext") || functionname.equals("lookup"))
    {
      // The table name is the text after the function name and the character that follows it, up
      // to the first comma. lookup_ext([DS.OWNER.T],...) gives [DS.OWNER.T], which the bracket
      // replacement and trim turn into DS.OWNER.T.
      String lookup_table = dicolumn.getMappingFormula().substring(dicolumn.getMappingFormula().indexOf(functionname) + functionname.length() + 1);
      lookup_table = lookup_table.substring(0, lookup_table.indexOf(','));
      lookup_table = lookup_table.replace('[', ' ');
      lookup_table = lookup_table.replace(']', ' ');
      lookup_table = lookup_table.trim(); 
      
      // This view name is the output name searched for below, which lets repeated lookups of one
      // table reuse a step.
      String viewname = "lookup_" + lookup_table;
      
      DISchema schema = dicolumn.getOwnerSchema();
      
      // check if the table was previously processed
      DIWorkspace.WorkspaceStep step = schema.getSchemaOwner().getWorkspaceCalledFrom().getWFSteps().getByOutputName(viewname);
      DIDatabaseSourceTable s;
      // A step found under that name is reused only if it is a database source table.
      if (step != null && step.getObjectcall() instanceof DIDatabaseSourceTable)
      {
        s = (DIDatabaseSourceTable)step.getObjectcall();        
      }
      else
      {
        s = new DIDatabaseSourceTable(schema.getSchemaOwner().getWorkspaceCalledFrom(), true);        
              
        // The name splits on dots into datastore, owner and object, so DS.OWNER.T gives DS, OWNER
        // and T. With one dot, as in DS.T, pos2 is -1 and ObjectName is the whole string.
        int pos = lookup_table.indexOf('.');
        if (pos != -1)
          s.DatastoreName = lookup_table.substring(0, pos);
        
        int pos2 = lookup_table.indexOf('.', pos + 1);
        if (pos2 != -1)
        {
          s.OwnerName = lookup_table.substring(pos+1, pos2);
          // An owner written as two double quotes means an empty owner.
          if (s.OwnerName.equals("\"\""))
            s.OwnerName = "";
        }
        
        s.ObjectName = lookup_table.substring(pos2 + 1);
        
        try
        {
          try
          {
            // get the table in the XML
            DIDatabaseObject  schemaowner = (DIDatabaseObject)(ObjectXML.getDIObject(lookup_table, "DITable", conn, -2));                    
            if (schemaowner != null)
            {
              schemaowner.getSchema().setSchemaName(schema.getName());
              s.addToSchema(schemaowner.getSchema());
            }
          }
          catch (DOMException e)
          {
            ExpressionFunctionCall._logger.warning(e.getLocalizedMessage()); 	
          }
          catch (SQLException e)
          {
            ExpressionFunctionCall._logger.warning(e.getLocalizedMessage());
          }

          s.addOutputView(viewname, null);
                
          schema.getSchemaOwner().getWorkspaceCalledFrom().addStep(s);
        }
        catch (ActaException e)
        {
          // When an ActaException is raised the step may not be registered, yet the input view
          // below is still added.
          ExpressionFunctionCall._logger.warning(e.getLocalizedMessage());
        }
      }
      schema.getSchemaOwner().addInputView(viewname);
    }
  }


  public void collectDependantColumns(ArrayList list)
  {
    if (expression != null)
      {
        for (int i = 0; i < expression.size(); i++)
          ((Expression)expression.get(i)).collectDependantColumns(list);
      }
  }
  
  public boolean useExpression()
  {
    return (datastorename != null || expr != null || expression != null);
  }


  public String getLineage(DIColumn ownercolumn, DIWorkspace.VectorWorkspaceSteps wss)
  {
    // if owner already has a mappingFormula, return it
    if (ownercolumn.getMappingFormula() != null)
      return ownercolumn.getMappingFormula();
    
    StringBuffer sb = new StringBuffer();
    // A missing owner still leaves both dots, as in DS..name(...).
    if (datastorename != null)
      {
	sb.append(datastorename);
	sb.append(".");
	if (ownername != null)
	  sb.append(ownername);
	sb.append(".");
      }
    sb.append(functionname);
    sb.append("(");
    if (expression != null)
      {
	// Arguments are joined with comma-space; with none the result is name().
	for (int i = 0; i < expression.size(); i++)
	  {
	    if (i != 0)
	      sb.append(", ");
	    sb.append(((Expression)expression.get(i)).getLineage(ownercolumn, wss));
	  }
      }
    sb.append(")");
    return sb.toString();
  }
}
