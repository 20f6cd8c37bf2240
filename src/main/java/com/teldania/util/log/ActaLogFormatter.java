/*
 * Formats log records exactly as the standard java.util.logging XML formatter does.
 */
package com.teldania.util.log;

import java.util.logging.LogRecord;
import java.util.logging.XMLFormatter;

public class ActaLogFormatter extends XMLFormatter {

    @Override
    public String format(LogRecord record) {
       return super.format(record);
    }
   
}
