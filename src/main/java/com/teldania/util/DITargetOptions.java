/*
 * Holds named string options for a target in a hash map; adding a name that is already present
 * replaces its value.
 */
package com.teldania.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DITargetOptions
{

	private HashMap _options;

	public DITargetOptions()
	{
		_options = new HashMap();
	}

	public void addOption(String optionName, String optionValue)
	{
		_options.put(optionName, optionValue);
	}
	public void removeOption(String optionName)
	{
		_options.remove(optionName);
	}
	public String getOption(String optionName)
	{
		return (String)_options.get(optionName);
	}
	public boolean isSet(String optionName)
	{
		return _options.containsKey(optionName);
	}
	/**
	 * Returns name=value strings in unspecified hash order. For example, mode set to fast gives
	 * mode=fast, and a null value gives mode=null.
	 */
	public String [] getOptions()
	{
		String [] optionsArray = new String [_options.size()];
		Set keySet = _options.entrySet();

		Iterator it = keySet.iterator();
		int i = 0;
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			optionsArray[i++] = (entry.getKey() + "=" + entry.getValue());
		}
		return optionsArray;
	}
}
