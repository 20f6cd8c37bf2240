/*
 * Wraps a job server's threaded load-balancing status query for one repository as a PostJSEvent,
 * so callers can run it with a bounded wait.
 */
package com.teldania.jobserver;

import com.teldania.util.ActaException;

class JobServerLBStatus extends PostJSEvent{
      private String repoName;
      private String statusMessage = "";

      public JobServerLBStatus(DIJobServer jobServer, String repoName) {
              super(jobServer);
              this.repoName = repoName;
      }

      public int doAction() throws ActaException {
        int retCode = _jobServer.getJobServerLBStatusThread(repoName);
        return retCode;
      }


}
