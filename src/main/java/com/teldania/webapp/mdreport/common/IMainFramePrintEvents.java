/*
 * Declares callbacks that print a frame's bar and startup script.
 */
package com.teldania.webapp.mdreport.common;

import java.io.PrintWriter;

public interface IMainFramePrintEvents
{
    void printFrameBar(PrintWriter out);
    void printScriptInit(PrintWriter out);
}
