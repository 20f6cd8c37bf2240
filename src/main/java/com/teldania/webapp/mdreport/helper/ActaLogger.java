package com.teldania.webapp.mdreport.helper;

import com.teldania.util.DILogFormatter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ActaLogger {

  /**
   * Logger instance.
   */
  protected Logger _logger;

  public Logger getLogger() {
    return _logger;
  }

  public ActaLogger(Logger logger) {
    _logger = logger;
  }
  // var to store debug levels
  /**
   * Debug level.
   */
  public static int DEBUG = Level.FINEST.intValue();
  /**
   * Information level.
   */
  public static int INFORMATION = Level.INFO.intValue();
  /**
   * Error level.
   */
  public static int ERROR = Level.SEVERE.intValue();
  /**
   * Fatal level.
   */
  public static int FATAL = Level.SEVERE.intValue();
  public static final int DEV_MODE = 2, DEBUG_MODE = 1, NORMAL_MODE = 0;

  /**
   * Constructor.<br>
   *
   * @param fileName name of full path of the file that will be used for logging.
   * @param runMode the constant specifying the running mode.  Possible values
   * can be: NORMAL_MODE, DEBUG_MODE, DEV_MODE.
   *
   * @throws IOException if the log file handler cannot be created.
   */
  public ActaLogger(String fileName, int runMode) throws IOException {

    // Every instance shares this named logger, so each construction adds one more file handler,
    // plus a console handler in DEV_MODE.
    _logger = Logger.getLogger("com.teldania.webapp.mdreport");

    // use a special handler that limits the overall log size
    FileHandler handler = new FileHandler(fileName, 5000000, 3, true);
    handler.setFormatter(new DILogFormatter());

    _logger.addHandler(handler);

    // NORMAL_MODE logs INFO and above; DEBUG_MODE and DEV_MODE log everything.
    _logger.setLevel((runMode == NORMAL_MODE) ? Level.INFO : Level.FINEST);

    if (runMode == DEV_MODE) {
      ConsoleHandler cHandler = new ConsoleHandler();
      cHandler.setFormatter(new DILogFormatter());
      cHandler.setLevel(Level.FINEST);
      _logger.addHandler(cHandler);
    }

  }

  /**
   * Logs data to log file.
   *
   * @param debugLevel debugLevel specifies the level of reporting: DEBUG, INFORMATION, ERROR or FATAL
   * @param logInformation data to be logged.
   */
  public void log(int debugLevel, String logInformation) {
    // DEBUG is written at FINER level. Any value other than the four level constants is dropped
    // without logging.
    if (debugLevel == DEBUG) {
      _logger.finer(logInformation);
    } else if (debugLevel == INFORMATION) {
      _logger.info(logInformation);
    } else if (debugLevel == ERROR) {
      _logger.severe(logInformation);
    }
    else if (debugLevel == FATAL) {
      _logger.severe(logInformation);
    }
  }

  String[] LEVELINFO = {"FATAL", "ERROR", "INFORMATION", "DEBUG"};

  /**
   * Logs exception information to log file.
   *
   * @param debugLevel debugLevel specifies the level of reporting: DEBUG, INFORMATION, ERROR or FATAL
   * @param e exception to be logged.
   */
  public void log(int debugLevel, Exception e) {
    // Only the debug level logs the full stack trace; every other level logs just the message,
    // which may be null.
    if (debugLevel == Level.FINEST.intValue()) {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      e.printStackTrace(pw);
      this.log(debugLevel, sw.toString());
    } else {
      this.log(debugLevel, e.getMessage());
    }
  }
}
