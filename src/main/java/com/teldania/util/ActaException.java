package com.teldania.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * The ActaException object wraps an existing Exception or carries its own
 * message. AutoDoc exceptions extend ActaException.
 * 
 * 
 */
public class ActaException extends Exception {
	private Exception _exception = null;

	/**
	 * Standard constructor of an ActaException instance, which wraps an existing
	 * Exception object.
	 * 
	 * @param e
	 *            , the existing Exception object
	 */
	public ActaException(Exception e) {
		_exception = e;
	}

	/**
	 * Standard constructor of an ActaException instance, including the
	 * information messages of this exception type instance.
	 * 
	 * @param e
	 *            error message from parent class
	 */
	public ActaException(String e) {
		super(e);
	}

	/**
	 * Return the ActaException message. The function should call the
	 * ActaException's originating Exception object's toString() method. If the
	 * originating Exception object is null, the default toString() method is
	 * called on 'this'.
	 * 
	 * @return message of ActaException
	 */
	public String toString() {
		if (_exception != null) {
			return _exception.toString();
		}
		return super.toString();
	}

	/**
	 * Return the ActaException message. The function should call the
	 * ActaException's originating Exception object's getMessage() method. If
	 * the originating Exception object is null, the default getMessage() method
	 * is called on 'this'.
	 * 
	 * @return ActaException message
	 */
	public String getMessage() {
		if (_exception != null) {
			return _exception.getMessage();
		}
		return super.getMessage();
	}

	/**
	 * Get the log level integer of a particular Logger.
	 * 
	 * @param logger
	 *            , the logger whose level integer is requested
	 * @return the integer representation of the Logger's level.
	 */
	public static int getLevelInt(Logger logger) {
		Level level = logger.getLevel();
		Logger parent = logger;
		while (level == null) {
			parent = parent.getParent();
			if (parent == null) {
				return (Level.INFO.intValue());
			}
			level = parent.getLevel();
		}
		return (level.intValue());
	}

	/**
	 * Log a particular exception at accepted level. Under the FINEST level, the
	 * exceptions will be logged as severe level with stack trace. Other levels
	 * will just log the simple exception message.
	 * 
	 * @param logger
	 *            , the logger to do the entry at enter statement
	 * @param e
	 *            , the exception to be logged
	 */
	public static void logException(Logger logger, Exception e) {
		if (getLevelInt(logger) == Level.FINEST.intValue()) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			logger.severe(sw.toString());
		} else {
			logger.severe(e.getLocalizedMessage());
		}
	}

	/**
	 * Joins the strings, each in brackets and on its own line.
	 * 
	 * @param e
	 *            the strings to join, may be null
	 * @return the joined string, empty if e is null
	 */
	public static String formatString(String[] e) {
		String appended_str = new String();
		if (e != null) {
			for (int i = 0; i < e.length; i++) {
				appended_str = appended_str + '[' + e[i] + ']' + " \n";
			}
		}
		return appended_str;
	}
}
