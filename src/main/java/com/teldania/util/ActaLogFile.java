package com.teldania.util;

import java.util.Date;

/**
 * Holds the paging state used while reading a log file.
 * 
 */
public class ActaLogFile {
	public static final int MOVE_UP = 1;
	public static final int MOVE_DOWN = 0;

	public String _fileName;
	public long _idxPos;
	public int _nLines;
	// 0: page down, 1: page up
	public int _direction;
	// if there are more logs up, = true
	public int _moreUp;
	// if there are more logs down, = true
	public int _moreDown;

	public Date _startTime;
	public Date _endTime;
	public int _severity;
	public int _status;

	public String _errorMsg;
	public int _startPos;
	public int _endPos;

	/**
	 * Standard constructor for a ActaLogFile instance with filename specified.
	 * 
	 * @param fileName
	 */
	public ActaLogFile(String fileName) {
		_fileName = fileName;
		_idxPos = 0;
		_nLines = 200;
		_moreUp = 0;
		_moreDown = 0;
		_startTime = new Date();
		_endTime = new Date();
		_severity = 0;
		_status = 0;
		_errorMsg = "";
		_startPos = 0;
		_endPos = 0;
	}
}
