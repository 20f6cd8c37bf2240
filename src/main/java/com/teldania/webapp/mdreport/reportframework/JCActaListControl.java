package com.teldania.webapp.mdreport.reportframework;

import java.util.Collection;

/**
 * Combo control used as a multi-select list box. Every constructor turns multi-select on after the
 * parent constructor has run.
 */
public class JCActaListControl extends JCActaComboControl
{
	/**
	 * Constructor for full control list box. 
	 */
	public JCActaListControl()
	{
		super();
		setMultiSelect(true);
	}
	
	/**
	 * Constructor for full control list box. 
	 * @param controlName name of the control.
	 */	
	public JCActaListControl(String controlName)
	{
		super(controlName);
		setMultiSelect(true);
	}
	
	/**
	 * Constructor for full control list box. 
	 * @param controlName name of the control.
	 * @param style style attribute string for control.
	 */	
	public JCActaListControl(String controlName, String style)
	{
		super(controlName, style);
		setMultiSelect(true);
	}
	
	
	/**
	 * Sets the number of objects to be shown on list.
	 * @param size required size of list.
	 */
	public void setSize(int size)
	{
		// The inherited setter takes the size as text, so 5 becomes "5".
		super.setSize(Integer.toString(size));
	}
	
	/**
	 * Sets the size of list based on the number of objects.
	 */
	public void setSizeFull()
	{
		// When options carry values, the halving assumes two entries per option in
		// reservedOptions. For example, 8 entries give a size of 4.
		if(option_has_values)
			setSize(reservedOptions.size()/2);
		else
			setSize(reservedOptions.size());
	}
	
	/**
	 * Use this method if you want to preselect few of the options.
	 * Replaces the current selection with the given options.
	 * @param c collection of options to be preselected.
	 */
	public void setSelectedOptions(Collection c)
	{
			// Replaces the selection rather than merging it. An empty collection leaves nothing
			// selected.
			_optionMap.clear();
			_optionMap.addAll(c);
	}
	
	
	
	/**
	 * call this method for each selected option <b> while you are building the input stream</b>
	 * <font color =ff0000> ensure that you are passing string and not the int value of the index</font>
	 * @param o object to be registered. 
	 */
	public void selectOption(String o)
	{
		// Selection matches option strings by equals. An index passed as text will not match an
		// option whose value differs from it.
		_optionMap.add(o);
	}
	
	
	/**
	 * call this method for each un selected option <b> while you are building the input stream</b>
	 * <font color =ff0000> ensure that you are passing string and not the int value of the index</font>
	 * @param o object to be removed. 
	 */
	public void unSelectOption(String o)
	{
		_optionMap.remove(o);
	}
	
	/**
	 * removes selection from the list box.
	 *	
	 */	
	public void reset()
	{
		_optionMap.clear();
	}
		
}
