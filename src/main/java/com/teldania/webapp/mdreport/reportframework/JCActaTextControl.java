package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.AwContext;

/*  A JCActaTextControl represent a single line of Text.  
 *  The JCActaTextControl.toString (); will push the HTML represenation of 
 *	this control on to the stream.                                        
 */

public class JCActaTextControl extends JCActaControl
{

	public static int READ_WRITE = 0;
	public static int READ_ONLY = 1;
	public static int DISABLED = 2;

	private static int textBoxNumber = 0; // suffix for the name of text boxes created without a name

	protected String textValue; // this is store the value 
	protected String DEF_STYLE = "font-size: 10";
	protected String _onChangeEvent = "";
	protected String type;
	protected int _enableMode;
	protected String style = "";

	public void            addDatasource( JCActaDatasource dataSource )
	{
		// do nothing, 
	}




	/**
	* Constructor
	*/
	private static final String DEF_CONTROL_NAME = "TEXT_CONTROL";
	public JCActaTextControl()
	{
		this(DEF_CONTROL_NAME+nextTextBoxNumber());
	}

	private static synchronized int nextTextBoxNumber()
	{
		return textBoxNumber++;
	}


	/**
	* Constructor
	* @param controlName
	*/
	public JCActaTextControl(String controlName)
	{
		this(controlName, null);
		textValue = null;
		type = "text";
		_enableMode = READ_WRITE;
		setStyle(DEF_STYLE);
	}


	/**
	* Create password text control. 
	* Value will be change to ************
	*/
	public void passwordText()
	{
		type = "password";
	}


	/**
	* Set the value for the textbox
	* @param value
	*/
	public void setValue( Object value)
	{
		textValue = (value == null) ? null : value.toString();
	}

  public void setValue( int value )
  {
    textValue = Integer.toString( value );
  }


	/**
	* Return the current value of the textbox
	*/
	public Object getValue()
	{
		return textValue;
	}


	/**
	* Constructor
	* @param controlName
	* @param label
	*/
	public JCActaTextControl(String controlName, String label)
	{
		super(controlName, label);
		type = "text";
		_enableMode = READ_WRITE;
		setStyle(DEF_STYLE);
	}

	/**
	* Set the style for the textbox
	* @param s a style to be set on the textbox
	*/
	public void setStyle(String s)
	{
		style = "style=\"" + s + "\"";
	}


    /**
    * Set the width of the textbox, applied through its style when rendered.
    * @param width The width to be set on the textcontrol
    */

    public void setWidth(int width)
    {
    	_width = width;
    }


	/**
	* Set the controls enable state.  A disabled textbox can
	* not be edited.  By default, the control is enabled.
	* @param enable true the control should be enabled
	*         false the control should be disabled
	*/
	public void setEnable( boolean enable )
	{
		setEnable( enable ? READ_WRITE : DISABLED );
	}


	/**
	* Set the mode for this control.
	* @param mode READ_WRITE or READ_ONLY or DISABLED
	*/
	public void setEnable( int mode )
	{
		_enableMode = mode;
	}

  public String getControlRepresentation( AwContext ctx )
  {
    return toString();
  }

    private int _width = -1;
	/**
	* Return the String Representation of the textbox
	*/
	public String toString()
	{
		String showMode = (_enableMode == READ_WRITE) ? "" : (_enableMode
				== READ_ONLY) ? "READONLY" : "DISABLED";
        if( _width > 0)
            setStyle( DEF_STYLE + "; WIDTH: " + _width);
		String outString = new String(	"<input type=" + type + " Name='" + _name + "' " + _onChangeEvent +style+getEvents() 
                +" Value= '"+ (textValue == null ? "" : handleQuote(textValue))+"' " + showMode + " >");
                
        if( _label == null)
			return outString;
		else
			return _label + "&nbsp;&nbsp;" + outString;
	}


	private String handleQuote( String value )
	{
		if( value.indexOf( "\'") == -1 )
		  return value;
		else
		  return replaceLocal( value, "\'", "&#39;" );
	}
	 
	// replaces every occurrence of match in string with replace
	private static String replaceLocal(String string, String match, String replace)
	{
		int sz = match.length();
		StringBuffer sb = new StringBuffer();
		int where = string.indexOf(match);
		int prevwhere = 0;
		
		while (where >= 0) 
		{
			sb.append(string.substring(prevwhere, where)).append(replace);
			prevwhere = where + sz;
			where = string.indexOf(match, prevwhere);
		} 
		sb.append(string.substring(prevwhere, string.length()));
    	return sb.toString();
	}		
		
	public static void main( String args[] )
	{
		String buf = new String( "'this is' a cat'");
		
		buf = replaceLocal( buf, "\'", "&#39;" );
		System.out.println ( buf );
	}


	/**
	* Set the javascript to be executed onchange.
	* @param event the name of the java script function to be called execute without a value
	*/
	public void setOnChangeEvent(String event)
	{
		_onChangeEvent = " onChange=\"" + event + "\" ";
	}

}
