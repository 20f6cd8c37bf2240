package com.teldania.jcrypto;

import com.businessobjects.bcm.BCM;
import com.businessobjects.bcm.CipherAlg;
import com.businessobjects.bcm.CipherOptions;
import com.businessobjects.bcm.DHKeyAgree;
import com.businessobjects.bcm.Decrypter;
import com.businessobjects.bcm.DigestAlg;
import com.businessobjects.bcm.Digester;
import com.businessobjects.bcm.Encrypter;
import com.businessobjects.bcm.HMAC;
import com.businessobjects.bcm.OptionReader;
import com.businessobjects.bcm.PBEAlg;
import com.businessobjects.bcm.PkgDecrypter;
import com.businessobjects.bcm.PkgEncrypter;
import com.businessobjects.bcm.SigKeyPair;
import com.businessobjects.bcm.SigSigner;
import com.businessobjects.bcm.SigVerifier;
import com.businessobjects.bcm.SignatureAlg;
import com.businessobjects.bcm.VariableStream;
import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.exception.UsageError;
import com.businessobjects.bcm.utility.BCMUtility;
import com.businessobjects.bcm.utility.Base64Decoder;
import com.businessobjects.bcm.utility.Base64Encoder;
import com.businessobjects.bcm.utility.Deobfuscator;
import com.businessobjects.bcm.utility.Obfuscator;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

// Self-test of the crypto library: RNG, digests, HMAC, ciphers, PBE, packages, signatures,
// base-64, obfuscation and key agreement.
public class BCMTest
{

	// -------------------------------------------------------------------------
	//                               Test code
	// -------------------------------------------------------------------------

    private static boolean outputTestData_ = false;
	/**
	 * Random input shared by the later groups. It stays null until RNG case 3 assigns it, so no
	 * group that reads it can run before testRNG. Its length is whatever random size that case
	 * drew, and several tests also read indices 1, 2 and 3 onward, so they need it to hold at
	 * least a few blocks of data.
	 */
	private static byte[] TEST_DATA;
	
	/**
	 * Runs six RNG cases in order. The order matters: case 3 creates TEST_DATA, and cases 4 and 6
	 * size their buffers from it. The warnings in cases 1 and 2 only print. The other checks throw
	 * UnexpectedError, and the catch at the bottom of the loop turns that into a printed failure.
	 */
	private static void testRNG()
	{
		System.out.println("Testing RNG.");
		// testsComplete turns true only in the default branch, which is reached once testNum has
		// passed the last numbered case, here the seventh pass through the loop.
		boolean testsComplete = false;
		int testNum = 1;
		while (!testsComplete)
		{
			try
			{
				// Each pass runs exactly one case selected by testNum, so a failure in one case
				// cannot skip the cases after it.
				switch (testNum)
				{
					case 1:
					{
						// Get two random numbers and ensure that they are different.
						int rand1 = BCM.random();
						int rand2 = BCM.random();
						
						System.out.println("rand1 = " + rand1 + "\n");
						System.out.println("rand2 = " + rand2 + "\n");
						
						// Two equal values print a warning and nothing else. Equal draws are
						// possible for a working generator, so this is not treated as a failure
						// and the loop goes straight on to case 2.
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
						// The requested size is 256 plus the remainder of a random int modulo 769.
						// For example, a draw of 1000 gives 1000 % 769 = 231 and a 487-byte
						// TEST_DATA. The returned array becomes the shared input for every later
						// group.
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
						// Fills a separate buffer of the same length through the offset/length
						// overload, so this case exercises that form of the call as well as
						// checking that two fills differ.
						BCM.random(data2, 0, data2.length);
						
						// Unlike the single-value draws in cases 1 and 2, two byte fills that come
						// out identical are a hard failure, because a match over hundreds of
						// random bytes should not happen.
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
						
						// Requests the smallest non-zero size. Only the length of the returned
						// array is checked, not its value.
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
						// A zero-size request must still return an array of length zero. The
						// following calls then reuse this empty array as the target for the
						// boundary checks.
						if (rand.length != 0)
						{
							throw new UnexpectedError("Could not generate empty byte array.", null);
						}
						
						// Ensure that attempting to write no data works (should never fail.)
						BCM.random(rand, 0, 0);
						// Zero-length writes must succeed for an empty array and for null alike.
						// Only a non-zero length makes a null buffer an error, which the third
						// check below tests.
						BCM.random(null, 0, 0);
						
						// Ensure that we don't overwrite data outside specified regions.
						byte[] buf = new byte[TEST_DATA.length + 2];
						// Copies TEST_DATA into the middle of an array two bytes longer, leaving
						// one guard byte at each end. For a 487-byte TEST_DATA the array has 489
						// bytes and guards at indices 0 and 488.
						System.arraycopy(TEST_DATA, 0, buf, 1, TEST_DATA.length);
						// Both guards start as 0xff, and the random fill must leave them
						// unchanged.
						buf[0] = (byte)0xff;
						buf[TEST_DATA.length + 1] = (byte)0xff;
						// Fills exactly TEST_DATA.length bytes starting at index 1, that is
						// indices 1 to 487 in the 489-byte example. A fill that writes one byte
						// too many or starts one too early would overwrite a guard.
						BCM.random(buf, 1, TEST_DATA.length);
						
						// The three invalid-parameter checks run only when both guards survived.
						// Otherwise the else branch reports an overrun and none of those checks
						// run.
						if ((buf[0] == (byte)0xff) &&
							(buf[TEST_DATA.length + 1] == (byte)0xff))
						{
							try
							{
								// rand has length 0, so offset 1 lies past its end even with
								// length 0, and the library must raise UsageError. The throw on
								// the next line is reached only if no error came.
								BCM.random(rand, 1, 0);
								throw new UnexpectedError("Did not detect invalid offset parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
							
							
							// Offset 0 with length 1 asks for one byte more than the empty array
							// holds, so a UsageError is expected here as well.
							try
							{
								BCM.random(rand, 0, 1);
								throw new UnexpectedError("Did not detect invalid length parameter.", null);
							}
							catch (UsageError x) { /* expected */ }

							
							try
							{
								// Null with a non-zero length is inconsistent and must raise
								// UsageError, unlike the zero-length null call that succeeded
								// above.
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
                // Prints the failing case number, the library message and the stack trace to
                // standard output, then sets the shared flag. In main that flag also stops every
                // later group from running.
                System.out.println("Failed: RNG test " + testNum + " (" + x.getMessage() + ")");
                x.printStackTrace(System.out);
				outputTestData_ = true;
			}

			// testNum advances whether or not the case failed, so one failure never stops the
			// cases after it.
			testNum++;
		}
	}
	
	/**
	 * For every DigestAlg value, runs five cases. They compare one-shot, buffer and streaming
	 * Digester results on TEST_DATA, on empty input, on a single byte and on sub-ranges, and they
	 * check that bad offsets, lengths and uninitialized contexts raise UsageError. digestOut is
	 * reused by several cases as both scratch output and reference value, so each case writes it
	 * before comparing with it.
	 */
	private static void testDigest()
	{
		System.out.println("Testing digests.");
		
		DigestAlg curAlg;
		// values() is called each time round, and each call returns a fresh array of the enum
		// constants in declaration order, so the index walks them in that order.
		for (int i = 0; i < DigestAlg.values().length; i++)
		{
			curAlg = DigestAlg.values()[i];

			byte[] digestOut = null;
			try
			{
				// Allocates the output buffer at this algorithm's digest size. Every case depends
				// on that size, so if it cannot be found the algorithm is reported and skipped.
				digestOut = new byte[BCM.getDigestSize(curAlg)];
			}
			catch (UsageError x)
			{
				System.out.println("Failed: Digest Alg:" + curAlg + " - Could not determine digest size.");
                x.printStackTrace(System.out);
                outputTestData_ = true;
				// Goes on to the next algorithm without running any of the numbered cases for this
				// one.
				continue;
			}				
			
			// The counters are reset for each algorithm, so cases 1 to 5 run again from the start
			// for each one.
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
							// The allocating wrapper must return exactly getDigestSize bytes for
							// this algorithm.
							if (digest.length != BCM.getDigestSize(curAlg))
							{
								throw new UnexpectedError("Did not generate digest of the expected size.", null);
							}
							
							byte[] digest2 = new byte[BCM.getDigestSize(curAlg)];
							// Digests the same input through the caller-buffer overload, which
							// writes into digest2 from offset 0. Both results must match byte for
							// byte.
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
							// init must come before update. Case 3 checks that leaving it out
							// raises UsageError.
							digester.init();
							digester.update(TEST_DATA, 0, TEST_DATA.length);
							// finish returns how many bytes it wrote, and this must equal the full
							// buffer length, that is, the digest size.
							int bytesWritten = digester.finish(digestOut, 0, digestOut.length);
							
							if (bytesWritten != digestOut.length)
							{
								throw new UnexpectedError("Streaming digest output had unexpected size.", null);
							}
								
							// Generate in multiple steps (chunk size doubles each step.)
							int chunkSize = 1, startOffset = 0;
							byte[] digest2 = new byte[BCM.getDigestSize(curAlg)];
							// Reusing the Digester after finish needs a new init, which restarts
							// it from the empty state.
							digester.init();
							// Feeds chunks of 1, 2, 4, 8 bytes and so on while the next chunk
							// still ends before the end of the buffer. With 300 bytes the eight
							// chunks 1 to 128 cover offsets 0 to 254, and the next chunk of 256
							// would overrun, so 45 bytes are left over.
							while ((startOffset + chunkSize) < TEST_DATA.length)
							{
								digester.update(TEST_DATA, startOffset, chunkSize);
								startOffset += chunkSize;
								chunkSize *= 2;
							}
							// The remainder, 45 bytes in that example, goes in as one last update.
							// Because the loop compares with a strict less-than, at least one byte
							// always remains here when the input is non-empty.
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
							// finish with no update gives the digest of empty input. That value,
							// now in digestOut, is the reference for the rest of this case.
							digester.finish(digestOut, 0, digestOut.length);
							
							// Get update with empty string between.
							byte[] digest2 = new byte[digestOut.length];
							digester.init();
							// A zero-length update must not change the state, so the result must
							// equal the reference from the bare init and finish.
							digester.update(emptyBuf, 0, 0);
							digester.finish(digest2, 0, digest2.length);
							
							// Make sure the results were the same.
							if (!Arrays.equals(digestOut, digest2))
							{
								throw new UnexpectedError("Different digests for empty string.", null);
							}
							
							// Try calling the miscellaneous wrapper functions on an empty string.
							BCM.digest(digest2, 0, digest2.length, null, 0, 0, curAlg);
							// Null input with length 0 is accepted by the buffer wrapper and must
							// also give the empty-input digest.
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
								// This case expects a finished context to count as uninitialized
								// again, so an update without a new init must raise UsageError.
								digester.update(TEST_DATA, 0, TEST_DATA.length);
								throw new UnexpectedError("Did not detect update of uninitialized context.", null);
							}
							catch (UsageError x) { /* expected */ }
	
							// Try calling finish on uninitialized context.
							try
							{ 
								// finish on the same finished context must also be rejected until
								// init is called again.
								digester.finish(digestOut, 0, digestOut.length);
								throw new UnexpectedError("Did not detect finalization of uninitialized context.", null); 
							}
							catch (UsageError x) { /* expected */ }
							
							// Reinitialize and feed context with random data. Then reinit and ensure we can still rehash same data.
							digester.init();
							// Random data of the same length is fed in first, and the next init
							// must discard it. Otherwise the digest of TEST_DATA would differ from
							// the one-shot result it is compared with.
							byte[] digesterInput = BCM.random(TEST_DATA.length);
							digester.update(digesterInput, 0, TEST_DATA.length);
							digester.init();
							
							digester.update(TEST_DATA, 0, TEST_DATA.length);
							digester.finish(digestOut, 0, digestOut.length);
							
							// Reference from the one-shot wrapper, compared with the streaming
							// digest that was just written into digestOut.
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
							// Copies the byte at index 1 into its own array, while the streaming
							// side reads the same byte from TEST_DATA at offset 1, so the two
							// results agree only if the offset is honoured. TEST_DATA needs at
							// least two bytes here.
							testData[0] = TEST_DATA[1];
							byte[] digest2 = BCM.digest(testData, curAlg);
							
							Digester digester = BCM.createDigester(curAlg);
							digester.init();
							// Offset 1, length 1: exactly the byte that was copied into testData.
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
							// The Digester and empty buffer below are shared by every
							// bad-parameter check in this case.
							byte[] emptyBuf = new byte[0];
		
							// A null output with length 0 cannot hold a digest, so the wrapper
							// must raise UsageError. The throw after the call runs only when it
							// did not.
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
							
							// Guarded output: two bytes longer than the digest, with 0xff at index
							// 0 and at index digest size plus 1. A 32-byte digest gives a 34-byte
							// array, with the digest written to indices 1 to 32.
							byte[] digestOut2 = new byte[digestOut.length + 2];
							digestOut2[0] = (byte)0xff;
							digestOut2[digestOut.length + 1] = (byte)0xff;
							
							// Digests TEST_DATA from offset 1 for its length minus 2, so the first
							// and last input bytes are left out.
							BCM.digest(digestOut2, 1, digestOut.length, TEST_DATA, 1, TEST_DATA.length-2, curAlg);
							
							if ((digestOut2[0] == (byte)0xff) &&
								(digestOut2[digestOut.length + 1] == (byte)0xff))
							{							
								byte[] digestOut3 = new byte[digestOut.length + 2];
								digestOut3[0] = (byte)0xff;
								digestOut3[digestOut.length + 1] = (byte)0xff;
								// The streaming Digester digests the same sub-range into a second
								// guarded array. Both arrays have the same guard bytes, so the
								// Arrays.equals below compares the digests and the guards
								// together.
								digester.init();
								digester.update(TEST_DATA, 1, TEST_DATA.length-2);
								digester.finish(digestOut3, 1, digestOut.length);
								
								if ((digestOut3[0] == (byte)0xff) &&
									(digestOut3[digestOut.length + 1] == (byte)0xff))
								{
									// This comparison is reached only after both guard checks
									// passed, so a mismatch here means the two digests differ.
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
							
							
							// Output offset 1 plus the full digest length runs one byte past the
							// end of digestOut, so this call must raise UsageError.
							try
							{
								// Call digest with invalid offset.
								BCM.digest(digestOut, 1, digestOut.length, TEST_DATA, 0, TEST_DATA.length, curAlg);
								throw new UnexpectedError("Did not detect invalid offset parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
		
	
						
							// Input offset 1 with the full TEST_DATA length would read one byte
							// past the end of the input.
							try
							{
								// Call digest with invalid offset.
								BCM.digest(digestOut, 0, digestOut.length, TEST_DATA, 1, TEST_DATA.length, curAlg);
								throw new UnexpectedError("Did not detect invalid offset parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
							
							
							// The same input overrun, made through update on a freshly initialized
							// context instead of the wrapper.
							try
							{
								// Call update with invalid offset
								digester.init();
								digester.update(TEST_DATA, 1, TEST_DATA.length);
								throw new UnexpectedError("Did not detect invalid offset parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
						

							// finish with output offset 1 and the full digest length overruns
							// digestOut by one byte.
							try
							{
								// Call finish with invalid offset
								digester.init();
								digester.update(TEST_DATA, 0, TEST_DATA.length);
								digester.finish(digestOut, 1, digestOut.length);
								throw new UnexpectedError("Did not detect invalid offset parameter.", null);
							}
							catch (UsageError x) { /* expected */ }

							
							// At offset 0, asking for one more output byte than digestOut holds
							// must be rejected.
							try
							{
								// Call digest with invalid length.
								BCM.digest(digestOut, 0, digestOut.length+1, TEST_DATA, 0, TEST_DATA.length, curAlg);
								throw new UnexpectedError("Did not detect invalid length parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
		

						
							// An input length one larger than TEST_DATA must be rejected before
							// anything is read.
							try
							{
								// Call digest with invalid length.
								BCM.digest(digestOut, 0, digestOut.length, TEST_DATA, 0, TEST_DATA.length+1, curAlg);
								throw new UnexpectedError("Did not detect invalid length parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
							
							
							// update with a length one past the input end on a freshly initialized
							// context.
							try
							{
								// Call update with invalid length
								digester.init();
								digester.update(TEST_DATA, 0, TEST_DATA.length+1);
								throw new UnexpectedError("Did not detect invalid length parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
						

							// finish asked to write one byte more than digestOut holds.
							try
							{
								// Call finish with invalid length
								digester.init();
								digester.update(TEST_DATA, 0, TEST_DATA.length);
								digester.finish(digestOut, 0, digestOut.length+1);
								throw new UnexpectedError("Did not detect invalid length parameter.", null);
							}
							catch (UsageError x) { /* expected */ }

							
							// Null input with length 1 is inconsistent. As case 3 showed, null is
							// accepted only together with length 0.
							try
							{
								// Try to have the wrapper digest inconsistent parameters
								BCM.digest(digestOut, 0, digestOut.length, null, 0, 1, curAlg);
								throw new UnexpectedError("Did not detect inconsistent" +
										"parameter.", null);
							}
							catch (UsageError x) { /* expected */ }
							
							
							// The streaming form of the same null-with-length check, after a valid
							// init so that only the bad parameter can cause the error.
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
                    // The report names both the case number and the algorithm, since the same five
                    // cases run for every algorithm.
                    System.out.println("Failed: Digest test:" + testNum + " Alg:" + curAlg +
					" (" + x.getMessage() + ")");
                    x.printStackTrace(System.out);
                    outputTestData_ = true;
                }

				// testNum advances after each case, whether it passed or failed.
				testNum++;
			}
		}
	}

	/**
	 * Runs the HMAC self-tests across every digest algorithm and key length.
	 */
	private static void testHMAC()
	{
		// For each digest algorithm and each of seven key lengths, runs five cases that mirror
		// testDigest. Here the calls go through BCM.hmac and an HMAC context keyed with curKey,
		// and each failure report also prints the key.
		System.out.println("Testing HMAC.");

		for (int i = 0; i < DigestAlg.values().length; i++)
		{
			DigestAlg curAlg = DigestAlg.values()[i];
			byte[] digestOut = null;

			try
			{
				// Sized once per algorithm and reused across all key lengths and cases, both as
				// output and as the reference value.
				digestOut = new byte[BCM.getDigestSize(curAlg)];
			}
			catch (UsageError x)
			{
				System.out.println("Failed: HMAC Alg:" + curAlg
						+ " - Could not determine digest size.");
				x.printStackTrace(System.out);
				outputTestData_ = true;

				continue;
			}

			// k selects a key length relative to the digest size. For a 32-byte digest, k = 0 to 6
			// give 0, 1, 8, 8, 24, 32 and 64 bytes, so empty keys and keys longer than the digest
			// are both covered.
			for (int k = 0; k < 7; k++)
			{
				byte[] curKey = null;

				try
				{
					switch (k)
					{
						case 0:
							curKey = new byte[0];
							break;

						case 1:
							curKey = BCM.random(1);
							break;

						case 2:
							curKey = BCM.random(BCM.getDigestSize(curAlg) / 4);
							break;

						case 3:
							curKey = BCM.random(BCM.getDigestSize(curAlg) / 4);
							break;

						case 4:
							// Multiplying before dividing keeps three quarters exact in integer
							// arithmetic. A 20-byte digest gives 60 / 4 = 15 bytes, where dividing
							// first would give 20 / 4 * 3 = 15 as well but 22 bytes would give 66
							// / 4 = 16 against 5 * 3 = 15.
							curKey = BCM.random(3 * BCM
									.getDigestSize(curAlg) / 4);
							break;

						case 5:
							curKey = BCM.random(BCM.getDigestSize(curAlg));
							break;

						case 6:
							curKey = BCM.random(2 * BCM.getDigestSize(curAlg));
							break;
					}
				}
				catch (BCMException x)
				{
					// A key that cannot be generated skips only this key length, and the loop goes
					// on to the next k.
					System.out
							.println("Could not generate random key for HMAC ("
									+ x.getMessage() + ")");
					x.printStackTrace(System.out);

					continue;
				}

				// The counters are reset for each key, so all five cases run for every algorithm
				// and key-length pair.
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
								// The one-shot HMAC of TEST_DATA must be exactly the digest size,
								// since HMAC output has the length of its underlying digest.
								byte[] digest = BCM.hmac(TEST_DATA, curKey,
										curAlg);

								if (digest.length != BCM
										.getDigestSize(curAlg))
								{
									throw new UnexpectedError(
											"Did not generate digest of the expected size.", null);
								}

								byte[] digest2 = new byte[BCM
										.getDigestSize(curAlg)];

								// Same input through the buffer overload, with the key given as
								// offset 0 and its full length. It must match the allocating call.
								BCM.hmac(digest2, 0, digest2.length, TEST_DATA,
										0, TEST_DATA.length, curKey, 0,
										curKey.length, curAlg);

								if (!Arrays.equals(digest, digest2))
								{
									throw new UnexpectedError(
											"Different digests for the same data.", null);
								}

								break;
							}

							case 2:
							{
								// The key is passed at creation, and init takes no arguments, so
								// each later init restarts the context with the same key.
								HMAC digester = BCM.createHMAC(curKey, 0,
										curKey.length, curAlg);

								digester.init();
								digester.update(TEST_DATA, 0, TEST_DATA.length);
								int bytesWritten = digester.finish(digestOut,
										0, digestOut.length);

								if (bytesWritten != digestOut.length)
								{
									throw new UnexpectedError(
											"Streaming digest output had unexpected size.", null);
								}

								// Same doubling chunk pattern as the digest test. With 300 bytes
								// the chunks cover offsets 0 to 254 and the final update adds the
								// last 45.
								int chunkSize = 1;
								int startOffset = 0;
								byte[] digest2 = new byte[BCM
										.getDigestSize(curAlg)];

								digester.init();

								while ((startOffset + chunkSize) < TEST_DATA.length)
								{
									digester.update(TEST_DATA, startOffset,
											chunkSize);
									startOffset += chunkSize;
									chunkSize *= 2;
								}

								if ((TEST_DATA.length - startOffset) > 0)
								{
									digester.update(TEST_DATA, startOffset,
											TEST_DATA.length - startOffset);
								}

								bytesWritten = digester.finish(digest2, 0,
										digest2.length);

								if (bytesWritten != digest2.length)
								{
									throw new UnexpectedError(
											"Streaming digest output had unexpected size.", null);
								}

								if (!Arrays.equals(digestOut, digest2))
								{
									throw new UnexpectedError(
											"Different digests for the same data.", null);
								}

								break;
							}

							case 3:
							{
								HMAC digester = BCM.createHMAC(curKey, 0,
										curKey.length, curAlg);
								byte[] emptyBuf = new byte[0];

								// A bare init and finish gives the HMAC of empty input under this
								// key, which becomes the reference for the empty-input checks.
								digester.init();
								digester.finish(digestOut, 0, digestOut.length);

								byte[] digest2 = new byte[digestOut.length];
								digester.init();
								digester.update(emptyBuf, 0, 0);
								digester.finish(digest2, 0, digest2.length);

								if (!Arrays.equals(digestOut, digest2))
								{
									throw new UnexpectedError(
											"Different digests for empty string.", null);
								}

								// Null input with length 0 through the buffer wrapper must equal
								// the empty-input reference.
								BCM.hmac(digest2, 0, digest2.length, null, 0, 0,
										curKey, 0, curKey.length, curAlg);

								if (!Arrays.equals(digestOut, digest2))
								{
									throw new UnexpectedError(
											"Different digests for empty string.", null);
								}

								BCM.hmac(digest2, 0, digest2.length, emptyBuf,
										0, 0, curKey, 0, curKey.length, curAlg);

								if (!Arrays.equals(digestOut, digest2))
								{
									throw new UnexpectedError(
											"Different digests for empty string.", null);
								}

								// The allocating wrapper with null input must also give the
								// empty-input reference.
								if (!Arrays.equals(digestOut, BCM.hmac(null,
										curKey, curAlg)))
								{
									throw new UnexpectedError(
											"Different digests for empty string.", null);
								}

								if (!Arrays.equals(digestOut, BCM.hmac(
										emptyBuf, curKey, curAlg)))
								{
									throw new UnexpectedError(
											"Different digests for empty string.", null);
								}

								try
								{
									// The context was last finished, so this case expects update
									// without a new init to raise UsageError.
									digester.update(TEST_DATA, 0,
											TEST_DATA.length);
									throw new UnexpectedError(
											"Did not detect update of uninitialized context.", null);
								}
								catch (UsageError x)
								{
								}

								try
								{
									digester.finish(digestOut, 0,
											digestOut.length);
									throw new UnexpectedError(
											"Did not detect finalization of uninitialized context.", null);
								}
								catch (UsageError x1)
								{
								}

								// Random data is fed in, then discarded by the next init. The
								// digest of TEST_DATA that follows must match the one-shot HMAC.
								digester.init();
								digester.update(BCM.random(TEST_DATA.length), 0,
										TEST_DATA.length);

								digester.init();
								digester.update(TEST_DATA, 0, TEST_DATA.length);
								digester.finish(digestOut, 0, digestOut.length);

								if (!Arrays.equals(BCM.hmac(TEST_DATA, curKey,
										curAlg), digestOut))
								{
									throw new UnexpectedError(
											"Different digests for same data after reinitializing context.", null);
								}

								break;
							}

							case 4:
							{
								// Copies byte 1 so the one-shot call sees the same single byte
								// that the streaming call reads at offset 1.
								byte[] testData = new byte[1];
								testData[0] = TEST_DATA[1];

								byte[] digest2 = BCM.hmac(testData, curKey,
										curAlg);
								// The context from createHMAC is held as a Digester here, which
								// compiles only because HMAC can be assigned to Digester. init,
								// update and finish are the same calls as in testDigest.
								Digester digester = BCM.createHMAC(curKey, 0,
										curKey.length, curAlg);

								digester.init();
								digester.update(TEST_DATA, 1, 1);
								digester.finish(digestOut, 0, digestOut.length);

								if (!Arrays.equals(digestOut, digest2))
								{
									throw new UnexpectedError(
											"Different digests for same small data.", null);
								}

								break;
							}

							case 5:
							{
								// One context shared by every misuse check in this case.
								HMAC digester = BCM.createHMAC(curKey, 0,
										curKey.length, curAlg);
								byte[] emptyBuf = new byte[0];

								// Null output with zero length cannot hold an HMAC and must raise
								// UsageError.
								try
								{
									BCM.hmac(null, 0, 0, TEST_DATA, 0,
											TEST_DATA.length, curKey, 0,
											curKey.length, curAlg);

									throw new UnexpectedError(
											"Did not detect digest with empty output buffer.", null);
								}
								catch (UsageError x)
								{
								}

								try
								{
									BCM.hmac(emptyBuf, 0, 0, TEST_DATA, 0,
											TEST_DATA.length, curKey, 0,
											curKey.length, curAlg);

									throw new UnexpectedError(
											"Did not detect digest with empty output buffer.", null);
								}
								catch (UsageError x1)
								{
								}

								try
								{
									digester.init();
									digester.update(TEST_DATA, 0,
											TEST_DATA.length);
									digester.finish(null, 0, 0);
								}
								catch (UsageError x2)
								{
								}

								try
								{
									digester.init();
									digester.update(TEST_DATA, 0,
											TEST_DATA.length);
									digester.finish(emptyBuf, 0, 0);
								}
								catch (UsageError x2)
								{
								}

								// Now check for side-effects...
								byte[] buf = new byte[TEST_DATA.length + 2];

								System.arraycopy(TEST_DATA, 0, buf, 1,
										TEST_DATA.length);

								buf[0] = (byte) 0xFF;
								buf[TEST_DATA.length + 1] = (byte) 0xFF;

								// Guarded output as in the digest test: 0xff at index 0 and at
								// digest size plus 1, with the HMAC written to indices 1 to digest
								// size.
								byte[] digestOut2 = new byte[digestOut.length + 2];
								digestOut2[0] = (byte) 0xFF;
								digestOut2[digestOut.length + 1] = (byte) 0xFF;
								// HMAC of TEST_DATA from offset 1 for its length minus 2, so the
								// first and last input bytes are left out.
								BCM.hmac(digestOut2, 1, digestOut.length,
										TEST_DATA, 1, TEST_DATA.length - 2,
										curKey, 0, curKey.length, curAlg);

								// If either guard changed, the call wrote outside the region it
								// was given.
								if ((digestOut2[0] != (byte) 0xFF)
										|| (digestOut2[digestOut.length + 1] != (byte) 0xFF))
								{
									throw new UnexpectedError(
											"Overwrote data outside of its boundary.", null);
								}


								// The streaming context computes the same sub-range into a second
								// guarded array, which must equal the first including its guards.
								byte[] digestOut3 = new byte[digestOut.length + 2];
								digestOut3[0] = (byte) 0xFF;
								digestOut3[digestOut.length + 1] = (byte) 0xFF;
								digester.init();
								digester.update(TEST_DATA, 1,
										TEST_DATA.length - 2);
								digester.finish(digestOut3, 1, digestOut.length);

								if ((digestOut3[0] != (byte) 0xFF)
										|| (digestOut3[digestOut.length + 1] != (byte) 0xFF))
								{
									throw new UnexpectedError(
											"Overwrote data outside of its boundary.", null);
								}

								if (!Arrays.equals(digestOut2, digestOut3))
								{
									throw new UnexpectedError(
											"Different digests for same data", null);
								}

								// Now check conditions that should throw
								// exceptions.
								try
								{
									// Output offset 1 with the full digest length overruns
									// digestOut by one byte.
									BCM.hmac(digestOut, 1, digestOut.length,
											TEST_DATA, 0, TEST_DATA.length,
											curKey, 0, curKey.length, curAlg);
									throw new UnexpectedError(
											"Did not detect invalid offset parameter.", null);
								}
								catch (UsageError x2)
								{
								}

								try
								{
									// Input offset 1 with the full TEST_DATA length reads one byte
									// past the end of the input.
									BCM.hmac(digestOut, 0, digestOut.length,
											TEST_DATA, 1, TEST_DATA.length,
											curKey, 0, curKey.length, curAlg);
									throw new UnexpectedError(
											"Did not detect invalid offset parameter.", null);
								}
								catch (UsageError x3)
								{
								}

								try
								{
									// The same input overrun through update on the keyed context.
									digester.init();
									digester.update(TEST_DATA, 1,
											TEST_DATA.length);
									throw new UnexpectedError(
											"Did not detect invalid offset parameter.", null);
								}
								catch (UsageError x4)
								{
								}

								try
								{
									// finish at output offset 1 with the full length overruns by
									// one byte.
									digester.init();
									digester.update(TEST_DATA, 0,
											TEST_DATA.length);
									digester.finish(digestOut, 1,
											digestOut.length);
									throw new UnexpectedError(
											"Did not detect invalid offset parameter.", null);
								}
								catch (UsageError x5)
								{
								}

								try
								{
									BCM.digest(digestOut, 0,
											digestOut.length + 1, TEST_DATA, 0,
											TEST_DATA.length, curAlg);
									throw new UnexpectedError(
											"Did not detect invalid length parameter.", null);
								}
								catch (UsageError x6)
								{
								}

								try
								{
									BCM.digest(digestOut, 0, digestOut.length,
											TEST_DATA, 0, TEST_DATA.length + 1,
											curAlg);
									throw new UnexpectedError(
											"Did not detect invalid length parameter.", null);
								}
								catch (UsageError x7)
								{
								}

								try
								{
									digester.init();
									digester.update(TEST_DATA, 0,
											TEST_DATA.length + 1);
									throw new UnexpectedError(
											"Did not detect invalid length parameter.", null);
								}
								catch (UsageError x8)
								{
								}

								try
								{
									digester.init();
									digester.update(TEST_DATA, 0,
											TEST_DATA.length);
									digester.finish(digestOut, 0,
											digestOut.length + 1);
									throw new UnexpectedError(
											"Did not detect invalid length parameter.", null);
								}
								catch (UsageError x9)
								{
								}

								try
								{
									BCM.digest(digestOut, 0, digestOut.length,
											null, 0, 1, curAlg);
									throw new UnexpectedError(
											"Did not detect inconsistentparameter.", null);
								}
								catch (UsageError x10)
								{
								}

								try
								{
									// A null input with length 1 on the keyed context must raise
									// UsageError, just as it does for a plain Digester.
									digester.init();
									digester.update(null, 0, 1);
									throw new UnexpectedError(
											"Did not detect inconsistentparameter.", null);
								}
								catch (UsageError x11)
								{
								}

								break;
							}

							default:
								testsComplete = true;
						}
					}
					catch (BCMException x)
					{
						// Reports the case, the algorithm and the message. The key, which differs
						// for every k, is printed next so the failure can be traced to it.
						System.out.println("Failed: HMAC test:" + testNum
								+ " Alg:" + curAlg + " (" + x.getMessage()
								+ ")");
						x.printStackTrace(System.out);
						outputTestData_ = true;

						// Prints the key as signed decimal bytes, 16 per line. j % 16 == 15 breaks
						// the line after indices 15, 31 and so on. An empty key prints nothing but
						// the trailing newline.
						System.out.println("Key used:");

						for (int j = 0; j < curKey.length; j++)
						{
							System.out.print(curKey[j] + ", ");

							if (j % 16 == 15)
							{
								System.out.println();
							}
						}

						System.out.println();
					}

					// Advances to the next case even after a failure.
					testNum++;
				}
			}
		}
	}

	/**
	 * For every CipherAlg value, runs the cases with a random key and IV on TEST_DATA, trimmed to
	 * whole blocks when the cipher does not pad. The cases use the one-shot wrappers and the
	 * Encrypter and Decrypter contexts. Case 5 does nothing itself, so on its pass only the junk
	 * check after the switch runs. If any case fails, the key and IV are printed once all cases
	 * for that algorithm are done.
	 */
	private static void
	testSymmetricEncryption()
	{
		System.out.println("Testing symmetric encryption.");

		CipherAlg curAlg;

		for (int x = 0; x < CipherAlg.values().length; x++)
		{
			curAlg = CipherAlg.values()[x];

			// testData starts as the shared buffer and is replaced by a trimmed copy only when the
			// cipher needs whole blocks.
			byte [] testData = TEST_DATA;
			// Set by the catch below and read after the loop to decide whether to print the key
			// and IV.
			boolean testFailed = false;

			byte [] curIV = null;
			byte [] curKey = null;
			CipherOptions options = null;

			try
			{
				// prepare options
				
				curIV = BCM.random(BCM.getCipherIVSize(curAlg));
				// The options for raw encryption carry only the algorithm and this random IV. The
				// library supplies the IV and key sizes for each algorithm.
				options = new CipherOptions(curAlg, curIV, 0, curIV.length);
	
				// prepare key
				
				curKey = BCM.random(BCM.getCipherKeySize(curAlg));
	
				// prepare test data
				if (! BCM.isCipherAutoPadded(curAlg) && 0 != testData.length % BCM.getCipherBlockSize(curAlg))
				{
					// Drops the trailing partial block. With 300 bytes and a 16-byte block, 300 %
					// 16 = 12, so the first 288 bytes are copied.
					testData = new byte [TEST_DATA.length - TEST_DATA.length % BCM.getCipherBlockSize(curAlg)];
					System.arraycopy(TEST_DATA, 0, testData, 0, testData.length);
				}
			}
			catch (BCMException ex)
			{
				// If the key, IV or block size cannot be set up, this algorithm is skipped
				// entirely.
				System.out.println("Failed: Symmetric encryption Alg:" + curAlg + " - Could not prepare cipher data.");
				ex.printStackTrace(System.out);
				outputTestData_ = true;
				continue;
			}
			
			boolean testsComplete = false;
			int testNum = 1;
			
			while (! testsComplete)
			{
				// perform tests; only tests 4 and 5 go on to the junk decryption check
				runTest:
				try
				{
					// break runTest leaves the whole labelled try block and so skips the junk
					// check after the switch. A plain break, as in cases 4 and 5, leaves only the
					// switch.
					switch (testNum)
					{
						case 1:
							 // test simple routines
	
							 byte [] encrypted = BCM.encrypt(testData, curKey, options);
	
							 // The allocating encrypt must return exactly getMaxEncryptedSize
							 // bytes for this plaintext length and these options, with the flag
							 // false as in every non-packaged call here.
							 if (encrypted.length != BCM.getMaxEncryptedSize(testData.length, options, false))
							 {
								throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
							 }
	
							 // Round trip: decrypting with the same key and options must give back
							 // testData exactly.
							 byte [] decrypted = BCM.decrypt(encrypted, curKey, options);
	
							 if (! Arrays.equals(decrypted, testData))
							 {
								throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
							 }
	
							 // test with explicit buffers
							 
							 Arrays.fill(encrypted, 0, encrypted.length, (byte) 0);
							 // Both arrays are zeroed so that leftover plaintext cannot make the
							 // next comparison pass by accident.
							 Arrays.fill(decrypted, 0, decrypted.length, (byte) 0);
	
							 // Reuses the exact-size arrays from the one-shot calls as caller
							 // buffers, so the buffer overloads must fit their output into those
							 // same lengths.
							 BCM.encrypt(encrypted, 0, encrypted.length,
									 testData, 0, testData.length, curKey, 0, curKey.length, options);

							 BCM.decrypt(decrypted, 0, decrypted.length,
									 encrypted, 0, encrypted.length, curKey, 0, curKey.length, options);
	
	
							 if (! Arrays.equals(decrypted, testData))
							 {
								throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
							 }
	
							 break runTest;
	
						case 2:
							// test encrypter and decrypters
	
							 Encrypter encrypter = BCM.createEncrypter(curKey, 0, curKey.length, options);
							 Decrypter decrypter = BCM.createDecrypter(curKey, 0, curKey.length, options);
	
							 // Sized to the plaintext length, which the byte-count check below
							 // requires the decrypter to produce exactly.
							 decrypted = new byte [testData.length];
							 encrypted = BCM.encrypt(testData, curKey, options);
	
							 // perform simple decryption
	
							 decrypter.init();
	
							 // update may hold some bytes back, so finish continues at the offset
							 // where update stopped and gets only the space that is left. The two
							 // counts must add up to the plaintext length.
							 int bytesWritten = decrypter.update(decrypted, 0, decrypted.length, encrypted, 0, encrypted.length);
							 bytesWritten += decrypter.finish(decrypted, bytesWritten, decrypted.length - bytesWritten);
	
							 if (bytesWritten != decrypted.length)
							 {
								throw new UnexpectedError("Did not decrypt the expected number of bytes.", null);
							 }
	
							 if (! Arrays.equals(decrypted, testData))
							 {
								throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
							 }
	
							 // perform simple encryption
							 Arrays.fill(encrypted, 0, encrypted.length, (byte) 0);
							 Arrays.fill(decrypted, 0, decrypted.length, (byte) 0);
	
							 // init starts a fresh encryption with the IV from options.
							 encrypter.init();
	
							 // Same two-step pattern for encryption. The total must equal the
							 // one-shot ciphertext length, since encrypted is reused at exactly
							 // that size.
							 bytesWritten = encrypter.update(encrypted, 0, encrypted.length, testData, 0, testData.length);
							 bytesWritten += encrypter.finish(encrypted, bytesWritten, encrypted.length - bytesWritten);
	
							 if (bytesWritten != encrypted.length)
							 {
								throw new UnexpectedError("Did not encrypt the expected number of bytes.", null);
							 }
	
							 BCM.decrypt(decrypted, 0, decrypted.length,
									 encrypted, 0, encrypted.length, curKey, 0, curKey.length, options);
	
	
							 if (! Arrays.equals(decrypted, testData))
							 {
								throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
							 }

							 // perform chunked encryption
	
							 Arrays.fill(encrypted, 0, encrypted.length, (byte) 0);
	
							 // Offset, chunk size and running output count for the doubling chunk
							 // loop that follows.
							 int curUpdateSize = 1;
							 int curOffset = 0;
							 int updateOut;
							 bytesWritten = 0;
	
							 // run updates with doubling chunk sizes
	
							 encrypter.init();
	
							 // Feeds chunks of 1, 2, 4 and so on. Before each update,
							 // getNextUpdateOutputSize predicts the most that update can write,
							 // and the actual count must not exceed that prediction.
							 while (curOffset + curUpdateSize < testData.length)
							 {
								// The prediction is taken before the update it describes, since
								// the update changes the buffered state that the prediction
								// depends on.
								int maxUpdateOut = encrypter.getNextUpdateOutputSize(curUpdateSize);
	
								updateOut =
									encrypter.update(encrypted, bytesWritten, encrypted.length - bytesWritten,
											testData, curOffset, curUpdateSize);
	
								if (updateOut > maxUpdateOut)
								{
									throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
								}
	
								bytesWritten += updateOut;
								curOffset += curUpdateSize;
								curUpdateSize *= 2;
	
							 }
	
							 if (testData.length - curOffset > 0)
							 {
								// the predicted bound is not checked for this last update
								encrypter.getNextUpdateOutputSize(testData.length - curOffset);
	
								updateOut =
									encrypter.update(encrypted, bytesWritten, encrypted.length - bytesWritten,
											testData, curOffset, testData.length - curOffset);
	
								bytesWritten += updateOut;
							 }
	
							 // Asked after all updates, so it bounds what finish can still write,
							 // given whatever partial block is buffered.
							 int maxFinalOut = encrypter.getFinalOutputSize();
	
							 updateOut =
									encrypter.finish(encrypted, bytesWritten, encrypted.length - bytesWritten);
	
							 if (updateOut > maxFinalOut)
							 {
								throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
							 }
	
							 bytesWritten += updateOut;
	
							 // Update and finish output together must fill the ciphertext exactly,
							 // with no byte missing or left over.
							 if (bytesWritten != encrypted.length)
							 {
								throw new UnexpectedError("Did not encrypt the expected number of bytes.", null);
							 }
	
							 // run decryption updates with doubling chunk sizes
	
							 Arrays.fill(decrypted, 0, decrypted.length, (byte) 0);
	
							 // Resets the counters so the decryption pass walks the ciphertext
							 // with the same doubling chunks.
							 curUpdateSize = 1;
							 curOffset = 0;
							 bytesWritten = 0;
	
							 decrypter.init();
	
							 // The loop bound here is the ciphertext length rather than the
							 // plaintext length.
							 while (curOffset + curUpdateSize < encrypted.length)
							 {
								int maxUpdateOut = decrypter.getNextUpdateOutputSize(curUpdateSize);
	
								updateOut = decrypter.update(decrypted, bytesWritten, decrypted.length - bytesWritten,
										encrypted, curOffset, curUpdateSize);
	
								if (updateOut > maxUpdateOut)
								{
									throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
								}
	
								bytesWritten += updateOut;
								curOffset += curUpdateSize;
								curUpdateSize *= 2;
							 }
	
							// Unlike the encryption remainder above, this last decrypt update also
							// has its predicted bound checked.
							if (encrypted.length - curOffset > 0)
							{
								int maxUpdateOut = decrypter.getNextUpdateOutputSize(encrypted.length - curOffset);
	
								updateOut = decrypter.update(decrypted, bytesWritten, decrypted.length - bytesWritten,
										encrypted, curOffset, encrypted.length - curOffset);
	
								if (updateOut > maxUpdateOut)
								{
									throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
								}
	
								bytesWritten += updateOut;
							 }
	
							 // Bound for the final step of decryption, where any held-back bytes
							 // are written out.
							 int maxFinalDecryption = decrypter.getFinalOutputSize();
	
							 updateOut = decrypter.finish(decrypted, bytesWritten, decrypted.length - bytesWritten);
	
							 if (updateOut > maxFinalDecryption)
							 {
								throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
							 }
	
							  bytesWritten += updateOut;
	
							 // The decrypted total must equal the plaintext length, so any padding
							 // must be removed.
							 if (bytesWritten != decrypted.length)
							 {
								throw new UnexpectedError("Did not decrypt the expected number of bytes.", null);
							 }
	
							 if (! Arrays.equals(decrypted, testData))
							 {
								throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
							 }
	
							 break runTest;
	
						case 3:
							// test empty cases
	
							 encrypter = BCM.createEncrypter(curKey, 0, curKey.length, options);
							 decrypter = BCM.createDecrypter(curKey, 0, curKey.length, options);
	
							 byte [] emptyBuf = new byte [0];
							 // Sized for empty plaintext. The wrappers below write the empty-input
							 // ciphertext into it.
							 encrypted = new byte [BCM.getMaxEncryptedSize(0, options, false)];
	
							 // Null with length 0 and an empty array must both be accepted, and
							 // the later comparisons require them to give the same ciphertext.
							 BCM.encrypt(encrypted, 0, encrypted.length, null, 0, 0, curKey, 0, curKey.length, options);
							 BCM.encrypt(encrypted, 0, encrypted.length, emptyBuf, 0, 0, curKey, 0, curKey.length, options);
	
							 // The allocating wrapper with null input must produce the same bytes,
							 // which needs encryption to be repeatable for the same key and IV.
							 if (! Arrays.equals(encrypted, BCM.encrypt(null, curKey, options)))
							 {
								throw new UnexpectedError("Different encrypted output for empty string.", null);
							 }
	
							 if (! Arrays.equals(encrypted, BCM.encrypt(emptyBuf, curKey, options)))
							 {
								throw new UnexpectedError("Different encrypted output for empty string.", null);
							 }
	
							 // Decrypts the empty-input ciphertext, then decrypts it again into
							 // the returned array. These calls only have to succeed here; the
							 // check on the result comes later in this case.
							 decrypted = BCM.decrypt(encrypted, curKey, options);
	
							 BCM.decrypt(decrypted, 0, decrypted.length, encrypted, 0, encrypted.length, curKey, 0, curKey.length, options);
	
							 // test encrypter and decrypters for empty case
	
							 encrypter.init();
	
							 // init and finish with no update write the empty-input ciphertext
							 // into encrypted. It must equal the result of init, an empty update
							 // and finish just below.
							 encrypter.finish(encrypted, 0, encrypted.length);
	 
							 // Same length as encrypted, so Arrays.equals can compare them whole.
							 byte [] encrypted2 = new byte [encrypted.length];
							 encrypter.init();
	
							 bytesWritten = encrypter.update(encrypted2, 0, encrypted2.length,
									 emptyBuf, 0, emptyBuf.length);
	
							 bytesWritten += encrypter.finish(encrypted2, bytesWritten,
									 encrypted2.length - bytesWritten);
	
							 // Any difference means that the empty update changed the context
							 // state.
							 if (! Arrays.equals(encrypted, encrypted2))
							 {
								throw new UnexpectedError("Different encrypted outputs for empty string.", null);
							 }
	
							 // Only ciphers that do not pad run a bare init and finish on the
							 // decrypter here.
							 if (! BCM.isCipherAutoPadded(curAlg))
							 {
								decrypter.init();
								decrypter.finish(decrypted, 0, decrypted.length);
							 }
							 // A new init so that the earlier bare finish does not affect the
							 // decryption that follows.
							 decrypter.init();
	
							 bytesWritten = decrypter.update(decrypted, 0, decrypted.length,
									 encrypted, 0, encrypted.length);
	
							 bytesWritten += decrypter.finish(decrypted, bytesWritten, decrypted.length - bytesWritten);
	
							 // Arrays.equals with an empty array holds only if decrypted has
							 // length 0, so the decrypt call earlier in this case must have
							 // returned an empty array for the empty-input ciphertext.
							 if (! Arrays.equals(decrypted, emptyBuf))
							 {
								throw new UnexpectedError("Different decrypted outputs for empty string.", null);
							 }
	
							 // test encrypter and decrypters for uninitialized or invalid cases
	
							 encrypted = new byte [BCM.getMaxEncryptedSize(testData.length, options, false)];
	
							 // The encrypter was last finished, so update without a new init must
							 // raise UsageError.
							 try
							 {
								encrypter.update(encrypted, 0, encrypted.length, testData, 0, testData.length);
	
								throw new UnexpectedError("Did not detect update of uninitialized context.", null);
							}
							catch (UsageError ex)
							{
								// expected
							}
	 
							 try
							 {
								encrypter.finish(encrypted, 0, encrypted.length);
	
								throw new UnexpectedError("Did not detect finalization of uninitialized context.", null);
							}
							catch (UsageError ex)
							{
								// expected
							}
	 
							 // Brings the encrypter back into a valid state before it is primed
							 // with random bytes.
							 encrypter.init();
	
							 // Random plaintext is fed in and then discarded by the next init. The
							 // real encryption afterwards must decrypt correctly, which shows that
							 // init resets the state.
							 encrypter.update(encrypted, 0, encrypted.length, BCM.random(testData.length), 0, testData.length);
	
							 encrypter.init();
	
							 // The real encryption overwrites encrypted from index 0.
							 bytesWritten = encrypter.update(encrypted, 0, encrypted.length, testData, 0, testData.length);
	
							 bytesWritten += encrypter.finish(encrypted, bytesWritten, encrypted.length - bytesWritten);
	
							 // A fresh plaintext-sized array for the decrypter checks.
							 decrypted = new byte [testData.length];
	
							 // The decrypter was last finished earlier in this case, so update
							 // without init must be rejected.
							 try
							 {
								decrypter.update(decrypted, 0, decrypted.length,
										encrypted, 0, encrypted.length);
	
								throw new UnexpectedError("Did not detect update of uninitialized context.", null);
							}
							catch (UsageError ex)
							{
								// expected
							}
	 
							 try
							 {
								decrypter.finish(decrypted, 0, decrypted.length);
	
								throw new UnexpectedError("Did not detect finalization of uninitialized context.", null);
							}
							catch (UsageError ex)
							{
								// expected
							}
	 
							 // A valid init comes before the random priming, so the priming update
							 // is legal.
							 decrypter.init();
	
							 // Random bytes of the ciphertext length are fed in and then dropped
							 // by the next init.
							 decrypter.update(decrypted, 0, decrypted.length,
									 BCM.random(encrypted.length), 0, encrypted.length);
	
							 decrypter.init();
							 bytesWritten = decrypter.update(decrypted, 0, decrypted.length,
									 encrypted, 0, encrypted.length);
	 
							 bytesWritten += decrypter.finish(decrypted, bytesWritten, decrypted.length - bytesWritten);
	 
							 // Decrypting after the reset must give back testData.
							 if (! Arrays.equals(decrypted, testData))
							 {
								throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
							 }
	
							 break runTest;
	
						case 4:
							// check for partial encryption cases
	
							 encrypter = BCM.createEncrypter(curKey, 0, curKey.length, options);
							 // New decrypter for the partial-block checks, next to the new
							 // encrypter created just above.
							 decrypter = BCM.createDecrypter(curKey, 0, curKey.length, options);
	
							 // check for single byte encrypt if cipher auto-pads
	
							 if (BCM.isCipherAutoPadded(curAlg))
							 {
								// Only padding ciphers accept a single byte, so the one-byte round
								// trip runs only for them.
								encrypted = new byte [BCM.getMaxEncryptedSize(1, options, false)];
	
								// Encrypts only the byte at offset 1, so both the offset and the
								// padding of a single byte are exercised. The returned count must
								// fill the predicted buffer exactly.
								bytesWritten = BCM.encrypt(encrypted, 0, encrypted.length,
										testData, 1, 1, curKey, 0, curKey.length, options);
	
								 if (bytesWritten != encrypted.length)
								 {
									throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
								 }

								 decrypted = BCM.decrypt(encrypted, curKey, options);
	
								 // The decrypted output must be exactly one byte, and it must
								 // equal testData[1].
								 if (decrypted.length != 1 || decrypted[0] != testData[1])
								 {
									throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
								 }
							 }
	 
							 // check for single block encryption and byte-wise updates

							 int size = BCM.getCipherBlockSize(curAlg);

							 // One block of plaintext taken from offset 2. For a 16-byte block
							 // that is bytes 2 to 17.
							 encrypted = new byte [BCM.getMaxEncryptedSize(size, options, false)];
	
							 // The count returned by the buffer wrapper must equal the predicted
							 // ciphertext size.
							 bytesWritten = BCM.encrypt(encrypted, 0, encrypted.length,
									 testData, 2, size, curKey, 0, curKey.length, options);
	
							 if (bytesWritten != encrypted.length)
							 {
								throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
							 }
	
							 decrypted = BCM.decrypt(encrypted, curKey, options);
	
							 // decrypted[i] is compared with testData[i + 2] because the plaintext
							 // started at offset 2.
							 for (int x2 = 0; x2 < decrypted.length; x2++)
							 {
								if (decrypted[x2] != testData[x2 + 2])
								{
									throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
								}
							 }
 
							 // Byte-wise pass: feeds one block's worth of bytes starting at offset
							 // 3, one byte per update, and checks each predicted bound. The
							 // decrypt check below compares against offset 3 to match.
							 bytesWritten = 0;
							 int x2 = 0;
	
							 encrypter.init();
	
							 // Runs size times, each time with a one-byte update whose output must
							 // stay within the predicted bound.
							 while (x2 < size)
							 {
								// Predicts the output of a one-byte update, which for a block
								// cipher may be zero bytes or one whole block.
								int maxUpdateOut = encrypter.getNextUpdateOutputSize(1);
	
								updateOut = encrypter.update(encrypted, bytesWritten, encrypted.length - bytesWritten,
										testData, x2 + 3, 1);
	
								if (updateOut > maxUpdateOut)
								{
									throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
								}
	
								bytesWritten += updateOut;
								x2++;
							 }
	
							 // The final bound is read after the last byte has been fed in.
							 maxFinalOut = encrypter.getFinalOutputSize();
	
							 updateOut = encrypter.finish(encrypted, bytesWritten, encrypted.length - bytesWritten);
	
							 if (updateOut > maxFinalOut)
							 {
								throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
							 }
	
							 bytesWritten += updateOut;
	
							 // The counters are reset before the decrypt pass.
							 bytesWritten = 0;
							 x2 = 0;
	
							 decrypter.init();
	
							 // Decrypts the ciphertext just written, one byte per update, into the
							 // array returned by the one-block decrypt.
							 while (x2 < encrypted.length)
							 {
								int maxUpdateOut = decrypter.getNextUpdateOutputSize(1);
	
								updateOut = decrypter.update(decrypted, bytesWritten, decrypted.length - bytesWritten,
										encrypted, x2, 1);
	
								if (updateOut > maxUpdateOut)
								{
									throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
								}
	
								bytesWritten += updateOut;
								x2++;
							 }
	
							 // Predicted output of the decrypter's final step for the byte-wise
							 // pass.
							 maxFinalDecryption = decrypter.getFinalOutputSize();
	
							 updateOut = decrypter.finish(decrypted, bytesWritten, decrypted.length - bytesWritten);
	
							 if (updateOut > maxFinalDecryption)
							 {
								throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
							 }
	
							 bytesWritten += updateOut;
	
							 // Checks only the bytesWritten bytes produced, against the plaintext
							 // that started at offset 3.
							 for (x2 = 0; x2 < bytesWritten; x2++)
							 {
								if (decrypted[x2] != testData[x2 + 3])
								{
									throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
								}
							 }

							 // check for encrypt with padding

							 if (BCM.isCipherAutoPadded(curAlg))
							 {
								 // One byte more than a block forces a second, padded block. A
								 // 16-byte block gives 17 bytes of input.
								 size = BCM.getCipherBlockSize(curAlg) + 1;
	
								 // Sized with the same helper as before, so for a padding cipher
								 // room for the second block must be included.
								 encrypted = new byte [BCM.getMaxEncryptedSize(size, options, false)];
	
								 bytesWritten = BCM.encrypt(encrypted, 0, encrypted.length,
										 testData, 2, size, curKey, 0, curKey.length, options);
	 
								 if (bytesWritten != encrypted.length)
								 {
									throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
								 }
	 
								 decrypted = BCM.decrypt(encrypted, curKey, options);
	
								 for (x2 = 0; x2 < decrypted.length; x2++)
								 {
									if (decrypted[x2] != testData[x2 + 2])
									{
										throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
									}
								}
	 
								 // Byte-wise pass over the 17-byte input, again starting at offset
								 // 3.
								 bytesWritten = 0;
	
								 encrypter.init();
	
								 x2 = 0;
	
								 while (x2 < size)
								 {
									int maxUpdateOut = encrypter.getNextUpdateOutputSize(1);
	
									updateOut = encrypter.update(encrypted, bytesWritten, encrypted.length - bytesWritten,
											testData, x2 + 3, 1);
	
									if (updateOut > maxUpdateOut)
									{
										throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
									}
	 
									bytesWritten += updateOut;
									x2++;
								}
	
								maxFinalOut = encrypter.getFinalOutputSize();
	
								updateOut = encrypter.finish(encrypted, bytesWritten, encrypted.length - bytesWritten);
	
								if (updateOut > maxFinalOut)
								{
									throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
								}

								bytesWritten += updateOut;

								bytesWritten = 0;
								x2 = 0;
	
								decrypter.init();
	
								while (x2 < encrypted.length)
								{
									int maxUpdateOut = decrypter.getNextUpdateOutputSize(1);
	
									updateOut = decrypter.update(decrypted, bytesWritten, decrypted.length - bytesWritten,
											encrypted, x2, 1);
	
									if (updateOut > maxUpdateOut)
									{
										throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
									}
	
									bytesWritten += updateOut;
									x2++;
								}
	
								maxFinalDecryption = decrypter.getFinalOutputSize();
	
								updateOut = decrypter.finish(decrypted, bytesWritten, decrypted.length - bytesWritten);
	
								if (updateOut > maxFinalDecryption)
								{
									throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
								}
	
								bytesWritten += updateOut;
	
								for (x2 = 0; x2 < bytesWritten; x2++)
								{
									if (decrypted[x2] != testData[x2 + 3])
									{
										throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
									}
								}
							 }

							 // check for not-block aligned encryption

							 size = 3 * BCM.getCipherBlockSize(curAlg);

							 // Three blocks, minus one byte for padding ciphers so that the last
							 // block is partial. A 16-byte block gives 47 bytes when the cipher
							 // pads and 48 when it does not, since a non-padding cipher needs
							 // whole blocks.
							 if (BCM.isCipherAutoPadded(curAlg))
							 {
								 size--;
							 }

							 // Buffer sized for three blocks, or for the padded 47-byte input.
							 encrypted = new byte [BCM.getMaxEncryptedSize(size, options, false)];
	
							 bytesWritten = BCM.encrypt(encrypted, 0, encrypted.length,
									 testData, 2, size, curKey, 0, curKey.length, options);
	
	  
							 if (bytesWritten != encrypted.length)
							 {
								throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
							 }
	  
							 decrypted = BCM.decrypt(encrypted, curKey, options);
	  
							 for (x2 = 0; x2 < decrypted.length; x2++)
							 {
								if (decrypted[x2] != testData[x2 + 2])
								{
									throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
								}
							 }
	  
							 bytesWritten = 0;
	
							 encrypter.init();
	
							 x2 = 0;
	
							 // One byte per update for all size bytes, starting at offset 3.
							 while (x2 < size)
							 {
								int maxUpdateOut = encrypter.getNextUpdateOutputSize(1);
	
								int UpdateOut = encrypter.update(encrypted, bytesWritten, encrypted.length - bytesWritten,
										testData, x2 + 3, 1);
	
								if (UpdateOut > maxUpdateOut)
								{
									throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
								}
	
								bytesWritten += UpdateOut;
								x2++;
							 }
	
							 maxFinalOut = encrypter.getFinalOutputSize();
	
							 updateOut = encrypter.finish(encrypted, bytesWritten, encrypted.length - bytesWritten);
	
							 if (updateOut > maxFinalOut)
							 {
								throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
							 }

							 bytesWritten += updateOut;
	  
							 bytesWritten = 0;
							 x2 = 0;
	  
							 decrypter.init();
	  
							 // Walks the ciphertext one byte at a time, checking the bound before
							 // each update.
							 while (x2 < encrypted.length)
							 {
								int maxUpdateOut = decrypter.getNextUpdateOutputSize(1);
	  
								updateOut = decrypter.update(decrypted, bytesWritten, decrypted.length - bytesWritten,
										encrypted, x2, 1);
	
								if (updateOut > maxUpdateOut)
								{
									throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
								}
	  
								bytesWritten += updateOut;
								x2++;
							 }
	 
							 maxFinalDecryption = decrypter.getFinalOutputSize();
 
							 updateOut = decrypter.finish(decrypted, bytesWritten, decrypted.length - bytesWritten);
	
							 if (updateOut > maxFinalDecryption)
							 {
								throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
							 }
	
							 bytesWritten += updateOut;
	
							 // Checks the decrypted prefix against the plaintext that started at
							 // offset 3.
							 for (x2 = 0; x2 < bytesWritten; x2++)
							 {
								if (decrypted[x2] != testData[x2 + 3])
								{
									throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
								}
							 }
	 
							 break;
	
						// Has no body of its own. Its pass only runs the junk-decryption check
						// after the switch once more.
						case 5:
							 break;

						// Reached once testNum passes 5. break runTest leaves before the junk
						// check.
						default:
							testsComplete = true;
							break runTest;
					}
	
					// The junk check runs only for padding ciphers whose blocks are longer than
					// one byte.
					int blockSize = BCM.getCipherBlockSize(curAlg);
					if (BCM.isCipherAutoPadded(curAlg) && blockSize > 1)
					{
						// 7 * blockSize / 2 gives three and a half blocks: 112 / 2 = 56 bytes for
						// a 16-byte block, or 28 for an 8-byte block. A length that is not a whole
						// number of blocks is expected to make decrypt raise a BCMException, and
						// any such exception counts as the expected outcome.
						byte[] junk = BCM.random(7 * blockSize / 2);
						boolean gotError = false;
						try
						{
							BCM.decrypt(junk, curKey, options);
						}
						catch (BCMException ex)
						{
							gotError = true;
						}
						// Reaching this point without an exception means the junk of the wrong
						// size was accepted.
						if (! gotError)
						{
							throw new UnexpectedError("Did not get error when " +
								"attempting to decrypt badly-sized junk for block-cipher algorithm.", null);
						}
					}
				}				
				catch (BCMException ex)
				{
					// Reports the case and algorithm. testFailed also makes the key and IV print
					// after the loop.
					System.out.println("Failed: Symmetric encryption test:" + testNum + " Alg:" + curAlg + " (" + ex.getMessage() + ")");
					ex.printStackTrace(System.out);
					outputTestData_ = true;
					testFailed = true;
				}
				
				testNum++;
			}
	
			// output test data if requested
			if (testFailed)
			{
				// Prints the key and then the IV as signed decimal bytes, 16 per line, to help
				// trace the failure.
				System.out.println("Key used:");
				for (int x2 = 0; x2 < curKey.length; x2++)
				{
					System.out.print(curKey[x2] + ", ");
					if (x2 % 16 == 15)
					{
						System.out.println();
					}
				}
				System.out.println("IV used:");
				for (int x2 = 0; x2 < curIV.length; x2++)
				{
					System.out.print(curIV[x2] + ", ");
					if (x2 % 16 == 15)
					{
						System.out.println();
					}
				}
				System.out.println();
			}
		}
	} // symmetric encryption test

    /**
     * For each cipher and each PBE algorithm except PBE_NONE, encrypts with a key derived from a
     * password. testData serves both as the plaintext and as the password, with a random salt and
     * the fixed argument 1000. Cases 1 to 4 repeat the raw-cipher checks. Case 5 checks that
     * derivation done by the library and derivation done by hand with generatePBEKeyAndIV work
     * together.
     */
    private static void testPBE()
    {
        System.out.println("Testing PBE.");

        // Outer loop over ciphers. The trimming below is done once per cipher and shared by every
        // PBE algorithm.
        for (int i=0; i<CipherAlg.values().length; i++)
        {
            CipherAlg cipherAlg = CipherAlg.values()[i];

            byte[] testData = TEST_DATA;

            try
            {
                // prepare the base data we'll be working with: non-padded ciphers need whole blocks
                if ((!BCM.isCipherAutoPadded(cipherAlg)) &&
                    (0 != (testData.length%BCM.getCipherBlockSize(cipherAlg))))
                {
                    // Trimmed as in the raw-cipher test. For example, 300 bytes with an 8-byte
                    // block keeps 296.
                    testData = new byte[TEST_DATA.length -
                            (TEST_DATA.length % BCM.getCipherBlockSize(cipherAlg))];
                    System.arraycopy(TEST_DATA, 0, testData, 0, testData.length);
                }
            }
            catch (BCMException x)
            {
                System.out.println("Failed (PBE): Cipher:" + cipherAlg + " - Could not prepare cipher data.");
                x.printStackTrace(System.out);

                // no point in testing this cipher
                outputTestData_ = true;
                // A failure in preparing the data skips every PBE algorithm for this cipher.
                continue;
            }

            for (int pbeNum=0; pbeNum<PBEAlg.values().length; pbeNum++)
            {
                PBEAlg pbeAlg = PBEAlg.values()[pbeNum];

                // PBE_NONE is skipped because it selects no password derivation, which none of
                // these cases would test.
                if (pbeAlg == PBEAlg.PBE_NONE)
                {
                    // ignore no PBE
                    continue;
                }

                // Per PBE algorithm. It decides whether the salt is printed after the cases.
                boolean testFailed = false;
                byte[] curSalt = null;

                CipherOptions options = null;
                boolean testsComplete;
                int testNum;
                try
                {
                    // The salt length comes from the PBE algorithm, so each algorithm gets a salt
                    // of its own required size.
                    curSalt = BCM.random(BCM.getPBESaltSize(pbeAlg));
                    // Salt, the fixed 1000 argument, the PBE algorithm and the cipher together; no
                    // key or IV is supplied directly.
                    options = new CipherOptions(curSalt, 0, curSalt.length, 1000, pbeAlg, cipherAlg);

                    // Both counters are assigned inside the try, and the catch always continues.
                    // That satisfies Java's definite-assignment rule for the loop below.
                    testsComplete = false;
                    testNum = 1;
                }
                catch (BCMException x)
                {
                    System.out.println("Failed: PBE:" + pbeAlg + " Cipher:" + cipherAlg + " - Could not prepare cipher data.");
                    x.printStackTrace(System.out);

                    // no point in testing this PBE algorithm
                    outputTestData_ = true;
                    continue;
                }

                while (!testsComplete)
                {
                    try
                    {
                        switch (testNum)
                        {
                            case 1: // basic
                            {
                                // The second argument is the password, here the plaintext buffer
                                // itself. The library derives the cipher key from it using the PBE
                                // settings in options.
                                byte[] encrypted = BCM.encrypt(testData, testData, options);
                                // The predicted ciphertext size must hold for PBE options too.
                                if (encrypted.length != BCM.getMaxEncryptedSize(testData.length, options, false))
                                    throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
                                // Decrypting with the same password and options must give back
                                // testData.
                                byte[] decrypted = BCM.decrypt(encrypted, testData, options);
                                if (!Arrays.equals(decrypted, testData))
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                    
                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);

                                // Buffer overloads: the password is passed with offset 0 and its
                                // full length, in the position where raw encryption takes the key.
                                BCM.encrypt(encrypted, 0, encrypted.length, testData, 0, testData.length, testData, 0, testData.length, options);
                                BCM.decrypt(decrypted, 0, decrypted.length, encrypted, 0, encrypted.length, testData, 0, testData.length, options);
                                if (!Arrays.equals(decrypted, testData))
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                          
                                break;
                            }
                          
                            case 2: // encrypter/decrypter objects
                            {
                                // The contexts are created from the password, so key derivation
                                // happens when they are built or initialized.
                                Encrypter encrypter = BCM.createEncrypter(testData, 0, testData.length, options);
                                Decrypter decrypter = BCM.createDecrypter(testData, 0, testData.length, options);

                                // Plaintext-sized target for the decrypter, matching the
                                // exact-count check below.
                                byte[] decrypted = new byte[testData.length];

                                byte[] encrypted = BCM.encrypt(testData, testData, options);

                                // Decrypts the wrapper's ciphertext through the context, with
                                // update then finish.
                                decrypter.init();
                                // The count from update is the offset where finish continues.
                                int bytesWritten = decrypter.update(decrypted, 0, decrypted.length, encrypted, 0, encrypted.length);
                                bytesWritten += decrypter.finish(decrypted, bytesWritten, decrypted.length-bytesWritten);
                                if (bytesWritten != decrypted.length)
                                    throw new UnexpectedError("Did not decrypt the expected number of bytes.", null);
                                if (!Arrays.equals(decrypted, testData))
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);

                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);

                                // Encrypts through the context. The total must equal the wrapper's
                                // ciphertext length.
                                encrypter.init();
                                bytesWritten = encrypter.update(encrypted, 0, encrypted.length, testData, 0, testData.length);
                                bytesWritten += encrypter.finish(encrypted, bytesWritten, encrypted.length-bytesWritten);
                                if (bytesWritten != encrypted.length)
                                    throw new UnexpectedError("Did not encrypt the expected number of bytes.", null);

                                BCM.decrypt(decrypted, 0, decrypted.length, encrypted, 0, encrypted.length, testData, 0, testData.length, options);
                                if (!Arrays.equals(decrypted, testData))
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);

                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);

                                {
                                    // This block scopes its own chunk counters, so the decrypt
                                    // block below can declare the same names.
                                    int chunkSize = 1;
                                    int startOffset = 0;
                                    bytesWritten = 0;
    
                                    encrypter.init();
                                    // Doubling chunks with the predicted bound checked before each
                                    // update, as in the raw-cipher test.
                                    while (startOffset+chunkSize<testData.length)
                                    {
                                        int maxBytesToWrite = encrypter.getNextUpdateOutputSize(chunkSize);
                                        int curBytesWritten = encrypter.update(encrypted, bytesWritten, encrypted.length-bytesWritten, testData, startOffset, chunkSize);
    
                                        if (curBytesWritten>maxBytesToWrite)
                                            throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                        
                                        bytesWritten += curBytesWritten;
                                        startOffset += chunkSize;
                                        chunkSize *= 2;
                                    }
    
                                    if (testData.length-startOffset>0)
                                    {
                                        encrypter.getNextUpdateOutputSize(testData.length-startOffset);
                                        int curBytesWritten = encrypter.update(encrypted, bytesWritten, encrypted.length-bytesWritten, testData, startOffset, testData.length-startOffset);
                                        bytesWritten += curBytesWritten;
                                    }
                                    
                                    // The final bound is read after all plaintext has been fed in.
                                    int maxBytesToWrite = encrypter.getFinalOutputSize();
                                    int curBytesWritten = encrypter.finish(encrypted, bytesWritten, encrypted.length-bytesWritten);
    
                                    if (curBytesWritten>maxBytesToWrite)
                                        throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                    
                                    bytesWritten += curBytesWritten;
    
                                    // All parts together must fill the ciphertext exactly.
                                    if (bytesWritten != encrypted.length)
                                        throw new UnexpectedError("Did not encrypt the expected number of bytes.", null);
                                }
    
                                {
                                    // Zeroed so that the comparison at the end checks this pass's
                                    // output only.
                                    Arrays.fill(decrypted, 0, decrypted.length, (byte)0);

                                    int chunkSize = 1;
                                    int startOffset = 0;
                                    bytesWritten = 0;

                                    decrypter.init();
                                    // Doubling chunks over the ciphertext, each within its
                                    // predicted bound.
                                    while (startOffset+chunkSize<encrypted.length)
                                    {
                                        int maxBytesToWrite = decrypter.getNextUpdateOutputSize(chunkSize);
                                        int curBytesWritten = decrypter.update(decrypted, bytesWritten, decrypted.length-bytesWritten, encrypted, startOffset, chunkSize);
                                        if (curBytesWritten>maxBytesToWrite)
                                            throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                        
                                        bytesWritten += curBytesWritten;
                                        startOffset += chunkSize;
                                        chunkSize *= 2;
                                    }
    
                                    if (encrypted.length-startOffset>0)
                                    {
                                        int maxBytesToWrite = decrypter.getNextUpdateOutputSize(encrypted.length-startOffset);
                                        int curBytesWritten = decrypter.update(decrypted, bytesWritten, decrypted.length-bytesWritten, encrypted, startOffset, encrypted.length-startOffset);
                                        if (curBytesWritten>maxBytesToWrite)
                                            throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                        
                                        bytesWritten += curBytesWritten;
                                    }
    
                                    // Final-output bound for the chunked decryption.
                                    int maxBytesToWrite = decrypter.getFinalOutputSize();
                                    int curBytesWritten = decrypter.finish(decrypted, bytesWritten, decrypted.length-bytesWritten);
                                    if (curBytesWritten>maxBytesToWrite)
                                        throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                        
                                    bytesWritten += curBytesWritten;

                                    if (bytesWritten!=decrypted.length)
                                        throw new UnexpectedError("Did not decrypt the expected number of bytes.", null);
                                    if (!Arrays.equals(decrypted, testData))
                                        throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                  
                                break;
                            }
                            
                            case 3: // empty data
                            {
                                // Fresh contexts for the empty-input and misuse checks.
                                Encrypter encrypter = BCM.createEncrypter(testData, 0, testData.length, options);
                                Decrypter decrypter = BCM.createDecrypter(testData, 0, testData.length, options);

                                byte[] emptyBuf = new byte[0];
                                byte[] encrypted;

                                // Sized for empty plaintext. The wrappers below write the
                                // empty-input ciphertext into it.
                                encrypted = new byte[BCM.getMaxEncryptedSize(0, options, false)];
                                BCM.encrypt(encrypted, 0, encrypted.length, null, 0, 0, testData, 0, testData.length, options);
                                BCM.encrypt(encrypted, 0, encrypted.length, emptyBuf, 0, 0, testData, 0, testData.length, options);
                                // The allocating wrapper must repeat the same bytes for null
                                // input, which needs the derivation to be repeatable for the same
                                // salt and password.
                                if (!Arrays.equals(encrypted, BCM.encrypt(null, testData, options)))
                                    throw new UnexpectedError("Different encrypted output for empty string.", null);
                                if (!Arrays.equals(encrypted, BCM.encrypt(emptyBuf, testData, options)))
                                    throw new UnexpectedError("Different encrypted output for empty string.", null);

                                // Decrypts the empty ciphertext twice, through the allocating and
                                // the buffer form. Only success is required here.
                                byte[] decrypted = BCM.decrypt(encrypted, testData, options);
                                BCM.decrypt(decrypted, 0, decrypted.length, encrypted, 0, encrypted.length, testData, 0, testData.length, options);

                                // Bare init and finish gives the empty ciphertext, which must
                                // match init, an empty update and finish.
                                encrypter.init();
                                encrypter.finish(encrypted, 0, encrypted.length);
                                byte[] encrypted2 = new byte[encrypted.length];
                                encrypter.init();
                                int bytesWritten = encrypter.update(encrypted2, 0, encrypted2.length, emptyBuf, 0, emptyBuf.length);
                                bytesWritten += encrypter.finish(encrypted2, bytesWritten, encrypted2.length-bytesWritten);
                                if (!Arrays.equals(encrypted, encrypted2))
                                    throw new UnexpectedError("Different encrypted outputs for empty string.", null);

                                // Unlike the raw-cipher test, this bare init and finish on the
                                // decrypter runs for every cipher, whether or not it pads.
                                decrypter.init();
                                decrypter.finish(decrypted, 0, decrypted.length);
                                decrypter.init();
                                bytesWritten = decrypter.update(decrypted, 0, decrypted.length, encrypted, 0, encrypted.length);
                                bytesWritten += decrypter.finish(decrypted, bytesWritten, decrypted.length-bytesWritten);
                                // Holds only if the decrypt wrapper returned an empty array for
                                // the empty ciphertext.
                                if (!Arrays.equals(decrypted, emptyBuf))
                                    throw new UnexpectedError("Different decrypted outputs for empty string.", null);

                                // attempt to update and finish without initialization to make sure uninitialization is detected
                                encrypted = new byte[BCM.getMaxEncryptedSize(testData.length, options, false)];

                                // The finish check sits inside the catch of the update check. It
                                // runs only when update raised UsageError; otherwise the
                                // UnexpectedError leaves the case before finish is tried.
                                try
                                {
                                    encrypter.update(encrypted, 0, encrypted.length, testData, 0, testData.length);
                                    throw new UnexpectedError("Did not detect update of uninitialized context.", null);
                                }
                                catch (UsageError x)
                                {
                                    try
                                    {
                                        encrypter.finish(encrypted, 0, encrypted.length);
                                        throw new UnexpectedError("Did not detect finalization of uninitialized context.", null);
                                    }
                                    catch (UsageError x2)
                                    {
                                    }
                                }

                                // bring back into a valid state
                                encrypter.init();
                                // Random plaintext is fed in and then dropped by the next init,
                                // before the real encryption.
                                encrypter.update(encrypted, 0, encrypted.length, BCM.random(testData.length), 0, testData.length);
                                encrypter.init();
                                bytesWritten = encrypter.update(encrypted, 0, encrypted.length, testData, 0, testData.length);
                                bytesWritten += encrypter.finish(encrypted, bytesWritten, encrypted.length-bytesWritten);

                                // A fresh plaintext-sized array for the decrypter checks.
                                decrypted = new byte[testData.length];

                                // The decrypter was last finished, so update must be rejected, and
                                // finish is tried only if that rejection came.
                                try
                                {
                                    decrypter.update(decrypted, 0, decrypted.length, encrypted, 0, encrypted.length);
                                    throw new UnexpectedError("Did not detect update of uninitialized context.", null);
                                }
                                catch (UsageError x)
                                {
                                    try
                                    {
                                        decrypter.finish(decrypted, 0, decrypted.length);
                                        throw new UnexpectedError("Did not detect finalization of uninitialized context.", null);
                                    }
                                    catch (UsageError x2)
                                    {
                                    }
                                }

                                // bring back into a valid state
                                decrypter.init();
                                // Random ciphertext-length input is fed in and then discarded by
                                // the next init.
                                decrypter.update(decrypted, 0, decrypted.length, BCM.random(encrypted.length), 0, encrypted.length);
                                decrypter.init();
                                bytesWritten = decrypter.update(decrypted, 0, decrypted.length, encrypted, 0, encrypted.length);
                                bytesWritten += decrypter.finish(decrypted, bytesWritten, decrypted.length-bytesWritten);

                                if (!Arrays.equals(decrypted, testData))
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);

                                break;
                            }
                          
                            case 4: // block size data
                            {
                                Encrypter encrypter = BCM.createEncrypter(testData, 0, testData.length, options);
                                Decrypter decrypter = BCM.createDecrypter(testData, 0, testData.length, options);

                                // Only padding ciphers take the one-byte round trip.
                                if (BCM.isCipherAutoPadded(cipherAlg))
                                {
                                    {
                                        // Sized for one plaintext byte under these PBE options.
                                        byte[] encrypted = new byte[BCM.getMaxEncryptedSize(1, options, false)];
                                        // Encrypts the byte at offset 1, with the full testData as
                                        // password.
                                        int bytesWritten = BCM.encrypt(encrypted, 0, encrypted.length, testData, 1, 1, testData, 0, testData.length, options);
    
                                        if (bytesWritten!=encrypted.length)
                                            throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
    
                                        byte[] decrypted = BCM.decrypt(encrypted, testData, options);
    
                                        // The decryption must be exactly that one byte.
                                        if ((decrypted.length!=1)||(decrypted[0]!=testData[1]))
                                            throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                    }
                                }

                                // One block from offset 2, then a byte-wise pass from offset 3, as
                                // in the raw-cipher case 4.
                                int size = BCM.getCipherBlockSize(cipherAlg);
                                {
                                    byte[] encrypted = new byte[BCM.getMaxEncryptedSize(size, options, false)];
                                    // The buffer wrapper's count must equal the predicted size.
                                    int bytesWritten = BCM.encrypt(encrypted, 0, encrypted.length, testData, 2, size, testData, 0, testData.length, options);
    
                                    if (bytesWritten!=encrypted.length)
                                        throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
    
                                    byte[] decrypted = BCM.decrypt(encrypted, testData, options);
    
                                    for (int j=0; j<decrypted.length; j++)
                                    {
                                        if (decrypted[j] != testData[2+j])
                                            throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                    }
    
                                    {
                                        // The byte-wise encryption overwrites encrypted, and the
                                        // decrypt pass below reads it back.
                                        bytesWritten = 0;
                                        encrypter.init();
    
                                        // Offsets 3 to size + 2, one byte per update.
                                        for (int j=0; j<size; j++)
                                        {
                                            int maxBytesToWrite = encrypter.getNextUpdateOutputSize(1);
                                            int curBytesWritten = encrypter.update(encrypted, bytesWritten, encrypted.length-bytesWritten, testData, 3+j, 1);
                                            if (curBytesWritten>maxBytesToWrite)
                                                throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                            bytesWritten += curBytesWritten;
                                        }
    
                                        int maxBytesToWrite = encrypter.getFinalOutputSize();
                                        int curBytesWritten = encrypter.finish(encrypted, bytesWritten, encrypted.length-bytesWritten);
                                        if (curBytesWritten>maxBytesToWrite)
                                            throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                        bytesWritten += curBytesWritten;
                                    }
    
                                    {
                                        // Decrypts byte by byte into decrypted, which is the array
                                        // returned by the one-block decrypt.
                                        bytesWritten = 0;
                                        decrypter.init();
    
                                        for (int j=0; j<encrypted.length; j++)
                                        {
                                            int maxBytesToWrite = decrypter.getNextUpdateOutputSize(1);
                                            int curBytesWritten = decrypter.update(decrypted, bytesWritten, decrypted.length-bytesWritten, encrypted, j, 1);
    
                                            if (curBytesWritten>maxBytesToWrite)
                                                throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                            bytesWritten += curBytesWritten;
                                        }
    
                                        int maxBytesToWrite = decrypter.getFinalOutputSize();
                                        int curBytesWritten = decrypter.finish(decrypted, bytesWritten, decrypted.length-bytesWritten);
                                        if (curBytesWritten>maxBytesToWrite)
                                            throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                        bytesWritten += curBytesWritten;
                                    }
    
                                    // Compares the produced bytes against the plaintext that
                                    // started at offset 3.
                                    for (int j=0; j<bytesWritten; j++)
                                    {
                                        if (decrypted[j] != testData[3+j])
                                            throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                    }
                                }

                                if (BCM.isCipherAutoPadded(cipherAlg))
                                {
                                    // One byte past a block forces a padded second block. An
                                    // 8-byte block gives 9 bytes.
                                    size = BCM.getCipherBlockSize(cipherAlg)+1;
                                    {
                                        // Buffer sized for the padded two-block result.
                                        byte[] encrypted = new byte[BCM.getMaxEncryptedSize(size, options, false)];
                                        int bytesWritten = BCM.encrypt(encrypted, 0, encrypted.length, testData, 2, size, testData, 0, testData.length, options);
    
                                        if (bytesWritten!=encrypted.length)
                                            throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
    
                                        byte[] decrypted = BCM.decrypt(encrypted, testData, options);
    
                                        for (int j=0; j<decrypted.length; j++)
                                        {
                                            if (decrypted[j] != testData[2+j])
                                                throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                        }
    
                                        {
                                            bytesWritten = 0;
                                            encrypter.init();
    
                                            for (int j=0; j<size; j++)
                                            {
                                                int maxBytesToWrite = encrypter.getNextUpdateOutputSize(1);
                                                int curBytesWritten = encrypter.update(encrypted, bytesWritten, encrypted.length-bytesWritten, testData, 3+j, 1);
                                                if (curBytesWritten>maxBytesToWrite)
                                                    throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                                bytesWritten += curBytesWritten;
                                            }
    
                                            int maxBytesToWrite = encrypter.getFinalOutputSize();
                                            int curBytesWritten = encrypter.finish(encrypted, bytesWritten, encrypted.length-bytesWritten);
                                            if (curBytesWritten>maxBytesToWrite)
                                                throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                            bytesWritten += curBytesWritten;
                                        }
    
                                        {
                                            bytesWritten = 0;
                                            decrypter.init();
    
                                            for (int j=0; j<encrypted.length; j++)
                                            {
                                                int maxBytesToWrite = decrypter.getNextUpdateOutputSize(1);
                                                int curBytesWritten = decrypter.update(decrypted, bytesWritten, decrypted.length-bytesWritten, encrypted, j, 1);
    
                                                if (curBytesWritten>maxBytesToWrite)
                                                    throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                                bytesWritten += curBytesWritten;
                                            }
    
                                            int maxBytesToWrite = decrypter.getFinalOutputSize();
                                            int curBytesWritten = decrypter.finish(decrypted, bytesWritten, decrypted.length-bytesWritten);
                                            if (curBytesWritten>maxBytesToWrite)
                                                throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                            bytesWritten += curBytesWritten;
                                        }
    
                                        for (int j=0; j<bytesWritten; j++)
                                        {
                                            if (decrypted[j] != testData[3+j])
                                                throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                        }
                                    }
                                }

                                // Three blocks, one byte shorter for padding ciphers so that the
                                // last block is partial.
                                size = 3*BCM.getCipherBlockSize(cipherAlg);
                                if (BCM.isCipherAutoPadded(cipherAlg))
                                    size--;

                                {
                                    // Predicted ciphertext size for that length.
                                    byte[] encrypted = new byte[BCM.getMaxEncryptedSize(size, options, false)];
                                    int bytesWritten = BCM.encrypt(encrypted, 0, encrypted.length, testData, 2, size, testData, 0, testData.length, options);

                                    if (bytesWritten!=encrypted.length)
                                        throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);

                                    byte[] decrypted = BCM.decrypt(encrypted, testData, options);

                                    for (int j=0; j<decrypted.length; j++)
                                    {
                                        if (decrypted[j] != testData[2+j])
                                            throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                    }

                                    {
                                        bytesWritten = 0;
                                        encrypter.init();

                                        for (int j=0; j<size; j++)
                                        {
                                            int maxBytesToWrite = encrypter.getNextUpdateOutputSize(1);
                                            int curBytesWritten = encrypter.update(encrypted, bytesWritten, encrypted.length-bytesWritten, testData, 3+j, 1);
                                            if (curBytesWritten>maxBytesToWrite)
                                                throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                            bytesWritten += curBytesWritten;
                                        }

                                        int maxBytesToWrite = encrypter.getFinalOutputSize();
                                        int curBytesWritten = encrypter.finish(encrypted, bytesWritten, encrypted.length-bytesWritten);
                                        if (curBytesWritten>maxBytesToWrite)
                                            throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                        bytesWritten += curBytesWritten;
                                    }

                                    {
                                        bytesWritten = 0;
                                        decrypter.init();

                                        for (int j=0; j<encrypted.length; j++)
                                        {
                                            int maxBytesToWrite = decrypter.getNextUpdateOutputSize(1);
                                            int curBytesWritten = decrypter.update(decrypted, bytesWritten, decrypted.length-bytesWritten, encrypted, j, 1);

                                            if (curBytesWritten>maxBytesToWrite)
                                                throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                            bytesWritten += curBytesWritten;
                                        }

                                        int maxBytesToWrite = decrypter.getFinalOutputSize();
                                        int curBytesWritten = decrypter.finish(decrypted, bytesWritten, decrypted.length-bytesWritten);
                                        if (curBytesWritten>maxBytesToWrite)
                                            throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                        bytesWritten += curBytesWritten;
                                    }

                                    for (int j=0; j<bytesWritten; j++)
                                    {
                                        if (decrypted[j] != testData[3+j])
                                            throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                    }
                                }

                                break;
                            }

                            case 5: // auto and manual PBE should be compatible
                            {
                                // Encrypts with the library deriving the key from the password, as
                                // options asks.
                                byte[] encrypted = BCM.encrypt(testData, testData, options);

                                // A second options object with the same salt, the same 1000
                                // argument and the same algorithms, so the key derived below
                                // matches the one used above.
                                CipherOptions newOptions = new CipherOptions(curSalt, 0, curSalt.length, 1000, pbeAlg, cipherAlg);
                                // Derives the key bytes from testData as the password, using
                                // newOptions while it still names pbeAlg.
                                byte[] cipherKey = BCM.generatePBEKeyAndIV(newOptions, testData);
                                // From here newOptions names PBE_NONE, so decrypt takes cipherKey
                                // as the key directly instead of deriving one.
                                newOptions.setPBEAlgorithm(PBEAlg.PBE_NONE);

                                byte[] decrypted = BCM.decrypt(encrypted, cipherKey, newOptions);

                                if (!Arrays.equals(decrypted, testData))
                                    throw new UnexpectedError("Auto-PBE and manual PBE are not working together.", null);

                                // Rebuilt for the reverse direction: the key derived by hand
                                // encrypts, and the library-derived key decrypts.
                                newOptions = new CipherOptions(curSalt, 0, curSalt.length, 1000, pbeAlg, cipherAlg);
                                cipherKey = BCM.generatePBEKeyAndIV(newOptions, testData);
                                newOptions.setPBEAlgorithm(PBEAlg.PBE_NONE);

                                // Encrypts with the raw derived key and no PBE.
                                encrypted = BCM.encrypt(testData, cipherKey, newOptions);
                                // Decrypts with the original PBE options and the password, so the
                                // library must derive the same key.
                                decrypted = BCM.decrypt(encrypted, testData, options);

                                if (!Arrays.equals(decrypted, testData))
                                    throw new UnexpectedError("Auto-PBE and manual PBE are not working together.", null);

                                break;
                            }
                            
                          default:
                            testsComplete = true;
                            break;
                        }
                    }
                    catch (BCMException x)
                    {
                        // report the failure
                        System.out.println("Failed: PBE test:" + testNum + " PBE:" + pbeAlg + " Cipher:" + cipherAlg +
                                           " (" + x.getMessage() + ")");
                        x.printStackTrace(System.out);
                        outputTestData_ = true;
                        // Marks the run as failed and requests the salt dump after this PBE
                        // algorithm's cases.
                        testFailed = true;
                    }

                    testNum++;
                }

                if (testFailed)
                {
                    // Prints the salt as signed decimal bytes, 16 per line.
                    System.out.println("Salt used:");
                    for (int j=0; j<curSalt.length; j++)
                    {
                        System.out.print(curSalt[j] + ", ");
                        if (j%16 == 15)
                            System.out.println();
                    }    
                    System.out.println();
                }
            }
        }
    }

    // Test the packaged encryption routines.
    private static void testPackagedEncryption()
    {
        // For each cipher, builds five option sets and runs five cases. decryptPkg and the package
        // decrypter take only the key or password, so the cipher settings and extra data must
        // travel inside the package, and case 5 reads them back with getPackagedOptions and an
        // OptionReader.
        System.out.println("Testing packaged encryption.");
        // One pass per cipher. Each pass creates a new key, IV, salt and option objects.
        for ( int i = 0; i < CipherAlg.values().length; ++i )
        {
            // Prepare data for test.
            CipherAlg curAlg = CipherAlg.values()[i];
            // Trimmed below when the cipher needs whole blocks.
            byte[] testData = TEST_DATA;
            boolean testFailed = false;
            byte[] curIV = null;
            byte[] curKey = null;
            CipherOptions options = null;
            CipherOptions pbeOptions = null;
            CipherOptions pbeNoSaltOptions = null;
            CipherOptions simpleOptions = null;
            CipherOptions noIVOptions = null;
            try
            {
                // Random key of the cipher's size, used with every option set that is not
                // password-based.
                curKey = BCM.random(BCM.getCipherKeySize(curAlg));
                curIV = BCM.random(BCM.getCipherIVSize(curAlg));
                // The salt length follows PBE_DEFAULT, the algorithm that pbeNoSaltOptions names
                // too.
                byte[] curSalt = BCM.random(BCM.getPBESaltSize(PBEAlg.PBE_DEFAULT));
                
                // Prepare cipher options.
                noIVOptions = new CipherOptions(curAlg);
                // simpleOptions and options start out identical. Only options gets the extra data
                // below, so plain and extended packages are tested separately.
                simpleOptions = new CipherOptions(curAlg, curIV, 0, curIV.length);
                options = new CipherOptions(curAlg, curIV, 0, curIV.length);
                // Built from the salt alone. The cases pair it with testData as the password.
                pbeOptions = new CipherOptions(curSalt);
                // A null salt of length 0, the 1000 argument and PBE_DEFAULT. The cases pair it
                // with the random curKey as the password.
                pbeNoSaltOptions = new CipherOptions(null, 0, 0, 1000, PBEAlg.PBE_DEFAULT, curAlg);
                
                // Same whole-block trimming as in the other cipher tests.
                if ( !BCM.isCipherAutoPadded(curAlg) &&
                     ( 0 != testData.length % BCM.getCipherBlockSize(curAlg) ) )
                {
                    testData = new byte[TEST_DATA.length - (TEST_DATA.length % BCM.getCipherBlockSize(curAlg))];
                    System.arraycopy(TEST_DATA, 0, testData, 0, testData.length);
                }
                
                // Set up some extra data to test out.
                for( int extraBufNum = 0; extraBufNum < 255; ++extraBufNum )
                {
                    byte[] buf = new byte[2];
                    // Adds a one-byte item for each id 0 to 254. options takes byte 1 of a zeroed
                    // two-byte array and pbeOptions takes byte 0. The second loop adds the same
                    // ids again, and case 5 expects each id to report the second loop's size, so a
                    // later add with the same id is expected to replace the earlier item.
                    options.addExtraData(buf, 1, 1, (byte)extraBufNum, true);
                    pbeOptions.addExtraData(buf, 0, 1, (byte)extraBufNum, false);
                }
                for( int extraBufNum = 0; extraBufNum < 255; ++extraBufNum )
                {
                    // Item n holds n * 256 bytes, all equal to n: id 3 is 768 bytes of value 3,
                    // and id 0 is empty. Across ids 0 to 254 that is 256 * 32385 = 8,290,560 bytes
                    // for each options object.
                    byte[] buf = new byte[extraBufNum * 256];
                    for ( int index = 0; index < buf.length; ++index )
                    {
                        // The cast keeps the low eight bits, so ids 128 to 254 are stored as
                        // negative bytes. Case 5 masks with 0x00FF to get back 128 to 254 for its
                        // size check.
                        buf[index] = (byte)extraBufNum;
                    }
                    // The same buffer goes to both option sets. Only the boolean argument differs
                    // between the two calls.
                    options.addExtraData( buf, 0, buf.length, (byte)extraBufNum, true );
                    pbeOptions.addExtraData( buf, 0, buf.length, (byte)extraBufNum, false );
                }
            }
            catch( BCMException x )
            {
                System.out.println("Failed: Packaged encryption Alg:" + curAlg + " - Could not prepare cipher data.");
                x.printStackTrace(System.out);
                outputTestData_ = true;
                continue;
            }
            
            // Ends the for loop once the default case has run.
            boolean testsComplete = false;
            // testNum counts from 1 and advances even when a case fails, because the catch sits
            // inside the loop body.
            for ( int testNum = 1;
                  !testsComplete;
                  ++testNum )
            {
                try
                {
                    switch( testNum )
                    {
                        // Test packaged update encryption.
                        case 1:
                            {
                                // Simple package: algorithm and IV only, no extra data.
                                byte[] encrypted = BCM.encryptPkg(testData, curKey, simpleOptions);
                                // The true flag asks for the packaged size, which is what
                                // encryptPkg must produce exactly.
                                if ( encrypted.length !=
                                     BCM.getMaxEncryptedSize( testData.length, simpleOptions, true ) )
                                {
                                    throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
                                }
                                // Takes only the key; the cipher settings come from the package
                                // itself.
                                byte[] decrypted = BCM.decryptPkg(encrypted, curKey);
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                // Zeroing makes the buffer round trip below prove itself, without
                                // reusing the earlier results.
                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);
                                // Test the buffer only method.
                                BCM.encryptPkg( encrypted, 0, encrypted.length,
                                                testData, 0, testData.length,
                                                curKey, 0, curKey.length,
                                                simpleOptions );
                                BCM.decryptPkg( decrypted, 0, decrypted.length,
                                                encrypted, 0, encrypted.length,
                                                curKey, 0, curKey.length );
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                
                                // Package without a given IV. Decryption must still succeed using
                                // only the key, so whatever the library uses in its place has to
                                // be carried in the package.
                                encrypted = BCM.encryptPkg(testData, curKey, noIVOptions);
                                if ( encrypted.length !=
                                     BCM.getMaxEncryptedSize( testData.length, noIVOptions, true ) )
                                {
                                    throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
                                }
                                decrypted = BCM.decryptPkg(encrypted, curKey);
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);
                                // Test the buffer only method.
                                BCM.encryptPkg( encrypted, 0, encrypted.length,
                                                testData, 0, testData.length,
                                                curKey, 0, curKey.length,
                                                noIVOptions );
                                BCM.decryptPkg( decrypted, 0, decrypted.length,
                                                encrypted, 0, encrypted.length,
                                                curKey, 0, curKey.length );
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                
                                // Package that carries the 255 extra-data items, about 8.3 million
                                // bytes of them.
                                encrypted = BCM.encryptPkg(testData, curKey, options);
                                if ( encrypted.length !=
                                     BCM.getMaxEncryptedSize( testData.length, options, true ) )
                                {
                                    throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
                                }
                                decrypted = BCM.decryptPkg(encrypted, curKey);
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);
                                // Test the buffer only method.
                                BCM.encryptPkg( encrypted, 0, encrypted.length,
                                                testData, 0, testData.length,
                                                curKey, 0, curKey.length,
                                                options );
                                BCM.decryptPkg( decrypted, 0, decrypted.length,
                                                encrypted, 0, encrypted.length,
                                                curKey, 0, curKey.length );
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                
                                // Test packaged update PBKD encryption.
                                encrypted = BCM.encryptPkg(testData, testData, pbeOptions);
                                // testData was both plaintext and password in the call above. The
                                // packaged size must match the prediction for pbeOptions.
                                if ( encrypted.length !=
                                     BCM.getMaxEncryptedSize( testData.length, pbeOptions, true ) )
                                {
                                    throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
                                }
                                decrypted = BCM.decryptPkg(encrypted, testData);
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);
                                // Test the buffer only method.
                                BCM.encryptPkg( encrypted, 0, encrypted.length,
                                                testData, 0, testData.length,
                                                testData, 0, testData.length,
                                                pbeOptions );
                                BCM.decryptPkg( decrypted, 0, decrypted.length,
                                                encrypted, 0, encrypted.length,
                                                testData, 0, testData.length );
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                
                                // Test packaged update PBKD encryption.
                                encrypted = BCM.encryptPkg(testData, curKey, pbeNoSaltOptions);
                                // The salt-less PBE options use curKey as the password, and
                                // decryptPkg below gets only that password.
                                if ( encrypted.length !=
                                     BCM.getMaxEncryptedSize( testData.length, pbeNoSaltOptions, true ) )
                                {
                                    throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
                                }
                                decrypted = BCM.decryptPkg(encrypted, curKey);
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);
                                // Test the buffer only method.
                                BCM.encryptPkg( encrypted, 0, encrypted.length,
                                                testData, 0, testData.length,
                                                curKey, 0, curKey.length,
                                                pbeNoSaltOptions );
                                BCM.decryptPkg( decrypted, 0, decrypted.length,
                                                encrypted, 0, encrypted.length,
                                                curKey, 0, curKey.length );
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                break;
                            }
                            
                        // Test packaged streaming encryption.
                        case 2:
                            {
                                // Streaming package encryption with the simple options.
                                PkgEncrypter encrypter = BCM.createPkgEncrypter(curKey, 0, curKey.length, simpleOptions);
                                // Created from the key alone, as decryptPkg is. Any options must
                                // come from the package bytes.
                                PkgDecrypter decrypter = BCM.createPkgDecrypter(curKey, 0, curKey.length);
                                
                                // Sized to the plaintext, so the decrypter must strip everything
                                // the package adds.
                                byte[] decrypted = new byte[ testData.length ];
                                byte[] encrypted = BCM.encryptPkg( testData, curKey, simpleOptions );
                                // Decrypts the wrapper's package through the streaming decrypter.
                                decrypter.init();
                                // The count from update is the offset where finish continues.
                                int bytesWritten = decrypter.update( decrypted, 0, decrypted.length,
                                                                     encrypted, 0, encrypted.length );
                                bytesWritten += decrypter.finish( decrypted, bytesWritten,
                                                                  decrypted.length - bytesWritten );
                                if ( bytesWritten != decrypted.length )
                                {
                                    throw new UnexpectedError("Did not decrypt the expected number of bytes.", null);
                                }
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                
                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);
                                // Streaming encryption. The output must fill the same length as
                                // the wrapper's package.
                                encrypter.init();
                                bytesWritten = encrypter.update( encrypted, 0, encrypted.length,
                                                                 testData, 0, testData.length );
                                bytesWritten += encrypter.finish( encrypted, bytesWritten,
                                                                  encrypted.length - bytesWritten );
                                if ( bytesWritten != encrypted.length )
                                {
                                    throw new UnexpectedError("Did not encrypt the expected number of bytes.", null);
                                }
                                // Decrypts the streamed package with the buffer wrapper, to show
                                // the two paths are compatible.
                                BCM.decryptPkg( decrypted, 0, decrypted.length,
                                                encrypted, 0, encrypted.length,
                                                curKey, 0, curKey.length );
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                
                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);
                                // Resets the counters for the doubling-chunk encryption pass.
                                int chunkSize = 1, startOffset = 0;
                                bytesWritten = 0;
                                encrypter.init();
                                // Doubling chunks with the predicted bound checked before each
                                // update.
                                while ( startOffset + chunkSize < testData.length )
                                {
                                    // Taken before the update it bounds. The bound for the final
                                    // remainder below is read but not compared.
                                    int maxBytesToWrite = encrypter.getNextUpdateOutputSize(chunkSize);
                                    int curBytesWritten = encrypter.update( encrypted, bytesWritten, encrypted.length - bytesWritten,
                                                                            testData, startOffset, chunkSize );
                                    if ( curBytesWritten > maxBytesToWrite )
                                    {
                                        throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                    }
                                    bytesWritten += curBytesWritten;
                                    startOffset += chunkSize;
                                    chunkSize *= 2;
                                }
                                if ( ( testData.length - startOffset ) > 0 )
                                {
                                    int maxBytesToWrite = encrypter.getNextUpdateOutputSize(testData.length - startOffset);
                                    int curBytesWritten = encrypter.update( encrypted, bytesWritten, encrypted.length - bytesWritten,
                                                                            testData, startOffset, testData.length - startOffset );
                                    bytesWritten += curBytesWritten;
                                }
                                // Final-output bound, read after all plaintext has been fed in.
                                int maxBytesToWrite = encrypter.getFinalOutputSize();
                                int curBytesWritten = encrypter.finish( encrypted, bytesWritten, encrypted.length - bytesWritten );
                                if ( curBytesWritten > maxBytesToWrite )
                                {
                                    throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                }
                                bytesWritten += curBytesWritten;
                                // The chunked output must fill the predicted package size exactly.
                                if ( bytesWritten != encrypted.length )
                                {
                                    throw new UnexpectedError("Did not encrypt the expected number of bytes.", null);
                                }
                                
                                // Same counter reset for decryption, which reads the package just
                                // written.
                                chunkSize = 1; startOffset = 0;
                                bytesWritten = 0;
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);
                                decrypter.init();
                                // The decrypter sees the package header split across chunks of 1,
                                // 2, 4 bytes and so on, so it must buffer a partial header between
                                // updates.
                                while ( startOffset + chunkSize < encrypted.length )
                                {
                                    maxBytesToWrite = decrypter.getNextUpdateOutputSize(chunkSize); 
                                    curBytesWritten = decrypter.update( decrypted, bytesWritten, decrypted.length - bytesWritten,
                                                                        encrypted, startOffset, chunkSize );
                                    if ( curBytesWritten > maxBytesToWrite )
                                    {
                                        throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                    }
                                    bytesWritten += curBytesWritten;
                                    startOffset += chunkSize;
                                    chunkSize *= 2;
                                }
                                if ( ( encrypted.length - startOffset ) > 0 )
                                {
                                    maxBytesToWrite = decrypter.getNextUpdateOutputSize(encrypted.length - startOffset);
                                    curBytesWritten = decrypter.update( decrypted, bytesWritten, decrypted.length - bytesWritten,
                                                                        encrypted, startOffset, encrypted.length - startOffset );
                                    if ( curBytesWritten > maxBytesToWrite )
                                    {
                                        throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                    }
                                    bytesWritten += curBytesWritten;
                                }
                                // Bound on the decrypter's final output.
                                maxBytesToWrite = decrypter.getFinalOutputSize();
                                curBytesWritten = decrypter.finish( decrypted, bytesWritten, decrypted.length - bytesWritten );
                                if ( curBytesWritten > maxBytesToWrite )
                                {
                                    throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                }
                                bytesWritten += curBytesWritten;
                                if ( bytesWritten != decrypted.length )
                                {
                                    throw new UnexpectedError("Did not decrypt the expected number of bytes.", null);
                                }
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                               
                                // Repeats the streaming checks with the options that carry the
                                // extra data.
                                encrypter = BCM.createPkgEncrypter(curKey, 0, curKey.length, options);
                                // Again only the key; the 255 extra items travel inside the
                                // package and are not needed as input.
                                decrypter = BCM.createPkgDecrypter(curKey, 0, curKey.length);
                                
                                decrypted = new byte[ testData.length ];
                                encrypted = BCM.encryptPkg( testData, curKey, options );
                                decrypter.init();
                                bytesWritten = decrypter.update( decrypted, 0, decrypted.length,
                                                                 encrypted, 0, encrypted.length );
                                bytesWritten += decrypter.finish( decrypted, bytesWritten,
                                                                  decrypted.length - bytesWritten );
                                if ( bytesWritten != decrypted.length )
                                {
                                    throw new UnexpectedError("Did not decrypt the expected number of bytes.", null);
                                }
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                
                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);
                                encrypter.init();
                                bytesWritten = encrypter.update( encrypted, 0, encrypted.length,
                                                                 testData, 0, testData.length );
                                bytesWritten += encrypter.finish( encrypted, bytesWritten,
                                                                  encrypted.length - bytesWritten );
                                if ( bytesWritten != encrypted.length )
                                {
                                    throw new UnexpectedError("Did not encrypt the expected number of bytes.", null);
                                }
                                BCM.decryptPkg( decrypted, 0, decrypted.length,
                                                encrypted, 0, encrypted.length,
                                                curKey, 0, curKey.length );
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                
                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);
                                chunkSize = 1; startOffset = 0;
                                bytesWritten = 0;
                                encrypter.init();
                                while ( startOffset + chunkSize < testData.length )
                                {
                                    maxBytesToWrite = encrypter.getNextUpdateOutputSize(chunkSize);
                                    curBytesWritten = encrypter.update( encrypted, bytesWritten, encrypted.length - bytesWritten,
                                                                        testData, startOffset, chunkSize );
                                    if ( curBytesWritten > maxBytesToWrite )
                                    {
                                        throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                    }
                                    bytesWritten += curBytesWritten;
                                    startOffset += chunkSize;
                                    chunkSize *= 2;
                                }
                                if ( ( testData.length - startOffset ) > 0 )
                                {
                                    maxBytesToWrite = encrypter.getNextUpdateOutputSize(testData.length - startOffset);
                                    curBytesWritten = encrypter.update( encrypted, bytesWritten, encrypted.length - bytesWritten,
                                                                        testData, startOffset, testData.length - startOffset );
                                    bytesWritten += curBytesWritten;
                                }
                                maxBytesToWrite = encrypter.getFinalOutputSize();
                                curBytesWritten = encrypter.finish( encrypted, bytesWritten, encrypted.length - bytesWritten);
                                if ( curBytesWritten > maxBytesToWrite )
                                {
                                    throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                }
                                bytesWritten += curBytesWritten;
                                if ( bytesWritten != encrypted.length )
                                {
                                    throw new UnexpectedError("Did not encrypt the expected number of bytes.", null);
                                }
                                
                                chunkSize = 1; startOffset = 0;
                                bytesWritten = 0;
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);
                                decrypter.init();
                                while ( startOffset + chunkSize < encrypted.length )
                                {
                                    maxBytesToWrite = decrypter.getNextUpdateOutputSize(chunkSize); 
                                    curBytesWritten = decrypter.update( decrypted, bytesWritten, decrypted.length - bytesWritten,
                                                                        encrypted, startOffset, chunkSize );
                                    if ( curBytesWritten > maxBytesToWrite )
                                    {
                                        throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                    }
                                    bytesWritten += curBytesWritten;
                                    startOffset += chunkSize;
                                    chunkSize *= 2;
                                }
                                if ( ( encrypted.length - startOffset ) > 0 )
                                {
                                    maxBytesToWrite = decrypter.getNextUpdateOutputSize(encrypted.length - startOffset);
                                    curBytesWritten = decrypter.update( decrypted, bytesWritten, decrypted.length - bytesWritten,
                                                                        encrypted, startOffset, encrypted.length - startOffset );
                                    if ( curBytesWritten > maxBytesToWrite )
                                    {
                                        throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                    }
                                    bytesWritten += curBytesWritten;
                                }
                                maxBytesToWrite = decrypter.getFinalOutputSize();
                                curBytesWritten = decrypter.finish( decrypted, bytesWritten, decrypted.length - bytesWritten );
                                if ( curBytesWritten > maxBytesToWrite )
                                {
                                    throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                }
                                bytesWritten += curBytesWritten;
                                if ( bytesWritten != decrypted.length )
                                {
                                    throw new UnexpectedError("Did not decrypt the expected number of bytes.", null);
                                }
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                
                                // Password-based streaming: testData is the password for both the
                                // encrypter and the decrypter.
                                encrypter = BCM.createPkgEncrypter(testData, 0, testData.length, pbeOptions);
                                // The decrypter is created from the password alone, so the salt
                                // must be read from the package.
                                decrypter = BCM.createPkgDecrypter(testData, 0, testData.length);
                                
                                decrypted = new byte[ testData.length ];
                                // A wrapper package with the same password, decrypted through the
                                // stream next.
                                encrypted = BCM.encryptPkg( testData, testData, pbeOptions );
                                decrypter.init();
                                bytesWritten = decrypter.update( decrypted, 0, decrypted.length,
                                                                 encrypted, 0, encrypted.length );
                                bytesWritten += decrypter.finish( decrypted, bytesWritten,
                                                                  decrypted.length - bytesWritten );
                                if ( bytesWritten != decrypted.length )
                                {
                                    throw new UnexpectedError("Did not decrypt the expected number of bytes.", null);
                                }
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                
                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);
                                encrypter.init();
                                bytesWritten = encrypter.update( encrypted, 0, encrypted.length,
                                                                 testData, 0, testData.length );
                                bytesWritten += encrypter.finish( encrypted, bytesWritten,
                                                                  encrypted.length - bytesWritten );
                                if ( bytesWritten != encrypted.length )
                                {
                                    throw new UnexpectedError("Did not encrypt the expected number of bytes.", null);
                                }
                                BCM.decryptPkg( decrypted, 0, decrypted.length,
                                                encrypted, 0, encrypted.length,
                                                testData, 0, testData.length );
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                
                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);
                                chunkSize = 1; startOffset = 0;
                                bytesWritten = 0;
                                encrypter.init();
                                while ( startOffset + chunkSize < testData.length )
                                {
                                    maxBytesToWrite = encrypter.getNextUpdateOutputSize(chunkSize);
                                    curBytesWritten = encrypter.update( encrypted, bytesWritten, encrypted.length - bytesWritten,
                                                                        testData, startOffset, chunkSize );
                                    if ( curBytesWritten > maxBytesToWrite )
                                    {
                                        throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                    }
                                    bytesWritten += curBytesWritten;
                                    startOffset += chunkSize;
                                    chunkSize *= 2;
                                }
                                if ( ( testData.length - startOffset ) > 0 )
                                {
                                    maxBytesToWrite = encrypter.getNextUpdateOutputSize(testData.length - startOffset);
                                    curBytesWritten = encrypter.update( encrypted, bytesWritten, encrypted.length - bytesWritten,
                                                                        testData, startOffset, testData.length - startOffset );
                                    bytesWritten += curBytesWritten;
                                }
                                maxBytesToWrite = encrypter.getFinalOutputSize();
                                curBytesWritten = encrypter.finish( encrypted, bytesWritten, encrypted.length - bytesWritten);
                                if ( curBytesWritten > maxBytesToWrite )
                                {
                                    throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                }
                                bytesWritten += curBytesWritten;
                                if ( bytesWritten != encrypted.length )
                                {
                                    throw new UnexpectedError("Did not encrypt the expected number of bytes.", null);
                                }
                                
                                chunkSize = 1; startOffset = 0;
                                bytesWritten = 0;
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);
                                decrypter.init();
                                while ( startOffset + chunkSize < encrypted.length )
                                {
                                    maxBytesToWrite = decrypter.getNextUpdateOutputSize(chunkSize); 
                                    curBytesWritten = decrypter.update( decrypted, bytesWritten, decrypted.length - bytesWritten,
                                                                        encrypted, startOffset, chunkSize );
                                    if ( curBytesWritten > maxBytesToWrite )
                                    {
                                        throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                    }
                                    bytesWritten += curBytesWritten;
                                    startOffset += chunkSize;
                                    chunkSize *= 2;
                                }
                                if ( ( encrypted.length - startOffset ) > 0 )
                                {
                                    maxBytesToWrite = decrypter.getNextUpdateOutputSize(encrypted.length - startOffset);
                                    curBytesWritten = decrypter.update( decrypted, bytesWritten, decrypted.length - bytesWritten,
                                                                        encrypted, startOffset, encrypted.length - startOffset );
                                    if ( curBytesWritten > maxBytesToWrite )
                                    {
                                        throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                                    }
                                    bytesWritten += curBytesWritten;
                                }
                                maxBytesToWrite = decrypter.getFinalOutputSize();
                                curBytesWritten = decrypter.finish( decrypted, bytesWritten, decrypted.length - bytesWritten );
                                if ( curBytesWritten > maxBytesToWrite )
                                {
                                    throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                }
                                bytesWritten += curBytesWritten;
                                if ( bytesWritten != decrypted.length )
                                {
                                    throw new UnexpectedError("Did not decrypt the expected number of bytes.", null);
                                }
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                break;
                            }
                            
                        // Test illegal use cases for streaming encryption.
                        case 3:
                            {
                                // Contexts for the empty-input and misuse checks, with the
                                // extra-data options.
                                PkgEncrypter encrypter = BCM.createPkgEncrypter(curKey, 0, curKey.length, options);
                                // Created from the key only, as in case 2.
                                PkgDecrypter decrypter = BCM.createPkgDecrypter(curKey, 0, curKey.length);

                                byte[] emptyBuf = new byte[0];
                                
                                // Sized for an empty payload. A package still has content even
                                // when the plaintext is empty.
                                byte[] encrypted = new byte[ BCM.getMaxEncryptedSize(0, options, true) ];
                                // Null with length 0 and an empty array must both be accepted as
                                // empty plaintext.
                                BCM.encryptPkg( encrypted, 0, encrypted.length,
                                                null, 0, 0,
                                                curKey, 0, curKey.length, options );
                                BCM.encryptPkg( encrypted, 0, encrypted.length,
                                                emptyBuf, 0, 0,
                                                curKey, 0, curKey.length, options );
                                // The allocating wrapper must give the same bytes, which needs
                                // packaging of empty input to be repeatable for this key, IV and
                                // extra data.
                                if ( !Arrays.equals( encrypted, BCM.encryptPkg( (byte[])null, curKey, options ) ) )
                                {
                                    throw new UnexpectedError("Different encrypted output for empty string.", null);
                                }
                                if ( !Arrays.equals( encrypted, BCM.encryptPkg( emptyBuf, curKey, options ) ) )
                                {
                                    throw new UnexpectedError("Different encrypted output for empty string.", null);
                                }
                                // Decrypting the empty package twice only has to succeed here.
                                byte[] decrypted = BCM.decryptPkg(encrypted, curKey);
                                BCM.decryptPkg( decrypted, 0, decrypted.length,
                                                encrypted, 0, encrypted.length,
                                                curKey, 0, curKey.length );
                                
                                // Bare init and finish writes the empty package, which must equal
                                // init, an empty update and finish.
                                encrypter.init();
                                encrypter.finish( encrypted, 0, encrypted.length );
                                byte[] encrypted2 = new byte[ encrypted.length ];
                                // Second attempt with an explicit empty update, written into
                                // encrypted2.
                                encrypter.init();
                                int bytesWritten = encrypter.update( encrypted2, 0, encrypted2.length,
                                                                     emptyBuf, 0, emptyBuf.length );
                                bytesWritten += encrypter.finish( encrypted2, bytesWritten,
                                                                  encrypted2.length - bytesWritten);
                                // Any difference means the empty update changed the encrypter's
                                // state.
                                if ( !Arrays.equals( encrypted, encrypted2 ) )
                                {
                                    throw new UnexpectedError("Different encrypted outputs for empty string.", null);
                                }
                                
                                encrypted2 = null;
                                // A fresh init with no input at all before finish.
                                decrypter.init();
                                // finish before any package bytes must fail, because the package
                                // is missing. Any BCMException counts here, not only UsageError.
                                try
                                {
                                    decrypter.finish( decrypted, 0, decrypted.length );
                                    throw new UnexpectedError("Did not detect attempt to decrypt package with empty data.", null);
                                }
                                catch( BCMException x )
                                {
                                }
                                // Re-initialized after the failure above, then fed the full empty
                                // package.
                                decrypter.init();
                                bytesWritten = decrypter.update( decrypted, 0, decrypted.length,
                                                                 encrypted, 0, encrypted.length );
                                bytesWritten += decrypter.finish( decrypted, bytesWritten,
                                                                  decrypted.length - bytesWritten );
                                // Equality with an empty array requires decryptPkg to have
                                // returned a zero-length array.
                                if ( !Arrays.equals( decrypted, emptyBuf ) )
                                {
                                    throw new UnexpectedError("Different decrypted outputs for empty string.", null);
                                }
                                
                                // Sized for a full testData package for the misuse checks.
                                encrypted = new byte[BCM.getMaxEncryptedSize(testData.length, options, true)];
                                // The encrypter was last finished, so update without init must
                                // raise UsageError.
                                try
                                {
                                    encrypter.update( encrypted, 0, encrypted.length,
                                                                 testData, 0, testData.length );
                                    throw new UnexpectedError("Did not detect update of uninitialized context.", null);
                                }
                                catch( UsageError x )
                                {
                                }
                                try
                                {
                                    encrypter.finish( encrypted, 0, encrypted.length );
                                    throw new UnexpectedError("Did not detect finalization of uninitialized context.", null);
                                }
                                catch( UsageError x )
                                {
                                }
                                // Random plaintext is fed in, then discarded by the next init
                                // before the real encryption.
                                encrypter.init();
                                encrypter.update( encrypted, 0, encrypted.length,
                                                             BCM.random(testData.length), 0, testData.length );
                                // The real encryption of testData, overwriting encrypted from
                                // index 0.
                                encrypter.init();
                                bytesWritten = encrypter.update( encrypted, 0, encrypted.length,
                                                                 testData, 0, testData.length );
                                bytesWritten += encrypter.finish( encrypted, bytesWritten,
                                                                  encrypted.length - bytesWritten );
                                // A fresh plaintext-sized array for the decrypter checks.
                                decrypted = new byte[testData.length];
                                // The decrypter was last finished, so update without init must be
                                // rejected.
                                try
                                {
                                    decrypter.update( decrypted, 0, decrypted.length,
                                                                 encrypted, 0, encrypted.length );
                                    throw new UnexpectedError("Did not detect update of uninitialized context.", null);
                                }
                                catch( UsageError x )
                                {
                                }
                                try
                                {
                                    decrypter.finish( decrypted, 0, decrypted.length );
                                    throw new UnexpectedError("Did not detect finalization of uninitialized context.", null);
                                }
                                catch( UsageError x )
                                {
                                }
                                // Valid init before a throwaway update, so the reset by the next
                                // init can be checked.
                                decrypter.init();
                                decrypter.update( decrypted, 0, decrypted.length,
                                                             BCM.encryptPkg(BCM.random(testData.length), curKey, options), 0, encrypted.length );
                                // Resets the decrypter. The real package must then decrypt to
                                // testData.
                                decrypter.init();
                                bytesWritten = decrypter.update( decrypted, 0, decrypted.length,
                                                                 encrypted, 0, encrypted.length );
                                bytesWritten += decrypter.finish( decrypted, bytesWritten,
                                                                  decrypted.length - bytesWritten );
                               
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                
                                break;
                            }
                            
                        // Test to make sure auto-padded encryption is working properly.
                        case 4:
                            // Only padding ciphers take a one-byte package. For the others this
                            // case does nothing.
                            if ( BCM.isCipherAutoPadded(curAlg) )
                            {
                                // Sized for a one-byte payload with the extra-data options.
                                byte[] encrypted = new byte[BCM.getMaxEncryptedSize(1, options, true)];
                                // Slide offset, make sure auto-padding doesn't erroneously consume extra space.
                                int bytesWritten = BCM.encryptPkg( encrypted, 0, encrypted.length,
                                                                   testData, 1, 1, 
                                                                   curKey, 0, curKey.length,
                                                                   options );
                                if ( bytesWritten != encrypted.length )
                                {
                                    throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
                                }
                                // The one-byte package must decrypt from the key alone to exactly
                                // testData[1].
                                byte[] decrypted = BCM.decryptPkg(encrypted, curKey);
                                if ( decrypted.length != 1 ||
                                     decrypted[0] != testData[1] )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                
                            }
                            break;
                            
                        // Test extraction of CipherOptions from an encrypted package.
                        case 5:
                            {
                                // Package with the extra-data options, used to read its options
                                // back.
                                byte[] encrypted = BCM.encryptPkg( testData, curKey, options );
                                // Reads the options back from the complete package bytes.
                                CipherOptions extractedOptions = BCM.getPackagedOptions( encrypted );
                                
                                // An algorithm left at CIPHER_DEFAULT or PBE_DEFAULT is not
                                // compared. Any other value must come back unchanged, and the IV
                                // is always compared.
                                if ( ( ( options.getCipherAlgorithm() != CipherAlg.CIPHER_DEFAULT ) &&
                                       ( extractedOptions.getCipherAlgorithm() != options.getCipherAlgorithm() ) ) ||
                                     !Arrays.equals( extractedOptions.getIV(), options.getIV() ) ||
                                     ( ( options.getPBEAlgorithm() != PBEAlg.PBE_DEFAULT ) &&
                                       ( extractedOptions.getPBEAlgorithm() != options.getPBEAlgorithm() ) ) )
                                {
                                    throw new UnexpectedError("Did not properly extract cipher options.", null);
                                }
                                // Walks every extra-data id found in the package.
                                Iterator<Byte> iter = extractedOptions.getExtraDataIds().iterator();
                                while( iter.hasNext() )
                                {
                                    Byte id = iter.next();
                                    // Each item must report (id & 0xFF) * 256 bytes, matching the
                                    // second setup loop. For example, id -2, that is 254, must be
                                    // 65,024 bytes.
                                    if ( ( extractedOptions.getExtraDataSize( id ) != (id & 0x00FF) * 256 ) )
                                    {
                                        throw new UnexpectedError("Size of extra data buffer is not what we expected.", null);
                                    }
                                    byte[] extraDataBuf = extractedOptions.getExtraData( id );
                                    for ( int index = 0; index < extraDataBuf.length; ++index )
                                    {
                                        // Every byte of an item must equal its own id, as the
                                        // setup loop filled it.
                                        if ( extraDataBuf[index] != id )
                                        {
                                            throw new UnexpectedError("Extra data buffer contained unexpected data.", null);
                                        }
                                    }
                                }
                                
                                // An incremental reader that takes package bytes until the options
                                // are complete.
                                OptionReader reader = BCM.createOptionReader();
                                // init starts a fresh read. The reader is used again for the PBE
                                // package below.
                                reader.init();
                                // bytesRead is how much of each chunk the reader took. startOffset
                                // advances by that amount, not by the chunk size, so reading can
                                // stop partway through a chunk.
                                int chunkSize = 1, startOffset = 0, bytesRead = 0;
                                while ( ( startOffset + chunkSize ) < encrypted.length )
                                {
                                    bytesRead = reader.update( encrypted, startOffset, chunkSize );
                                    // A reader that takes no bytes while the options are not
                                    // complete would make no progress, so that counts as a
                                    // failure.
                                    if ( bytesRead == 0)
                                    {
                                        throw new UnexpectedError("Option reader did not consume any input.", null);

                                    }
                                    // The next chunk starts after the consumed bytes, and its size
                                    // doubles.
                                    startOffset += bytesRead; chunkSize *= 2;
                                    // Stops as soon as the options are complete, before the
                                    // payload is read.
                                    if ( reader.isOptionsReady() )
                                    {
                                        break;
                                    }
                                }
                                // If the doubling loop reached the end before the header was
                                // complete, feeds one byte at a time until the reader is ready or
                                // the package ends.
                                while ( startOffset < encrypted.length && !reader.isOptionsReady() )
                                {
                                    reader.update( encrypted, startOffset, 1 );
                                    ++startOffset;
                                }
                                // The whole package was offered and the options are still
                                // incomplete.
                                if ( !reader.isOptionsReady() )
                                {
                                    throw new UnexpectedError("Could not properly extract cipher options.", null);
                                }
                                
                                // The options as read by the reader must pass the same checks as
                                // the ones from getPackagedOptions.
                                extractedOptions = reader.getCipherOptions();
                                if ( ( ( options.getCipherAlgorithm() != CipherAlg.CIPHER_DEFAULT ) &&
                                       ( extractedOptions.getCipherAlgorithm() != options.getCipherAlgorithm() ) ) ||
                                     !Arrays.equals( extractedOptions.getIV(), options.getIV() ) ||
                                     ( ( options.getPBEAlgorithm() != PBEAlg.PBE_DEFAULT ) &&
                                       ( extractedOptions.getPBEAlgorithm() != options.getPBEAlgorithm() ) ) )
                                {
                                    throw new UnexpectedError("Did not properly extract cipher options.", null);
                                }
                                // The same size and content checks on every extra-data item.
                                Iterator<Byte> iter1 = extractedOptions.getExtraDataIds().iterator();
                                while( iter1.hasNext() )
                                {
                                    Byte id = iter1.next();
                                    if ( ( extractedOptions.getExtraDataSize( id ) != (id & 0x00FF) * 256 ) )
                                    {
                                        throw new UnexpectedError("Size of extra data buffer is not what we expected.", null);
                                    }
                                    byte[] extraDataBuf = extractedOptions.getExtraData( id );
                                    for ( int index = 0; index < extraDataBuf.length; ++index )
                                    {
                                        if ( extraDataBuf[index] != id )
                                        {
                                            throw new UnexpectedError("Extra data buffer contained unexpected data.", null);
                                        }
                                    }
                                }
                                
                                // A PBE package with testData as the password.
                                encrypted = BCM.encryptPkg( testData, testData, pbeOptions );
                                // The options read from the package must carry back the PBE salt
                                // and iteration count.
                                extractedOptions = BCM.getPackagedOptions( encrypted );
                                // No IV is compared because pbeOptions was built from a salt
                                // alone. Salt and iteration count must match exactly.
                                if ( ( ( ( pbeOptions.getCipherAlgorithm() != CipherAlg.CIPHER_DEFAULT ) &&
                                         ( extractedOptions.getCipherAlgorithm() != pbeOptions.getCipherAlgorithm() ) ) ) ||
                                     ( ( pbeOptions.getPBEAlgorithm() != PBEAlg.PBE_DEFAULT ) &&
                                       ( extractedOptions.getPBEAlgorithm() != pbeOptions.getPBEAlgorithm() ) ) ||
                                     !Arrays.equals( extractedOptions.getPBESalt(), pbeOptions.getPBESalt() ) ||
                                     ( extractedOptions.getPBEIterationCount() != pbeOptions.getPBEIterationCount() ) )
                                {
                                    throw new UnexpectedError("Did not properly extract cipher options.", null);
                                }
                                Iterator<Byte> iter2 = extractedOptions.getExtraDataIds().iterator();
                                while( iter2.hasNext() )
                                {
                                    Byte id = iter2.next();
                                    if ( ( extractedOptions.getExtraDataSize( id ) != (id & 0x00FF) * 256 ) )
                                    {
                                        throw new UnexpectedError("Size of extra data buffer is not what we expected.", null);
                                    }
                                    byte[] extraDataBuf = extractedOptions.getExtraData( id );
                                    for ( int index = 0; index < extraDataBuf.length; ++index )
                                    {
                                        if ( extraDataBuf[index] != id )
                                        {
                                            throw new UnexpectedError("Extra data buffer contained unexpected data.", null);
                                        }
                                    }
                                }
                  
                                // Resets the counters for reading the PBE package through the same
                                // reader.
                                chunkSize = 1;
                                startOffset = 0;
                                bytesRead = 0;
                                // Re-initialized so that nothing from the earlier read is carried
                                // over.
                                reader.init();
                                while ( ( startOffset + chunkSize ) < encrypted.length )
                                {
                                    bytesRead = reader.update( encrypted, startOffset, chunkSize );
                                    if ( bytesRead == 0)
                                    {
                                        throw new UnexpectedError("Option reader did not consume any input.", null);

                                    }
                                    startOffset += bytesRead; chunkSize *= 2;
                                    if ( reader.isOptionsReady() )
                                    {
                                        break;
                                    }
                                }
                                while ( startOffset < encrypted.length && !reader.isOptionsReady() )
                                {
                                    reader.update( encrypted, startOffset, 1 );
                                    ++startOffset;
                                }
                                if ( !reader.isOptionsReady() )
                                {
                                    throw new UnexpectedError("Could not properly extract cipher options.", null);
                                }
                                
                                extractedOptions = reader.getCipherOptions();
                                if ( ( ( pbeOptions.getCipherAlgorithm() != CipherAlg.CIPHER_DEFAULT ) &&
                                       ( extractedOptions.getCipherAlgorithm() != pbeOptions.getCipherAlgorithm() ) ) ||
                                     ( ( pbeOptions.getPBEAlgorithm() != PBEAlg.PBE_DEFAULT ) &&
                                       ( extractedOptions.getPBEAlgorithm() != pbeOptions.getPBEAlgorithm() ) ) ||
                                     !Arrays.equals( extractedOptions.getPBESalt(), pbeOptions.getPBESalt() ) ||
                                     ( extractedOptions.getPBEIterationCount() != pbeOptions.getPBEIterationCount() ) )
                                {
                                    throw new UnexpectedError("Did not properly extract cipher options.", null);
                                }
                                Iterator<Byte> iter3 = extractedOptions.getExtraDataIds().iterator();
                                while( iter3.hasNext() )
                                {
                                    Byte id = iter3.next();
                                    if ( ( extractedOptions.getExtraDataSize( id ) != (id & 0x00FF) * 256 ) )
                                    {
                                        throw new UnexpectedError("Size of extra data buffer is not what we expected.", null);
                                    }
                                    byte[] extraDataBuf = extractedOptions.getExtraData( id );
                                    for ( int index = 0; index < extraDataBuf.length; ++index )
                                    {
                                        if ( extraDataBuf[index] != id )
                                        {
                                            throw new UnexpectedError("Extra data buffer contained unexpected data.", null);
                                        }
                                    }
                                }
                                break;
                            }
                        
                        // Finished running tests.
                        default:
                            testsComplete = true;
                            break;
                    }
                }
                catch( BCMException x )
                {
                    // Reports the case and algorithm. testFailed triggers the key and IV dump
                    // after the loop.
                    System.out.println("Failed: Packaged encryption test:"+testNum+" Alg:" + curAlg + " (" + x.getMessage() + ")");
                    x.printStackTrace(System.out);
                    outputTestData_ = true;
                    testFailed = true;
                    // Continue with other tests.
                }
            }
            
            // Prints the key and IV once per failed algorithm.
            if ( testFailed )
            {
                // Signed decimal bytes, 16 per line.
                System.out.println("Key used:");
                for ( int j = 0; j< curKey.length; ++j )
                {
                    System.out.print(curKey[j]+", ");
                    if ( j % 16 == 15 )
                    {
                        System.out.println();
                    }
                }
                System.out.println("IV used:");
                for ( int j = 0; j< curIV.length; ++j )
                {
                    System.out.print(curIV[j]+", ");
                    if ( j % 16 == 15 )
                    {
                        System.out.println();
                    }
                }
                System.out.println();
            }
        }
    }

    /**
     * Tests signing and verification for each signature algorithm through the one-shot,
     * incremental and empty-input paths.
     */
	private static void testSignature()
	{
		System.out.println("Testing digital signatures. (Note: Key-pair generation will be extremely slow)");

		// For each SignatureAlg, generates one key pair, copies out the private and public key
		// bytes, and runs four cases with those bytes. The key byte arrays, not the pair object,
		// are what every case passes to the library.
		for (int i = 0; i < SignatureAlg.values().length; i++)
		{
			// The name is printed before the slow key generation for each algorithm.
			SignatureAlg curAlg = SignatureAlg.values()[i];
			System.out.println("    Testing " + curAlg);
			// Set by any failed case and read after the loop to dump both keys.
			boolean testFailed = false;

			/* Generate an appropriate key pair. */
			SigKeyPair keyPair = null;
			byte privKey[] = null;
			byte pubKey[] = null;
			
			try
			{
				// Key generation for this algorithm. A failure here skips every case for it.
				keyPair = BCM.createSignatureKeyPair(curAlg);
				// Sized with the library's reported private-key length.
				privKey = new byte[keyPair.getPrivateKeyDataSize()];
				// The buffer getter must fill exactly that many bytes.
				if (keyPair.getPrivateKey(privKey, 0, privKey.length) != privKey.length)
					throw new UnexpectedError("Did not retrieve expected number of private key bytes.", null);
				// The allocating getter must return the same bytes.
				if (!Arrays.equals(keyPair.getPrivateKey(), privKey))
					throw new UnexpectedError("Inconsistent private key retrieved.", null);
				
				// The same two checks for the public key.
				pubKey = new byte[keyPair.getPublicKeyDataSize()];
				if (keyPair.getPublicKey(pubKey, 0, pubKey.length) != pubKey.length)
					throw new UnexpectedError("Did not retrieve expected number of public key bytes.", null);
				if (!Arrays.equals(keyPair.getPublicKey(), pubKey))
					throw new UnexpectedError("Inconsistent public key retrieved.", null);
			}
			catch (BCMException x)
			{
				System.out.println("Failed: Signature Alg:" + curAlg + " - Could not generate signing key-pair.");
				x.printStackTrace(System.out);
				outputTestData_ = true;
				// Skips to the next algorithm without running its cases.
				continue;
			}
			
			/* Test creating and verifying signature using each method. For each set of data, we create
			 * another set of data that differs from the original.
			 */
			boolean testsComplete = false;
			// Four cases, then the default branch ends the loop.
			int testNum = 1;
			while (!testsComplete)
			{
				try
				{
					switch (testNum)
					{
						/* Sign and verify data using the buffer-based methods, also checking that
						 * corrupted data is detected. */
						case 1:
						{
							// A copy of TEST_DATA with one byte changed, used to check that
							// verification fails when the data differs.
							byte corruptedData[] = new byte[TEST_DATA.length];
							System.arraycopy(TEST_DATA, 0, corruptedData, 0, TEST_DATA.length);
							// Change one randomly chosen byte to another value. TEST_DATA
							// must be non-empty here, or the modulo divides by zero.
							corruptedData[BCM.random() % TEST_DATA.length] ^= (byte)(1 + BCM.random() % 255);
							
							// One-shot signature over TEST_DATA with the private key bytes.
							byte sig[] = BCM.sign(TEST_DATA, privKey, curAlg);
							// The signature must be exactly getSignatureSize bytes for this
							// algorithm.
							if (sig.length != BCM.getSignatureSize(curAlg))
								throw new UnexpectedError("Did not generate expected number of signature bytes.", null);
							// Verifies with the public key bytes. The variable name is kept as it
							// stands.
							boolean varified = BCM.verifySignature(TEST_DATA, sig, pubKey, curAlg);
							if (!varified)
								throw new UnexpectedError("Did not properly verify data with signature.", null);
							// The altered copy must not verify against the same signature.
							varified = BCM.verifySignature(corruptedData, sig, pubKey, curAlg);
							if (varified)
								throw new UnexpectedError("Did not detect corrupted data with signature.", null);
							
							// Fill all bytes so we know our overwritten data is no longer in the buffer.
							Arrays.fill(sig, 0, sig.length, (byte)0);
							// The buffer overload writes into the zeroed signature array and
							// returns its count.
							if (BCM.sign(sig, 0, sig.length, TEST_DATA, 0, TEST_DATA.length, privKey, 0, privKey.length, curAlg) != sig.length)
								throw new UnexpectedError("Did not generate expected number of signature bytes.", null);
							// Verification through the buffer overload with explicit offsets and
							// lengths.
							varified = BCM.verifySignature(TEST_DATA, 0, TEST_DATA.length, sig, 0, sig.length, pubKey, 0, pubKey.length, curAlg);
							if (!varified)
								throw new UnexpectedError("Did not properly verify data with signature.", null);
							// The altered data must also fail through the buffer overload.
							varified = BCM.verifySignature(corruptedData, 0, corruptedData.length, sig, 0, sig.length, pubKey, 0, pubKey.length, curAlg);
							if (varified)
								throw new UnexpectedError("Did not detect corrupted data with signature.", null);
						}
						break;
						
						/* Verify using one method and sign using the other. */
						case 2:
						{
							// Streaming signer and verifier, each created from key bytes with
							// offset 0 and the full length.
							SigSigner signer = BCM.createSigner(privKey, 0, privKey.length, curAlg);
							// The verifier takes the public key bytes.
							SigVerifier verifier = BCM.createSignatureVerifier(pubKey, 0, pubKey.length, curAlg);
							
							// A signature from the one-shot call is verified through the stream.
							byte sig[] = BCM.sign(TEST_DATA, privKey, curAlg);
							// init before update, as on every other context in this file.
							verifier.init();
							verifier.update(TEST_DATA, 0, TEST_DATA.length);

							// Test verification after signing with buffer-based method.
							boolean varified = verifier.finish(sig, 0, sig.length);
							// finish takes the signature and returns the verdict.
							if (!varified)
								throw new UnexpectedError("Did not properly verify data with signature.", null);
							
							// Fill all bytes so we know our overwritten data is no longer in the buffer.
							Arrays.fill(sig, 0, sig.length, (byte)0);
							// Signs through the stream, then verifies with the one-shot call.
							signer.init();
							signer.update(TEST_DATA, 0, TEST_DATA.length);
							// The signer's finish must write the full signature length.
							if (signer.finish(sig, 0, sig.length) != sig.length)
								throw new UnexpectedError("Did not generate expected number of signature bytes.", null);
							// The streamed signature must verify through the one-shot call.
							varified = BCM.verifySignature(TEST_DATA, sig, pubKey, curAlg);
							if (!varified)
								throw new UnexpectedError("Did not properly verify data with signature.", null);
							sig[BCM.random() % sig.length] ^= (byte)(1 + BCM.random() % 255);
							verifier.init();
							verifier.update(TEST_DATA, 0, TEST_DATA.length);
							varified = verifier.finish(sig, 0, sig.length);
							if (varified)
								throw new UnexpectedError("Did not detect corrupted signature while verifying.", null);
							
							// Fill all bytes so we know our overwritten data is no longer in the buffer.
							Arrays.fill(sig, 0, sig.length, (byte)0);
							{
								// Doubling chunks for signing: 1, 2, 4 and so on, then the
								// remainder.
								int length = 1;
								int pos = 0;
								signer.init();
								// A strict less-than leaves at least one byte for the final update
								// when TEST_DATA is not empty.
								while (pos + length < TEST_DATA.length)
								{
									signer.update(TEST_DATA, pos, length);
									
									pos = pos + length;
									length *= 2;
								}
								// Adds the final remainder, for example 45 bytes of a 300-byte
								// input.
								if (TEST_DATA.length - pos > 0) {
									signer.update(TEST_DATA, pos, TEST_DATA.length - pos);
                                }
								// The signature from the chunked pass must also be full length.
								if (signer.finish(sig, 0, sig.length) != sig.length)
									throw new UnexpectedError("Did not generate expected number of signature bytes.", null);
								
								// The verifier follows the same chunk pattern and must accept the
								// chunked signature.
								length = 1;
								pos = 0;
								verifier.init();
								while (pos + length < TEST_DATA.length)
								{
									verifier.update(TEST_DATA, pos, length);
										
									pos = pos + length;
									length *= 2;
								}
								if (TEST_DATA.length - pos > 0) {
									verifier.update(TEST_DATA, pos, TEST_DATA.length - pos);
                                }
								// A false verdict means the chunked streams disagreed.
								if (!verifier.finish(sig, 0, sig.length))
									throw new UnexpectedError("Did not properly verify data with signature.", null);
							}
							
						}
						break;

						/* Test having both an empty byte array and null as input. */
						case 3:
						{
							// Contexts for the empty-input and misuse checks.
							SigSigner signer = BCM.createSigner(privKey, 0, privKey.length, curAlg);
							SigVerifier verifier = BCM.createSignatureVerifier(pubKey, 0, pubKey.length, curAlg);
							byte emptyBuf[] = new byte[0];
							// Sized at the algorithm's signature length for the buffer calls.
							byte sig[] = new byte[BCM.getSignatureSize(curAlg)];
							
							// Null input with length 0 and an empty array must both sign without
							// error.
							BCM.sign(sig, 0, sig.length, (byte[])null, 0, 0, privKey, 0, privKey.length, curAlg);
							BCM.sign(sig, 0, sig.length, emptyBuf, 0, emptyBuf.length, privKey, 0, privKey.length, curAlg);
							// The signature must equal the one-shot signature of an empty array,
							// so this case expects signing to be deterministic for each algorithm.
							if (!Arrays.equals(sig, BCM.sign(emptyBuf, privKey, curAlg)))
								throw new UnexpectedError("Different signature output for empty string.", null);
							// The empty-input signature must verify against empty data.
							boolean varified = BCM.verifySignature(emptyBuf, 0, emptyBuf.length, sig, 0, sig.length, pubKey, 0, pubKey.length, curAlg);
							if (!varified)
								throw new UnexpectedError("Did not properly verify data with signature.", null);
							
							// A bare init and finish on the signer gives the empty-input
							// signature.
							signer.init();
							signer.finish(sig, 0, sig.length);
							// It must equal the one-shot signature of null input.
							if (!Arrays.equals(sig, BCM.sign(null, privKey, curAlg)))
								throw new UnexpectedError("Different signature output for empty string.", null);
							
							varified = verifier.finish(sig, 0, sig.length);
							if (!varified)
								throw new UnexpectedError("Could not verify signature for empty string.", null);
							
							// Test that use of an uninitialized context is detected.
							try {
								// The signer was last finished, so update without init must raise
								// UsageError.
								signer.update(TEST_DATA, 0, TEST_DATA.length);
								throw new UnexpectedError("Did not detect update of uninitialized context.", null);
							} catch (UsageError x1) {}
							// finish without init must raise UsageError as well.
							try {
								signer.finish(sig, 0, sig.length);
								throw new UnexpectedError("Did not detect finalization of uninitialized context.", null);
							} catch (UsageError x1) {}
							
							// Random data is fed in, then dropped by the next init. The signature
							// that follows must cover only TEST_DATA.
							signer.init();
							signer.update(BCM.random(TEST_DATA.length), 0, TEST_DATA.length);
							// Fresh init, then the real data and the signature that is checked at
							// the end of the case.
							signer.init();
							signer.update(TEST_DATA, 0, TEST_DATA.length);
							signer.finish(sig, 0, sig.length);
							
							// Test that use of an uninitialized context is detected.
							try {
								verifier.update(TEST_DATA, 0, TEST_DATA.length);
								throw new UnexpectedError("Did not detect update of uninitialized context.", null);
							} catch (UsageError x1) {}
							try {
								verifier.finish(sig, 0, sig.length);
								throw new UnexpectedError("Did not detect finalization of uninitialized context.", null);
							} catch (UsageError x1) {}
							
							// Random data is fed in, then dropped by the next init before
							// TEST_DATA is verified.
							verifier.init();
							verifier.update(BCM.random(TEST_DATA.length), 0, TEST_DATA.length);
							verifier.init();
							verifier.update(TEST_DATA, 0, TEST_DATA.length);
							
							// The signature from the signer's reset sequence must verify after the
							// verifier's reset.
							if (!verifier.finish(sig, 0, sig.length))
								throw new UnexpectedError("Did not properly verify data with signature.", null);
						}
						break;

						/* Test writing signature to inner buffer for subregion of data. */
						case 4:
						{
							// Sized at the algorithm's signature length.
							byte sig[] = new byte[BCM.getSignatureSize(curAlg)];
							// Signs only the one byte at index 1.
							int bytesWritten = BCM.sign(sig, 0, sig.length, TEST_DATA, 1, 1, privKey, 0, privKey.length, curAlg);
							if (bytesWritten != sig.length)
								throw new UnexpectedError("Did not generate expected number of signature bytes.", null);
							// Verifies the same one-byte range, so both sides must honour the
							// offset.
							if (!BCM.verifySignature(TEST_DATA, 1, 1, sig, 0, sig.length, pubKey, 0, pubKey.length, curAlg))
								throw new UnexpectedError("Did not properly verify data with signature.", null);
						}
						break;
						
						default:
							testsComplete = true;
						break;
					}
				} catch (BCMException x)
				{
					// Reports the case and algorithm, then sets both failure flags.
					System.out.println("Failed: Signature test:" + testNum + " Alg:" + curAlg + " (" + x.getMessage() + ")");
					x.printStackTrace(System.out);
					outputTestData_ = true;
					testFailed = true;
				}
				++testNum;
			}
			
			// Dumps both keys once per failed algorithm.
			if (testFailed)
			{
				// Signed decimal bytes, 16 per line, private key first.
				System.out.println("Private key used:");
				for (int j = 0; j < privKey.length; j++)
				{
					System.out.print(privKey[j] + ", ");
					if (j % 16 == 15)
						System.out.println();
				}
				System.out.println();

				// Public key in the same format.
				System.out.println("Public key used:");
				for (int j = 0; j < pubKey.length; j++)
				{
					System.out.print(pubKey[j] + ", ");
					if (j % 16 == 15)
						System.out.println();
				}
				System.out.println();
			}
		}


	}

    /**
     * Runs four base-64 cases through BCMUtility and the streaming Base64Encoder and
     * Base64Decoder. The streams use the same init, update and finish pattern and the same output
     * bounds as the cipher contexts.
     */
    private static void testBase64()
    {
        System.out.println("Testing Base-64 encoding/decoding.");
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
                        // The encoded size for this input length. For 300 bytes, a multiple of 3,
                        // that is 400 characters, 4 for every 3 input bytes.
                        byte[] encoded = new byte[BCMUtility.getBase64EncodedSize(TEST_DATA.length)];
                        // The count returned must fill the predicted size exactly.
                        int size = BCMUtility.base64encode(encoded, 0, encoded.length, TEST_DATA, 0, TEST_DATA.length);
                        if (size != encoded.length) throw new UnexpectedError("Did not generate the expected number of encoded bytes.", null);
                        // The allocating form must produce the same bytes.
                        if (!Arrays.equals(encoded, BCMUtility.base64encode(TEST_DATA))) throw new UnexpectedError("Did not properly encode data.", null);
                        // Every output byte must be a letter, digit, '+' or '/'. Any other byte,
                        // '=' or a line break included, fails the case, so this test expects no
                        // padding or line breaks in the encoded output.
                        for (int i = 0; i < encoded.length; ++i)
                            if (!Character.isLetterOrDigit((char)encoded[i]) && (encoded[i] != '+') && (encoded[i] != '/'))
                                throw new UnexpectedError("Base-64 encoding generated non-base-64 character.", null);
                        
                        // The decoded size is worked out from the encoded length.
                        byte[] decoded = new byte[BCMUtility.getBase64DecodedSize(encoded.length)];
                        // The decoded count must fill that size exactly.
                        size = BCMUtility.base64decode(decoded, 0, decoded.length, encoded, 0, encoded.length);
                        if (size != decoded.length) throw new UnexpectedError("Did not generate the expected number of decoded bytes.", null);
                        // Both decode paths must give back TEST_DATA.
                        if (!Arrays.equals(decoded, BCMUtility.base64decode(encoded)) || !Arrays.equals(decoded, TEST_DATA))
                            throw new UnexpectedError("Did not properly decode data.", null);
                    }
                    break;
                    
                    case 2:
                    {
                        // Streaming encoder and decoder. They are created directly, not through a
                        // factory.
                        Base64Encoder encoder = new Base64Encoder();
                        Base64Decoder decoder = new Base64Decoder();
                        
                        // Sized at the original length, which the stream must restore exactly.
                        byte[] decoded = new byte[TEST_DATA.length];
                        // Reference encoding from the one-shot call.
                        byte[] encoded = BCMUtility.base64encode(TEST_DATA);
                        
                        // Decodes through the stream, with update then finish.
                        decoder.init();
                        // The update count is the offset where finish continues.
                        int writtenSize = decoder.update(decoded, 0, decoded.length, encoded, 0, encoded.length);
                        // finish gets only the space that is left.
                        writtenSize += decoder.finish(decoded, writtenSize, decoded.length - writtenSize);
                        if (writtenSize != decoded.length) throw new UnexpectedError("Did not decode the expected number of bytes.", null);
                        if (!Arrays.equals(decoded, TEST_DATA)) throw new UnexpectedError("Did not properly decode encoded data.", null);
                        
                        Arrays.fill(encoded, 0, encoded.length, (byte)0);
                        Arrays.fill(decoded, 0, decoded.length, (byte)0);
                        
                        // Encodes through the stream into the zeroed encoded array, which must be
                        // filled exactly.
                        encoder.init();
                        writtenSize = encoder.update(encoded, 0, encoded.length, TEST_DATA, 0, TEST_DATA.length);
                        writtenSize += encoder.finish(encoded, writtenSize, encoded.length - writtenSize);
                        if (writtenSize != encoded.length) throw new UnexpectedError("Did not encode the expected number of bytes.", null);
                        // Decodes the streamed encoding with the one-shot call.
                        BCMUtility.base64decode(decoded, 0, decoded.length, encoded, 0, encoded.length);
                        if (!Arrays.equals(decoded, TEST_DATA)) throw new UnexpectedError("Did not properly decode encoded data.", null);
                        
                        Arrays.fill(encoded, 0, encoded.length, (byte)0);
                        
                        // Counters for the doubling-chunk encode pass.
                        int updateSize = 1;
                        int offset = 0;
                        writtenSize = 0;
                        encoder.init();
                        // Chunks of 1, 2, 4 bytes and so on, so the encoder must hold leftover
                        // bytes that do not make a full 3-byte group.
                        while ((offset + updateSize) < TEST_DATA.length)
                        {
                            // The predicted bound is taken before the update it describes.
                            int maxSize = encoder.getNextUpdateOutputSize(updateSize);
                            int size = encoder.update(encoded, writtenSize, encoded.length - writtenSize, TEST_DATA, offset, updateSize);
                            if (size > maxSize) throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                            writtenSize += size;
                            offset += updateSize;
                            updateSize *= 2; // Dynamically increase the size of the next update.
                        }
                        if ((TEST_DATA.length - offset) > 0)
                        {
                            encoder.getNextUpdateOutputSize(TEST_DATA.length - offset);
                            int size = encoder.update(encoded, writtenSize, encoded.length - writtenSize, TEST_DATA, offset, TEST_DATA.length - offset);
                            writtenSize += size;
                        }
                        // Final bound, read after all input has been fed in.
                        int maxSize = encoder.getFinalOutputSize();
                        int size = encoder.finish(encoded, writtenSize, encoded.length - writtenSize);
                        if (size > maxSize) throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                        writtenSize += size;
                        // The chunked output must fill the encoded length exactly.
                        if (writtenSize != encoded.length) throw new UnexpectedError("Did not encode the expected number of bytes.", null);
                        
                        Arrays.fill(decoded, 0, decoded.length, (byte)0);
                        
                        updateSize = 1;
                        offset = 0;
                        writtenSize = 0;
                        // The decoder is re-initialized for the chunked decode pass.
                        decoder.init();
                        // Chunks of the encoded text, which can split 4-character groups.
                        while ((offset + updateSize) < encoded.length)
                        {
                            int maxSize2 = decoder.getNextUpdateOutputSize(updateSize);
                            int size2 = decoder.update(decoded, writtenSize, decoded.length - writtenSize, encoded, offset, updateSize);
                            if (size2 > maxSize2) throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                            writtenSize += size2;
                            offset += updateSize;
                            updateSize *= 2; // Dynamically increase the size of the next update.
                        }
                        if ((encoded.length - offset) > 0)
                        {
                            maxSize = decoder.getNextUpdateOutputSize(encoded.length - offset);
                            size = decoder.update(decoded, writtenSize, decoded.length - writtenSize, encoded, offset, encoded.length - offset);
                            if (size > maxSize) throw new UnexpectedError("Did not properly predict upper bound for output of next update.", null);
                            writtenSize += size;
                        }
                        // Bound on the decoder's final output.
                        maxSize = decoder.getFinalOutputSize();
                        size = decoder.finish(decoded, writtenSize, decoded.length - writtenSize);
                        if (size > maxSize) throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                        writtenSize += size;
                        // The decoded total must equal the original length.
                        if (writtenSize != decoded.length) throw new UnexpectedError("Did not decrypt the expected number of bytes.", null);
                        if (!Arrays.equals(decoded, TEST_DATA)) throw new UnexpectedError("Did not properly decode encoded data.", null);
                    }
                    break;

                    case 3:
                    {
                        // New streams for the empty-input and misuse checks.
                        Base64Encoder encoder = new Base64Encoder();
                        Base64Decoder decoder = new Base64Decoder();
                        
                        // The empty input used by the calls below.
                        byte[] emptyBuf = new byte[0];
                        // Sized for zero input bytes.
                        byte[] encoded = new byte[BCMUtility.getBase64EncodedSize(0)];
                        BCMUtility.base64encode(encoded, 0, encoded.length, null, 0, 0);
                        BCMUtility.base64encode(encoded, 0, encoded.length, emptyBuf, 0, 0);
                        // Null must encode to the same bytes as the buffer call above.
                        if (!Arrays.equals(encoded, BCMUtility.base64encode(null)))
                            throw new UnexpectedError("Different encoded output for empty string.", null);
                        if (!Arrays.equals(encoded, BCMUtility.base64encode(emptyBuf)))
                            throw new UnexpectedError("Different encoded output for empty string.", null);
                        // Decodes the empty encoding twice, through the allocating and the buffer
                        // form.
                        byte[] decoded = BCMUtility.base64decode(encoded);
                        BCMUtility.base64decode(decoded, 0, decoded.length, encoded, 0, encoded.length);
                        
                        // Bare init and finish on the encoder.
                        encoder.init();
                        encoder.finish(encoded, 0, encoded.length);
                        
                        // Re-initialized before the empty update.
                        encoder.init();
                        int writtenSize = encoder.update(encoded, 0, encoded.length, emptyBuf, 0, emptyBuf.length);
                        writtenSize += encoder.finish(encoded, writtenSize, encoded.length - writtenSize);
                        // The empty update and finish must write nothing at all.
                        if (writtenSize != 0) throw new UnexpectedError("Different encoded outputs for empty string.", null);
                        
                        // Bare init and finish on the decoder.
                        decoder.init();
                        decoder.finish(decoded, 0, decoded.length);
                        
                        // Decodes the empty encoding through the stream.
                        decoder.init();
                        writtenSize = decoder.update(decoded, 0, decoded.length, encoded, 0, encoded.length);
                        writtenSize += decoder.finish(decoded, writtenSize, decoded.length - writtenSize);
                        // Holds only if the one-shot decode returned an empty array.
                        if (!Arrays.equals(decoded, emptyBuf))
                            throw new UnexpectedError("Different decoded outputs for empty string.", null);
                        
                        // Sized for the full TEST_DATA encoding, for the misuse checks.
                        encoded = new byte[BCMUtility.getBase64EncodedSize(TEST_DATA.length)];
                        
                        // The encoder was last finished, so update must raise UsageError.
                        try
                        {
                            encoder.update(encoded, 0, encoded.length, TEST_DATA, 0, TEST_DATA.length);
                            throw new UnexpectedError("Did not detect update of uninitialized context.", null);
                        }
                        catch (UsageError x){}
                        
                        // finish without init must raise UsageError too.
                        try
                        {
                            encoder.finish(encoded, 0, encoded.length);
                            throw new UnexpectedError("Did not detect finalization of uninitialized context.", null);
                        }
                        catch (UsageError x){}
                        
                        // Re-initialized, then fed random data that the next init drops.
                        encoder.init();
                        // The random bytes have the same length as TEST_DATA, so they fit the
                        // encoded buffer exactly.
                        encoder.update(encoded, 0, encoded.length, BCM.random(TEST_DATA.length), 0, TEST_DATA.length);
                        encoder.init();
                        writtenSize = encoder.update(encoded, 0, encoded.length, TEST_DATA, 0, TEST_DATA.length);
                        writtenSize += encoder.finish(encoded, writtenSize, encoded.length - writtenSize);
                        
                        // Sized at the original length for the decoder checks.
                        decoded = new byte[TEST_DATA.length];
                        
                        // The decoder was last finished, so update must be rejected.
                        try
                        {
                            decoder.update(decoded, 0, decoded.length, encoded, 0, encoded.length);
                            throw new UnexpectedError("Did not detect update of uninitialized context.", null);
                        }
                        catch (UsageError x){}
                        
                        try
                        {
                            decoder.finish(decoded, 0, decoded.length);
                            throw new UnexpectedError("Did not detect finalization of uninitialized context.", null);
                        }
                        catch (UsageError x){}
                        
                        // Re-initialized before a throwaway decode of other random data.
                        decoder.init();
                        decoder.update(decoded, 0, decoded.length, BCMUtility.base64encode(BCM.random(TEST_DATA.length)), 0, encoded.length);
                        decoder.init();
                        writtenSize = decoder.update(decoded, 0, decoded.length, encoded, 0, encoded.length);
                        writtenSize += decoder.finish(decoded, writtenSize, decoded.length - writtenSize);
                        
                        // After the reset, the real encoding must decode to TEST_DATA.
                        if (!Arrays.equals(decoded, TEST_DATA)) throw new UnexpectedError("Did not properly decrypt encoded data.", null);
                    }
                    break;
                    
                    case 4:
                    {
                        // The encoded size for a single input byte.
                        byte[] encoded = new byte[BCMUtility.getBase64EncodedSize(1)];
                        // Encodes only the byte at index 1.
                        int size = BCMUtility.base64encode(encoded, 0, encoded.length, TEST_DATA, 1, 1);
                        if (size != encoded.length) throw new UnexpectedError("Did not generate expected number of encoded bytes.", null);
                        
                        // Must decode to exactly that one byte.
                        byte[] decoded = BCMUtility.base64decode(encoded);
                        if (decoded.length != 1 || decoded[0] != TEST_DATA[1])
                            throw new UnexpectedError("Did not properly decode encoded data.", null);
                    }
                    break;
                    
                    default:
                    {
                        testsComplete = true;
                    }
                    break;
                }
            }
            catch (BCMException x)
            {
                // Reports the case number and message and sets the shared failure flag.
                System.out.println("Failed: Base-64 test:" + testNum + " (" + x.getMessage() + ")");
                x.printStackTrace(System.out);
                outputTestData_ = true;
            }
            // Advances even after a failure.
            ++testNum;
        }
    }

	/**
	 * Callback for VariableStream activity
	 */
	private static class VarStreamTestCallback implements VariableStream.VariableStreamCallback
	{
		/**
		 * The caller's target array. The stream is given regions of it to write into, and the
		 * tests that use this class compare the array afterwards, so they rely on the stream
		 * writing into the supplied region itself.
		 */
		private byte[] buf_;
		/**
		 * Start of the unused part of buf_, moved forward by each processOutput call.
		 */
		private int offset_;
		/**
		 * Bytes still free after offset_. It shrinks by the same amounts that offset_ grows.
		 */
		private int size_;
		
		/**
		 * Takes the target region as given, with no copy of the array.
		 */
		public VarStreamTestCallback(byte[] outBuf, int offset, int size)
		{
			buf_ = outBuf;
			offset_ = offset;
			size_ = size;
		}
		
		/**
		 * Hands out the region that is still unused each time the stream asks for room.
		 */
		public void getOutputBuffer(VariableStream.VariableStreamCallback.BufferDesc io_BufferDesc)
		{
			// The same array every time. Only the offset and size change between calls.
			io_BufferDesc.buffer = buf_;
			io_BufferDesc.offset = offset_;
			io_BufferDesc.size = size_;
		}

		/**
		 * Advances past the dataSize bytes just produced, without copying them. With a 300-byte
		 * target, after a 64-byte chunk the next region starts at offset 64 with 236 bytes left.
		 */
		public void processOutput(byte[] data, int dataOffset, int dataSize)
		{
			offset_ += dataSize;
			size_ -= dataSize;
		}

		/**
		 * There is nothing to finish, since the output is already in place.
		 */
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
			// A growing list of every output byte in order, so the caller does not need to know
			// the output length in advance.
			buf_ = new ArrayList<Byte>();
			// A one-byte work buffer. getOutputBuffer offers only this, so each chunk of output
			// the stream delivers is at most one byte.
			workBuf_ = new byte[1];
		}
		
		/**
		 * Always the same one-byte region at offset 0.
		 */
		public void getOutputBuffer(VariableStream.VariableStreamCallback.BufferDesc io_BufferDesc)
		{
			io_BufferDesc.buffer = workBuf_;
			io_BufferDesc.offset = 0;
			io_BufferDesc.size = 1;
		}

		/**
		 * Copies the bytes into the list straight away, because workBuf_ is handed out again for
		 * the next byte.
		 */
		public void processOutput(byte[] data, int dataOffset, int dataSize)
		{
			// Reads from data at dataOffset rather than from workBuf_, using whatever the stream
			// passes in.
			for (int i = 0; i < dataSize; ++i)
			{
				buf_.add(data[dataOffset + i]);
			}
		}

		/**
		 * Nothing to flush. getOutput reads the list at any time.
		 */
		public void endOfStream()
		{
			return;
		}
		
		/**
		 * Unboxes the collected Byte values into a new array of the collected length. Each call
		 * builds a fresh copy and leaves the list unchanged.
		 */
		public byte[] getOutput()
		{
			// An empty list gives a zero-length array.
			byte[] out = new byte[buf_.size()];
			for (int i = 0; i < out.length; ++i)
			{
				out[i] = buf_.get(i);
			}
			return out;
		}
		
		/**
		 * Filled by processOutput and read by getOutput.
		 */
		private ArrayList<Byte> buf_;
		/**
		 * Reused for every byte handed to the stream.
		 */
		private byte[] workBuf_;
	}

	/**
	 * Tests obfuscation/deobfuscation round trips
	 */
	private static void testObfuscation()
	{
		System.out.println("Testing obfuscation/deobfuscation.");
		
		// 62 letters and digits used to build the random text in case 1.
		char[] ALPHA_NUM = 
			{
				'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P',
				'Q','R','S','T','U','V','W','X','Y','Z',
				'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p',
				'q','r','s','t','u','v','w','x','y','z',
				'0','1','2','3','4','5','6','7','8','9'
			};
		
		// The usual numbered-case loop, ended by the default branch.
		boolean testsComplete = false;
		int testNum = 1;
		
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
					// Each character is ALPHA_NUM[r % 62]. A draw of 100 picks index 38, which is
					// 'm'.
					for (int i = 0; i < charArray.length; ++i)
					{
						int randVal = BCM.random();
						charArray[i] = ALPHA_NUM[randVal % ALPHA_NUM.length];
					}
					// A text of TEST_DATA.length characters, used for the String and UTF-8 round
					// trips.
					String testString = new String(charArray);
					
					byte[] testStringBytes = null;
					try
					{
						// The text holds only ASCII letters and digits, so its UTF-8 form has
						// exactly one byte per character.
						testStringBytes = testString.getBytes("UTF-8");
					}
					catch (UnsupportedEncodingException x)
					{
					}
					
					//
					// Test whole-buffer calls
					//
					byte[] obfuscated = BCMUtility.obfuscate(TEST_DATA, 0, TEST_DATA.length);
					// The binary round trip must give back TEST_DATA.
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
					
					// The same binary round trip over the UTF-8 bytes of the random text.
					obfuscated = BCMUtility.obfuscate(testStringBytes, 0, testStringBytes.length);
					deobfuscated = BCMUtility.deobfuscate(obfuscated, 0, obfuscated.length);
					if (!Arrays.equals(deobfuscated, testStringBytes))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					// The text form of those bytes, which is checked character by character below.
					obfuscatedString = BCMUtility.obfuscateBinaryToText(testStringBytes, 0, testStringBytes.length);
					deobfuscated = BCMUtility.deobfuscateTextToBinary(obfuscatedString);
					if (!Arrays.equals(deobfuscated, testStringBytes))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					// The text form must consist only of letters and digits.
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
					// The String overloads must give back the random text exactly.
					String deobfuscatedString = BCMUtility.deobfuscate(obfuscatedString);
					if (!testString.equals(deobfuscatedString))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					// The String form must also be letters and digits only.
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
					// addInput returns whether output became available. For the whole input it
					// must be true.
					if (!deobfuscator.addInput(obfuscated, 0, obfuscated.length))
					{
						throw new UnexpectedError("Did not detect generation of deobfuscated output.", null);
					}
					// finishInput ends the input. Afterwards the available count must be exactly
					// TEST_DATA.length.
					deobfuscator.finishInput();
					if (deobfuscator.getAvailableOutput() != TEST_DATA.length)
					{
						throw new UnexpectedError("Did not generate expected number of deobfuscated bytes.", null);
					}
					// Output array sized from the available count.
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
						// Wraps the encoding exception so it is reported through this group's
						// catch.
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
					// The last available count. A true return from addInput must come with a
					// different count.
					int lastAvailable = 0;
					// Starts a fresh run for the chunked input.
					obfuscator.init();
					while (startOffset + chunkSize < TEST_DATA.length)
					{
						// Chunks of 1, 2, 4 bytes and so on. A true return must match a real
						// change in the available count.
						if (obfuscator.addInput(TEST_DATA, startOffset, chunkSize))
						{
							// The count stayed the same even though addInput reported new output.
							if (obfuscator.getAvailableOutput() == lastAvailable)
							{
								throw new UnexpectedError("Signalled generation of obfuscated output when there was none.", null);
							}
							lastAvailable = obfuscator.getAvailableOutput();
						}
						startOffset += chunkSize;
						chunkSize *= 2;
					}
					// The final remainder is passed without checking the return value.
					if (TEST_DATA.length - startOffset > 0)
					{
						obfuscator.addInput(TEST_DATA, startOffset, TEST_DATA.length - startOffset);
					}
					// No output is taken during the loop, so the available count keeps growing
					// until this point, which the lastAvailable check relies on.
					obfuscator.finishInput();
					obfuscated = new byte[obfuscator.getAvailableOutput()];
					// Collects everything at once into an array of the available size.
					obfuscator.getOutput(obfuscated, 0, obfuscated.length);
					
					//
					// Test piecewise decoding
					//
					chunkSize = 1;
					startOffset = 0;
					lastAvailable = 0;
					deobfuscator.init();
					while (startOffset + chunkSize < obfuscated.length)
					{
						// A true return must again come with a different available count.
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
					// Ends the input, then takes all the output at once.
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
					// Empty input must round-trip to an empty array.
					obfuscated = BCMUtility.obfuscate(emptyBuf, 0, 0);
					deobfuscated = BCMUtility.deobfuscate(obfuscated, 0, obfuscated.length);
					if (!Arrays.equals(deobfuscated, emptyBuf))
					{
						throw new UnexpectedError("Different obfuscated output for empty string.", null);
					}
					// Empty input through the text form.
					obfuscatedString = BCMUtility.obfuscateBinaryToText(emptyBuf, 0, 0);
					deobfuscated = BCMUtility.deobfuscateTextToBinary(obfuscatedString);
					if (!Arrays.equals(deobfuscated, emptyBuf))
					{
						throw new UnexpectedError("Different obfuscated output for empty string.", null);
					}
					// Null with length 0 is accepted and treated like empty input.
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
					// Callback-driven streams: init takes a callback, and output goes through it
					// instead of through getOutput.
					deobfuscator = BCMUtility.createDeobfuscator();
					
					//
					// Test whole-buffer encode/decode calls
					//
					obfuscated = BCMUtility.obfuscate(TEST_DATA, 0, TEST_DATA.length);
					// The target for the callback, sized at the original length.
					deobfuscated = new byte[TEST_DATA.length];
					deobfuscator.init(new VarStreamTestCallback(deobfuscated, 0, deobfuscated.length));
					deobfuscator.addInput(obfuscated, 0, obfuscated.length);
					deobfuscator.finishInput();
					
					// The array must hold TEST_DATA after finishInput.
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
					// Chunked input with the fixed-buffer callback.
					startOffset = 0;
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
					
					// The chunked callback output must equal TEST_DATA.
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
					// VarStreamTestCallback2 collects the output in a list through one-byte
					// regions.
					deobfuscator.init(callback);
					deobfuscator.addInput(obfuscated, 0, obfuscated.length);
					deobfuscator.finishInput();
					
					// The collected bytes must equal TEST_DATA.
					if (!Arrays.equals(callback.getOutput(), TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					// The text form, fed as UTF-8 bytes into the fixed-buffer callback.
					obfuscatedString = BCMUtility.obfuscateBinaryToText(TEST_DATA, 0, TEST_DATA.length);
					deobfuscator.init(new VarStreamTestCallback(deobfuscated, 0, deobfuscated.length));
					try
					{
						// One byte per character, as the text is letters and digits only.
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
					// Chunked input on both sides, with one-byte callback regions.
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
					
					// The one-byte-region output, fed in chunks, must still restore TEST_DATA.
					if (!Arrays.equals(callback.getOutput(), TEST_DATA))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
	
					//
					// Binary-to-text obfuscator writing into a buffer sized to its text output
					//
					obfuscatedString = BCMUtility.obfuscateBinaryToText(TEST_DATA, 0, TEST_DATA.length);
					// Sized to the length of the text form, which has one byte per character of
					// the string.
					obfuscated = new byte[obfuscatedString.length()];
	
					Obfuscator tmpObfuscator = BCMUtility.createObfuscator(false, true);
					// The region covers the whole array from offset 0.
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
					// One byte taken from index 1 must round-trip alone.
					deobfuscated = BCMUtility.deobfuscate(obfuscated, 0, obfuscated.length);
					// The result must be one byte long and equal TEST_DATA[1].
					if ((deobfuscated.length != 1) || (deobfuscated[0] != TEST_DATA[1]))
					{
						throw new UnexpectedError("Did not properly deobfuscate obfuscated data.", null);
					}
					
					break;
	//============================================================================================
				default:
					// Ends the loop after the fifth case.
					testsComplete = true;
				}
			}
			catch (BCMException x)
			{
				// Reports the case and message and sets the shared failure flag.
				System.out.println("Failed: Obfuscation test:" + testNum + " (" + x.getMessage() + ")");
				x.printStackTrace(System.out);
				outputTestData_ = true;
			}
			
			++testNum;
		}
	}

   /**
    * Runs two parameter sets, created with the pairs 1024, 160 and 256, 160. For each set it
    * builds a second context from the first one's shared parameters, then checks key agreement for
    * every CipherAlg value in three rounds of roles: A true and B false, then the reverse, then
    * both false.
    */
   private static void testKeyAgree()
   {
      System.out.println("Testing key agreement.");
      boolean testsComplete = false;
      int testNum = 1;
      while (!testsComplete) {
         // Both contexts are recreated for each testNum, so each parameter set gets new ones.
         DHKeyAgree dha = null, dhb = null;

         try {
            switch (testNum) {
               case 1:
                  // The first parameter set.
                  dha = BCM.createKeyAgreement(1024, 160);
                  break;
               case 2:
                  // The second parameter set, with a smaller first value and the same second
                  // value.
                  dha = BCM.createKeyAgreement(256, 160);
                  break;
               default:
                  testsComplete = true;
                  break;
            }
            // On the default branch this continue goes back to the loop test, which now sees
            // testsComplete and ends the loop.
            if (testsComplete) continue;

            // The second context is built from the first one's shared parameters, so both sides
            // work over the same parameters.
            dhb = BCM.createKeyAgreement(dha.getSharedParameters());
         } catch (BCMException x) {
            System.out.println("Failed: Key Agreement " + testNum + " - Could not generate shared parameters. (" + x.getMessage() + ")");
            x.printStackTrace(System.out);
            outputTestData_ = true;
            // Advanced here because this continue skips the increment at the end of the loop.
            testNum++;
            continue;
         }

         // Printed only after both contexts exist.
         System.out.println("    Test " + testNum);
         // All three rounds run for each cipher. A failure skips only that cipher.
         for (int i = 0; i < CipherAlg.values().length; i++) {
            CipherAlg curAlg = CipherAlg.values()[i];
            try {
               // init(true) on one side and init(false) on the other give the two parties opposite
               // roles. The third round shows that two false settings must not agree.
               dha.init(true);
               dhb.init(false);

               // Party ids and public keys are read after init, and read again after each later
               // init.
               byte[] partyA = dha.getPartyID();
               byte[] partyB = dhb.getPartyID();
               byte[] publicA = dha.getPublicKey();
               byte[] publicB = dhb.getPublicKey();

               // A derives a cipher key for this algorithm from B's public key and party id.
               byte[] keyA = dha.getCipherKey(curAlg, publicB, 0, publicB.length, partyB, 0, partyB.length);
               // B's key goes into a buffer of the cipher's key size.
               byte[] keyB = new byte[BCM.getCipherKeySize(curAlg)];
               // B derives its key from A's public key and party id.
               dhb.getCipherKey(keyB, 0, keyB.length, curAlg, publicA, 0, publicA.length, partyA, 0, partyA.length);

               // Both sides must arrive at the same key.
               if (!Arrays.equals(keyA, keyB)) throw new UnexpectedError("Failed to generate the same key.", null);

               // Roles swap: A now init(false) and B init(true), each with new values from init.
               dha.init(false);
               dhb.init(true);

               partyA = dha.getPartyID();
               partyB = dhb.getPartyID();
               publicA = dha.getPublicKey();
               publicB = dhb.getPublicKey();

               // Keys for the swapped roles, derived the same way.
               byte[] keyA2 = dha.getCipherKey(curAlg, publicB, 0, publicB.length, partyB, 0, partyB.length);
               byte[] keyB2 = new byte[BCM.getCipherKeySize(curAlg)];
               dhb.getCipherKey(keyB2, 0, keyB2.length, curAlg, publicA, 0, publicA.length, partyA, 0, partyA.length);

               // The raw shared secrets must also match in both directions.
               if (!Arrays.equals(dha.getSharedSecret(publicB, 0, publicB.length), dhb.getSharedSecret(publicA, 0, publicA.length)))
                  throw new UnexpectedError("Failed to generate the same shared secret.", null);
               if (!Arrays.equals(keyA2, keyB2)) throw new UnexpectedError("Failed to generate the same key.", null);
               // Keys from the first and second rounds must differ, which holds only if init
               // replaced the key material.
               if (Arrays.equals(keyA, keyA2)) throw new UnexpectedError("Diffie-Hellman context created the same key after reinitialization.", null);

               // Both sides take the same role, which must not lead to a shared key.
               dha.init(false);
               dhb.init(false);

               partyA = dha.getPartyID();
               partyB = dhb.getPartyID();
               publicA = dha.getPublicKey();
               publicB = dhb.getPublicKey();

               keyA = dha.getCipherKey(curAlg, publicB, 0, publicB.length, partyB, 0, partyB.length);
               keyB = new byte[BCM.getCipherKeySize(curAlg)];
               dhb.getCipherKey(keyB, 0, keyB.length, curAlg, publicA, 0, publicA.length, partyA, 0, partyA.length);

               // Matching keys despite equal roles count as a failure.
               if (Arrays.equals(keyA, keyB)) throw new UnexpectedError("Key agreement generated the same key while disagreeing on party roles.", null);
            } catch (BCMException x) {
               System.out.println("Failed: Key Agreement Cipher Alg:" + curAlg + "(" + x.getMessage() + ")");
               x.printStackTrace(System.out);
               outputTestData_ = true;
               // Moves to the next cipher. testNum is left unchanged.
               continue;
            }
         }
         // The next parameter set, or the default branch once both have run.
         testNum++;
      }
   }



   /**
    * Runs the groups in a fixed order. testRNG must come first because it creates TEST_DATA, and a
    * failure there skips every other group.
    */
   public static void main(String[] args)
   {
      try {
         // Fills TEST_DATA as a side effect of its third case.
         testRNG();
         // The flag is still false only if no RNG case failed.
         if (!outputTestData_) {
            testDigest();
            testHMAC();
            testSymmetricEncryption();
            testPBE();
            testPackagedEncryption();
            testSignature();
            testBase64();
            testObfuscation();
            testKeyAgree();
         }
         // Whenever a group flagged a failure, dumps TEST_DATA as signed decimal bytes, 16 per
         // line, so the input of a failing run can be reproduced.
         if (outputTestData_) {
            System.out.println("TEST_DATA:");
            // The same 16-per-line layout as the key dumps.
            for (int i = 0; i < TEST_DATA.length; i++) {
               System.out.print(TEST_DATA[i] + ", ");
               if ((i % 16) == 15)
                  System.out.println();
            }
            System.out.println();
         } else {
            // Printed only when no group set the flag.
            System.out.println("All tests passed.");
         }
      } catch (Exception x) {
         // Any exception that escapes a group ends the run with only its message printed.
         System.out.println(x.getMessage());
      }
   }
}
