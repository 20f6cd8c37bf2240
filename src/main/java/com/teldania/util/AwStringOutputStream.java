package com.teldania.util;

import com.teldania.util.log.ActaLoggerManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Logger;

/**
 * O/P Stream implementation that streams data into memory, basically a 
 * StringBuffer.
 */
public class AwStringOutputStream extends OutputStream {
	/*
	 * logger for debug message logging
	 */
	protected static Logger _logger = ActaLoggerManager
			.getLogger(AwStringOutputStream.class);

	private StringBuffer _buffer = new StringBuffer();
	private final ByteArrayOutputStream _pending = new ByteArrayOutputStream();
	private String _enc;

	/**
	 * Constructor
	 */
	public AwStringOutputStream() {
		this("UTF-8");
	}

	/**
	 * Constructor
	 */
	public AwStringOutputStream(final String enc) {
		_enc = enc;
	}

	/**
	 * Does nothing; there is no resource to close
	 */
	@Override
	public void close() throws IOException {
	}

	/**
	 * Decodes any pending bytes into the buffer
	 */
	@Override
	public void flush() throws IOException {
		if (_pending.size() > 0) {
			byte[] pending = _pending.toByteArray();
			_pending.reset();
			write(pending);
		}
	}

	/**
	 * Writes bytes to the O/P Stream
	 *  @param byte[] b byte array 
	 * 
	 */
	@Override
	public void write(byte[] b) throws IOException {
		flush();
		if(_enc.length() > 0){
			_buffer.append(new String(b, _enc));
		}
		else{
			_buffer.append(new String(b));				
		}
	}

	/**
	 * Writes bytes to the O/P Stream
	 * @param byte[] b byte array
	 * @param int off starting index 
	 * @param int length length
	 */
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		_pending.write(b, off, len);
	}

	/**
	 * Writes the low byte of the int to the O/P Stream
	 * @param int b integer 
	 */
	@Override
	public void write(int b) throws IOException {
		_pending.write(b);
	}

	/**
	 * Returns the buffered data as a String
	 */
	@Override
	public String toString() {
		try {
			flush();
		} catch (IOException ex) {
			_logger.warning(ex.getLocalizedMessage());
		}
		return _buffer.toString();
	}

}
