/*
 * Signals that a named resource is unavailable: the constructor passes the resource name to
 * message 3011010 of the shared AwUtilResource bundle, which puts it into the message's {0}
 * placeholder.
 */
package com.teldania.util;

public class UnavailableResource extends ActaException
{
	private static final AwUtilResource 		_utilMsgServer = (AwUtilResource)AwUtilResource.getResourceBundle();
	
	/***********************************************************************************************************************/
	
	public UnavailableResource (String sResource)
	{
		super( _utilMsgServer.getMessageWithId("3011010", sResource) );
	}/*<End of UnavailableResource constructor>*/
	
	/***********************************************************************************************************************/
	
 	
	
}/*<End of class UnavailableResource>*/
