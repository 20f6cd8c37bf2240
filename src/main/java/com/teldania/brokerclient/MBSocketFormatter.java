/*
 * Loops forever calling the shared buffer's parseBuffer, stopping when it throws
 * InterruptedException or this thread is interrupted.
 */
package com.teldania.brokerclient;

final class MBSocketFormatter extends Thread
{
	MBSocketReceiveBuffer _sb = null;
	
	public
	MBSocketFormatter(MBSocketReceiveBuffer buffer)
	{
		_sb = buffer;
	}
	
	
    @Override
	public
	void run()
	{
		while(true)
		{
			try
			{
				_sb.parseBuffer();
			}
			catch(InterruptedException e)
			{
				break;
			}
			if(interrupted())
			{
				return;
			}
		}
	}	
}
