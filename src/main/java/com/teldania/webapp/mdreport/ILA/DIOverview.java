/*
 * Contract for a post view: a label for the panel header and a report section for its collapsible
 * body.
 */
package com.teldania.webapp.mdreport.ILA;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.reportframework.JCActaReportSection;

public interface DIOverview {
	abstract public JCActaReportSection getOverviewContents(int format) throws ActaException;
	abstract public String getOverviewLabel();
}
