/*
 * Collects raw bytes appended by add and, on each parseBuffer pass, cuts them into frames made of
 * a signature, a version and a 4-byte length. Each complete frame becomes a BrokerMessage and each
 * bad one an MBError, queued oldest first in _receiver, where getMessage takes them off the front.
 * The buffer object's own monitor guards the byte array, while _receiver's monitor guards the
 * queue and its wait/notify. Consumed bytes are dropped by rebase at the end of every pass, so an
 * incomplete tail waits for the next add.
 */
package com.teldania.brokerclient;

import com.teldania.util.log.ActaLoggerManager;

import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

final class MBSocketReceiveBuffer
{
	/**
	 * Logger for MBSocketReceiveBuffer class.
	 */
	protected static Logger _logger = ActaLoggerManager.getLogger(MBSocketReceiveBuffer.class);
	
	/**
	 * Bytes received but not yet parsed; null or empty means nothing is pending.
	 */
	private byte _receiveBuffer[] = null;
	private boolean _streamOpen = true;
	/**
	 * Holds BrokerMessage and MBError objects; its monitor is the one getMessage waits on.
	 */
	Vector _receiver = new Vector();
	
	public MBSocketReceiveBuffer()
	{
	}
	
	public
	synchronized void add(byte newData[], int size)
	{
		if(null != _receiveBuffer && _receiveBuffer.length > 0)
		{
			// Each add allocates a new array, e.g. 10 pending bytes plus size 6 gives 16, with the
			// new bytes at 10..15; only the first size bytes of newData are used.
			byte newBuffer[] = new byte[size + _receiveBuffer.length];
			System.arraycopy(_receiveBuffer, 0, newBuffer, 0, _receiveBuffer.length);
			System.arraycopy(newData, 0, newBuffer, _receiveBuffer.length, size);
			_receiveBuffer = newBuffer;
		} else
		{
			_receiveBuffer = new byte[size];
			System.arraycopy(newData, 0, _receiveBuffer, 0, size);
		}
		// Wakes parseBuffer if it is waiting on this object for data.
		notifyAll();
	}
	
	public
	boolean hasMessage()
	{
		boolean ret = false;
		if(_receiver.size() > 0)
		{
			ret = true;
		}
		return ret;
	}
	
	public 
	Object getMessage()
	{
		Object ret = null;
		synchronized(_receiver)
		{
			if(_receiver.size() > 0)
			{
				ret = _receiver.elementAt(0);
				_receiver.removeElementAt(0);
			} else
			{
				try
				{
					// Waits at most one second for the parser's notify; a null result lets
					// receiveMessage report a timeout or, once the stream is closed, a
					// communication failure.
					_receiver.wait(1000);
				}
				catch(InterruptedException e)
				{
					_logger.warning(e.getLocalizedMessage());
				}
				if(_receiver.size() > 0)
				{
					ret = _receiver.elementAt(0);
					_receiver.removeElementAt(0);
				}
			}
		}
		return ret;
	}
	
	public
	boolean isStreamOpen()
	{
		return _streamOpen;
	}

	public
	synchronized void parseBuffer()
		  throws InterruptedException
	{
		int bytesProcessed = 0;
		try
		{
			if(null == _receiveBuffer || 0 == _receiveBuffer.length)
			{
				synchronized(this)
				{
					// wait releases this object's lock so add can append; the 10-second limit
					// returns control to the formatter loop even with no data.
					wait(10000);
				}
			}
			if(null == _receiveBuffer || 0 == _receiveBuffer.length)
			{
				return;
			}
			// A decision needs the 13 header bytes plus the 4-byte length; anything shorter waits
			// for more data.
			if(_receiveBuffer.length < MBSocketClientUtil.AL_WIRE_HEADER_LENGTH + MBSocketClientUtil.AL_WIRE_INT_SIZE)
			{
				return;
			}
			// Offset of the current frame start; bytesProcessed always moves with it.
			int shift = 0;
			do
			{
				if(_receiveBuffer.length - shift < MBSocketClientUtil.AL_WIRE_HEADER_LENGTH + MBSocketClientUtil.AL_WIRE_INT_SIZE)
				{
					break;
				}
				int status = 0;
				String errorBytes = null;
				byte skipBytes[] = null;
				if(MBSocketClientUtil.compareBytes(_receiveBuffer, shift, MBSocketClientUtil.AL_WIRE_SIGNATURE_LENGTH, MBSocketClientUtil.AL_WIRE_SIGNATURE_BYTE, 0, MBSocketClientUtil.AL_WIRE_SIGNATURE_LENGTH))
				{
					if(MBSocketClientUtil.compareBytes(_receiveBuffer, shift + MBSocketClientUtil.AL_WIRE_SIGNATURE_LENGTH, MBSocketClientUtil.AL_WIRE_VERSION_LENGTH, MBSocketClientUtil.AL_WIRE_VERSION_BYTE, 0, MBSocketClientUtil.AL_WIRE_VERSION_LENGTH))
					{
						int bodySize = -1;
						try
						{
							// Reads the length big-endian; on failure bodySize stays -1 and the
							// frame is reported as code 1.
							bodySize = MBSocketClientUtil.bytes2int(_receiveBuffer, shift + MBSocketClientUtil.AL_WIRE_HEADER_LENGTH);
						}
						catch(IOException ioe)
						{
							_logger.warning(ioe.getLocalizedMessage());
						}
						if(bodySize > 0)
						{
							// The length counts the whole frame from its signature: with shift 0,
							// length 120 and 100 bytes buffered, the loop stops and keeps the
							// bytes.
							if(_receiveBuffer.length - shift >= bodySize)
							{
								try
								{
									BrokerMessage message = MBSocketClientUtil.buildBrokerMsg(MBSocketClientUtil.subBytes(_receiveBuffer, shift, bodySize));
									synchronized(_receiver)
									{
										_receiver.addElement(message);
										_receiver.notify();
										bytesProcessed += bodySize;
										shift += bodySize;
									}
									continue;
								}
								catch(BrokerBadMessageException bade)
								{
									status = 6;
									errorBytes = new String(MBSocketClientUtil.subBytes(_receiveBuffer, shift, bodySize), "UTF-8");
								}
							} else
							{
								break;
							}
						} else
						{
							status = 1;
							errorBytes = new String(MBSocketClientUtil.subBytes(_receiveBuffer, shift + MBSocketClientUtil.AL_WIRE_HEADER_LENGTH, MBSocketClientUtil.AL_WIRE_INT_SIZE), "UTF-8");
						}
					} else
					{
						status = 3;
						errorBytes = new String(MBSocketClientUtil.subBytes(_receiveBuffer, shift + MBSocketClientUtil.AL_WIRE_SIGNATURE_LENGTH, MBSocketClientUtil.AL_WIRE_VERSION_LENGTH), "UTF-8");
					}
				} else
				{
					status = 4;
					errorBytes = new String(MBSocketClientUtil.subBytes(_receiveBuffer, shift, MBSocketClientUtil.AL_WIRE_SIGNATURE_LENGTH), "UTF-8");
				}
				if(status != 0)
				{
					// Searching from shift+1 skips the current bad signature. Example: a bad frame
					// at 0 and the next signature at 40 skip bytes 0..39, which are sent along in
					// the MBError, and move shift to 40.
					int newPosition = MBSocketClientUtil.findBytesSequence(_receiveBuffer, shift + 1, MBSocketClientUtil.AL_WIRE_SIGNATURE_BYTE);
					if(newPosition == -1)
					{
						// nothing to resynchronize on: the rest of the buffer is skipped
						bytesProcessed = _receiveBuffer.length;
						skipBytes = MBSocketClientUtil.subBytes(_receiveBuffer, shift, _receiveBuffer.length - shift);
						_receiver.addElement(new MBError(status, errorBytes, skipBytes));
						break;
					}
					skipBytes = MBSocketClientUtil.subBytes(_receiveBuffer, shift, newPosition - shift);
					_receiver.addElement(new MBError(status, errorBytes, skipBytes));
					bytesProcessed = newPosition;
					shift = newPosition;
				}
			} while(true);
		}
		catch(InterruptedException ie)
		{
			// Rethrown so the formatter thread ends its loop.
			throw ie;
		}
		catch(OutOfMemoryError memOut)
		{
		    // Memory exhaustion is queued as code 5, a communication failure, and turned into
		    // InterruptedException so the formatter stops.
		    _receiver.addElement(new MBError(5, "Out-of-memory exception in broker client. " + memOut.toString() + " Stopping broker client. Increase maximum memory size parameter of the Java launcher(-Xmxn). "));
			bytesProcessed = 0;
			throw new InterruptedException("Out-of-memory when receive message.");
		}
		catch(Throwable ex)
		{
		    // Other failures are queued as code 5, but the formatter keeps calling this method.
		    _receiver.addElement(new MBError(5, ex.toString()));
		}
		finally
		{
			// Runs after a break or an exception as well, so the next pass starts at the first
			// unparsed byte.
			if(0 != bytesProcessed)
			{
				try
				{
					rebase(bytesProcessed);
				} catch(OutOfMemoryError memOut) {
				    _receiver.addElement(new MBError(5, "Out-of-memory exception in broker client. " + memOut.toString() + " Stopping broker client. Increase maximum memory size parameter of the Java launcher(-Xmxn). "));
					throw new InterruptedException("Out-of-memory when receive message.");
				} catch (BrokerBadMessageException bade) {
				    _receiver.addElement(new MBError(5, bade.toString()));
				}
			}
		}	
	}
	
	public 
	void setErrorMessage(int errorNum, String test)
	{
		// No notify is sent; getMessage sees this entry once its wait of at most one second ends.
		_receiver.addElement(new MBError(errorNum, test));
	}

	private
	synchronized void rebase(int bytesProcessed)
			throws BrokerBadMessageException
	{
		if(0 == bytesProcessed)
		{
			return;
		}
		// A fully consumed buffer becomes null, which add and parseBuffer treat as empty.
		if(bytesProcessed == _receiveBuffer.length)
		{
			_receiveBuffer = null;
			return;
		}
		int bytesLeft = _receiveBuffer.length - bytesProcessed;
		if(bytesLeft < 0)
		{
			throw new BrokerBadMessageException("Internal error. Pocessed more bytes than received.");
		}
		// Example: 50 buffered bytes with 30 processed leave a 20-byte array copied from index 30.
		byte newBuffer[] = new byte[bytesLeft];
		System.arraycopy(_receiveBuffer, bytesProcessed, newBuffer, 0, bytesLeft);
		_receiveBuffer = newBuffer;
	}

	public
	void setStreamClosed()
	{
		// After this, an empty queue makes receiveMessage throw a communication failure instead of
		// a timeout.
		_streamOpen = false;
	}
}
