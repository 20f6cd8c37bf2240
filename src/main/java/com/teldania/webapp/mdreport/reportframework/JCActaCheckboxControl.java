package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.AwContext;

public class JCActaCheckboxControl extends JCActaControl 
{
    
	protected String style;
    protected String state;
    protected String value;
    protected String _onChangeEvent = "";
    /**
     * isChecked compares state against this exact string, so the checked and unchecked constants
     * must stay different. The state is written straight into the input tag.
     */
    private static final String CHECKED_STATE = " CHECKED ";
    private static final String UN_CHECKED_STATE = "  ";
	private String className = null;
                                                
    /**
    *	Constructor 
    */
    public JCActaCheckboxControl() 
    { 
        // This default style is the same one the four-argument constructor falls back to when
        // style is null.
        this("CHECK_BOX", new String("font-size: 10"), null);
    }
                  
    /**
    *  Constructor to initialise 
    *  the control name
    *
    * @param controlName    Name of the control.
    */
    public JCActaCheckboxControl(String controlName) 
    {
        this(controlName, new String("font-size: 10"), null);
    }
                  
    /**
    *  Constructor to initialise 
    *  control name and style attribute
    *
    * @param controlName   Name of the control.
    * @param style   Inline style for checkbox.
    */
    public JCActaCheckboxControl(String controlName, String style ) 
    {
        this(controlName, style, null);
    }

    public JCActaCheckboxControl(String controlName, String style, String labelid) {
        // Passing true picks the base constructor that leaves the label empty and keeps only
        // labelid. The text is filled in later by getControlRepresentationWithLabel.
        super(controlName, labelid, true);
        if(style != null)                                             
            this.style = "style=\"" + style + "\"";      
        else
            this.style = "style=\"font-size: 10\""; 
        state = UN_CHECKED_STATE;
        value = "";
    }

    public void addDatasource(JCActaDatasource dataSource)
    {
    }

    /**
    *  Sets value for the checkbox
    *
    * @param value   String to write.
    */
    public void setValue (Object value)
    {
        // Null is stored as an empty string, so the tag gets Value='' and getValue never returns
        // null.
        this.value = value == null ? "" : value.toString();
    }

    public void setChecked(String checked) {
        // Only "true" or "yes", in any letter case, check the box. Null and any other text uncheck
        // it.
        if ( (checked != null) && 
             ((checked.equalsIgnoreCase("TRUE") ) ||
              (checked.equalsIgnoreCase("yes"))
             ) 
           )
            setChecked(true);
        else 
            setChecked(false);
    }
    
    public void setClassName(String cName) {
      className = cName;
    }

    /**
    *  set the state of the checkbox
    *
    * @param checked   true if checked
    */
    public void setChecked(boolean checked)
    {   
        state = UN_CHECKED_STATE;
        if (checked)
            state = CHECKED_STATE;
    }

    /**
    *  tests if the checkbox is checked or not
    *
    * @return   true if it is checked
    */
    public boolean isChecked()
    {
    	if (state.equals(CHECKED_STATE))
        	return true;
        else 
        	return false;
    }
                                                                                  
    public Object getValue()
    {
        return value;
    }

    public String getControlRepresentation(AwContext ctx) 
    {  
        // This form always writes Name='CHECK_BOX' whatever the control name is. The name is shown
        // as visible text before the box instead.
        String outString = new String(
           "<input type='checkbox' Name='CHECK_BOX' " + 
           style + " Value='" + escapeHtml(value) + "' " + state + 
           (isEnabled() ? " " : " DISABLED ") + ">"
             );
        if (_name != null && _name.length() != 0)
        	return (_name + "&nbsp;&nbsp;" + outString);
        else
        	return outString;
    }

  /**
    *  String representation of a Check box 
    *
    * @return String ready to print out.
    */
    public String toString() 
    {  
        StringBuffer buffer = new StringBuffer("<input type= 'checkbox' Name='");


        buffer.append(escapeHtml(_name) + "'  ");
        // A class name replaces the inline style entirely. The two are never written together.
        if (className == null)
        	  buffer.append(style);
        else 
        		buffer.append("class='" + className + "' ");
        buffer.append(" Value= '" + escapeHtml(value)  + "' ");
        buffer.append(state);
        buffer.append(_onChangeEvent);
    	  buffer.append((isEnabled() ? " " : " DISABLED ") + ">");
    	  // The label follows the tag. It stays empty until it is resolved from labelid.
    	  buffer.append(_label);
        return buffer.toString();
    }

    public void setOnChangeEvent(String event)
    {
        // A checkbox change is wired to onClick. The script text is inserted as given inside
        // double quotes.
        _onChangeEvent = " onClick=\"" + event + "\" ";
    }

    /**
     * Replaces the five characters that matter in HTML, so the text can sit in element content or
     * a quoted attribute. For example, a<'b> becomes a&lt;&#39;b&gt;. Null in gives null out.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
