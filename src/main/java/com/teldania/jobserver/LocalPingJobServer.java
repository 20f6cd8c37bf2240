/*
 * Runs the job server's threaded status check as a PostJSEvent, letting callers bound the wait.
 */
package com.teldania.jobserver;

import com.teldania.util.ActaException;

class LocalPingJobServer extends PostJSEvent{

   public LocalPingJobServer(DIJobServer jobServer) {
          super(jobServer);
   }

   public int doAction() throws ActaException {
       int retCode = _jobServer.getJobServerStatusThread();
       return retCode;
   }


}
