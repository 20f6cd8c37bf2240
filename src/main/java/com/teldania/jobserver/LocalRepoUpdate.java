/*
 * Runs the job server's threaded repository-update call as a PostJSEvent, letting callers bound
 * the wait.
 */
package com.teldania.jobserver;

import com.teldania.util.ActaException;

class LocalRepoUpdate extends PostJSEvent{

   public LocalRepoUpdate(DIJobServer jobServer) {
          super(jobServer);
   }

   public int doAction() throws ActaException {
       int retCode = _jobServer.sendRepoUpdateToJSThread();
       return retCode;
   }


}
