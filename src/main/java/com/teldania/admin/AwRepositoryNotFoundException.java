/*
 * Reports a missing repository with a message looked up by id, including its name.
 */
package com.teldania.admin;

import com.teldania.util.ActaException;

public class AwRepositoryNotFoundException extends ActaException
{
	public AwRepositoryNotFoundException(String repositoryName)
	{
		super(AwAdministrator._adminMsgServer.getMessageWithId("3012027", repositoryName));
	}
}
