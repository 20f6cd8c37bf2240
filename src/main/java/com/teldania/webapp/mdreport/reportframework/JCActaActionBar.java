/*
 * Builds an HTML button bar for a report form and reads back which button the user pressed. The
 * add methods append entries to two parallel vectors, one of names and one of actions. toString
 * walks those vectors in order and emits one table cell per entry; the type and value of each
 * action decide whether the cell is a submit button, reset button, script button, text label or
 * embedded control. A hidden input named by getDefaultActionName carries the default action
 * request, and getAction falls back to it when no value arrived under the bar's own parameter
 * name.
 */
package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

public class JCActaActionBar implements JCActaReportSection
{
    /* The name of the actions */
public           String           RESET_ACTION  = "reset";
/**
 * These fields are not constants: each labelled add...Button method overwrites one of them with
 * its label. Only RESET_ACTION is read back, in toString, where an action string equal to it
 * renders a reset input.
 */
public           String           SUBMIT_ACTION = "submit";
public           String           REMOVE_ACTION = "remove";
public           String           ADD_ACTION    = "add";
public           String           CANCEL_ACTION = "cancel";

    /**
     * Keyword to be used to get the action request i. e. in (url?ACTION_REQUEST)
     */
    final public static String ACTION_REQUEST = "ACTION_REQUEST";
    /**
     * Value written into the hidden default input by the public constructor, so getAction yields
     * "NONE" when no button value was sent.
     */
    final public static String DEFAULT_ACTION = "NONE";

    /**
     * Parallel to _actions: index i here labels entry i there. Every add method appends to both
     * vectors, and toString relies on their sizes matching.
     */
    private Vector _actionNames;
    private Vector _actions;
    private String _defaultActionReq;
    /**
     * Used both as the table alignment and as each cell's align and justify attribute.
     */
    private String _align      = "left";
    private String _width      = "17%";
    private String _tableclass = "buttonbar";
    private AwContext   _context;

    /**
     * Creates an action bar with the default action request.
     * @param context supplies the localized button labels
     */
    public JCActaActionBar(AwContext context)
    {
        // The public constructor is the only way in, so every bar starts with DEFAULT_ACTION as
        // its hidden default request.
        this(DEFAULT_ACTION, context);
    }

    /**
     * @param defActionReq is a string that represents the default action request.
     * i. e. page.jsp?defaultActionRequest
     */
    private JCActaActionBar(String defActionReq, AwContext context)
    {
        _actions        = new Vector(3);
        _actionNames    = new Vector(3);
        _defaultActionReq = defActionReq;
        _context = context;
    }

    public void addAction(String actionName, String action)
    {
        // A null action marks the entry as a submit button whose value is actionName.
        _actionNames.add (actionName);
        _actions.add     (action);
    }


    /**
     * adds the label as the name as well as value of the action with Servlets
     */
    public String addAction(String label)
    {
        // The cast selects the String overload over the JCActaControl one, so the label becomes a
        // submit button's value. The label is returned so callers can compare it with getAction's
        // result.
        addAction(label, (String)null);
        return label;
    }

    public void addAction(JCActaControl action)
    {
        // For control entries toString renders only the control's own toString, so the name slot
        // is never shown.
        _actionNames.add (JCActaControl.class); //Any random value
        _actions.add     (action); 
    }

    public void addSubmitButton(String label)
    {
        // Null action gives a submit input with value label, so getAction returns exactly this
        // label when the button is pressed.
        SUBMIT_ACTION = label;
        addAction(label, null);
    }

    public void addResetButton(String label)
    {
        RESET_ACTION = label;
        // Action and label are equal and equal RESET_ACTION, which makes toString choose the reset
        // input.
        addAction(label, label);
    }

    public void addAddButton(String label)
    {
        ADD_ACTION = label;
        addAction(label, null);
    }

    public void addRemoveButton(String label)
    {
        REMOVE_ACTION = label;
        addAction(label, null);
    }


    public void addCancelButton(String label)
    {
        CANCEL_ACTION = label;
        addAction(label, null);
    }

    public void addSubmitButton()
    {
        // The label comes from the context's message lookup, so it follows whatever language that
        // context serves.
        addSubmitButton(_context.getMessage("3016063"));
    }

    public void addResetButton()
    {
        addResetButton(_context.getMessage("3016062"));
    }

    public void addAddButton()
    {
        addAddButton(_context.getMessage("3016020"));
    }


    public void addRemoveButton()
    {
        addRemoveButton(_context.getMessage("3016021"));
    }

    public void addCancelButton()
    {
        addCancelButton(_context.getMessage("3016186"));
    }

    public void addAddAndRemoveButtons()
    {
        addAddButton();
        addRemoveButton();
    }

    public void addSubmitAndResetButtons()
    {
        // Call order fixes the left-to-right order of cells: reset first, then submit.
        addResetButton();
        addSubmitButton();
    }
    
    public void addActionLabel(String label)
    {
        _actionNames.add (label);
        // The text section is only a type marker; toString prints the name as plain text in this
        // cell.
        _actions.add     (new JCActaTextSection());
    }

    public void addActions(String[] actionNames,String[] actions)
    {
        // The loop is bounded by actionNames, so actions must be at least as long or indexing
        // throws.
        for (int i=0; i < actionNames.length; i++)
        {
            addAction(actionNames[i],actions[i]);
        }
    }

    /**
     * Sets the align of the action bar
     */
    public void setAlign(String align)
    {
        _align = align;
    }

    /**
     * Sets the width of the action bar table
     */
    public void setWidth(String width )
    {
        _width  = width;
    }

    /**
     * Sets the table class for the action bar
     */
    public void setTableClass (String tableclass)
    {
        _tableclass = tableclass;
    }

    public String toString()
    {
        StringBuffer    actionTable = new StringBuffer(2000);

        // With ACTION_REQUEST this names the hidden input "default_ACTION_REQUEST", the same name
        // getAction falls back to.
        actionTable.append("<INPUT NAME='" + getDefaultActionName(ACTION_REQUEST) +
                                "' type=hidden value = '" + _defaultActionReq + "'>");

        actionTable.append("<TABLE border=0 cellPadding=3 cellSpacing =0 width=" + _width +
                                " align=" + _align + ">");
        actionTable.append("<TR>");
        for (int i=0 ; i < _actions.size() ; i++)
        {
            actionTable.append("<TD class=" + _tableclass + " align=" + _align + " justify="+ _align + " nowrap>");
            String name = _actionNames.get(i).toString(); 

            // Submit inputs all share the name ACTION_REQUEST, so the browser sends only the
            // pressed button's value under that parameter.
            if (_actions.get(i) == null)
            {
                actionTable.append ("<INPUT style ='font-size: 10' "
                                    + " value='"  + name + "'"
                                    + " name='"   + ACTION_REQUEST
                                    + "' type=submit> ");
            }
            else
            {
                String action = _actions.get(i).toString();
                // The type checks run before the string comparison, so text sections and controls
                // never reach the reset or script branches.
                if (_actions.get(i) instanceof JCActaTextSection)
                {
                   actionTable.append(_actionNames.get(i).toString());
                }
                else if (_actions.get(i) instanceof JCActaControl)
                {
                    actionTable.append(_actions.get(i).toString());
                }
                else if (action.equals(RESET_ACTION))
                {
                    actionTable.append ("<INPUT style ='font-size: 10' "
                                        + " value='"  + name + "' "
                                        + "name='"     + ACTION_REQUEST + "' type=reset> ");
                }
                else
                {
                    // Any other action string is placed as onClick script on a plain button, which
                    // does not submit the form by itself.
                    actionTable.append ("<INPUT style ='font-size: 10' "
                                        + "onClick=\"" + action + "\" "
                                        + "name='"       + name     + "'"
                                        + " Value='"   + name + "'"
                                        + " type=button align=left> ");
                }
            }

            actionTable.append ("</TD>");
        }

        actionTable.append("</TR> </TABLE>");
        return actionTable.toString();
    }
	/**
	 * Returns the action chosen by the user
	 */
	public String getAction(AwContext context)
	{
		return getAction(context, ACTION_REQUEST);
	}

    public String getAction (AwContext context,String barname)
    {
        // Example: pressing the submit labelled "Add" sends ACTION_REQUEST=Add, which is returned.
        // If that parameter comes back null, the hidden default_ACTION_REQUEST value, "NONE" here,
        // is returned instead.
        String action  = context.getParameterValue(barname);
        if (action == null)
        {
           action = context.getParameterValue(getDefaultActionName(barname));
        }

        return action;
    }

    public static String getDefaultActionName (String barname )
    {
        return ("default_" + barname);
    }

    public void PrintReport(PrintWriter out)
    {
        out.println("<BR>");
        out.println(this.toString());
        out.println("<BR>");
    }

    /**
     * Intentionally writes nothing into the PDF document, so the bar appears only in HTML output.
     */
    public void PrintReport(Document doc, Section target,
                                 ActaConnection conn,String reportname,AwContext ctx)
               throws DocumentException,  IOException,
                      ActaException,      SQLException
    {

    }

   public ArrayList getSubReports(ActaConnection conn,AwContext ctx)
          throws ActaException, IOException, SQLException
   {
      // Returns null rather than an empty list, so callers must check for null.
      return null;
   }
}
