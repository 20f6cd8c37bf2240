package com.teldania.webapp.mdreport.reportframework;

/**
 * This TextArea control renders itself as an HTML textarea of ROWS rows and COLS cols containing the value textValue
 */
public class JCActaTextArea extends JCActaTextControl
{
	private int _rows;
	private int _cols;
	private boolean _wrap = true; // control the line wrapping or not 

    private static final int  DEFAULT_ROWS = 3; //default number of rows 
    private static final int DEFAULT_COLS = 50; //default number of columns

    public JCActaTextArea() { this("TEXTAREA"); }
    
    /**
    *Constructor
    *@param  rows the number of rows that a textarea will render
    *@param cols the number of colums that a textarea will render.
    */
	public JCActaTextArea( String controlName, int rows, int cols )
	{
		super(controlName);
		_rows = rows;
		_cols = cols;
	}


    public JCActaTextArea( String controlName )
    {
    	this(controlName,DEFAULT_ROWS, DEFAULT_COLS);
    }


    /**
    *@param  rows the number of rows that a textarea will render
    *@param cols the number of colums that a textarea will render.
    */
	public void setSize(int rows, int cols)
	{
		_rows = rows;
		_cols = cols;
	}


    /**
    Allow lines to be unwrapped.
    */
	public void enableVerticalScrollBar()
	{
		_wrap = false;
	}


    /**
    *Render the text area as it's html equivalent.
    */
	public String toString()
	{
		String wrap = (_wrap == true) ? "" : "wrap='off'";

		String showMode = (_enableMode == READ_WRITE) ? "" : (_enableMode
				== READ_ONLY) ? "READONLY" : "DISABLED";

		return new String("<TEXTAREA Name='" + _name + "'  ROWS=" + _rows
				+ " COLS=" + _cols + " " + showMode + " " + style + " " + wrap + " >"
				+(textValue == null ? "" : escapeText(textValue)) + "</TEXTAREA>");

	}

	private static String escapeText(String value)
	{
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '&')
				sb.append("&amp;");
			else if (c == '<')
				sb.append("&lt;");
			else if (c == '>')
				sb.append("&gt;");
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
