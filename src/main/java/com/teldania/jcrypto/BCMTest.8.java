package com.teldania.jcrypto;

import com.businessobjects.bcm.BCM;
import com.businessobjects.bcm.VariableStream;
import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.utility.BCMUtility;
import com.businessobjects.bcm.utility.Deobfuscator;
import com.businessobjects.bcm.utility.Obfuscator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class BCMTest
{
	private static byte[] TEST_DATA;
	
	/**
	 * Callback for VariableStream activity
	 */
	private static class VarStreamTestCallback implements VariableStream.VariableStreamCallback
	{
		private byte[] buf_;
		private int offset_;
		private int size_;
		
		/**
		 * The window never grows, so the buffer must hold the whole output of one stream run.
		 * Output lands in outBuf in place, starting at offset.
		 */
		public VarStreamTestCallback(byte[] outBuf, int offset, int size)
		{
			buf_ = outBuf;
			offset_ = offset;
			size_ = size;
		}
		
		public void getOutputBuffer(VariableStream.VariableStreamCallback.BufferDesc io_BufferDesc)
		{
			io_BufferDesc.buffer = buf_;
			io_BufferDesc.offset = offset_;
			io_BufferDesc.size = size_;
		}

		/**
		 * Nothing is copied here: the stream writes straight into the window handed out by
		 * getOutputBuffer. This only moves the window past the bytes just written. For example,
		 * with a 10-byte buffer and 4 bytes written, the next window is offset 4, size 6.
		 */
		public void processOutput(byte[] data, int dataOffset, int dataSize)
		{
			offset_ += dataSize;
			size_ -= dataSize;
		}

		public void endOfStream()
		{
			return;
		}
	}
	
	/**
	 * Callback for VariableStream activity
	 */
	private static class VarStreamTestCallback2 implements VariableStream.VariableStreamCallback
	{
		/**
		 * Create the callback
		 */
		public VarStreamTestCallback2()
		{
			buf_ = new ArrayList<Byte>();
			workBuf_ = new byte[1];
		}
		
		/**
		 * A 1-byte window forces the stream to deliver its output one byte per callback, which
		 * exercises its handling of a full output buffer.
		 */
		public void getOutputBuffer(VariableStream.VariableStreamCallback.BufferDesc io_BufferDesc)
		{
			io_BufferDesc.buffer = workBuf_;
			io_BufferDesc.offset = 0;
			io_BufferDesc.size = 1;
		}

		/**
		 * workBuf_ is handed out again for every byte, so each delivery must be copied out before
		 * the next getOutputBuffer call.
		 */
		public void processOutput(byte[] data, int dataOffset, int dataSize)
		{
			for (int i = 0; i < dataSize; ++i)
			{
				buf_.add(data[dataOffset + i]);
			}
		}

		public void endOfStream()
		{
			return;
		}
		
		/**
		 * Returns a fresh array each call and keeps the collected bytes, so later calls see
		 * everything delivered since construction.
		 */
		public byte[] getOutput()
		{
			byte[] out = new byte[buf_.size()];
			for (int i = 0; i < out.length; ++i)
			{
				out[i] = buf_.get(i);
			}
			return out;
		}
		
		private ArrayList<Byte> buf_;
		private byte[] workBuf_;
	}
	
	/**
	 * Indicates if we should output test data
	 */
	private static boolean outputTestData_ = false;
	
	/**
	 * Tests obfuscation/deobfuscation round trips
	 */
	private static void testObfuscation()
	{
		System.out.println("Testing obfuscation/deobfuscation.");
		
		char[] ALPHA_NUM = 
			{
				'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P',
				'Q','R','S','T','U','V','W','X','Y','Z',
				'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p',
				'q','r','s','t','u','v','w','x','y','z',
				'0','1','2','3','4','5','6','7','8','9'
			};
		
		boolean testsComplete = false;
		int testNum = 1;
		
		// Each case runs once in order, and the default case ends the loop. A failure in one case
		// is caught below, and the following cases still run.
		while (!testsComplete)
		{
			try
			{
				switch (testNum)
				{
	//============================================================================================
				case 1:
					//
					// Test whole buffer encode/decode
					//
	
					//
					// First generate a random string of same length as binary test data so
					// we can test binary-to-text/text-to-binary as well
					//
					char[] charArray = new char[TEST_DATA.length];
					// Every character comes from a 62-entry letter/digit table. This keeps the
					// UTF-8 form one byte per character, so testStringBytes has the same length as
					// TEST_DATA.
					for (int i = 0; i < charArray.length; ++i)
					{
						int randVal = BCM.random();
						charArray[i] = ALPHA_NUM[randVal % ALPHA_NUM.length];
					}
					String testString = new String(charArray);
					
					byte[] testStringBytes = null;
					try
					{
						testStringBytes = testString.getBytes("UTF-8");
					}
					catch (UnsupportedEncodingException x)
					{
					}
					
					//
					// Test whole-buffer calls
					//
					byte[] obfuscated = BCMUtility.obfuscate(TEST_DATA, 0, TEST_DATA.length);
					byte[] deobfuscated = BCMUtility.deobfuscate(obfuscated, 0, obfuscated.length);
					if (!Arrays.equals(deobfuscated, TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					String obfuscatedString = BCMUtility.obfuscateBinaryToText(TEST_DATA, 0, TEST_DATA.length);
					deobfuscated = BCMUtility.deobfuscateTextToBinary(obfuscatedString);
					if (!Arrays.equals(deobfuscated, TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					obfuscated = BCMUtility.obfuscate(testStringBytes, 0, testStringBytes.length);
					deobfuscated = BCMUtility.deobfuscate(obfuscated, 0, obfuscated.length);
					if (!Arrays.equals(deobfuscated, testStringBytes))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					obfuscatedString = BCMUtility.obfuscateBinaryToText(testStringBytes, 0, testStringBytes.length);
					deobfuscated = BCMUtility.deobfuscateTextToBinary(obfuscatedString);
					if (!Arrays.equals(deobfuscated, testStringBytes))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					// The text form may contain only letters and digits. Anything else fails the
					// case.
					for (int i = 0; i < obfuscatedString.length(); ++i)
					{
						if (!Character.isLetterOrDigit(obfuscatedString.charAt(i)))
						{
							throw new UnexpectedError("Unexpected character class found in encoded obfuscated data.", null);
						}
					}
					
					//
					// Test string obfuscation
					//
					obfuscatedString = BCMUtility.obfuscate(testString);
					String deobfuscatedString = BCMUtility.deobfuscate(obfuscatedString);
					if (!testString.equals(deobfuscatedString))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					// String encoding must keep the same letter/digit-only output as the
					// binary-to-text form.
					for (int i = 0; i < obfuscatedString.length(); ++i)
					{
						if (!Character.isLetterOrDigit(obfuscatedString.charAt(i)))
						{
							throw new UnexpectedError("Unexpected character class found in encoded obfuscated data.", null);
						}
					}
					
					break;
	//============================================================================================
				case 2:
					//
					// Test piecewise encode/decode
					//
					
					Obfuscator obfuscator = BCMUtility.createObfuscator(false, true);
					Deobfuscator deobfuscator = BCMUtility.createDeobfuscator();
	
					//
					// First test whole buffer encode/decode calls using Deobfuscator
					//
					obfuscated = BCMUtility.obfuscate(TEST_DATA, 0, TEST_DATA.length);
					deobfuscator.init();
					if (!deobfuscator.addInput(obfuscated, 0, obfuscated.length))
					{
						throw new UnexpectedError("Did not detect generation of deobfuscated output.", null);
					}
					deobfuscator.finishInput();
					// The count is checked after finishInput and before getOutput, which must then
					// return exactly that many bytes.
					if (deobfuscator.getAvailableOutput() != TEST_DATA.length)
					{
						throw new UnexpectedError("Did not generate expected number of deobfuscated bytes.", null);
					}
					deobfuscated = new byte[deobfuscator.getAvailableOutput()];
					if (deobfuscator.getOutput(deobfuscated, 0, deobfuscated.length) != deobfuscated.length)
					{
						throw new UnexpectedError("Did not generate expected number of deobfuscated bytes.", null);
					}
					if (!Arrays.equals(deobfuscated, TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					obfuscatedString = BCMUtility.obfuscateBinaryToText(TEST_DATA, 0, TEST_DATA.length);
					try
					{
						byte[] obfuscatedBin = obfuscatedString.getBytes("UTF-8");
						deobfuscator.init();
						if (!deobfuscator.addInput(obfuscatedBin, 0, obfuscatedBin.length))
						{
							throw new UnexpectedError("Did not detect generation of deobfuscated output.", null);
						}
					}
					catch (UnsupportedEncodingException x)
					{
						throw new UnexpectedError(x);
					}
					deobfuscator.finishInput();
					if (deobfuscator.getAvailableOutput() != TEST_DATA.length)
					{
						throw new UnexpectedError("Did not generate expected number of deobfuscated bytes.", null);
					}
					deobfuscated = new byte[deobfuscator.getAvailableOutput()];
					if (deobfuscator.getOutput(deobfuscated, 0, deobfuscated.length) != deobfuscated.length)
					{
						throw new UnexpectedError("Did not generate expected number of deobfuscated bytes.", null);
					}
					if (!Arrays.equals(deobfuscated, TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					//
					// Now test whole buffer encode/decode calls using Obfuscator
					//
					obfuscator.init();
					if (!obfuscator.addInput(TEST_DATA, 0, TEST_DATA.length))
					{
						throw new UnexpectedError("Did not detect generation of obfuscated output.", null);
					}
					obfuscator.finishInput();
					obfuscated = new byte[obfuscator.getAvailableOutput()];
					if (obfuscator.getOutput(obfuscated, 0, obfuscated.length) != obfuscated.length)
					{
						throw new UnexpectedError("Did not generate the expected number of obfuscated bytes.", null);
					}
					deobfuscated = BCMUtility.deobfuscate(obfuscated, 0, obfuscated.length);
					if (!Arrays.equals(deobfuscated, TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					//
					// And whole buffer with a second obfuscator configuration
					//
					Obfuscator obfuscator2 = BCMUtility.createObfuscator(false, false);
					obfuscator2.init();
					if (!obfuscator2.addInput(TEST_DATA, 0, TEST_DATA.length))
					{
						throw new UnexpectedError("Did not detect generation of obfuscated output.", null);
					}
					obfuscator2.finishInput();
					obfuscated = new byte[obfuscator2.getAvailableOutput()];
					if (obfuscator2.getOutput(obfuscated, 0, obfuscated.length) != obfuscated.length)
					{
						throw new UnexpectedError("Did not generate the expected number of obfuscated bytes.", null);
					}
					deobfuscated = BCMUtility.deobfuscate(obfuscated, 0, obfuscated.length);
					if (!Arrays.equals(deobfuscated, TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					//
					// Test piecewise encoding
					//
					int chunkSize = 1;
					int startOffset = 0;
					int lastAvailable = 0;
					obfuscator.init();
					// Chunks double in size (1, 2, 4, ...) until the next one would reach the end,
					// and the rest goes in one final call. For 20 bytes this gives chunks 1, 2, 4
					// and 8 (15 bytes), then a remainder of 5.
					while (startOffset + chunkSize < TEST_DATA.length)
					{
						// A true return must mean new output appeared. lastAvailable holds the
						// count at the previous true return, so an unchanged count means output
						// was signalled falsely.
						if (obfuscator.addInput(TEST_DATA, startOffset, chunkSize))
						{
							if (obfuscator.getAvailableOutput() == lastAvailable)
							{
								throw new UnexpectedError("Signalled generation of obfuscated output when there was none.", null);
							}
							lastAvailable = obfuscator.getAvailableOutput();
						}
						startOffset += chunkSize;
						chunkSize *= 2;
					}
					// The loop stops before the last chunk, so this adds the remainder. It only
					// skips when the doubling lands exactly on the end.
					if (TEST_DATA.length - startOffset > 0)
					{
						obfuscator.addInput(TEST_DATA, startOffset, TEST_DATA.length - startOffset);
					}
					obfuscator.finishInput();
					obfuscated = new byte[obfuscator.getAvailableOutput()];
					obfuscator.getOutput(obfuscated, 0, obfuscated.length);
					
					//
					// Test piecewise decoding
					//
					chunkSize = 1;
					startOffset = 0;
					lastAvailable = 0;
					deobfuscator.init();
					// Same doubling split as the encoding loop, but over the encoded length, so
					// the chunk boundaries differ from the encoding side.
					while (startOffset + chunkSize < obfuscated.length)
					{
						if (deobfuscator.addInput(obfuscated, startOffset, chunkSize))
						{
							if (deobfuscator.getAvailableOutput() == lastAvailable)
							{
								throw new UnexpectedError("Signalled generation of deobfuscated output when there was none.", null);
							}
							lastAvailable = deobfuscator.getAvailableOutput();
						}
						startOffset += chunkSize;
						chunkSize *= 2;
					}
					if (obfuscated.length - startOffset > 0)
					{
						deobfuscator.addInput(obfuscated, startOffset, obfuscated.length - startOffset);
					}
					deobfuscator.finishInput();
					deobfuscated = new byte[deobfuscator.getAvailableOutput()];
					deobfuscator.getOutput(deobfuscated, 0, deobfuscated.length);
					
					//
					// Make sure everything worked out
					//
					if (!Arrays.equals(deobfuscated, TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					break;
	//============================================================================================
				case 3:
					//
					// Test zero-length encode/decode
					//
					
					byte[] emptyBuf = new byte[0];
					obfuscated = BCMUtility.obfuscate(emptyBuf, 0, 0);
					deobfuscated = BCMUtility.deobfuscate(obfuscated, 0, obfuscated.length);
					if (!Arrays.equals(deobfuscated, emptyBuf))
					{
						throw new UnexpectedError("Different obfuscated output for empty string.", null);
					}
					obfuscatedString = BCMUtility.obfuscateBinaryToText(emptyBuf, 0, 0);
					deobfuscated = BCMUtility.deobfuscateTextToBinary(obfuscatedString);
					if (!Arrays.equals(deobfuscated, emptyBuf))
					{
						throw new UnexpectedError("Different obfuscated output for empty string.", null);
					}
					// A null buffer with zero length must be accepted and give the same result as
					// an empty array.
					obfuscatedString = BCMUtility.obfuscateBinaryToText(null, 0, 0);
					deobfuscated = BCMUtility.deobfuscateTextToBinary(obfuscatedString);
					if (!Arrays.equals(deobfuscated, emptyBuf))
					{
						throw new UnexpectedError("Different obfuscated output for empty string.", null);
					}
					
					break;
	//============================================================================================
				case 4:
					//
					// Test VariableStream operation
					//
	
					obfuscator = BCMUtility.createObfuscator(false, false);
					deobfuscator = BCMUtility.createDeobfuscator();
					
					//
					// Test whole-buffer encode/decode calls
					//
					obfuscated = BCMUtility.obfuscate(TEST_DATA, 0, TEST_DATA.length);
					deobfuscated = new byte[TEST_DATA.length];
					deobfuscator.init(new VarStreamTestCallback(deobfuscated, 0, deobfuscated.length));
					deobfuscator.addInput(obfuscated, 0, obfuscated.length);
					deobfuscator.finishInput();
					
					if (!Arrays.equals(deobfuscated, TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					obfuscator.init(new VarStreamTestCallback(obfuscated, 0, obfuscated.length));
					obfuscator.addInput(TEST_DATA, 0, TEST_DATA.length);
					obfuscator.finishInput();
					deobfuscated = BCMUtility.deobfuscate(obfuscated, 0, obfuscated.length);
					
					if (!Arrays.equals(deobfuscated, TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
	
					//
					// Test piecewise encode/decode calls
					//
					chunkSize = 1;
					startOffset = 0;
					// A new callback starts the window at offset 0 again, so this run overwrites
					// the array from the previous step.
					obfuscator.init(new VarStreamTestCallback(obfuscated, 0, obfuscated.length));
					while (startOffset + chunkSize < TEST_DATA.length)
					{
						obfuscator.addInput(TEST_DATA, startOffset, chunkSize);
						startOffset += chunkSize;
						chunkSize *= 2;
					}
					if (TEST_DATA.length - startOffset > 0)
					{
						obfuscator.addInput(TEST_DATA, startOffset, TEST_DATA.length - startOffset);
					}
					obfuscator.finishInput();
					
					chunkSize = 1;
					startOffset = 0;
					deobfuscator.init(new VarStreamTestCallback(deobfuscated, 0, deobfuscated.length));
					while (startOffset + chunkSize < obfuscated.length)
					{
						deobfuscator.addInput(obfuscated, startOffset, chunkSize);
						startOffset += chunkSize;
						chunkSize *= 2;
					}
					if (obfuscated.length - startOffset > 0)
					{
						deobfuscator.addInput(obfuscated, startOffset, obfuscated.length - startOffset);
					}
					deobfuscator.finishInput();
					
					if (!Arrays.equals(deobfuscated, TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					//
					// Test whole-buffer encode/decode calls with binary-to-text/text-to-binary
					//
					VarStreamTestCallback2 callback = new VarStreamTestCallback2();
					obfuscated = BCMUtility.obfuscate(TEST_DATA, 0, TEST_DATA.length);
					deobfuscated = new byte[TEST_DATA.length];
					deobfuscator.init(callback);
					deobfuscator.addInput(obfuscated, 0, obfuscated.length);
					deobfuscator.finishInput();
					
					if (!Arrays.equals(callback.getOutput(), TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					obfuscatedString = BCMUtility.obfuscateBinaryToText(TEST_DATA, 0, TEST_DATA.length);
					deobfuscator.init(new VarStreamTestCallback(deobfuscated, 0, deobfuscated.length));
					try
					{
						byte[] obfuscatedBin = obfuscatedString.getBytes("UTF-8");
						deobfuscator.addInput(obfuscatedBin, 0, obfuscatedBin.length);
					}
					catch (UnsupportedEncodingException x)
					{
						throw new UnexpectedError(x);
					}
					deobfuscator.finishInput();
					
					if (!Arrays.equals(deobfuscated, TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					callback = new VarStreamTestCallback2();
					obfuscatedString = BCMUtility.obfuscateBinaryToText(TEST_DATA, 0, TEST_DATA.length);
					deobfuscator.init(callback);
					deobfuscator.addInput(obfuscated, 0, obfuscated.length);
					deobfuscator.finishInput();
					
					if (!Arrays.equals(callback.getOutput(), TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					callback = new VarStreamTestCallback2();
					obfuscator.init(callback);
					obfuscator.addInput(TEST_DATA, 0, TEST_DATA.length);
					obfuscator.finishInput();
					obfuscated = callback.getOutput();
					deobfuscated = BCMUtility.deobfuscate(obfuscated, 0, obfuscated.length);
					
					if (!Arrays.equals(deobfuscated, TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					//
					// Test piecewise encode/decode calls with single-byte VariableStreams
					//
					callback = new VarStreamTestCallback2();
					chunkSize = 1;
					startOffset = 0;
					obfuscator.init(callback);
					while (startOffset + chunkSize < TEST_DATA.length)
					{
						obfuscator.addInput(TEST_DATA, startOffset, chunkSize);
						startOffset += chunkSize;
						chunkSize *= 2;
					}
					if (TEST_DATA.length - startOffset > 0)
					{
						obfuscator.addInput(TEST_DATA, startOffset, TEST_DATA.length - startOffset);
					}
					obfuscator.finishInput();
					obfuscated = callback.getOutput();
					
					callback = new VarStreamTestCallback2();
					chunkSize = 1;
					startOffset = 0;
					deobfuscator.init(callback);
					while (startOffset + chunkSize < obfuscated.length)
					{
						deobfuscator.addInput(obfuscated, startOffset, chunkSize);
						startOffset += chunkSize;
						chunkSize *= 2;
					}
					if (obfuscated.length - startOffset > 0)
					{
						deobfuscator.addInput(obfuscated, startOffset, obfuscated.length - startOffset);
					}
					deobfuscator.finishInput();
					
					if (!Arrays.equals(callback.getOutput(), TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
	
					//
					// Binary-to-text obfuscator writing into a buffer sized to its text output
					//
					obfuscatedString = BCMUtility.obfuscateBinaryToText(TEST_DATA, 0, TEST_DATA.length);
					// The window is exactly as long as the text form. This works because its
					// characters are letters and digits, each one byte in UTF-8.
					obfuscated = new byte[obfuscatedString.length()];
	
					Obfuscator tmpObfuscator = BCMUtility.createObfuscator(false, true);
					tmpObfuscator.init(new VarStreamTestCallback(obfuscated, 0, obfuscated.length));
					tmpObfuscator.addInput(TEST_DATA, 0, TEST_DATA.length);
					tmpObfuscator.finishInput();
					
					deobfuscated = BCMUtility.deobfuscate(obfuscated, 0, obfuscated.length);
					if (!Arrays.equals(deobfuscated, TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					callback = new VarStreamTestCallback2();
					tmpObfuscator.init(callback);
					tmpObfuscator.addInput(TEST_DATA, 0, TEST_DATA.length);
					tmpObfuscator.finishInput();
					obfuscated = callback.getOutput();
					deobfuscated = BCMUtility.deobfuscate(obfuscated, 0, obfuscated.length);
					
					if (!Arrays.equals(deobfuscated, TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					break;
	//============================================================================================
				case 5:
					//
					// When original binary length was 1
					//
					
					obfuscated = BCMUtility.obfuscate(TEST_DATA, 1, 1);
					deobfuscated = BCMUtility.deobfuscate(obfuscated, 0, obfuscated.length);
					if ((deobfuscated.length != 1) || (deobfuscated[0] != TEST_DATA[1]))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					break;
	//============================================================================================
				default:
					testsComplete = true;
				}
			}
			catch (BCMException x)
			{
				System.out.println("Failed: Base-64 test:" + testNum + " (" + x.getMessage() + ")");
				x.printStackTrace(System.out);
				// Any failure sets the flag, and nothing in this method clears it.
				outputTestData_ = true;
			}
			
			++testNum;
		}
	}
}
