package com.teldania.accessserver;

/**
 * Log files of one access server. Its requests go out under the LOGS_CATAGORY category.
 */
public class AwASLogs extends AwAdminServiceProvider
{
	private static final String _messageCatagory = "LOGS_CATAGORY";

	public AwASLogs(AwAccessServer asServer)
	{
		super(asServer);
	}

	@Override
	public String getMessageCatagory()
	{
		return _messageCatagory;
	}
}
