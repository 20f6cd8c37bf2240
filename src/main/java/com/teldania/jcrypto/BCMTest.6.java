package com.teldania.jcrypto;

import com.businessobjects.bcm.BCM;
import com.businessobjects.bcm.SigKeyPair;
import com.businessobjects.bcm.SigSigner;
import com.businessobjects.bcm.SigVerifier;
import com.businessobjects.bcm.SignatureAlg;
import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.exception.UsageError;
import java.util.Arrays;

public class BCMTest {
    private static byte[] TEST_DATA;
	private static boolean outputTestData_ = false;

    /**
     * Tests signing and verification for each signature algorithm through the one-shot,
     * incremental and empty-input paths.
     */
	private static void testSignature()
	{
		System.out.println("Testing digital signatures. (Note: Key-pair generation will be extremely slow)");

		for (int i = 0; i < SignatureAlg.values().length; i++)
		{
			SignatureAlg curAlg = SignatureAlg.values()[i];
			System.out.println("    Testing " + curAlg);
			boolean testFailed = false;

			/* Generate an appropriate key pair. */
			SigKeyPair keyPair = null;
			byte privKey[] = null;
			byte pubKey[] = null;
			
			try
			{
				keyPair = BCM.createSignatureKeyPair(curAlg);
				privKey = new byte[keyPair.getPrivateKeyDataSize()];
				// The buffer getter must fill the whole array and agree with the array getter.
				if (keyPair.getPrivateKey(privKey, 0, privKey.length) != privKey.length)
					throw new UnexpectedError("Did not retrieve expected number of private key bytes.", null);
				if (!Arrays.equals(keyPair.getPrivateKey(), privKey))
					throw new UnexpectedError("Inconsistent private key retrieved.", null);
				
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
				// Without a key pair no case can run, so skip to the next algorithm.
				outputTestData_ = true;
				continue;
			}
			
			/* Test creating and verifying signature using each method. For each set of data, we create
			 * another set of data that differs from the original.
			 */
			boolean testsComplete = false;
			int testNum = 1;
			// Cases 1 to 4 run in order and the default case ends the loop. The catch is inside
			// the loop, so a failing case is logged and the next case still runs.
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
							byte corruptedData[] = new byte[TEST_DATA.length];
							System.arraycopy(TEST_DATA, 0, corruptedData, 0, TEST_DATA.length);
							// Overwrite one randomly chosen byte with a random value. TEST_DATA
							// must be non-empty here, or the modulo divides by zero.
							corruptedData[BCM.random() % TEST_DATA.length] = (byte)(BCM.randomLong() % 256L);
							
							byte sig[] = BCM.sign(TEST_DATA, privKey, curAlg);
							// The one-shot signature must be exactly getSignatureSize bytes, since
							// later cases size their buffers from it.
							if (sig.length != BCM.getSignatureSize(curAlg))
								throw new UnexpectedError("Did not generate expected number of signature bytes.", null);
							boolean varified = BCM.verifySignature(TEST_DATA, sig, pubKey, curAlg);
							if (!varified)
								throw new UnexpectedError("Did not properly verify data with signature.", null);
							varified = BCM.verifySignature(corruptedData, sig, pubKey, curAlg);
							if (varified)
								throw new UnexpectedError("Did not detect corrupted data with signature.", null);
							
							// Fill all bytes so we know our overwritten data is no longer in the buffer.
							Arrays.fill(sig, 0, sig.length, (byte)0);
							// sig was zeroed first, so a later successful verify shows this call
							// wrote a full new signature.
							if (BCM.sign(sig, 0, sig.length, TEST_DATA, 0, TEST_DATA.length, privKey, 0, privKey.length, curAlg) != sig.length)
								throw new UnexpectedError("Did not generate expected number of signature bytes.", null);
							varified = BCM.verifySignature(TEST_DATA, 0, TEST_DATA.length, sig, 0, sig.length, pubKey, 0, pubKey.length, curAlg);
							if (!varified)
								throw new UnexpectedError("Did not properly verify data with signature.", null);
							varified = BCM.verifySignature(corruptedData, 0, corruptedData.length, sig, 0, sig.length, pubKey, 0, pubKey.length, curAlg);
							if (varified)
								throw new UnexpectedError("Did not detect corrupted data with signature.", null);
						}
						break;
						
						/* Verify using one method and sign using the other. */
						case 2:
						{
							SigSigner signer = BCM.createSigner(privKey, 0, privKey.length, curAlg);
							SigVerifier verifier = BCM.createSignatureVerifier(pubKey, 0, pubKey.length, curAlg);
							
							byte sig[] = BCM.sign(TEST_DATA, privKey, curAlg);
							verifier.init();
							verifier.update(TEST_DATA, 0, TEST_DATA.length);

							// Test verification after signing with buffer-based method.
							boolean varified = verifier.finish(sig, 0, sig.length);
							if (!varified)
								throw new UnexpectedError("Did not properly verify data with signature.", null);
							
							// Fill all bytes so we know our overwritten data is no longer in the buffer.
							Arrays.fill(sig, 0, sig.length, (byte)0);
							signer.init();
							signer.update(TEST_DATA, 0, TEST_DATA.length);
							if (signer.finish(sig, 0, sig.length) != sig.length)
								throw new UnexpectedError("Did not generate expected number of signature bytes.", null);
							varified = BCM.verifySignature(TEST_DATA, sig, pubKey, curAlg);
							if (!varified)
								throw new UnexpectedError("Did not properly verify data with signature.", null);
							// Corrupt one random signature byte; the verifier must then reject it.
							sig[BCM.random() % sig.length] = (byte)(BCM.random() % 256);
							verifier.init();
							verifier.update(TEST_DATA, 0, TEST_DATA.length);
							varified = verifier.finish(sig, 0, sig.length);
							if (varified)
								throw new UnexpectedError("Did not detect corrupted signature while verifying.", null);
							
							// Fill all bytes so we know our overwritten data is no longer in the buffer.
							Arrays.fill(sig, 0, sig.length, (byte)0);
							{
								int length = 1;
								int pos = 0;
								signer.init();
								// Feed the data in chunks of doubling size. For 10 bytes this
								// makes updates of 1, 2 and 4 bytes at positions 0, 1 and 3, and
								// the leftover 3 bytes from position 7 go in below.
								while (pos + length < TEST_DATA.length)
								{
									signer.update(TEST_DATA, pos, length);
									
									pos = pos + length;
									length *= 2;
								}
								// The leftover is zero only for empty data, so no zero-length
								// update is made.
								if (TEST_DATA.length - pos > 0) {
									signer.update(TEST_DATA, pos, TEST_DATA.length - pos);
                                }
								if (signer.finish(sig, 0, sig.length) != sig.length)
									throw new UnexpectedError("Did not generate expected number of signature bytes.", null);
								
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
								if (!verifier.finish(sig, 0, sig.length))
									throw new UnexpectedError("Did not properly verify data with signature.", null);
							}
							
						}
						break;

						/* Test having both an empty byte array and null as input. */
						case 3:
						{
							SigSigner signer = BCM.createSigner(privKey, 0, privKey.length, curAlg);
							SigVerifier verifier = BCM.createSignatureVerifier(pubKey, 0, pubKey.length, curAlg);
							byte emptyBuf[] = new byte[0];
							byte sig[] = new byte[BCM.getSignatureSize(curAlg)];
							
							BCM.sign(sig, 0, sig.length, (byte[])null, 0, 0, privKey, 0, privKey.length, curAlg);
							BCM.sign(sig, 0, sig.length, emptyBuf, 0, emptyBuf.length, privKey, 0, privKey.length, curAlg);
							// Requires signing to be deterministic: the buffer-based and
							// array-based calls must give the same bytes for the same key and
							// empty data.
							if (!Arrays.equals(sig, BCM.sign(emptyBuf, privKey, curAlg)))
								throw new UnexpectedError("Different signature output for empty string.", null);
							boolean varified = BCM.verifySignature(emptyBuf, 0, emptyBuf.length, sig, 0, sig.length, pubKey, 0, pubKey.length, curAlg);
							if (!varified)
								throw new UnexpectedError("Did not properly verify data with signature.", null);
							
							// Finishing with no update signs empty data, so it must match signing
							// a null array.
							signer.init();
							signer.finish(sig, 0, sig.length);
							if (!Arrays.equals(sig, BCM.sign(null, privKey, curAlg)))
								throw new UnexpectedError("Different signature output for empty string.", null);
							
							// The verifier has not had init called yet; a fresh one from
							// createSignatureVerifier is expected to verify empty data as is.
							varified = verifier.finish(sig, 0, sig.length);
							if (!varified)
								throw new UnexpectedError("Could not verify signature for empty string.", null);
							
							// Test that use of an uninitialized context is detected.
							try {
								signer.update(TEST_DATA, 0, TEST_DATA.length);
								throw new UnexpectedError("Did not detect update of uninitialized context.", null);
							} catch (UsageError x1) {}
							try {
								signer.finish(sig, 0, sig.length);
								throw new UnexpectedError("Did not detect finalization of uninitialized context.", null);
							} catch (UsageError x1) {}
							
							// Random data is fed and then discarded by a second init. The
							// verification of sig below passes only if init resets the earlier
							// input.
							signer.init();
							signer.update(BCM.random(TEST_DATA.length), 0, TEST_DATA.length);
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
							
							// Same reset check for the verifier: random input before init must not
							// affect the result.
							verifier.init();
							verifier.update(BCM.random(TEST_DATA.length), 0, TEST_DATA.length);
							verifier.init();
							verifier.update(TEST_DATA, 0, TEST_DATA.length);
							
							if (!verifier.finish(sig, 0, sig.length))
								throw new UnexpectedError("Did not properly verify data with signature.", null);
						}
						break;

						/* Test writing signature to inner buffer for subregion of data. */
						case 4:
						{
							byte sig[] = new byte[BCM.getSignatureSize(curAlg)];
							// Sign only the single byte at offset 1, so TEST_DATA needs at least
							// two bytes.
							int bytesWritten = BCM.sign(sig, 0, sig.length, TEST_DATA, 1, 1, privKey, 0, privKey.length, curAlg);
							if (bytesWritten != sig.length)
								throw new UnexpectedError("Did not generate expected number of signature bytes.", null);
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
					System.out.println("Failed: Signature test:" + testNum + " Alg:" + curAlg + " (" + x.getMessage() + ")");
					x.printStackTrace(System.out);
					outputTestData_ = true;
					testFailed = true;
				}
				++testNum;
			}
			
			// Print the keys, 16 values per line, so a failed run can be reproduced.
			if (testFailed)
			{
				System.out.println("Private key used:");
				for (int j = 0; j < privKey.length; j++)
				{
					System.out.print(privKey[j] + ", ");
					if (j % 16 == 15)
						System.out.println();
				}
				System.out.println();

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
}
