/*
 * Renders an HTML radio input that keeps its checked state as the literal attribute text it
 * splices into the markup. toString uses the group name held in _name as the name attribute and
 * appends events and the label. getControlRepresentation instead makes a fresh name RADIOn from a
 * class-wide counter and puts the _name text in front as a caption.
 */
package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.AwContext;

public class JCActaRadioButton extends JCActaControl {

	/**
	 * The counter is shared by every instance. getControlRepresentation increments it under the
	 * class lock.
	 */
	private static int radioNumber = 0;
	protected String style;
	protected String state;
	protected String value;
	
	private static final String CHECKED_STATE = " CHECKED ";
	private static final String UN_CHECKED_STATE = "  ";

	public void addDatasource(JCActaDatasource dataSource){}
	public JCActaRadioButton() {
		// The group is "GLOBAL" and the value is the counter's current value. The counter is not
		// incremented here.
		this("GLOBAL", new Integer(radioNumber).toString());

	}

	public JCActaRadioButton(String groupName, String controlName) {
		this(groupName, controlName, new String("font-size: 10"));
	}
	
	public void setWidth(int i){}
	
	public JCActaRadioButton(String groupName, String controlName,String style) {
		super(groupName);
		// The style is wrapped into a complete attribute, so "font-size: 10" becomes
		// style="font-size: 10".
		this.style = "style=\"" + style + "\"";
      state = UN_CHECKED_STATE;
      value = controlName;

	}
	public void setValue(Object value)
	{
		// toString is called on the argument directly, so value must not be null.
		this.value = value.toString();
	}
	public void setChecked( boolean checked){
	    // The state is reset to unchecked first, so false always clears an earlier check.
	    state = UN_CHECKED_STATE;
		if(checked)state = CHECKED_STATE;
	}
	public boolean isChecked(){
	    if(state.equals(CHECKED_STATE)) return true;
		else return false;
	}
	public Object getValue(){
	    return value;
	}

	public String getControlRepresentation(com.teldania.util.AwContext ctx) {
		int number;
		synchronized (JCActaRadioButton.class) {
			// Each call takes the next number. If the counter is 4, this call renders
			// Name='RADIO5'. Rendering the same button twice therefore gives two different names.
			number = ++radioNumber;
		}
		String outString = new String ("<input type=radio Name='RADIO" + number + "'  " + style + " Value= '" + escapeAttribute(value) + "' " + state  + (isEnabled() ? " " : " DISABLED") + " >");
		// When _name is null, only the input is returned. Otherwise _name and two non-breaking
		// spaces come before it as visible text.
		return _name == null? outString : _name + "&nbsp;&nbsp;"  + outString;
	}

	public String toString() {
		return new String("<input type= radio Name='" + escapeAttribute(_name) + "'  " + style + getEvents() + " Value= '" + escapeAttribute(value) + "' " + state + (isEnabled() ? " " : " DISABLED" ) + " >") + _label;
	}

	private static String escapeAttribute(String s) {
		// A null value is written as the text "null", and quotes become entities so they cannot
		// break the single-quoted Value attribute.
		String text = String.valueOf(s);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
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
