/*
 * Resolves two base directories from environment variables, system properties or the temp
 * directory. On the first getLogger call it opens one shared FileHandler under the DS common
 * directory, and each call attaches that handler to the requested logger. setIsService(true)
 * replaces that setup with a handler supplied from outside. All state is static, and the resolved
 * values are cached for the life of the class.
 */
package com.teldania.util.log;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

/**
 * Hands out loggers that share one XML file handler writing
 * DSWebWarningMessage.log below the DS common directory.
 */
public class ActaLoggerManager {

    private static String _linkDir;
    private static String _dsCommonDir;

    /**
     * Set when either directory lookup falls back to the temp directory; initLogger then puts the
     * log file directly in the common directory rather than in its log subfolder.
     */
    private static boolean useTempFoler = false;

    private static final String LINK_DIR = "LINK_DIR";
    private static final String DS_COMMON_DIR = "DS_COMMON_DIR";

    protected static Logger _logger = Logger.getLogger(ActaLoggerManager.class.getName());

    private static FileHandler logFileHandler;
    private static ActaLogFormatter actaLogFormatter;
    /**
     * Once true, initLogger never runs again, even when it failed and left logFileHandler null.
     */
    private static boolean logInited = false;

    private static boolean isService = false;

    /**
     * With val true, adopts the caller's handler and skips file setup; loggers handed out earlier
     * keep whatever handler they already had. With val false nothing changes.
     */
    public static void setIsService(boolean val, FileHandler fileHandler) {
        isService = val;
        if (isService) {
            logInited = true;
            logFileHandler = fileHandler;
        }
    }

    private static void initLogger() {
        // Must run first: it sets _dsCommonDir and may set useTempFoler, and both choose the path
        // below.
        getDSCommonDir();
        try {
            File f = new File(_dsCommonDir + File.separator + "log");
            if (!f.exists()) {
                f.mkdir();
            }
            String logFileName = "";
            if (useTempFoler) {
                logFileName = _dsCommonDir + File.separator + "DSWebWarningMessage.log";
            } else {
                logFileName = _dsCommonDir + File.separator + "log" + File.separator + "DSWebWarningMessage.log";
            }
            try {
                // Limit 5000000 bytes, one file, append mode: with a count of one, the file starts
                // over once it passes the limit.
                logFileHandler = new FileHandler(logFileName, 5000000, 1, true);
            } catch (IOException e) {
                // file could not be opened, fall back to a timestamped name
                long time = System.currentTimeMillis();
                logFileName = logFileName + "." + time;
                logFileHandler = new FileHandler(logFileName, 5000000, 1, true);
            }
            actaLogFormatter = new ActaLogFormatter();
            logFileHandler.setFormatter(actaLogFormatter);
        } catch (Exception e) {
            // Errors are only printed; logFileHandler stays null, so getLogger returns loggers
            // without the file handler.
            e.printStackTrace();
        }
    }

    public static Logger getLogger(Class clazz) {
        if (!logInited) {
            initLogger();
            logInited = true;
        }

        Logger logger = Logger.getLogger(clazz.getName());
        if (null != logFileHandler) {
            // Logger.getLogger returns one instance per name, so removing first stops repeated
            // calls from adding the handler twice and writing each record twice.
            logger.removeHandler(logFileHandler);
            logger.addHandler(logFileHandler);
        }
        return logger;
    }

    public static void main(String[] args) throws InterruptedException {
        Logger log = getLogger(ActaLoggerManager.class);
        log.warning("Test...");
        Thread.sleep(1000000l);
    }

    /**
     * Order: cached value, environment variable, system property, then java.io.tmpdir or "." when
     * that is unset. The property is read only when the environment value is missing or blank, so
     * an environment path that does not exist goes straight to the temp directory.
     */
    public static String getLinkDir() {
        if (_linkDir != null) {
            return _linkDir;
        }

        _linkDir = System.getenv(LINK_DIR);

        if ((_linkDir == null) || (_linkDir.trim().length() == 0)) {
            _logger.warning(LINK_DIR + " not defined in System Environment.");
            _linkDir = System.getProperty(LINK_DIR);
        }

        if (_linkDir != null) {
            File f = new File(_linkDir);
            if (!f.exists()) {
                _linkDir = null;
            }
        }

        if (_linkDir == null) {
            _logger.warning(LINK_DIR + " not defined as System Property.");
            _linkDir = System.getProperty("java.io.tmpdir", ".");
            useTempFoler = true;
        }

        if (_linkDir != null) {
            System.setProperty(LINK_DIR, _linkDir);
        }

        return _linkDir;
    }

    public static String getDSCommonDir() {
        if (_dsCommonDir != null) {
            return _dsCommonDir;
        }

        _dsCommonDir = System.getenv(DS_COMMON_DIR);

        if ((_dsCommonDir == null) || (_dsCommonDir.trim().length() == 0)) {
            _logger.warning(DS_COMMON_DIR + " not defined in System Environment.");
            _dsCommonDir = System.getProperty(DS_COMMON_DIR);
        }

        if (_dsCommonDir != null) {
            File f = new File(_dsCommonDir);
            if (!f.exists()) {
                _dsCommonDir = null;
            }
        }

        if (_dsCommonDir == null) {
            _logger.warning(DS_COMMON_DIR + " not defined as System Property.");
            _dsCommonDir = System.getProperty("java.io.tmpdir", ".");
            useTempFoler = true;
        }

        if (_dsCommonDir != null) {
            System.setProperty(DS_COMMON_DIR, _dsCommonDir);
        }

        return _dsCommonDir;
    }

}
