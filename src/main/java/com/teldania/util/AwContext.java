package com.teldania.util;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Base class for any class that takes on the role of a context.
 * A Context is representation of misclenaous variables that are needs to perform
 * an action. For e,g. a database connection which will be used to access a database
 * be made available in the context. The message methods here are placeholders.
 *
 */
public class AwContext extends Hashtable {

	public AwContext() {
		
	}
	/**
	 * Sets a context value. for e,g all objects using the key "connection" will
	 * be set of the actual database connection in the context
	 * @param contextName context key 
	 * @param contextValue object representing the context object.
	 */
	public void setContext(String contextName, Object contextValue) {
		put(contextName, contextValue);
	}

	/**
	 * Returns the context object for specfied a key. e.g "connection". The context
	 * will return the object that is associated with this key.
	 * @param contextName key, for which a context is required.
	 * @return Object representing the context.
	 */
	public Object getContext(String contextName) {
		return get(contextName);
	}
	
	/**
	 * Gets the default locale.
	 */
	public Locale getLocale() {
		return Locale.getDefault();
	}
	
	/**
	 * Gets the parameter value stored under the given name.
	 */
	public String getParameterValue(String parameterName) {
		return (String) get(parameterName);
	}
	
	/**
	 * Gets all parameter values that are represented by the parameter name.
	 */
	public String[] getParameterValues(String parameterName) {
		return null;
	}
	
	/**
	 * Redirects to another target with the http request.
	 */
	public void redirect(String to) throws IOException {
	}
	
	/**
	 * context method to retrieve a label for a message id from the
	 * labels.properties file
	 */
	public String getLabel(String ID)
	{
		return "Not implemented";
	}
	
	/**
	 * context method to get the text message from the messages file
	 */
	public String getMessage(String ID)
	{
		return "Not implemented";
	}
	/**
	 * context method to get the text message with one argument from 
	 * the messages file
	 */
	public String getMessage(String ID, String arg1)
	{
		return "Not implemented";
	}
	
	/**
	 * context method to get the text message with two arguments from
	 * the messages file
	 */
	public String getMessage(String ID, String arg1, String arg2)
	{
		return "Not implemented";
	}
	
	
	/**
	 * context method to get the text message with three arguments from
	 * the messages file
	 */
	public String getMessage(String ID, String arg1, String arg2, String arg3)
	{
		return "Not implemented";
	}
	
	
	/**
	 * context method to get the text message from the messages file
	 * surrounding it with the id 
	 *
	 */
	public String getMessageWithId(String ID)
	{
		return "Not implemented";
	}
	
	
	/**
	 * context method to get the text message with one 
	 * argument from  the messages file.  (surrounding it with the id)
	 *
	 */
	public String getMessageWithId(String ID, String arg1)
	{
		return "Not implemented";
	}

	
	
	/**
	 * context method to get the text message with two
	 * argument from  the messages file.  (surrounding it with the id)
	 *
	 */
	public String getMessageWithId(String ID, String arg1, String arg2)
	{
		return "Not implemented";
	}
	
	
	/**
	 * context method to get the text message with three
	 * argument from  the messages file.  (surrounding it with the id)
	 *
	 */
	public String getMessageWithId(String ID, String arg1,
						           String arg2, String arg3)
	{
		
		return "Not implemented";
	}
}
