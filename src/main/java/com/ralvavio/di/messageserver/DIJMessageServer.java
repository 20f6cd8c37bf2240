/*
 * Resolves message IDs to text through a resource bundle chosen by a per-thread locale, with
 * further bundles to try in turn. The constructors record the module name and set the locale, and
 * loadResource must run before getMessage picks the bundles. getMessage checks the main bundle,
 * then each fallback, then returns a placeholder, and formats the result with MessageFormat when
 * arguments are given.
 */
package com.ralvavio.di.messageserver;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;

public class DIJMessageServer
{
	private String _moduleName;
	/**
	 * The constructor sets this only for the constructing thread; other threads read null until
	 * they call setLocale.
	 */
	private ThreadLocal _currLocale;
	private ResourceBundle _resourceBundle;
	private DIJResourceTemplate _templateLoader;
	/**
	 * Filled only by loadResource and only for non-English locales; each call appends, and
	 * getMessage tries entries in insertion order.
	 */
	private Vector _resourceBundleFallbackList = new Vector(2);
		
	protected static Logger _logger =
		Logger.getLogger
		(DIJMessageServer.class.getName());
		
	public DIJMessageServer(DIJResourceTemplate template){
		this(template, Locale.getDefault());
	}

	public DIJMessageServer(DIJResourceTemplate template, Locale defLocale){
		_moduleName = template.getModuleName();
		_currLocale = new ThreadLocal();
		_currLocale.set(defLocale);
		_templateLoader = template;
	}

	public DIJMessageServer(String moduleName){
		this(moduleName, Locale.getDefault());
	}

	public DIJMessageServer(String moduleName, Locale defLocale){
		_moduleName = moduleName;
		_currLocale = new ThreadLocal();
		_currLocale.set(defLocale);
	}

	protected void loadResource(){
		
		try
		{
			Locale curLocale = getCurrentLocale();
			_resourceBundle = ResourceBundle.getBundle(_moduleName, curLocale);
			// Locale.ENGLISH has no country, so en_US is not equal to it and still gets the
			// English fallback.
			if (!curLocale.equals(Locale.ENGLISH))
			{
				_resourceBundleFallbackList.add(ResourceBundle.getBundle(_moduleName, Locale.ENGLISH));
				if (_templateLoader != null)
				{
					_resourceBundleFallbackList.add(_templateLoader);
				}
			}
		}
		catch(MissingResourceException e){

			// fall back to en_US, then to the template itself
			try{
				_resourceBundle = ResourceBundle.getBundle(_moduleName, new Locale("en", "US"));

			}catch(MissingResourceException missingResException){
				
					if (_templateLoader == null)
					{ 
						// Rethrows the exception from the current-locale lookup, not the en_US
						// one.
						throw e; 
					}
					else 
					{
						_resourceBundle = _templateLoader;
					}
			}
		}
	    _logger.finer(_resourceBundle.getClass().toString());
	}

	public void setLocale(Locale l)
	{
		_currLocale.set(l);
	}
	
	public String getModuleName()
	{
		return _moduleName;
	}
	
	public Locale getCurrentLocale()
	{
		return (Locale)_currLocale.get();
	}
	
	
    public String getMessage(String MessageID) {
    	return getMessage(MessageID, (Object[])null);
    }
    public String getMessage(String MessageID, Object arg1) {
    	return getMessage(MessageID, arg1, null);
    }
    public String getMessage(String MessageID, Object arg1, Object arg2) {
    	return getMessage(MessageID, arg1, arg2, null);
    }
    /**
     * Always builds a three-element array, so the one- and two-argument forms format with trailing
     * nulls.
     */
    public String getMessage(String MessageID, Object arg1, Object arg2, Object arg3) {
    	return getMessage(MessageID, new Object[] {arg1, arg2, arg3});
    }
	
    public String getMessage(String MessageID, Object [] params)
    {
	String message = null;
	try {
		message = _resourceBundle.getString(MessageID);
	}catch (MissingResourceException e){
		String msg = e.getLocalizedMessage();

		if (msg != null){
			_logger.warning(msg);
		}else{
			_logger.warning(e.toString());
		}

		//find message using fallback list
		for ( int i = 0 ; i < _resourceBundleFallbackList.size() ; i++)
		{
			try {
				ResourceBundle msgSrvr = (ResourceBundle)_resourceBundleFallbackList.get(i);
				message = msgSrvr.getString(MessageID);
				break; //found message, exit foreach loop
			}catch (MissingResourceException er){
				_logger.severe(er.getLocalizedMessage());
			}
		}
					
		if (message == null){
			// For example, ID E1 gives BODI-E1=????, unformatted.
			return "BODI-" + MessageID + "=????";
		}
	}catch (NullPointerException e){
		// Reached when loadResource has not set a bundle yet, so the bare ID comes back.
		return MessageID;
	}
	
 	// Example: "File {0} missing" with {"a.txt"} gives "File a.txt missing"; text without
 	// arguments skips MessageFormat.
 	return (params == null || params.length == 0 ) ? message : MessageFormat.format(message, params);
    }
}
