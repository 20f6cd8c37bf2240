package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.AwContext;

public class JCActaSubmitControl extends JCActaControl
{
  String _onClick ;
  String _className = null;
  String style = "font-size: 10";
  String printStyle = "";


  public void            addDatasource( JCActaDatasource dataSource )
  {
      // do nothing, since the value for this control does not need to be set
  }


  /**
  *     Set a value for the submit control representing the "name" of the control
  */
  public void setValue( Object name )
  {
    // set the label to be the name of the control.
    _label = name.toString();
  }

  /**
  *     returns the label value of the control.
  */
  public Object getValue()
  {
    return _label;
  }

  /**
  *     returns description of the control.
  *  This is currently the same as toString.
  */
  public String getControlRepresentation( AwContext ctx )
  {
    return toString() ;
  }

  /**
   *    This returns a printable representation of a submit control.
   * @return the print representation
   */
  public String getPrintStyle(AwContext ctx)
  {
    String retValue = "<INPUT type=submit name='" + _name + "' Value='" + _label + "' onClick=\"" + _onClick +
                      "\" style='" + printStyle + "'" +
                      ((_className != null) ? " class=" + _className : "") + "> ";
      return retValue;
  }

		/**
		 * Constructor
		 * @param name the name of the button
		 * @param label the label to be displayed
		 */

	 	public JCActaSubmitControl( String name, String label )
	 	{
    	super( name, label);
	 	}

  public JCActaSubmitControl( String label)
  {
    this( label, label );
  }


		/**
		 * sets the event ( function ) to be called onclick
		 * @param method the script to be executed on click
		 */
	 	public void setOnClick( String  method )
	 	{
    	_onClick = method;
	 	}

    public void setClassStyle( String className )
    {
      _className = className;

    }

		/**
		 * Returns a string containing a representation of html
		 */

    public String toString()
    {
      String retValue = "<INPUT type=submit name='" + _name + "' Value='" + _label + "' onClick=\"" + _onClick +
                        "\" style='" + style + "'" +
                        ((_className != null) ? " class=" + _className : "") + "> ";
       return retValue;
    }
 }
