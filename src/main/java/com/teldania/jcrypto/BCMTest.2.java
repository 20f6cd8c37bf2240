package com.teldania.jcrypto;

import com.businessobjects.bcm.BCM;
import com.businessobjects.bcm.DigestAlg;
import com.businessobjects.bcm.Digester;
import com.businessobjects.bcm.HMAC;
import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.exception.UsageError;
import java.util.Arrays;

public class BCMTest
{
	/**
	 * Test input for every HMAC check. It must be set before testHMAC runs and hold at least 2
	 * bytes, because test 4 reads TEST_DATA[1] and test 5 hashes TEST_DATA.length - 2 bytes from
	 * offset 1.
	 */
	private static byte[] TEST_DATA;

	/**
	 * Set to true whenever a check fails or an algorithm's digest size cannot be read. It is never
	 * reset here.
	 */
	private static boolean outputTestData_ = false;

	/**
	 * Runs the HMAC self-tests across every digest algorithm and key length.
	 */
	private static void testHMAC()
	{
		System.out.println("Testing HMAC.");

		for (int i = 0; i < DigestAlg.values().length; i++)
		{
			DigestAlg curAlg = DigestAlg.values()[i];
			byte[] digestOut = null;

			try
			{
				digestOut = new byte[BCM.getDigestSize(curAlg)];
			}
			catch (UsageError x)
			{
				System.out.println("Failed: HMAC Alg:" + curAlg
						+ " - Could not determine digest size.");
				x.printStackTrace(System.out);
				outputTestData_ = true;

				// The key loop below needs digestOut, so an algorithm whose size is unknown is
				// skipped entirely.
				continue;
			}

			// Key lengths in order: empty, 1 byte, a quarter, a quarter, three quarters, one and
			// two times the digest size. A 32-byte digest gives 0, 1, 8, 8, 24, 32 and 64.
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
					System.out
							.println("Could not generate random key for HMAC ("
									+ x.getMessage() + ")");
					x.printStackTrace(System.out);

					// Only this key length is skipped. The remaining lengths and algorithms still
					// run.
					continue;
				}

				// Runs tests 1 to 5 in turn and stops at the first number with no case. A failing
				// test is logged and testNum still advances, so later tests run.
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

								// Feeds the data in chunks of 1, 2, 4, 8, ... bytes while the next
								// chunk ends before the array end, then sends the rest in one
								// update. For 100 bytes that is 1, 2, 4, 8, 16, 32 (63 bytes),
								// then a final 37.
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

								// If the chunks land exactly on the end, nothing is left to pass.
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

								digester.init();
								// Finishing with no update gives the HMAC of an empty message. It
								// is the reference for the five null and empty-input comparisons
								// below.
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

								// The context is uninitialized after finish, so update and finish
								// must throw UsageError. The UnexpectedError is reached only if no
								// exception is thrown.
								try
								{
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

								// This update is left unfinished on purpose. The second init must
								// discard it, which the comparison below checks.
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
								byte[] testData = new byte[1];
								// One-shot HMAC of a single copied byte must match streaming over
								// the same byte at offset 1 of the source.
								testData[0] = TEST_DATA[1];

								byte[] digest2 = BCM.hmac(testData, curKey,
										curAlg);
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
								HMAC digester = BCM.createHMAC(curKey, 0,
										curKey.length, curAlg);
								byte[] emptyBuf = new byte[0];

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
									// A UsageError is accepted here. If finish returns normally,
									// this test does not fail either.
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

								// 0xFF guard bytes surround the output. Writing the digest at
								// offset 1 must leave both guards as they are.
								byte[] digestOut2 = new byte[digestOut.length + 2];
								digestOut2[0] = (byte) 0xFF;
								digestOut2[digestOut.length + 1] = (byte) 0xFF;
								// Hashes TEST_DATA without its first and last byte, to exercise a
								// nonzero input offset.
								BCM.hmac(digestOut2, 1, digestOut.length,
										TEST_DATA, 1, TEST_DATA.length - 2,
										curKey, 0, curKey.length, curAlg);

								if ((digestOut2[0] != (byte) 0xFF)
										|| (digestOut2[digestOut.length + 1] != (byte) 0xFF))
								{
									throw new UnexpectedError(
											"Overwrote data outside of its boundary.", null);
								}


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

								// Both arrays still carry their guards, so this compares the
								// guards and the digest bytes together.
								if (!Arrays.equals(digestOut2, digestOut3))
								{
									throw new UnexpectedError(
											"Different digests for same data", null);
								}

								// Now check conditions that should throw
								// exceptions.
								try
								{
									// Offset 1 plus the full length runs one byte past the buffer,
									// so a UsageError is required.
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

								// Each length here is one more than the array holds. The plain
								// digest call must reject it as well.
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

								// A null buffer with a nonzero length is inconsistent and must
								// raise UsageError.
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
						System.out.println("Failed: HMAC test:" + testNum
								+ " Alg:" + curAlg + " (" + x.getMessage()
								+ ")");
						x.printStackTrace(System.out);
						outputTestData_ = true;

						// Prints the key as signed Java byte values, 16 per line, so the failing
						// case can be reproduced.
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

					testNum++;
				}
			}
		}
	}

}
