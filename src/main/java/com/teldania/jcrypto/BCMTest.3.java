package com.teldania.jcrypto;

import com.businessobjects.bcm.BCM;
import com.businessobjects.bcm.CipherAlg;
import com.businessobjects.bcm.CipherOptions;
import com.businessobjects.bcm.Decrypter;
import com.businessobjects.bcm.Encrypter;
import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.exception.UsageError;
import java.util.Arrays;

/**
 * Self-check of BCM symmetric ciphers. It prints failures to standard output instead of stopping
 * at the first one.
 */
public class BCMTest {
	/**
	 * Local test data; used as input data any tests that encrypt.
	 */
	private static byte [] TEST_DATA;

	/**
	 * Used to determine whether test data should be printed.
	 */
	private static boolean outputTestData_ = false;

	/**
	 * For each CipherAlg, this runs tests 1 to 5 with a random key and IV. After any failure it
	 * prints the key and IV so the run can be reproduced.
	 */
	private static void
	testSymmetricEncryption()
	{
		System.out.println("Testing symmetric encryption.");

		CipherAlg curAlg;

		for (int x = 0; x < CipherAlg.values().length; x++)
		{
			curAlg = CipherAlg.values()[x];

			byte [] testData = TEST_DATA;
			boolean testFailed = false;

			byte [] curIV = null;
			byte [] curKey = null;
			CipherOptions options = null;

			try
			{
				// prepare options
				
				curIV = BCM.random(BCM.getCipherIVSize(curAlg));
				options = new CipherOptions(curAlg, curIV, 0, curIV.length);
	
				// prepare key
				
				curKey = BCM.random(BCM.getCipherKeySize(curAlg));
	
				// prepare test data
				if (! BCM.isCipherAutoPadded(curAlg) && 0 != testData.length % BCM.getCipherBlockSize(curAlg))
				{
					// Ciphers that do not auto-pad get input trimmed to whole blocks. For example,
					// 100 bytes with a 16-byte block becomes 96.
					testData = new byte [TEST_DATA.length - TEST_DATA.length % BCM.getCipherBlockSize(curAlg)];
					System.arraycopy(TEST_DATA, 0, testData, 0, testData.length);
				}
			}
			catch (BCMException ex)
			{
				System.out.println("Failed: Symmetric encryption Alg:" + curAlg + " - Could not prepare cipher data.");
				ex.printStackTrace(System.out);
				// Any failure marks the test data for printing.
				outputTestData_ = true;
				// This skips every test for this algorithm. testFailed stays false, so the key and
				// IV, which may still be null, are not printed.
				continue;
			}
			
			boolean testsComplete = false;
			int testNum = 1;
			
			// testNum runs through 1 to 5, and the default case ends the loop at 6. A failing test
			// is reported and the following tests still run.
			while (! testsComplete)
			{
				// perform tests; only tests 4 and 5 go on to the junk decryption check
				runTest:
				try
				{
					switch (testNum)
					{
						case 1:
							 // test simple routines
	
							 byte [] encrypted = BCM.encrypt(testData, curKey, options);
	
							 // The maximum size reported for unpadded output is treated as the
							 // exact ciphertext length, not just an upper bound.
							 if (encrypted.length != BCM.getMaxEncryptedSize(testData.length, options, false))
							 {
								throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
							 }
	
							 byte [] decrypted = BCM.decrypt(encrypted, curKey, options);
	
							 if (! Arrays.equals(decrypted, testData))
							 {
								throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
							 }
	
							 // test with explicit buffers
							 
							 Arrays.fill(encrypted, 0, encrypted.length, (byte) 0);
							 // Zeroing both buffers means the comparison below can only pass on
							 // output from the explicit-buffer calls.
							 Arrays.fill(decrypted, 0, decrypted.length, (byte) 0);
	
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
	
							 // Decryption must yield exactly the plaintext length, so the buffer
							 // has no slack.
							 decrypted = new byte [testData.length];
							 encrypted = BCM.encrypt(testData, curKey, options);
	
							 // perform simple decryption
	
							 decrypter.init();
	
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
	
							 encrypter.init();
	
							 // The encrypted buffer still has the one-shot ciphertext length.
							 // Streaming output must fill it exactly.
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
	
							 int curUpdateSize = 1;
							 int curOffset = 0;
							 int updateOut;
							 bytesWritten = 0;
	
							 // run updates with doubling chunk sizes
	
							 encrypter.init();
	
							 // Chunk sizes double as 1, 2, 4, and so on. The strict < always
							 // leaves at least one byte for the tail update below when the data is
							 // non-empty. For 100 bytes, the chunks 1 to 32 end at offset 63, and
							 // the tail update takes the last 37.
							 while (curOffset + curUpdateSize < testData.length)
							 {
								int maxUpdateOut = encrypter.getNextUpdateOutputSize(curUpdateSize);
	
								updateOut =
									encrypter.update(encrypted, bytesWritten, encrypted.length - bytesWritten,
											testData, curOffset, curUpdateSize);
	
								// Each update must stay within the bound predicted just before it.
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
	
							 int maxFinalOut = encrypter.getFinalOutputSize();
	
							 updateOut =
									encrypter.finish(encrypted, bytesWritten, encrypted.length - bytesWritten);
	
							 if (updateOut > maxFinalOut)
							 {
								throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
							 }
	
							 bytesWritten += updateOut;
	
							 // Chunked output must be exactly as long as the one-shot ciphertext.
							 if (bytesWritten != encrypted.length)
							 {
								throw new UnexpectedError("Did not encrypt the expected number of bytes.", null);
							 }
	
							 // run decryption updates with doubling chunk sizes
	
							 Arrays.fill(decrypted, 0, decrypted.length, (byte) 0);
	
							 curUpdateSize = 1;
							 curOffset = 0;
							 bytesWritten = 0;
	
							 decrypter.init();
	
							 // The same doubling scheme is applied to the ciphertext. Here the
							 // last chunk's bound is checked, unlike in the encrypt pass.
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
	
							 int maxFinalDecryption = decrypter.getFinalOutputSize();
	
							 updateOut = decrypter.finish(decrypted, bytesWritten, decrypted.length - bytesWritten);
	
							 if (updateOut > maxFinalDecryption)
							 {
								throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
							 }
	
							  bytesWritten += updateOut;
	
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
							 encrypted = new byte [BCM.getMaxEncryptedSize(0, options, false)];
	
							 // Both null and a zero-length array must be accepted as empty input
							 // when the length is 0.
							 BCM.encrypt(encrypted, 0, encrypted.length, null, 0, 0, curKey, 0, curKey.length, options);
							 BCM.encrypt(encrypted, 0, encrypted.length, emptyBuf, 0, 0, curKey, 0, curKey.length, options);
	
							 // Key and IV are fixed for this algorithm, so every way of encrypting
							 // empty input (null, a zero-length array, one-shot or buffered) must
							 // give identical bytes.
							 if (! Arrays.equals(encrypted, BCM.encrypt(null, curKey, options)))
							 {
								throw new UnexpectedError("Different encrypted output for empty string.", null);
							 }
	
							 if (! Arrays.equals(encrypted, BCM.encrypt(emptyBuf, curKey, options)))
							 {
								throw new UnexpectedError("Different encrypted output for empty string.", null);
							 }
	
							 decrypted = BCM.decrypt(encrypted, curKey, options);
	
							 BCM.decrypt(decrypted, 0, decrypted.length, encrypted, 0, encrypted.length, curKey, 0, curKey.length, options);
	
							 // test encrypter and decrypters for empty case
	
							 encrypter.init();
	
							 // Finish with no update must produce the same bytes as an empty
							 // update followed by finish. The check below compares the two.
							 encrypter.finish(encrypted, 0, encrypted.length);
	 
							 byte [] encrypted2 = new byte [encrypted.length];
							 encrypter.init();
	
							 bytesWritten = encrypter.update(encrypted2, 0, encrypted2.length,
									 emptyBuf, 0, emptyBuf.length);
	
							 bytesWritten += encrypter.finish(encrypted2, bytesWritten,
									 encrypted2.length - bytesWritten);
	
							 if (! Arrays.equals(encrypted, encrypted2))
							 {
								throw new UnexpectedError("Different encrypted outputs for empty string.", null);
							 }
	
							 // Only ciphers without auto-padding are asked to finish a decrypter
							 // that has had no update.
							 if (! BCM.isCipherAutoPadded(curAlg))
							 {
								decrypter.init();
								decrypter.finish(decrypted, 0, decrypted.length);
							 }
							 decrypter.init();
	
							 bytesWritten = decrypter.update(decrypted, 0, decrypted.length,
									 encrypted, 0, encrypted.length);
	
							 bytesWritten += decrypter.finish(decrypted, bytesWritten, decrypted.length - bytesWritten);
	
							 // Arrays.equals against emptyBuf requires the decrypted result of
							 // empty ciphertext to have length 0.
							 if (! Arrays.equals(decrypted, emptyBuf))
							 {
								throw new UnexpectedError("Different decrypted outputs for empty string.", null);
							 }
	
							 // test encrypter and decrypters for uninitialized or invalid cases
	
							 encrypted = new byte [BCM.getMaxEncryptedSize(testData.length, options, false)];
	
							 // This encrypter was already initialised and finished above. Update
							 // and finish after finish must raise UsageError, just as on a context
							 // that was never initialised.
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
	 
							 encrypter.init();
	
							 // This update of random data is never finished. The init that follows
							 // must discard it, which the decrypt check at the end of this case
							 // confirms.
							 encrypter.update(encrypted, 0, encrypted.length, BCM.random(testData.length), 0, testData.length);
	
							 encrypter.init();
	
							 bytesWritten = encrypter.update(encrypted, 0, encrypted.length, testData, 0, testData.length);
	
							 bytesWritten += encrypter.finish(encrypted, bytesWritten, encrypted.length - bytesWritten);
	
							 decrypted = new byte [testData.length];
	
							 // The decrypter was finished above, so it counts as uninitialised and
							 // must reject update and finish.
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
	 
							 decrypter.init();
	
							 // Random ciphertext is fed without a finish. The following init must
							 // reset the decrypter so that the real ciphertext still decrypts to
							 // testData.
							 decrypter.update(decrypted, 0, decrypted.length,
									 BCM.random(encrypted.length), 0, encrypted.length);
	
							 decrypter.init();
							 bytesWritten = decrypter.update(decrypted, 0, decrypted.length,
									 encrypted, 0, encrypted.length);
	 
							 bytesWritten += decrypter.finish(decrypted, bytesWritten, decrypted.length - bytesWritten);
	 
							 if (! Arrays.equals(decrypted, testData))
							 {
								throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
							 }
	
							 break runTest;
	
						case 4:
							// check for partial encryption cases
	
							 encrypter = BCM.createEncrypter(curKey, 0, curKey.length, options);
							 decrypter = BCM.createDecrypter(curKey, 0, curKey.length, options);
	
							 // check for single byte encrypt if cipher auto-pads
	
							 if (BCM.isCipherAutoPadded(curAlg))
							 {
								// A single byte taken from offset 1.
								encrypted = new byte [BCM.getMaxEncryptedSize(1, options, false)];
	
								bytesWritten = BCM.encrypt(encrypted, 0, encrypted.length,
										testData, 1, 1, curKey, 0, curKey.length, options);
	
								 if (bytesWritten != encrypted.length)
								 {
									throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
								 }

								 decrypted = BCM.decrypt(encrypted, curKey, options);
	
								 // The result must be exactly one byte.
								 if (decrypted.length != 1 || decrypted[0] != testData[1])
								 {
									throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
								 }
							 }
	 
							 // check for single block encryption and byte-wise updates

							 int size = BCM.getCipherBlockSize(curAlg);

							 encrypted = new byte [BCM.getMaxEncryptedSize(size, options, false)];
	
							 // One-shot calls read from offset 2, while the byte-wise passes read
							 // from offset 3. Each pass is compared against its own offset. With
							 // the 3-block case below, testData must hold at least 3 blocks plus 3
							 // bytes.
							 bytesWritten = BCM.encrypt(encrypted, 0, encrypted.length,
									 testData, 2, size, curKey, 0, curKey.length, options);
	
							 if (bytesWritten != encrypted.length)
							 {
								throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
							 }
	
							 decrypted = BCM.decrypt(encrypted, curKey, options);
	
							 for (int x2 = 0; x2 < decrypted.length; x2++)
							 {
								if (decrypted[x2] != testData[x2 + 2])
								{
									throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
								}
							 }
 
							 bytesWritten = 0;
							 int x2 = 0;
	
							 encrypter.init();
	
							 // Feeding one byte per update checks the bound when output lags
							 // behind input.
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
	
							 // The total is discarded. The byte-wise output overwrote the one-shot
							 // ciphertext in the same buffer, and decrypting it reuses the
							 // decrypted array sized by the one-shot decrypt.
							 bytesWritten = 0;
							 x2 = 0;
	
							 decrypter.init();
	
							 // Ciphertext is fed back one byte at a time.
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
	
							 // Only the bytes actually produced are compared, against data
							 // starting at offset 3.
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
								 // One byte past a block forces the padding into a second block.
								 // For example, a 16-byte block gives 17 bytes.
								 size = BCM.getCipherBlockSize(curAlg) + 1;
	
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

							 if (BCM.isCipherAutoPadded(curAlg))
							 {
								 // Auto-padded ciphers get one byte less than 3 blocks, for
								 // example 47 for a 16-byte block, so the input is not
								 // block-aligned. Ciphers without auto-padding keep exactly 3
								 // blocks.
								 size--;
							 }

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
	 
							 // A plain break, unlike the break runTest in cases 1 to 3, falls
							 // through to the junk decryption check below. Changing it to break
							 // runTest would drop that check for test 4.
							 break;
	
						case 5:
							 // Test 5 adds no checks of its own. It only runs the junk check again
							 // with fresh random bytes.
							 break;

						default:
							testsComplete = true;
							break runTest;
					}
	
					// Junk of 7 * blockSize / 2 bytes is never a whole number of blocks when
					// blockSize > 1. For example, 16 gives 56 (3.5 blocks) and 3 gives 10.
					// Decrypting it must therefore throw a BCMException. A block size of 1 is
					// skipped because any length is a multiple of it.
					int blockSize = BCM.getCipherBlockSize(curAlg);
					if (BCM.isCipherAutoPadded(curAlg) && blockSize > 1)
					{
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
						if (! gotError)
						{
							throw new UnexpectedError("Did not get error when " +
								"attempting to decrypt badly-sized junk for block-cipher algorithm.", null);
						}
					}
				}				
				catch (BCMException ex)
				{
					System.out.println("Failed: Symmetric encryption test:" + testNum + " Alg:" + curAlg + " (" + ex.getMessage() + ")");
					ex.printStackTrace(System.out);
					outputTestData_ = true;
					testFailed = true;
				}
				
				// The counter advances whether or not the test failed.
				testNum++;
			}
	
			// output test data if requested
			if (testFailed)
			{
				System.out.println("Key used:");
				// Values are printed 16 per line. testFailed is only set after key and IV were
				// created, so neither is null here.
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
} // BCMTest
