/*
 * Prints one exception into a report section: its full stack trace in debug mode, otherwise its
 * message, and nothing when the exception is null.
 */
package com.teldania.webapp.mdreport.ILA;

import com.teldania.webapp.mdreport.reportframework.JCActaGenericSection;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DIErrorReportingSection extends JCActaGenericSection
{
	private Exception _ex = null;
	private boolean _debug = false;

	public DIErrorReportingSection(Exception ex, boolean debug)
	{
		_ex = ex;
		_debug = debug;
	}

	public void PrintReport(PrintWriter out)
	{
		if (_ex != null)
		{
			String message = _ex.getMessage();
			if (_debug)
			{
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				_ex.printStackTrace(pw);
				out.println(sw.toString());
			}
			else
			{
				// A null or empty message falls back to the exception's toString, so some text is
				// always printed.
				out.println( ( (message != null) &&	(message.length() != 0) )?	message : _ex.toString());
			}
		}
	}
}
