package com.teldania.brokerclient;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A message is a table of named fields. The setters store every value as a byte array, encoding
 * strings as UTF-8.
 */
public final class BrokerMessage
{
	//
	// Policies Parameters
	//

	public static final String BROKER_CLIENT_REGISTRATION 			= "BrokerClientRegistration";
	public static final String BROKER_CLIENT_REGISTRATION_ACK 		= "BrokerClientRegistrationAck";
	public static final String BROKER_CLIENT_SHUTDOWN 				= "BrokerClientShutdown";
	public static final String BROKER_EMPTY_STRING = "";

	public static final byte[] BROKER_EMPTY_BYTES = new byte[0];

	// These are the "Scope" fields.
	public static final String SCOPE_BASE_BROKER = "broker";
	public static final String SCOPE_BASE_ERROR = "error";
	public static final String SCOPE_BASE_EXCEPTION = "exception";
	public static final String SCOPE_BASE_ACKNOWLEDGMENT = "ack";
	public static final String SCOPE_BASE_CLIENT = "client";
	public static final String SCOPE_BASE_ADAPTER = "adapter";
	public static final String SCOPE_BASE_SERVICE = "service";

	public static final String TYPE 				= "_e.MessageType";
	public static final String ERRORTEXT			= "_e.Error";
	public static final String ERRORCODE 			= "_e.ErrorCode";
	public static final String DESTINATION			= "_e.Destination";
	public static final String SOURCE 				= "_e.Source";
	public static final String MESSAGEID 			= "_e.MessageID";
	public static final String TIMESTAMP 			= "_e.Timestamp";
	public static final String EXPIRATION 			= "_e.Expiration";	
	public static final String CORRELATIONID 		= "_e.CorrelationID";
	public static final String SRCTIMEOUTLENGTH 	= "_e.SourceTimeoutLength";
	public static final String REPLYTO 				= "_e.ReplyTo";
	
	public static final String ERRORSTO				= "_e.ErrorsTo";
	public static final String DATA 				= "Data";

	public static final String JOB_SUBSTITUTION_PARAMS 	= "substitutionParameters";

	//
	// Things start here in the BrokerMessage class. 
	//
	private Hashtable m_fieldValueMap = new Hashtable(15);

	public BrokerMessage(String MessageType)
	{
		// The type is an ordinary field, so clear() and clearField(TYPE) remove it too.
		setStringField(BrokerMessage.TYPE, MessageType);
	}

	public BrokerMessage()
	{
		// do nothing
	}

	public void clear()
	{
	   m_fieldValueMap.clear();
	}

	/**
	 * Completely removes the specified field. Note that if you want to adjust the field value instead
	 * use getXXX, set the value, then using setXXX to put the updated value back into the message.
	 * @param field_name
	 */
	public void clearField(String field_name)
	{
		m_fieldValueMap.remove(field_name);
	}		
	
	/**
	 * Offsets are absolute positions in the finished array. The layout is: header, total size int,
	 * field count int, a 400-byte area of offset pairs padded out to full length, then the body.
	 * The area holds at most 50 fields (50 x 8 = 400).
	 */
	protected byte[] getStringMessage()
	{
		byte[] result = null; // in and out
		// initial message offset is named field list offset, num names...plus the amount of padding we leave in place
		// in the event less than the 50 fields are used. So then we can fill it by copying the offset data in this
		// amount. Also, we assume all field names are one byte characters... for simplicity we don't support
		// any other types besides ASCII.
		
		// calculate the total body size
		int initialOffset = MBSocketClientUtil.AL_WIRE_SIGNATURE_LENGTH + MBSocketClientUtil.AL_WIRE_VERSION_LENGTH + 4 + 4 + 400; 
		// bodySize counts from the start of the message, not just the body, because it starts at
		// initialOffset.
		int bodySize = initialOffset;
		Enumeration keys = m_fieldValueMap.keys();
		while (keys.hasMoreElements())
		{
			String keyValue = keys.nextElement().toString();
			Object keyData = m_fieldValueMap.get(keyValue);
			int keyDataLength = ((byte []) keyData).length;
			bodySize = bodySize + 4 + keyValue.length() + 4 + keyDataLength; // only a single byte per character in a field name
		}
		
		// get the offset data ready
		ByteArrayOutputStream offsets = new ByteArrayOutputStream(initialOffset + 1024);
		DataOutputStream offsetsStream = new DataOutputStream(offsets);
		// get the body data ready
		ByteArrayOutputStream body = new ByteArrayOutputStream(bodySize + 1024);
		DataOutputStream bodyStream = new DataOutputStream(body);
		
		try
		{
			offsetsStream.writeInt(bodySize);
			offsetsStream.writeInt(m_fieldValueMap.size());

			// now we'll go through and put the offset pairs for both the size of the field name plus the field name
			// and the size of the field data plus that data. Each is stored as an int length followed by the bytes.
			
			keys = m_fieldValueMap.keys();
			// Each offset pair and its body entry are written in the same pass, so the i-th pair
			// always points at the i-th body entry.
			while (keys.hasMoreElements())
			{
				String keyValue = keys.nextElement().toString();
				Object value = m_fieldValueMap.get(keyValue);
				int valueLength = ((byte []) value).length; 
				
				// Example with S and V as the signature and version lengths: field "A" with a
				// 3-byte value gets key offset S+V+408 and value offset S+V+413. bodySize is
				// S+V+420 and padLength is 392.
				offsetsStream.writeInt(initialOffset);
				initialOffset += (4 + keyValue.length()); // only a single byte per character in a field name
				offsetsStream.writeInt(initialOffset);
				initialOffset += (4 + valueLength);
				
				bodyStream.writeInt(keyValue.length());
				bodyStream.writeBytes(keyValue);
				bodyStream.writeInt(valueLength);
				bodyStream.write(((byte []) value));
			}

			// add the total headers to the front of the whole bag of bytes
			
			int padLength = 400 - (m_fieldValueMap.size() * 2 * 4);
			byte[] offsetBytes = offsets.toByteArray();
			byte[] bodyBytes = body.toByteArray();
			result = new byte[MBSocketClientUtil.AL_WIRE_HEADER_LENGTH + offsetBytes.length + padLength + bodyBytes.length];
			System.arraycopy(MBSocketClientUtil.AL_WIRE_HEADER_BYTE, 0, result, 0, MBSocketClientUtil.AL_WIRE_HEADER_LENGTH);
			System.arraycopy(offsetBytes, 0, result, MBSocketClientUtil.AL_WIRE_HEADER_LENGTH, offsetBytes.length);
			System.arraycopy(MBSocketClientUtil.AL_WIRE_OFFSET_PAD, 0, result, MBSocketClientUtil.AL_WIRE_HEADER_LENGTH + offsetBytes.length, padLength);
			System.arraycopy(bodyBytes, 0, result, MBSocketClientUtil.AL_WIRE_HEADER_LENGTH + offsetBytes.length + padLength, bodyBytes.length);
		}
		catch (IOException e)
		{
			// Writes to in-memory streams do not fail in practice. If one did, null would be
			// returned.
			System.err.println(e);
		}
		
		return result;
	}

	/**
	 * Parses wire bytes into this message, adding or replacing fields. Reading starts at the field
	 * count, skipping the signature, version and total size.
	 */
	public void getBrokerMessage(byte[] msg) throws BrokerBadMessageException
	{
		int initialOffset = MBSocketClientUtil.AL_WIRE_SIGNATURE_LENGTH + MBSocketClientUtil.AL_WIRE_VERSION_LENGTH + 4; 
		try
		{
			// Every read is range-checked first, so a truncated or corrupt message raises
			// BrokerBadMessageException rather than an array index exception.
			checkRange(msg, initialOffset, 4);
			int nubmerOfFields = MBSocketClientUtil.bytes2int(msg, initialOffset); 
			initialOffset += 4;
			// The count comes from the message itself. A bogus large count stops at the first
			// offset pair that falls outside the array.
			for (int i=0; i < nubmerOfFields; i++)
			{
				checkRange(msg, initialOffset, 8);
				int keyOffset = MBSocketClientUtil.bytes2int(msg, initialOffset); 
				initialOffset += 4;
				int valueOffset = MBSocketClientUtil.bytes2int(msg, initialOffset); 
				initialOffset += 4;
				
				checkRange(msg, keyOffset, 4);
				checkRange(msg, valueOffset, 4);
				int keySize = MBSocketClientUtil.bytes2int(msg, keyOffset); 
				int valueSize = MBSocketClientUtil.bytes2int(msg, valueOffset); 
				checkRange(msg, keyOffset + 4, keySize);
				checkRange(msg, valueOffset + 4, valueSize);
				
				byte[] valueBytes = new byte[valueSize];
				System.arraycopy(msg, valueOffset + 4, valueBytes, 0, valueSize);

				// Names are decoded as UTF-8, while the writer emits one byte per character, so
				// ASCII names round-trip unchanged.
				this.setByteField(new String(msg, keyOffset + 4, keySize, "UTF-8"), valueBytes);
			}
		}
		catch (IOException e)
		{
			// BrokerBadMessageException from checkRange passes straight through. Only the decoding
			// IOException is wrapped here.
			throw new BrokerBadMessageException(e.getMessage());
		}
	}

	private static void checkRange(byte[] msg, int offset, int length) throws BrokerBadMessageException
	{
		// Tested as offset > length of msg minus length, so a large length cannot overflow int.
		// For example, offset 95 with length 10 on 100 bytes fails.
		if (offset < 0 || length < 0 || offset > msg.length - length)
		{
			throw new BrokerBadMessageException(MBError.AL_TCPIP_INCORRECT_MESSAGE_STRUCTURE, "Incorrect message structure");
		}
	}

	public String getBaseTypeName()
	{
		String messageType = getStringField(BrokerMessage.TYPE);
		return messageType;
	}

	/**
	 * A missing field gives the shared empty array, never null. Otherwise the stored array itself
	 * is returned, so writing to it changes the message.
	 */
	public byte[] getByteField(String field_name)
	{
		Object valueData = m_fieldValueMap.get(field_name);
		if (null == valueData)
		{
			return BROKER_EMPTY_BYTES;
		}
		if (valueData instanceof String)
		{
			try
			{
				return ((String) valueData).getBytes("UTF-8");
			}
			catch (UnsupportedEncodingException ex)
			{
				return BROKER_EMPTY_BYTES;
			}
		}
		else
		{				
			return (byte[]) valueData;
		}
	}

	/**
	 * Never returns null: a missing field gives the empty string.
	 */
	public String getStringField(String field_name)
	{
		Object valueData = m_fieldValueMap.get(field_name);
		if (null == valueData)
		{
			return BROKER_EMPTY_STRING;
		}
		if (valueData instanceof String)
		{				
			return (String) valueData;
		}
		else
		{
			try
			{
				return new String((byte[]) valueData, "UTF-8");
			}
			catch (UnsupportedEncodingException ex)
			{
				return BROKER_EMPTY_STRING;
			}
		}
	}

	/**
	 * Stores the given array itself, not a copy. A null value is stored as the shared empty array.
	 */
	public void setByteField(String field_name, byte[] value)
	{
		if (null == value)
		{
			m_fieldValueMap.put(field_name, BROKER_EMPTY_BYTES);
		}
		else
		{
			m_fieldValueMap.put(field_name, value);
		}
	}

	public void setStringField(String field_name, String value)
	{
		if (null == value)
		{
			value = new String();
		}
		try
		{
			setByteField(field_name, value.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException ex)
		{
			setByteField(field_name, value.getBytes());
		}

	}

	public String getTypeName()
	{
		return getStringField(BrokerMessage.TYPE);
	}

	public boolean isAcknowledgmentReply()
	{
		String type = getStringField(BrokerMessage.TYPE);
		// True for any type that begins with "ack".
		if(type.startsWith(BrokerMessage.SCOPE_BASE_ACKNOWLEDGMENT))
			return true;
		
		return false;
	}

	public boolean isErrorReply()	
	{
		String type = getStringField(BrokerMessage.TYPE);
		// Counts as an error if the type begins with "error" or "exception", or if the error text
		// field is non-empty.
		if(	type.startsWith(BrokerMessage.SCOPE_BASE_ERROR) ||
				type.startsWith(BrokerMessage.SCOPE_BASE_EXCEPTION) ||
				(getStringField(BrokerMessage.ERRORTEXT) != null && getStringField(BrokerMessage.ERRORTEXT).length() != 0))
				return true;
				
		return false;
	}

   // For debugging...
	public String toString()
	{
	  // Values are shown decoded as UTF-8, in Hashtable order.
	  StringBuffer retval = new StringBuffer(300);
	  retval.append("BrokerMessage(");
	  Enumeration keys = m_fieldValueMap.keys();
	  while (keys.hasMoreElements())
	  {
		  String keyValue = keys.nextElement().toString();
		  retval.append("\r\n");
		  retval.append(keyValue);
		  retval.append("=");
		  retval.append(getStringField(keyValue));
	  }
	  retval.append(")");
		
	  return retval.toString();
	}
}
