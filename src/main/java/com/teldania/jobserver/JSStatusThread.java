/*
 * Queries one job server's load-balancing status for a repository on its own thread, inside the
 * caller's ThreadGroup, so callers can poll completion.
 */
package com.teldania.jobserver;

class JSStatusThread extends Thread {
    private DIJobServer _jServer;
    private String repoName;

    public JSStatusThread(ThreadGroup parentGroup, DIJobServer js,
        String repoName) {
        super(parentGroup, js.getName());
        _jServer = js;
        this.repoName = repoName;
    }

    public DIJobServer getJobServer() {
        return _jServer;
    }

    public void run() {
        _jServer.getJobServerLBStatus(repoName);
    }
}
