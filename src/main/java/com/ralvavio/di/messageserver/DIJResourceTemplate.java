package com.ralvavio.di.messageserver;

import java.util.ListResourceBundle;
import java.util.Locale;

/**
* <p>Description:
* This abstract class serves as the ResourceBundle (.properties) template.
* The actual bundle must extend this class and provide an array of per-locale
* resources (locale, message id, and a default message). The actual message for
* a particular message id and locale is retrieved by calling the getMessage()
* methods.
*/

public abstract class DIJResourceTemplate extends ListResourceBundle 
{
	private static final String MASK = "*****";
	/**
	 * Bit i selects argument i+1. For example, mask 5 (1|4) hides arguments 1 and 3, and mask 0
	 * hides none.
	 */
	private static final int[] bitMasks = { 1, 2, 4 };
	
	/**
	 * getClass() gives the concrete subclass, so this is the subclass's full name, such as
	 * a.b.Msgs.
	 */
	private String _resourceName = this.getClass().getName();
	private DIJMessageServer _msgServer;
	private String _targetFileName;
	private String _moduleName;
	
	/**
	 * <b>Default Constructor</b>
	 * 
	 * target fileName is the partial name of the .mh file.
	 * module name is the target fileName qualified by the full package name
	 */
	public DIJResourceTemplate() 
	{
		// take the name after the last dot as the name of the .mh file
		_targetFileName = _resourceName.substring(_resourceName.lastIndexOf(".") + 1);
		// With no target name, the bundle is looked up under the subclass's own full name, and the
		// target file name is the last segment, such as Msgs.
		_moduleName = _resourceName;
		
		// Uses the default locale, set only for the constructing thread.
		_msgServer = new DIJMessageServer(this);
	}
	
	/**
	 * <b>Constructor with targetFileName parameter</b>
	 * 
	 * @param targetFileName The name of the .mh file
	 *  
	 */
	public DIJResourceTemplate(String targetFileName) 
	{		
		this(targetFileName, Locale.getDefault());
	}
	
	/**
	 * <b>Constructor with targetFileName and locale parameters</b>
	 * 
	 * @param name  The name of the .mh file
	 * @param locale  default locale
	 *  
	 */
	public DIJResourceTemplate(String name, Locale locale) 
	{		
		_targetFileName = name;
		// A null name keeps the class's full name. Otherwise the name replaces the class's simple
		// name in the same package: a.b.Msgs with "Other" gives a.b.Other, and a class with no
		// package gives just "Other".
		if (name == null)
			_moduleName = _resourceName;
		else
		{
			int index = _resourceName.lastIndexOf('.');
			if (index != -1)
			{
				_moduleName = _resourceName.substring(0, index + 1) + name;
			}
			else
			{
				_moduleName = name;
			}
		}
		_msgServer = new DIJMessageServer(this, locale);
	}
	
	/**
	 *  <b> Returns the resource name </b>
	 *  @return String resourcename 
	 */
	public String getResourceName() {
		return _resourceName;
	}
	
	/** 
	 * <b> Loads the resources</b>
	 * 
	 */ 
	public void loadResource() 
	{
			
		// Must be called before any getMessage call, or lookups return the bare MessageID.
		_msgServer.loadResource();
	}
	
	public void setLocale(Locale l)
	{
		_msgServer.setLocale(l);
	}
	
	/**
	 *  <b> Returns the name of the module</b>
	 *  @return String moduleame 
	 */
	public String getModuleName()
	{
		return _moduleName;
	}
	

	/**
	 *  <b> Returns the current locale</b>
	 *  @return Locale 
	 */
	public Locale getCurrentLocale()
	{
		return _msgServer.getCurrentLocale();
	}
	
	/**
	 *  <b> Returns the message marked by the passed argument string MessageID</b>
	 *  @param MessageID - message id of the message 
	 *  @return String message
	 */
	public String getMessage(String MessageID) 
	{
		return _msgServer.getMessage(MessageID);
	}
	
	/**
	 *  <b> Returns the message marked by the passed argument string MessageID</b>
	 *  @param MessageID - message id of the message
	 *  @param arg1 - first argument for the message 
	 *  @return String message
	 */
	public String getMessage(String MessageID, Object arg1) 
	{
		return _msgServer.getMessage(MessageID, arg1, null);
	}
	
	/**
	 *  <b> Returns the message marked by the passed argument string MessageID</b>
	 *  @param MessageID - message id of the message
	 *  @param arg1 - first argument for the message 
	 *  @param arg2 - second argument for the message
	 *  @return String message
	 */
	public String getMessage(String MessageID, Object arg1, Object arg2)
	{
		return _msgServer.getMessage(MessageID, arg1, arg2, null);
	}
	
	/**
	 *  <b> Returns the message marked by the passed argument string MessageID</b>
	 *  @param MessageID - message id of the message
	 *  @param arg1 - first argument for the message
	 *  @param arg2 - second argument for the message
	 *  @param arg3 - third argument for the message
	 *  @return String message
	 */
	public String getMessage(String MessageID, Object arg1, Object arg2, Object arg3)
	{
		return _msgServer.getMessage(MessageID, new Object[]{arg1, arg2, arg3});
	}
	
	/**
	 *  <b> Returns the message marked by the passed argument string MessageID</b>
	 *  using argument array passed 
	 *  @param MessageID - message id of the message
	 *  @param params  contains arguments for the message
	 *  @return String message
	 */
	public String getMessage(String MessageID, Object[] params)
	{
		return _msgServer.getMessage(MessageID, params);
	}

	/**
	 *  <b> Returns the message marked by the passed argument string MessageID</b>
	 *  post pending with the corresponding  MessageID
	 *  @param MessageID - message id of the message
	 *  @return String message
	 */
	public String getMessageWithId(String MessageID) 
	{
		// A null literal resolves to the more specific Object[] overload, so this call leaves the
		// message unformatted. The one- to three-argument forms build a three-element array and
		// always format.
		return getMessageWithId(MessageID, null);
	}
	
	/**
	 *  <b> Returns the message marked by the passed argument string MessageID</b>
	 *  post pending with the corresponding  MessageID
	 *  @param MessageID - message id of the message
	 *  @param arg1 - first argument for the message 
	 *  @return String message
 	*/
	public String getMessageWithId(String MessageID, Object arg1) 
	{
		return getMessageWithId(MessageID, arg1, null);
	}

	/**
	 *  <b> Returns the message marked by the passed argument string MessageID</b>
	 *  post pending with the corresponding  MessageID
	 *  @param MessageID - message id of the message
	 *  @param arg1 - first argument for the message 
	 *  @param arg2 - second argument for the message
	 *  @return String message
	 */
	public String getMessageWithId(String MessageID, Object arg1, Object arg2)
	{
		return getMessageWithId(MessageID, arg1, arg2, null);
	}

	/**
	 *  <b> Returns the message marked by the passed argument string MessageID</b>
	 *  post pending with the corresponding  MessageID
	 *  @param MessageID - message id of the message
	 *  @param arg1 - first argument for the message
	 *  @param arg2 - second argument for the message
	 *  @param arg3 - third argument for the message
	 *  @return String message
	 */
	public String getMessageWithId(String MessageID, Object arg1, Object arg2, Object arg3)
	{
		return getMessageWithId(MessageID, new Object[]{arg1, arg2, arg3});
	}

	/**
	 *  <b> Returns the message marked by the passed argument string MessageID</b>
	 *  using argument array passed 
	 *  post pending with the corresponding  MessageID
	 *  @param MessageID - message id of the message
	 *  @param params  contains arguments for the message
	 *  @return String message
	 */
 	public String getMessageWithId(String MessageID, Object[] params)
	{
		// The suffix is appended even when lookup failed. For example, a message found as "Text"
		// for id E1 becomes "Text (BODI-E1)".
		return _msgServer.getMessage(MessageID, params) + " (" + "BODI-" + MessageID + ")";
	}
	
	/*
 	** method    getMHFileName
	** @returns  .mh file name
	*/

	public String getMHFileName() 
 	{
		return makeFileName(".mh");
	}

	private String makeFileName(final String ext)
	{
		// cut the class name off for the base of the .mh file name
		//   ~~~~~~.ABC --> ~~~~~~
		String resourcePath =  _resourceName.substring(0, Math.max(0, _resourceName.lastIndexOf(".")));
		// For example, a.b.Msgs with target Msgs gives a/b/Msgs.mh or a/b/Msgs.xml.
		resourcePath = resourcePath.replace('.', '/');
		
		// no package name: use the bare file name
		if (resourcePath == null || resourcePath.length() == 0)
		{
			return _targetFileName + ext;
		}
		else
		{
			return resourcePath + '/' + _targetFileName + ext;
		}
	}
	
	public String getXMLFileName()
	{
		return makeFileName(".xml");
	}	   
	
	/**
	 * Subclasses supply the key/message pairs that ListResourceBundle serves.
	 */
	@Override
	public abstract Object[][] getContents();

	
	/**
	 *  <b> Returns the message marked by the given id with arguments masked
	 *  @param MessageID - message id of the message
	 *  @param arg1 - first argument for the message
	 *  @param arg2 - second argument for the message
	 *  @param arg3 - third argument for the message
	 *	@param mask - 1,2 or 4 which corresponds to argument 1, 2 and 3 respectively
	 *  @return String message
	 */
	public String getMessage(String MessageID, Object arg1, Object arg2, Object arg3, int mask)
	{
		// A fresh array is built, so the caller's arguments are left unchanged. Only bits 1, 2 and
		// 4 of mask are read, and other bits are ignored.
		Object[] objects = { arg1, arg2, arg3 };
		
		for (int i = 0; i < 3; i++)
		{
			if ((bitMasks[i] & mask) > 0)
			{
				objects[i] = MASK;
			}
		}
		// Masked arguments are replaced before formatting, so the message shows ***** in their
		// place.
		return getMessage(MessageID, objects);
	}
}
