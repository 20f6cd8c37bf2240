package com.teldania.util;

/**
 * DITarget is an interface which any target executable must implement.
 */
public interface DITarget
{

	/**
	 * Creates an instance  of the an object of the class
	 * which implements this interface
	 */
	public DITarget createInstance(AwContext context) throws DITargetInstantiationException ;

	/**
	 * Executes the application which triggers the target
	 */
	public void execute(AwContext context)throws DITargetExecutionException;


	/**
	 * returns the URL for the target
	 */
	public String getTargetURI(AwContext context);
	
	
	/**
	 * Returns symbolic name of the DITarget object
	 */
	public String getName();
	
}
