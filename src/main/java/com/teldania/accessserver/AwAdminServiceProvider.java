package com.teldania.accessserver;

import com.teldania.util.ActaException;

import java.util.logging.Logger;

public abstract class AwAdminServiceProvider
{
	/**
	 * Message texts are looked up by numeric ID in this shared bundle.
	 */
	private static final AwASResource	_asMsgServer				= (AwASResource) AwASResource.getResourceBundle();
	private AwAccessServer				_asServer					= null;
	/**
	 * Goes between the category and the sub-message. For example, category "CDCADAPTER_CATEGORY"
	 * and sub-message "CDCADAPTER_LIST" give "CDCADAPTER_CATEGORY:CDCADAPTER_LIST".
	 */
	protected static final String		CATAGORT_SEPARATOR			= ":";
	protected static Logger				_logger						= Logger.getLogger(AwAdminServiceProvider.class.getName());

	public AwAdminServiceProvider(AwAccessServer asServer)
	{
		_asServer = asServer;
	}

	public AwAccessServer getAccessServer()
	{
		return _asServer;
	}

	/**
	 * Each subclass returns its own category, and every message it sends is prefixed with it.
	 */
	abstract public String getMessageCatagory();
	
	
	/*
	 * function which returns the message catagory which needs to appended to
	 * the messages to get sent to AS server. Teh function uses getMessageCatagory()
	 * abstract function and appends the message passed to the catagory returned by the 
	 * abstract function.
	 * Ex1. If getMessageCatagory function returns "UPGRADE_CATAGORY" then
	 * you are sending "UPGRADE_CATAGORY:STATUS" to the access server.
	 * 
	 */
	String constructMessage(String subMessage){
		return getMessageCatagory()+ CATAGORT_SEPARATOR +subMessage;
	}
	/*
	 * Child classes use the following sendMessage() methods to send messages
	 * to the Access server. These messages get prepended with the message catagory 
	 * returned by getMessageCatagory function.
	 */
	public String sendMessage(String messageType, String data) throws ActaException
	{
		return _asServer.sendMessage(constructMessage(messageType), data);
	}

	public String sendMessage(String messageType, String field, String data) throws ActaException
	{
		return _asServer.sendMessage(constructMessage(messageType), field, data);
	}

	public String sendMessage(String messageType, String field, String data, String substitutionVars) throws ActaException
	{
		return _asServer.sendMessage(constructMessage(messageType), field, data, substitutionVars);
	}

	public String sendMessage(String messageType, String []fields, String []data) throws ActaException
	{
		return _asServer.sendMessage(constructMessage(messageType), fields, data);
	}
	/**
	 * The bare message type is also passed as the data argument, so the server gets the unprefixed
	 * type as its payload.
	 */
	public String sendMessage(String messageType) throws ActaException
	{
		return _asServer.sendMessage(constructMessage(messageType), messageType);
	}
	
	
	/*	In this function child objects perform their automated testing.
	 * 	This function should just test one function call.
	 * It shouldnt be testing more than one functionality.
	 * Same way creation and deletion tests shouldnt be in the same function.
	 */
	public boolean autoTest(){
		// This is the default for subclasses that don't override it. It logs a warning naming the
		// concrete class and reports failure.
		_logger.warning(_asMsgServer.getMessageWithId("3010003", getClass().getName()));
		return false;	
	}
	
	/**
	 * This function prints the test message and the data of the operation to
	 * logger.
	 * 
	 * @param message Message about the test which is being performed
	 * @param text Message which needs to be printed like Created File *.xml
	 */
	public void printTest(String message, String text){
		// Logs at FINER, so this output shows only when the logger level is FINER or lower.
		_logger.finer(_asMsgServer.getMessageWithId("3010008", message));
		_logger.finer(text);
		_logger.finer(_asMsgServer.getMessageWithId("3010009"));
	}


}
