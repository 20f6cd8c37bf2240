/*
 * Formats each log record as one line: date and time, then the level right-aligned in eight
 * columns inside brackets, then the localized message, ending in CRLF.
 */
package com.teldania.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class DILogFormatter extends Formatter
{
    public DILogFormatter()
    {
    }

	@Override
	public String format(LogRecord record)
    {
		 // A new formatter on each call means concurrent calls share no SimpleDateFormat state.
		 SimpleDateFormat _dateFormatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

		 StringBuffer sb = new StringBuffer();
        Date date = new Date(record.getMillis());
        sb.append(_dateFormatter.format(date));
        sb.append(" [");
        String level = record.getLevel().getName();
        // INFO gets four spaces, as in [    INFO ]; names of eight or more characters get none.
        for (int i=0;  i < 8 - level.length(); i++)
        	sb.append(' ');
        sb.append(level);
        sb.append(" ] ");
        sb.append(formatMessage(record));
        sb.append("\r\n");
        return sb.toString();
		
    }

}
