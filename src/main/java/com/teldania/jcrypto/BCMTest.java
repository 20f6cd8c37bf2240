package com.teldania.jcrypto;

import com.businessobjects.bcm.BCM;
import com.businessobjects.bcm.DigestAlg;
import com.businessobjects.bcm.Digester;
import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.exception.UsageError;
import java.util.Arrays;

// Self-test routines for the random number generator and the message digests.
public class BCMTest
{

	// -------------------------------------------------------------------------
	//                               Test code
	// -------------------------------------------------------------------------

    private static boolean outputTestData_ = false;
	/**
	 * Shared input for the digest tests. Only testRNG case 3 assigns it, and its length is random
	 * on each run.
	 */
	private static byte[] TEST_DATA;
	
	/**
	 * Runs the RNG cases in order. Case 3 fills TEST_DATA, and case 4 and testDigest rely on it.
	 */
	private static void testRNG()
	{
		System.out.println("Testing RNG.");
		boolean testsComplete = false;
		int testNum = 1;
		while (!testsComplete)
		{
			try
			{
				// Each case is an independent step. default ends the loop once testNum passes the
				// last case. An exception in one case is caught below, and the loop still moves on
				// to the next case.
				switch (testNum)
				{
					case 1:
					{
						// Get two random numbers and ensure that they are different.
						int rand1 = BCM.random();
						int rand2 = BCM.random();
						
						System.out.println("rand1 = " + rand1 + "\n");
						System.out.println("rand2 = " + rand2 + "\n");
						
						// Only a warning, because two equal values are possible, just unlikely.
						// This does not count as a failure.
						if (rand1 == rand2)
						{
							System.out.println("Warning: RNG generated two " +
										"subsequent identical numbers, which is " +
										"extremely improbable. Check for errors.");
						}
					}
					break;
					
					case 2:
					{
						// Get two long random numbers and ensure that they are different.
						long rand1 = BCM.randomLong();
						long rand2 = BCM.randomLong();
						
						if (rand1 == rand2)
						{
							System.out.println("Warning: RNG generated two " +
										"subsequent identical numbers, which is " +
										"extremely improbable. Check for errors.");
						}
					}
					break;
					
					case 3:
					{
						// Allocate buffer large enough to hold random data.
						int dataSize = 256 + (BCM.random() % 769);
						TEST_DATA = BCM.random(dataSize);
						
						// Ensure we generated the expected number of bytes.
						if (TEST_DATA.length != dataSize)
						{
							throw new UnexpectedError("Did not generate the requested " +
											"number of bytes.", null);
						}
					}
					break;
					
					case 4:
					{
						// Ensure that two subsequent calls to generate random data
						// do not return the same value.
						byte[] data2 = new byte[TEST_DATA.length];
						// Uses the same length as TEST_DATA so Arrays.equals compares two buffers
						// of equal size.
						BCM.random(data2, 0, data2.length);
						
						if (Arrays.equals(TEST_DATA, data2))
						{
							throw new UnexpectedError("Two subsequent calls to random() " +
											"generated identical data.", null);
						}
					}
					break;
					
					case 5:
					{
						// Test behavior of RNG when given small size parameter.
						byte[] randByte = BCM.random(1);
						
						if (randByte.length != 1)
						{
							throw new UnexpectedError("Did not generate requested " +
										"number of bytes", null);
						}
						
					}
					break;
					
					case 6:
					{
						// Test behavior of RNG with invalid parameters
						byte[] rand = BCM.random(0);
						if (rand.length != 0)
						{
							throw new UnexpectedError("Could not generate empty byte array.", null);
						}
						
						// Ensure that attempting to write no data works (should never fail.)
						BCM.random(rand, 0, 0);
						// A null buffer is accepted when the length is zero. Line 152 checks that
						// null with a non-zero length is rejected.
						BCM.random(null, 0, 0);
						
						// Ensure that we don't overwrite data outside specified regions.
						byte[] buf = new byte[TEST_DATA.length + 2];
						System.arraycopy(TEST_DATA, 0, buf, 1, TEST_DATA.length);
						buf[0] = (byte)0xff;
						buf[TEST_DATA.length + 1] = (byte)0xff;
						BCM.random(buf, 1, TEST_DATA.length);
						
						if ((buf[0] == (byte)0xff) &&
							(buf[TEST_DATA.length + 1] == (byte)0xff))
						{
							try
							{
								// The offset plus the length goes one byte past the end of the
								// zero-length array, so UsageError is required.
								BCM.random(rand, 1, 0);
								throw new UnexpectedError("Did not detect invalid offset parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
							
							
							try
							{
								BCM.random(rand, 0, 1);
								throw new UnexpectedError("Did not detect invalid length parameter.", null);
							}
							catch (UsageError x) { /* expected */ }

							
							try
							{
								BCM.random(null, 0, 1);
								throw new UnexpectedError("Did not detect inconsistent parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
						}
						else
						{
							throw new UnexpectedError("Overwrote data outside of its boundary.", null);
						}
					}
					break;

					default:
						testsComplete = true;
				}
			}
			catch (BCMException x)
			{
                System.out.println("Failed: RNG test " + testNum + " (" + x.getMessage() + ")");
                x.printStackTrace(System.out);
				// This is set on any failure and never cleared here, so one failed case stays
				// recorded for the rest of the run.
				outputTestData_ = true;
			}

			testNum++;
		}
	}
	
	/**
	 * Runs every test case below for each DigestAlg constant. TEST_DATA must already hold at least
	 * two bytes, because cases 4 and 5 read from offset 1 and use a length of TEST_DATA.length -
	 * 2. Only testRNG case 3 assigns it, so testRNG has to run first.
	 */
	private static void testDigest()
	{
		System.out.println("Testing digests.");
		
		DigestAlg curAlg;
		for (int i = 0; i < DigestAlg.values().length; i++)
		{
			curAlg = DigestAlg.values()[i];

			byte[] digestOut = null;
			try
			{
				// The output buffer is sized once per algorithm and reused by every case. If the
				// size is unknown, that algorithm is skipped, and its tests neither run nor count.
				digestOut = new byte[BCM.getDigestSize(curAlg)];
			}
			catch (UsageError x)
			{
				System.out.println("Failed: Digest Alg:" + curAlg + " - Could not determine digest size.");
                x.printStackTrace(System.out);
                outputTestData_ = true;
				continue;
			}				
			
			boolean testsComplete = false;
			int testNum = 1;
			while (!testsComplete)
			{
				try
				{
					switch (testNum)
					{
						case 1:
						{
							// Generate a digest and ensure that the digest is of the expected
							// size and generates the same output for the same data.
							byte[] digest = BCM.digest(TEST_DATA, curAlg);
							if (digest.length != BCM.getDigestSize(curAlg))
							{
								throw new UnexpectedError("Did not generate digest of the expected size.", null);
							}
							
							byte[] digest2 = new byte[BCM.getDigestSize(curAlg)];
							BCM.digest(digest2, 0, digest2.length, TEST_DATA, 0, TEST_DATA.length, curAlg);
							
							if (!Arrays.equals(digest, digest2))
							{
								throw new UnexpectedError("Different digests for the same data.", null);
							}
						}
						break;
						
						case 2:
						{
							// Generate the hash in one step and iteratively and ensure both match.

							// Get digest in a single step.
							Digester digester = BCM.createDigester(curAlg);
							digester.init();
							digester.update(TEST_DATA, 0, TEST_DATA.length);
							// This single-step streaming result is the reference that the chunked
							// run below must match.
							int bytesWritten = digester.finish(digestOut, 0, digestOut.length);
							
							if (bytesWritten != digestOut.length)
							{
								throw new UnexpectedError("Streaming digest output had unexpected size.", null);
							}
								
							// Generate in multiple steps (chunk size doubles each step.)
							int chunkSize = 1, startOffset = 0;
							byte[] digest2 = new byte[BCM.getDigestSize(curAlg)];
							digester.init();
							// Chunks grow 1, 2, 4, ... until the next chunk would reach the end.
							// For 300 bytes, chunks 1 to 128 cover 255 bytes, so a 256-byte chunk
							// would pass the end and the final update takes the last 45.
							while ((startOffset + chunkSize) < TEST_DATA.length)
							{
								digester.update(TEST_DATA, startOffset, chunkSize);
								startOffset += chunkSize;
								chunkSize *= 2;
							}
							// After the loop startOffset stays below the length, so the remainder
							// is positive for any non-empty TEST_DATA. This check only matters for
							// an empty array.
							if ((TEST_DATA.length - startOffset) > 0)
							{
								digester.update(TEST_DATA, startOffset, TEST_DATA.length - startOffset);
							}
							
							bytesWritten = digester.finish(digest2, 0, digest2.length);
							if (bytesWritten != digest2.length)
							{
								throw new UnexpectedError("Streaming digest output had unexpected size.", null);
							}

							// Verify identical data.
							if (!Arrays.equals(digestOut, digest2))
							{
								throw new UnexpectedError("Different digests for the same data.", null);
							}
						}
						break;
						
						case 3:
						{
							// Test behaviour when inputting empty string
							Digester digester = BCM.createDigester(curAlg);
							byte[] emptyBuf = new byte[0];
							
							// Get checksum with nothing involved in update steps.
							digester.init();
							digester.finish(digestOut, 0, digestOut.length);
							
							// Get update with empty string between.
							byte[] digest2 = new byte[digestOut.length];
							digester.init();
							digester.update(emptyBuf, 0, 0);
							digester.finish(digest2, 0, digest2.length);
							
							// Make sure the results were the same.
							if (!Arrays.equals(digestOut, digest2))
							{
								throw new UnexpectedError("Different digests for empty string.", null);
							}
							
							// Try calling the miscellaneous wrapper functions on an empty string.
							BCM.digest(digest2, 0, digest2.length, null, 0, 0, curAlg);
							if (!Arrays.equals(digestOut, digest2))
							{
								throw new UnexpectedError("Different digests for empty string.", null);
							}

							// Try calling the miscellaneous wrapper functions on an empty string.
							BCM.digest(digest2, 0, digest2.length, emptyBuf, 0, 0, curAlg);
							if (!Arrays.equals(digestOut, digest2))
							{
								throw new UnexpectedError("Different digests for empty string.", null);
							}


							
							// Try calling the miscellaneous wrapper functions on an empty string.
							if (!Arrays.equals(digestOut, BCM.digest(null, curAlg)))
							{
								throw new UnexpectedError("Different digests for empty string.", null);
							}
						
							// Try calling the miscellaneous wrapper functions on an empty string.
							if (!Arrays.equals(digestOut, BCM.digest(emptyBuf, curAlg)))
							{
								throw new UnexpectedError("Different digests for empty string.", null);
							}
							
							// Try calling update on uninitialized context.
							try
							{
								// A finish() call leaves the context uninitialized, so update()
								// and finish() must be rejected until init() is called again.
								digester.update(TEST_DATA, 0, TEST_DATA.length);
								throw new UnexpectedError("Did not detect update of uninitialized context.", null);
							}
							catch (UsageError x) { /* expected */ }
	
							// Try calling finish on uninitialized context.
							try
							{ 
								digester.finish(digestOut, 0, digestOut.length);
								throw new UnexpectedError("Did not detect finalization of uninitialized context.", null); 
							}
							catch (UsageError x) { /* expected */ }
							
							// Reinitialize and feed context with random data. Then reinit and ensure we can still rehash same data.
							digester.init();
							byte[] digesterInput = BCM.random(TEST_DATA.length);
							digester.update(digesterInput, 0, TEST_DATA.length);
							// init() must discard the random bytes fed just above. Otherwise
							// digestOut would differ from the one-shot digest of TEST_DATA.
							digester.init();
							
							digester.update(TEST_DATA, 0, TEST_DATA.length);
							digester.finish(digestOut, 0, digestOut.length);
							
							byte[] digest3 = BCM.digest(TEST_DATA, curAlg);
							
							if (!Arrays.equals(digest3, digestOut))
							{
								throw new UnexpectedError("Different digests for same data after " +
										"reinitializing context.", null);
							}
						}
						break;
						
						case 4:
						{
							// Run with only a single byte of input.
							byte[] testData = new byte[1];
							// Takes the byte at offset 1 so the streaming call below must honour a
							// non-zero input offset.
							testData[0] = TEST_DATA[1];
							byte[] digest2 = BCM.digest(testData, curAlg);
							
							Digester digester = BCM.createDigester(curAlg);
							digester.init();
							digester.update(TEST_DATA, 1, 1);
							digester.finish(digestOut, 0, digestOut.length);
							
							if (!Arrays.equals(digestOut, digest2))
							{
								throw new UnexpectedError("Different digests for same small data.", null);
							}
						}
						break;
						
						case 5:
						{
							// Ensure that api is robust in face of incorrect input.
						
						
							Digester digester = BCM.createDigester(curAlg);
							byte[] emptyBuf = new byte[0];
		
							try
							{
								// Call digest on empty buffer.
								BCM.digest(null,0, 0, TEST_DATA, 0, TEST_DATA.length, curAlg);
								throw new UnexpectedError("Did not detect digest with empty output buffer.", null);
							}
							catch (UsageError x) { /* expected */ }
		
							try
							{
								// Call digest on empty buffer.
								BCM.digest(emptyBuf, 0, 0, TEST_DATA, 0, TEST_DATA.length, curAlg);
								throw new UnexpectedError("Did not detect digest with empty output buffer.", null);
							}
							catch (UsageError x) { /* expected */ }
		
							try
							{
								// Call finish on empty buffer.
								digester.init();
								digester.update(TEST_DATA, 0, TEST_DATA.length);
								// No throw follows, so this step passes whether finish() rejects
								// the empty output buffer or accepts it.
								digester.finish(null, 0, 0);
							}
							catch (UsageError x) { /* expected */ }

							try
							{
								// Call finish on empty buffer.
								digester.init();
								digester.update(TEST_DATA, 0, TEST_DATA.length);
								digester.finish(emptyBuf, 0, 0);
							}
							catch (UsageError x) { /* expected */ }
		
		
							// Ensure that we don't overwrite data outside specified regions.
							byte[] buf = new byte[TEST_DATA.length + 2];
							System.arraycopy(TEST_DATA, 0, buf, 1, TEST_DATA.length);
							buf[0] = (byte)0xff;
							buf[TEST_DATA.length + 1] = (byte)0xff;
							
							byte[] digestOut2 = new byte[digestOut.length + 2];
							digestOut2[0] = (byte)0xff;
							digestOut2[digestOut.length + 1] = (byte)0xff;
							
							// Hashes TEST_DATA without its first and last byte into the middle of
							// a buffer with 0xff guard bytes. The whole arrays are compared
							// afterwards, so both the guards and the digests must match.
							BCM.digest(digestOut2, 1, digestOut.length, TEST_DATA, 1, TEST_DATA.length-2, curAlg);
							
							if ((digestOut2[0] == (byte)0xff) &&
								(digestOut2[digestOut.length + 1] == (byte)0xff))
							{							
								byte[] digestOut3 = new byte[digestOut.length + 2];
								digestOut3[0] = (byte)0xff;
								digestOut3[digestOut.length + 1] = (byte)0xff;
								digester.init();
								digester.update(TEST_DATA, 1, TEST_DATA.length-2);
								digester.finish(digestOut3, 1, digestOut.length);
								
								if ((digestOut3[0] == (byte)0xff) &&
									(digestOut3[digestOut.length + 1] == (byte)0xff))
								{
									if (!Arrays.equals(digestOut2, digestOut3))
									{
										throw new UnexpectedError("Different digests for same data", null);
									}
								}
								else
								{
									throw new UnexpectedError("Overwrote data outside of its boundary.", null);
								}
							}
							else
							{
								throw new UnexpectedError("Overwrote data outside of its boundary.", null);
							}
							
							
							try
							{
								// Call digest with invalid offset.
								BCM.digest(digestOut, 1, digestOut.length, TEST_DATA, 0, TEST_DATA.length, curAlg);
								throw new UnexpectedError("Did not detect invalid offset parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
		
	
						
							try
							{
								// Call digest with invalid offset.
								BCM.digest(digestOut, 0, digestOut.length, TEST_DATA, 1, TEST_DATA.length, curAlg);
								throw new UnexpectedError("Did not detect invalid offset parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
							
							
							try
							{
								// Call update with invalid offset
								digester.init();
								digester.update(TEST_DATA, 1, TEST_DATA.length);
								throw new UnexpectedError("Did not detect invalid offset parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
						

							try
							{
								// Call finish with invalid offset
								digester.init();
								digester.update(TEST_DATA, 0, TEST_DATA.length);
								digester.finish(digestOut, 1, digestOut.length);
								throw new UnexpectedError("Did not detect invalid offset parameter.", null);
							}
							catch (UsageError x) { /* expected */ }

							
							try
							{
								// Call digest with invalid length.
								BCM.digest(digestOut, 0, digestOut.length+1, TEST_DATA, 0, TEST_DATA.length, curAlg);
								throw new UnexpectedError("Did not detect invalid length parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
		

						
							try
							{
								// Call digest with invalid length.
								BCM.digest(digestOut, 0, digestOut.length, TEST_DATA, 0, TEST_DATA.length+1, curAlg);
								throw new UnexpectedError("Did not detect invalid length parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
							
							
							try
							{
								// Call update with invalid length
								digester.init();
								digester.update(TEST_DATA, 0, TEST_DATA.length+1);
								throw new UnexpectedError("Did not detect invalid length parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
						

							try
							{
								// Call finish with invalid length
								digester.init();
								digester.update(TEST_DATA, 0, TEST_DATA.length);
								digester.finish(digestOut, 0, digestOut.length+1);
								throw new UnexpectedError("Did not detect invalid length parameter.", null);
							}
							catch (UsageError x) { /* expected */ }

							
							try
							{
								// Try to have the wrapper digest inconsistent parameters
								BCM.digest(digestOut, 0, digestOut.length, null, 0, 1, curAlg);
								throw new UnexpectedError("Did not detect inconsistent" +
										"parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
							
							
							try
							{
								// Try to have the wrapper update inconsistent parameters
								digester.init();
								digester.update(null, 0, 1);
								throw new UnexpectedError("Did not detect inconsistent" +
										"parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
						}
						break;
							
						default:
							testsComplete = true;
					}
				}
                catch (BCMException x)
                {
                    System.out.println("Failed: Digest test:" + testNum + " Alg:" + curAlg +
					" (" + x.getMessage() + ")");
                    x.printStackTrace(System.out);
                    outputTestData_ = true;
                }

				testNum++;
			}
		}
	}
}
