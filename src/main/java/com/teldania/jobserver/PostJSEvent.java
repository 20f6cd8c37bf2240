/*
 * Runs one job server action on its own thread and hands its result code to a caller that waits a
 * bounded time: subclasses override doAction, startAndWait starts and joins the thread, and run
 * stores the code.
 */
package com.teldania.jobserver;

import com.teldania.rw.DIJobServerResource;
import com.teldania.util.ActaException;

class PostJSEvent extends Thread{
           protected DIJobServer _jobServer;
           protected int _retCode =  DIServerGroup.STATUS_INTERMDIATE;//status intermediate

		   private DIJobServerResource _resource = (DIJobServerResource)DIJobServerResource.getResourceBundle();

           public PostJSEvent(DIJobServer jobServer) {
              _jobServer = jobServer;
           }

          /**
           * Default action; subclasses override it with the actual job server call.
           */
           public int doAction() throws ActaException {
              return 1;
           }

           public int startAndWait(int milliSeconds) {
                   // A Thread starts only once, so a second startAndWait call on the same object
                   // throws IllegalThreadStateException.
                   _retCode =  DIServerGroup.STATUS_INTERMDIATE;//status intermediate
                   start();
                   try {
                    join(milliSeconds); //Make the calling method to wait up to the specified number of milliseconds.
                    if (isAlive()) {
                        DIJobServer._jsLogger.finer (_resource.getMessage(DIJobServerResource.IDS_JS_DEBUG_TIMEOUT, _jobServer.getName()));
                    }
                   } catch (InterruptedException e) {
                       DIJobServer._jsLogger.finer (_resource.getMessage(DIJobServerResource.IDS_JS_DEBUG_INTERRUPTION_RECEIVED, _jobServer.getName()));
                   }

                   // On timeout the thread keeps running, so this returns STATUS_INTERMDIATE (501)
                   // unless doAction already finished.
                   return _retCode;
           }

           public void run() {
               try {
                       _retCode = doAction();

               } catch (ActaException e){
                    DIJobServer._jsLogger.finer (e.getLocalizedMessage());
               }

           }
}
