package com.teldania.rw;

/**
 * The port and SSL setting of a job server.
 */
public class JobServerSSLStatus {

    /**
     * The port is held as text. sslEnabled stays false until it is set.
     */
    private String jobServerPort;
    private boolean sslEnabled;

    public String getJobServerPort() {
        return jobServerPort;
    }

    public boolean getSSLEnabled() {
        return sslEnabled;
    }

    public void setJobServerPort(String port) {
        jobServerPort = port;
    }

    public void setSSLEnabled(boolean enabled) {
        sslEnabled = enabled;
    }
}
