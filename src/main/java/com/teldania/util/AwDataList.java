package com.teldania.util;

import java.util.List;

/**
 * This interface is related with web report, used for provide attribute's list
 * of a web report.
 * 
 * 
 */
public interface AwDataList {
	public List getDataList(String[] parentAttributes);

	public List getDataList();
}
