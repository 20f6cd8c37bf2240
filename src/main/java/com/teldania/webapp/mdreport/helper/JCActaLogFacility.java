/*
 * Routes log messages to the process-wide ActaLogger that setLogger installs; while none is set,
 * messages print to standard output together with their level.
 */
package com.teldania.webapp.mdreport.helper;

public class JCActaLogFacility {
	private static ActaLogger logger = null;
	
    public static void setLogger(ActaLogger logger){
    	JCActaLogFacility.logger = logger;
    }
	public static void log(int debugLevel, String logInformation){
		if(logger != null){
			logger.log(debugLevel, logInformation);
		}else{
			System.out.println("Error Level: "+debugLevel + " " + logInformation);
		}
	}
	
}
