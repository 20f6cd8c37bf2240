package com.teldania.rw;

/**
 * A singleton to store Job Server Socket timeout value
 * 
 */
public class JobServerTimeout {

    /**
     * 3 * 60000 = 180000 ms. Each new JRWPIOStream reads this, so a change affects only streams
     * created afterwards.
     */
    private int _timeout = 3 * 60000; // milliseconds

    private JobServerTimeout() {

    }

    private static JobServerTimeout _instance = new JobServerTimeout();

    public void setTimeout(int timeout) {
        _timeout = timeout;
    }

    public int getTimeout() {
        return _timeout;
    }

    public static JobServerTimeout getInstance() {
        return _instance;
    }
}
