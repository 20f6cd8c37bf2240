package com.teldania.jcrypto;

import com.businessobjects.bcm.BCM;
import com.businessobjects.bcm.CipherAlg;
import com.businessobjects.bcm.CipherOptions;
import com.businessobjects.bcm.Decrypter;
import com.businessobjects.bcm.Encrypter;
import com.businessobjects.bcm.PBEAlg;
import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.exception.UsageError;
import java.util.Arrays;

/**
 * Regression testing application for the BCM library.  This application checks
 * for proper operation of the BCM library and reports any errors found.
 */
public class BCMTest
{
    /**
     * Used as both the plaintext and the password for every cipher and PBE combination. It must be
     * non-null and long enough for the offsets used in the block-size test.
     */
    private static byte[] TEST_DATA;

    /**
     * Set whenever any failure is reported. It is never cleared here.
     */
    private static boolean outputTestData_ = false;

    /**
     * Runs every cipher against every PBE algorithm except PBE_NONE through five numbered tests.
     * Failures are printed to standard output and do not stop the remaining tests.
     */
    private static void testPBE()
    {
        System.out.println("Testing PBE.");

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
                // Skips every PBE algorithm for this cipher, because no usable input could be
                // prepared.
                continue;
            }

            for (int pbeNum=0; pbeNum<PBEAlg.values().length; pbeNum++)
            {
                PBEAlg pbeAlg = PBEAlg.values()[pbeNum];

                // Only real PBE algorithms are tested here. PBE_NONE is used only in test 5 to
                // pass a derived key directly.
                if (pbeAlg == PBEAlg.PBE_NONE)
                {
                    // ignore no PBE
                    continue;
                }

                boolean testFailed = false;
                byte[] curSalt = null;

                CipherOptions options = null;
                boolean testsComplete;
                int testNum;
                try
                {
                    // A new random salt is used for each cipher and PBE pair. It is printed if any
                    // test fails.
                    curSalt = BCM.random(BCM.getPBESaltSize(pbeAlg));
                    options = new CipherOptions(curSalt, 0, curSalt.length, 1000, pbeAlg, cipherAlg);

                    // These are assigned inside the try block. The catch always continues the
                    // loop, so they are definitely assigned when the loop starts.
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

                // Tests run in order while testNum hits a case. The first unmatched number ends
                // the loop, so test numbers must stay contiguous.
                while (!testsComplete)
                {
                    try
                    {
                        switch (testNum)
                        {
                            case 1: // basic
                            {
                                byte[] encrypted = BCM.encrypt(testData, testData, options);
                                // For one-shot encryption the size returned by getMaxEncryptedSize
                                // must match the output exactly, not just bound it.
                                if (encrypted.length != BCM.getMaxEncryptedSize(testData.length, options, false))
                                    throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
                                byte[] decrypted = BCM.decrypt(encrypted, testData, options);
                                if (!Arrays.equals(decrypted, testData))
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                    
                                // The buffers are cleared so that correct output left over from
                                // the first pass cannot hide a failure of the offset-based
                                // overloads.
                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);

                                // The argument order is output, input and then password, each
                                // given as array, offset and length, followed by the options.
                                BCM.encrypt(encrypted, 0, encrypted.length, testData, 0, testData.length, testData, 0, testData.length, options);
                                BCM.decrypt(decrypted, 0, decrypted.length, encrypted, 0, encrypted.length, testData, 0, testData.length, options);
                                if (!Arrays.equals(decrypted, testData))
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                          
                                break;
                            }
                          
                            case 2: // encrypter/decrypter objects
                            {
                                // Both objects are bound to the password and options and are
                                // reused across init calls in this test.
                                Encrypter encrypter = BCM.createEncrypter(testData, 0, testData.length, options);
                                Decrypter decrypter = BCM.createDecrypter(testData, 0, testData.length, options);

                                // The output buffer holds exactly the plaintext length, so the
                                // decrypter must never need more room than that.
                                byte[] decrypted = new byte[testData.length];

                                byte[] encrypted = BCM.encrypt(testData, testData, options);

                                decrypter.init();
                                int bytesWritten = decrypter.update(decrypted, 0, decrypted.length, encrypted, 0, encrypted.length);
                                // Finish appends after the bytes already written and may use only
                                // the space that remains.
                                bytesWritten += decrypter.finish(decrypted, bytesWritten, decrypted.length-bytesWritten);
                                if (bytesWritten != decrypted.length)
                                    throw new UnexpectedError("Did not decrypt the expected number of bytes.", null);
                                if (!Arrays.equals(decrypted, testData))
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);

                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);

                                encrypter.init();
                                bytesWritten = encrypter.update(encrypted, 0, encrypted.length, testData, 0, testData.length);
                                bytesWritten += encrypter.finish(encrypted, bytesWritten, encrypted.length-bytesWritten);
                                if (bytesWritten != encrypted.length)
                                    throw new UnexpectedError("Did not encrypt the expected number of bytes.", null);

                                BCM.decrypt(decrypted, 0, decrypted.length, encrypted, 0, encrypted.length, testData, 0, testData.length, options);
                                if (!Arrays.equals(decrypted, testData))
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);

                                // The ciphertext is cleared before the chunked pass. Its content
                                // is only verified by the chunked decryption further down, so
                                // stale bytes would otherwise go unnoticed.
                                Arrays.fill(encrypted, 0, encrypted.length, (byte)0);

                                {
                                    int chunkSize = 1;
                                    int startOffset = 0;
                                    bytesWritten = 0;
    
                                    encrypter.init();
                                    // Chunk sizes double from 1. For a 96-byte input the chunks
                                    // are 1, 2, 4, 8, 16 and 32 (63 bytes), and the remaining 33
                                    // go to the tail update. Because of the strict <, the tail is
                                    // never empty when there is input.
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
                                    
                                    // The bound from getFinalOutputSize must cover what finish
                                    // actually writes.
                                    int maxBytesToWrite = encrypter.getFinalOutputSize();
                                    int curBytesWritten = encrypter.finish(encrypted, bytesWritten, encrypted.length-bytesWritten);
    
                                    if (curBytesWritten>maxBytesToWrite)
                                        throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                    
                                    bytesWritten += curBytesWritten;
    
                                    // Chunked encryption must produce exactly as many bytes as the
                                    // one-shot call that sized this buffer.
                                    if (bytesWritten != encrypted.length)
                                        throw new UnexpectedError("Did not encrypt the expected number of bytes.", null);
                                }
    
                                {
                                    Arrays.fill(decrypted, 0, decrypted.length, (byte)0);

                                    int chunkSize = 1;
                                    int startOffset = 0;
                                    bytesWritten = 0;

                                    decrypter.init();
                                    // The same doubling chunk pattern as above, applied to the
                                    // ciphertext. Every update and finish here is checked against
                                    // its predicted upper bound.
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
                                Encrypter encrypter = BCM.createEncrypter(testData, 0, testData.length, options);
                                Decrypter decrypter = BCM.createDecrypter(testData, 0, testData.length, options);

                                byte[] emptyBuf = new byte[0];
                                byte[] encrypted;

                                // The buffer is sized for a zero-length plaintext.
                                encrypted = new byte[BCM.getMaxEncryptedSize(0, options, false)];
                                // Null input and an empty array, both with length 0, must be
                                // accepted and give the same ciphertext.
                                BCM.encrypt(encrypted, 0, encrypted.length, null, 0, 0, testData, 0, testData.length, options);
                                BCM.encrypt(encrypted, 0, encrypted.length, emptyBuf, 0, 0, testData, 0, testData.length, options);
                                // The same key, salt and options must yield byte-identical
                                // ciphertext on every call. These comparisons, and those after the
                                // chunked passes, rely on encryption being deterministic.
                                if (!Arrays.equals(encrypted, BCM.encrypt(null, testData, options)))
                                    throw new UnexpectedError("Different encrypted output for empty string.", null);
                                if (!Arrays.equals(encrypted, BCM.encrypt(emptyBuf, testData, options)))
                                    throw new UnexpectedError("Different encrypted output for empty string.", null);

                                byte[] decrypted = BCM.decrypt(encrypted, testData, options);
                                // The decryption result is used as the output buffer, so the
                                // offset overload must accept a zero-length output.
                                BCM.decrypt(decrypted, 0, decrypted.length, encrypted, 0, encrypted.length, testData, 0, testData.length, options);

                                // Finish right after init, with no update, must give the same
                                // output as an empty update followed by finish.
                                encrypter.init();
                                encrypter.finish(encrypted, 0, encrypted.length);
                                byte[] encrypted2 = new byte[encrypted.length];
                                encrypter.init();
                                int bytesWritten = encrypter.update(encrypted2, 0, encrypted2.length, emptyBuf, 0, emptyBuf.length);
                                bytesWritten += encrypter.finish(encrypted2, bytesWritten, encrypted2.length-bytesWritten);
                                if (!Arrays.equals(encrypted, encrypted2))
                                    throw new UnexpectedError("Different encrypted outputs for empty string.", null);

                                decrypter.init();
                                decrypter.finish(decrypted, 0, decrypted.length);
                                decrypter.init();
                                bytesWritten = decrypter.update(decrypted, 0, decrypted.length, encrypted, 0, encrypted.length);
                                bytesWritten += decrypter.finish(decrypted, bytesWritten, decrypted.length-bytesWritten);
                                // Decrypting the ciphertext of empty input must yield no data.
                                if (!Arrays.equals(decrypted, emptyBuf))
                                    throw new UnexpectedError("Different decrypted outputs for empty string.", null);

                                // attempt to update and finish without initialization to make sure uninitialization is detected
                                encrypted = new byte[BCM.getMaxEncryptedSize(testData.length, options, false)];

                                // The finish calls above leave the encrypter uninitialized. An
                                // update or finish that follows without init must throw
                                // UsageError. Finish is only tried after update has been rejected.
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
                                // Calling init again in the middle of a stream fed with random
                                // input must discard that partial state. If it did not, the real
                                // encryption that follows would come out wrong.
                                encrypter.update(encrypted, 0, encrypted.length, BCM.random(testData.length), 0, testData.length);
                                encrypter.init();
                                bytesWritten = encrypter.update(encrypted, 0, encrypted.length, testData, 0, testData.length);
                                bytesWritten += encrypter.finish(encrypted, bytesWritten, encrypted.length-bytesWritten);

                                decrypted = new byte[testData.length];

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
                                // The same reset check for the decrypter: random bytes are fed in,
                                // then init runs again before the real ciphertext is decrypted.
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

                                // Only padded ciphers can take one byte, which is read from
                                // testData[1].
                                if (BCM.isCipherAutoPadded(cipherAlg))
                                {
                                    {
                                        byte[] encrypted = new byte[BCM.getMaxEncryptedSize(1, options, false)];
                                        int bytesWritten = BCM.encrypt(encrypted, 0, encrypted.length, testData, 1, 1, testData, 0, testData.length, options);
    
                                        if (bytesWritten!=encrypted.length)
                                            throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
    
                                        byte[] decrypted = BCM.decrypt(encrypted, testData, options);
    
                                        // Padding must be removed, so exactly one byte comes back.
                                        if ((decrypted.length!=1)||(decrypted[0]!=testData[1]))
                                            throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                    }
                                }

                                // Sizes tried, shown for a 16-byte block: 1, 16, 17 and 47 for
                                // padded ciphers, and 16 and 48 for unpadded ones.
                                int size = BCM.getCipherBlockSize(cipherAlg);
                                {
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
                                        // This pass encrypts testData[3..3+size), one byte further
                                        // on than the one-shot call above, and overwrites that
                                        // ciphertext. The result has the same length, so the
                                        // buffer fits, and the checks below compare against
                                        // testData[3+j] rather than testData[2+j].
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
    
                                        // The ciphertext is fed one byte at a time, so the
                                        // decrypter has to buffer partial blocks across updates.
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

                                // Block size plus one ends in a partial block, so only ciphers
                                // that pad themselves are given it.
                                if (BCM.isCipherAutoPadded(cipherAlg))
                                {
                                    size = BCM.getCipherBlockSize(cipherAlg)+1;
                                    {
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

                                // The largest offset read below sets the minimum size of the test
                                // data. With block size B, padded ciphers read up to
                                // testData[3B+1] and unpadded ones up to testData[3B+2]. For B=16
                                // that is at least 50 bytes, or at least 51 bytes (64 after
                                // rounding down to whole blocks) for unpadded ciphers.
                                size = 3*BCM.getCipherBlockSize(cipherAlg);
                                // Padded ciphers get one byte less than three blocks, so the last
                                // block is partial.
                                if (BCM.isCipherAutoPadded(cipherAlg))
                                    size--;

                                {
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
                                // Encrypt with automatic key derivation, then decrypt with a
                                // manually derived key. The second half below does the reverse.
                                byte[] encrypted = BCM.encrypt(testData, testData, options);

                                // The same salt and the same 1000 as the shared options are needed
                                // so the manually derived key matches the one derived
                                // automatically. Switching to PBE_NONE makes the cipher use
                                // cipherKey directly as the key.
                                CipherOptions newOptions = new CipherOptions(curSalt, 0, curSalt.length, 1000, pbeAlg, cipherAlg);
                                byte[] cipherKey = BCM.generatePBEKeyAndIV(newOptions, testData);
                                newOptions.setPBEAlgorithm(PBEAlg.PBE_NONE);

                                byte[] decrypted = BCM.decrypt(encrypted, cipherKey, newOptions);

                                if (!Arrays.equals(decrypted, testData))
                                    throw new UnexpectedError("Auto-PBE and manual PBE are not working together.", null);

                                // A fresh CipherOptions is built here because the previous one was
                                // switched to PBE_NONE and can no longer derive a key.
                                newOptions = new CipherOptions(curSalt, 0, curSalt.length, 1000, pbeAlg, cipherAlg);
                                cipherKey = BCM.generatePBEKeyAndIV(newOptions, testData);
                                newOptions.setPBEAlgorithm(PBEAlg.PBE_NONE);

                                encrypted = BCM.encrypt(testData, cipherKey, newOptions);
                                decrypted = BCM.decrypt(encrypted, testData, options);

                                if (!Arrays.equals(decrypted, testData))
                                    throw new UnexpectedError("Auto-PBE and manual PBE are not working together.", null);

                                break;
                            }
                            
                          // Reached once testNum is past the last test.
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
                        // The failure is recorded and the loop moves on to the next test number.
                        outputTestData_ = true;
                        testFailed = true;
                    }

                    testNum++;
                }

                // curSalt is non-null here, because a failure to create it skips this PBE
                // algorithm before any test runs.
                if (testFailed)
                {
                    System.out.println("Salt used:");
                    for (int j=0; j<curSalt.length; j++)
                    {
                        // Printed as signed byte values, 16 to a line. The final println ends any
                        // partial line.
                        System.out.print(curSalt[j] + ", ");
                        if (j%16 == 15)
                            System.out.println();
                    }    
                    System.out.println();
                }
            }
        }
    }
}
