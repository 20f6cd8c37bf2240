package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.AwContext;
import com.teldania.util.IFormatter;

import java.util.Locale;

/**
* This is the super class of all control in HTML.
* It provides the base functionality
*/

public  abstract class JCActaControl
{
	protected IFormatter formatter;
	private boolean  _enabled = true;
	protected int _width;
	protected String _name;
	protected String _label;
	protected String _labelid;
	protected Locale _locale;

 	/**
 	 * addEvent only appends to this buffer and nothing here clears it, so adding the same event
 	 * twice writes it twice.
 	 */
 	private StringBuffer eventBuffer = new StringBuffer();
 	 
 	// Constructor.
	public JCActaControl (String name, String label) 
	{
		_name                 = name;
		_label                = label;
		formatter               = null;
		_labelid              = null;
	}

 	/**
 	 * The label is resolved at once through context, so context must not be null.
 	 */
 	public JCActaControl ( String name, String labelid, AwContext context) 
	{
		_name                 = name;
		_label                = context.getMessage(labelid);
		_labelid              = labelid;
		formatter             = null;
	}
 	
  // The label is resolved later from the label id.
 	public JCActaControl ( String name, String labelid, boolean dummy) 
	{
		_name                 = name;
		_label                = "";
		_labelid              = labelid;
		formatter             = null;
	}
		
	public JCActaControl (String name) 
	{
		this(name,  "");
	}
		
	public JCActaControl (String name, Locale loc) 
	{
		this(name,  "");
		_locale      = loc;
	}
	
	public JCActaControl () 
	{
		this(null, "");
	}
   
   
     public String getName() {
     return _name;
     }
   
     public void setName (String name) {
     _name=name;
     }
   
   	public String getControlName () 
	{
		return (_name);
	}
		
	public Locale getLocale() 
	{
		return _locale;
	}

	public void setLocale(Locale loc) 
	{
		_locale = loc;
	}
	
	public void setLabel(String label)
	{
		// Null is stored as "", so renderers can test the length without a null check.
		if(label == null)
			_label = "";

		else
			_label = label;
	}

	public abstract Object getValue();
	
	public abstract void setValue(Object value);

	public abstract String getControlRepresentation(AwContext ctx);
	
	abstract public void addDatasource(JCActaDatasource dataSource);

	/**
	 * Returns the previous formatter so the caller can restore it.
	 */
	public IFormatter setFormatter(IFormatter formatter) 
	{
		IFormatter oldFormatter = this.formatter;
		this.formatter = formatter;
		return oldFormatter;
	}

	public void setEnable(boolean enable)
	{
		_enabled = enable;
	}
		
	public boolean isEnabled()
	{
		return _enabled;
	}
		
	public void setWidth(int width) 
	{
		_width = width;
	}
		
	public String getControlRepresentationWithLabel(AwContext ctx)
	{
   		// When a label id is set, the label is looked up again on every call, overwriting any text
   		// set with setLabel. The result comes from toString, not from getControlRepresentation.
   		if (_labelid != null)
        	_label = ctx.getMessage(_labelid);
			
		return (toString());
	}

	/**
	 * addEvent
	 * 
	 * used to add a event such as onDoubleClick or onClick
	 * to the tag on the html control
	 * 
	 * For example: if name = onDoubleClick and event = alert('hello')
	 * the html looks like this: onDoubleClick="alert('hello')"
	 *
	 * @param name
	 * @param event
	 */
	public void addEvent(String name, String event){
		// The name and the script are inserted as given; the script sits inside double quotes.
		eventBuffer.append(" ");
		eventBuffer.append(name);
		eventBuffer.append("=\"");
		eventBuffer.append(event);
		eventBuffer.append("\" ");
	}
	
	/**
	 * getEvents
	 * 
	 * Returns all the events that are added to the control
	 * @return
	 */
	protected String getEvents(){
		return eventBuffer.toString();
	}

}
