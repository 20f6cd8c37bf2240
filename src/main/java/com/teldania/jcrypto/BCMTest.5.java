package com.teldania.jcrypto;

import com.businessobjects.bcm.BCM;
import com.businessobjects.bcm.CipherAlg;
import com.businessobjects.bcm.CipherOptions;
import com.businessobjects.bcm.OptionReader;
import com.businessobjects.bcm.PBEAlg;
import com.businessobjects.bcm.PkgDecrypter;
import com.businessobjects.bcm.PkgEncrypter;
import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.exception.UsageError;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Runs round-trip checks of the BCM package API for every cipher algorithm. Failures are printed
 * to standard output rather than thrown to the caller.
 */
public class BCMTest
{
    
    /**
     * Shared plaintext for every algorithm. The PBE steps also use it as the password.
     */
    private static byte[] TEST_DATA;
    
    /**
     * Set to true whenever setup or any test fails; this method never resets it.
     */
    private static boolean outputTestData_ = false;
    
    // Test the packaged encryption routines.
    private static void testPackagedEncryption()
    {
        System.out.println("Testing packaged encryption.");
        // Every algorithm gets its own random key, IV and salt, each sized by the library for that
        // algorithm.
        for ( int i = 0; i < CipherAlg.values().length; ++i )
        {
            // Prepare data for test.
            CipherAlg curAlg = CipherAlg.values()[i];
            // Starts as the very same array as TEST_DATA and is only ever replaced by a trimmed
            // copy. The Arrays.fill calls below zero encrypted and decrypted buffers only, never
            // this one.
            byte[] testData = TEST_DATA;
            boolean testFailed = false;
            // Declared outside the try so that the failure dump at the end can print the key and
            // IV.
            byte[] curIV = null;
            byte[] curKey = null;
            CipherOptions options = null;
            CipherOptions pbeOptions = null;
            CipherOptions pbeNoSaltOptions = null;
            CipherOptions simpleOptions = null;
            CipherOptions noIVOptions = null;
            try
            {
                curKey = BCM.random(BCM.getCipherKeySize(curAlg));
                curIV = BCM.random(BCM.getCipherIVSize(curAlg));
                byte[] curSalt = BCM.random(BCM.getPBESaltSize(PBEAlg.PBE_DEFAULT));
                
                // Prepare cipher options.
                noIVOptions = new CipherOptions(curAlg);
                // simpleOptions and options share one IV. Only options receives the extra data
                // below, so the two cover packages with and without it.
                simpleOptions = new CipherOptions(curAlg, curIV, 0, curIV.length);
                options = new CipherOptions(curAlg, curIV, 0, curIV.length);
                pbeOptions = new CipherOptions(curSalt);
                // This object is given a null buffer and the algorithm explicitly; case 1 encrypts
                // with it using curKey as the password.
                pbeNoSaltOptions = new CipherOptions(null, 0, 0, 1000, PBEAlg.PBE_DEFAULT, curAlg);
                
                // Ciphers that do not pad on their own need a whole number of blocks, so for them
                // the plaintext is cut down to the largest block multiple. Example: 1000 bytes
                // with a 16-byte block leaves 1000 % 16 = 8 bytes over, giving 992 bytes.
                if ( !BCM.isCipherAutoPadded(curAlg) &&
                     ( 0 != testData.length % BCM.getCipherBlockSize(curAlg) ) )
                {
                    // Only the prefix is copied into a new array. TEST_DATA itself is never
                    // shortened or overwritten, so the next algorithm starts again from its full
                    // length.
                    testData = new byte[TEST_DATA.length - (TEST_DATA.length % BCM.getCipherBlockSize(curAlg))];
                    System.arraycopy(TEST_DATA, 0, testData, 0, testData.length);
                }
                
                // Set up some extra data to test out.
                for( int extraBufNum = 0; extraBufNum < 255; ++extraBufNum )
                {
                    byte[] buf = new byte[2];
                    options.addExtraData(buf, 1, 1, (byte)extraBufNum, true);
                    pbeOptions.addExtraData(buf, 0, 1, (byte)extraBufNum, false);
                }
                // This second pass re-registers ids 0 to 254, which the first pass already added,
                // now with buffers of id * 256 bytes, each filled with its id. Case 5 requires
                // every extracted entry to hold exactly (id & 0xFF) * 256 bytes, so the later
                // addition is the one that must be kept. Swapping the two loops would leave
                // one-byte entries and fail that check. For example, id 3 gets 768 bytes of value
                // 3, and id 0 gets an empty buffer.
                for( int extraBufNum = 0; extraBufNum < 255; ++extraBufNum )
                {
                    // Buffer sizes add up to 256 * (0 + 1 + ... + 254) = 256 * 32385 = 8,290,560
                    // bytes per options object. Every package built from options or pbeOptions
                    // therefore carries several megabytes of extra data.
                    byte[] buf = new byte[extraBufNum * 256];
                    for ( int index = 0; index < buf.length; ++index )
                    {
                        // Ids 128 to 254 become negative bytes; for example, 200 is stored as -56.
                        // Case 5 recovers the size with id & 0xFF and compares contents as signed
                        // bytes, so the fill value and the id must use the same cast.
                        buf[index] = (byte)extraBufNum;
                    }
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
            
            // Each case runs inside its own try, so a failure in one still lets the later cases
            // run. The default case ends the loop, so a new test needs a number before it.
            boolean testsComplete = false;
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
                                // A one-shot package must be exactly getMaxEncryptedSize(...,
                                // true) bytes, not just at most that many. The buffer-only calls
                                // below reuse this array as their destination with no room to
                                // spare.
                                byte[] encrypted = BCM.encryptPkg(testData, curKey, simpleOptions);
                                if ( encrypted.length !=
                                     BCM.getMaxEncryptedSize( testData.length, simpleOptions, true ) )
                                {
                                    throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
                                }
                                byte[] decrypted = BCM.decryptPkg(encrypted, curKey);
                                if ( !Arrays.equals( decrypted,
                                                     testData ) )
                                {
                                    throw new UnexpectedError("Did not properly decrypt encrypted data.", null);
                                }
                                // Both arrays are zeroed so that the buffer-only calls have to
                                // rewrite every byte for the comparison below to pass. Their
                                // returned counts are not checked.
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
                                
                                // noIVOptions is built from the algorithm alone, with no IV
                                // passed, and must still round-trip under curKey.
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
                                // In this step testData serves as both the plaintext and the
                                // password, together with the random salt in pbeOptions.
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
                                // These PBE options are used with curKey as the password, so
                                // decrypting with curKey must recover the data.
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
                                // These streaming objects are first used to decrypt a package made
                                // by the one-shot call, then to produce packages of their own.
                                PkgEncrypter encrypter = BCM.createPkgEncrypter(curKey, 0, curKey.length, simpleOptions);
                                PkgDecrypter decrypter = BCM.createPkgDecrypter(curKey, 0, curKey.length);
                                
                                byte[] decrypted = new byte[ testData.length ];
                                byte[] encrypted = BCM.encryptPkg( testData, curKey, simpleOptions );
                                // Every message starts with init, and each pass below calls it
                                // again before the objects are reused.
                                decrypter.init();
                                int bytesWritten = decrypter.update( decrypted, 0, decrypted.length,
                                                                     encrypted, 0, encrypted.length );
                                // finish writes into whatever space update left over. The two
                                // together must produce exactly the plaintext length.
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
                                // Stream encryption in a single update must fill exactly the array
                                // that encryptPkg returned, because that array is overwritten in
                                // place.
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
                                int chunkSize = 1, startOffset = 0;
                                bytesWritten = 0;
                                encrypter.init();
                                // Chunk sizes double from 1 (1, 2, 4, 8, ...) so that updates land
                                // both inside and across block boundaries. The loop stops before a
                                // chunk would reach the end, and the remainder goes out in one
                                // last update. For 100 bytes the chunks are 1, 2, 4, 8, 16 and 32
                                // (63 bytes in all), then 37 bytes. For 63 bytes the chunk of 32
                                // is not taken by the loop, because 31 + 32 is not less than 63,
                                // so it becomes the tail.
                                while ( startOffset + chunkSize < testData.length )
                                {
                                    // The bound is queried before the update it describes and only
                                    // has to be an upper limit. An update may write fewer bytes,
                                    // including none.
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
                                // The finish bound is likewise read before finish is called,
                                // because it describes the state left by all the updates.
                                int maxBytesToWrite = encrypter.getFinalOutputSize();
                                int curBytesWritten = encrypter.finish( encrypted, bytesWritten, encrypted.length - bytesWritten );
                                if ( curBytesWritten > maxBytesToWrite )
                                {
                                    throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                                }
                                bytesWritten += curBytesWritten;
                                // The sum of every update and finish output must equal the
                                // one-shot package size exactly, not merely stay under it, because
                                // encrypted was sized by the one-shot call.
                                if ( bytesWritten != encrypted.length )
                                {
                                    throw new UnexpectedError("Did not encrypt the expected number of bytes.", null);
                                }
                                
                                chunkSize = 1; startOffset = 0;
                                bytesWritten = 0;
                                Arrays.fill(decrypted, 0, decrypted.length, (byte)0);
                                decrypter.init();
                                // This time the package bytes are cut into doubling chunks instead
                                // of the plaintext, so the options embedded in the package are
                                // also split across several updates.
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
                                    // On the decrypting side the tail update is held to its
                                    // predicted bound as well.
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
                               
                                // The same three passes are repeated with options, whose packages
                                // carry the extra data.
                                encrypter = BCM.createPkgEncrypter(curKey, 0, curKey.length, options);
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
                                
                                // Third round, password based: testData is the password on both
                                // the encrypting and the decrypting side.
                                encrypter = BCM.createPkgEncrypter(testData, 0, testData.length, pbeOptions);
                                decrypter = BCM.createPkgDecrypter(testData, 0, testData.length);
                                
                                decrypted = new byte[ testData.length ];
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
                                PkgEncrypter encrypter = BCM.createPkgEncrypter(curKey, 0, curKey.length, options);
                                PkgDecrypter decrypter = BCM.createPkgDecrypter(curKey, 0, curKey.length);

                                byte[] emptyBuf = new byte[0];
                                
                                byte[] encrypted = new byte[ BCM.getMaxEncryptedSize(0, options, true) ];
                                // The destination is sized for zero plaintext bytes, and a null
                                // source with length 0 is passed in.
                                BCM.encryptPkg( encrypted, 0, encrypted.length,
                                                null, 0, 0,
                                                curKey, 0, curKey.length, options );
                                BCM.encryptPkg( encrypted, 0, encrypted.length,
                                                emptyBuf, 0, 0,
                                                curKey, 0, curKey.length, options );
                                // The key and the IV fixed in options are the same for every call
                                // here, so the outputs must be byte-identical. A null source and
                                // an empty array must both count as empty input, in the one-shot
                                // form as well as the buffer form.
                                if ( !Arrays.equals( encrypted, BCM.encryptPkg( (byte[])null, curKey, options ) ) )
                                {
                                    throw new UnexpectedError("Different encrypted output for empty string.", null);
                                }
                                if ( !Arrays.equals( encrypted, BCM.encryptPkg( emptyBuf, curKey, options ) ) )
                                {
                                    throw new UnexpectedError("Different encrypted output for empty string.", null);
                                }
                                byte[] decrypted = BCM.decryptPkg(encrypted, curKey);
                                BCM.decryptPkg( decrypted, 0, decrypted.length,
                                                encrypted, 0, encrypted.length,
                                                curKey, 0, curKey.length );
                                
                                // Finishing straight after init, with no update at all, must give
                                // the same package as init, an update of zero bytes, then finish.
                                // An empty update must leave no trace in the output.
                                encrypter.init();
                                encrypter.finish( encrypted, 0, encrypted.length );
                                byte[] encrypted2 = new byte[ encrypted.length ];
                                encrypter.init();
                                int bytesWritten = encrypter.update( encrypted2, 0, encrypted2.length,
                                                                     emptyBuf, 0, emptyBuf.length );
                                bytesWritten += encrypter.finish( encrypted2, bytesWritten,
                                                                  encrypted2.length - bytesWritten);
                                if ( !Arrays.equals( encrypted, encrypted2 ) )
                                {
                                    throw new UnexpectedError("Different encrypted outputs for empty string.", null);
                                }
                                
                                encrypted2 = null;
                                decrypter.init();
                                try
                                {
                                    // A decrypter finished without receiving any package bytes is
                                    // expected to raise a BCMException; the empty catch is the
                                    // expected outcome.
                                    decrypter.finish( decrypted, 0, decrypted.length );
                                    throw new UnexpectedError("Did not detect attempt to decrypt package with empty data.", null);
                                }
                                catch( BCMException x )
                                {
                                }
                                // After the failed finish the decrypter is initialized again and
                                // given the empty package. The result must equal an empty array.
                                decrypter.init();
                                bytesWritten = decrypter.update( decrypted, 0, decrypted.length,
                                                                 encrypted, 0, encrypted.length );
                                bytesWritten += decrypter.finish( decrypted, bytesWritten,
                                                                  decrypted.length - bytesWritten );
                                if ( !Arrays.equals( decrypted, emptyBuf ) )
                                {
                                    throw new UnexpectedError("Different decrypted outputs for empty string.", null);
                                }
                                
                                encrypted = new byte[BCM.getMaxEncryptedSize(testData.length, options, true)];
                                // Both contexts were last finished without a new init, so update
                                // and finish are each expected to raise UsageError. A finish
                                // leaves a context needing init before the next message.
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
                                // A message started with random data and never finished is dropped
                                // by the next init. The package built afterwards must still be
                                // complete and correct on its own.
                                encrypter.init();
                                encrypter.update( encrypted, 0, encrypted.length,
                                                             BCM.random(testData.length), 0, testData.length );
                                encrypter.init();
                                bytesWritten = encrypter.update( encrypted, 0, encrypted.length,
                                                                 testData, 0, testData.length );
                                bytesWritten += encrypter.finish( encrypted, bytesWritten,
                                                                  encrypted.length - bytesWritten );
                                // Sized to the plaintext, which is exactly what decryption has to
                                // return.
                                decrypted = new byte[testData.length];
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
                                // The same holds for the decrypter: a package for random plaintext
                                // under the same key is fed in and abandoned, then the real
                                // package must decrypt to testData after a fresh init. Passing
                                // encrypted.length as the length works because both plaintexts
                                // have testData.length bytes and share the same options.
                                decrypter.init();
                                decrypter.update( decrypted, 0, decrypted.length,
                                                             BCM.encryptPkg(BCM.random(testData.length), curKey, options), 0, encrypted.length );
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
                            // Only auto-padded ciphers accept a single byte; for the others, a
                            // 1-byte input is not a block multiple.
                            if ( BCM.isCipherAutoPadded(curAlg) )
                            {
                                byte[] encrypted = new byte[BCM.getMaxEncryptedSize(1, options, true)];
                                // Slide offset, make sure auto-padding doesn't erroneously consume extra space.
                                int bytesWritten = BCM.encryptPkg( encrypted, 0, encrypted.length,
                                                                   testData, 1, 1, 
                                                                   curKey, 0, curKey.length,
                                                                   options );
                                // The count written for one byte must fill the buffer exactly, so
                                // padding cannot take more than getMaxEncryptedSize reports.
                                if ( bytesWritten != encrypted.length )
                                {
                                    throw new UnexpectedError("Did not generate expected number of encrypted bytes.", null);
                                }
                                byte[] decrypted = BCM.decryptPkg(encrypted, curKey);
                                // Requiring testData[1] shows that the source offset was honoured.
                                // This check needs testData to hold at least two bytes.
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
                                byte[] encrypted = BCM.encryptPkg( testData, curKey, options );
                                CipherOptions extractedOptions = BCM.getPackagedOptions( encrypted );
                                
                                // When the input algorithm is DEFAULT it is not compared; the IV
                                // is compared in every case.
                                if ( ( ( options.getCipherAlgorithm() != CipherAlg.CIPHER_DEFAULT ) &&
                                       ( extractedOptions.getCipherAlgorithm() != options.getCipherAlgorithm() ) ) ||
                                     !Arrays.equals( extractedOptions.getIV(), options.getIV() ) ||
                                     ( ( options.getPBEAlgorithm() != PBEAlg.PBE_DEFAULT ) &&
                                       ( extractedOptions.getPBEAlgorithm() != options.getPBEAlgorithm() ) ) )
                                {
                                    throw new UnexpectedError("Did not properly extract cipher options.", null);
                                }
                                Iterator<Byte> iter = extractedOptions.getExtraDataIds().iterator();
                                while( iter.hasNext() )
                                {
                                    Byte id = iter.next();
                                    // For each id the last addition must win: the size has to be
                                    // (id & 0xFF) * 256 from the second setup loop. For example,
                                    // id 200, held as -56, must have 51,200 bytes, all equal to
                                    // -56. Only ids that appear in the extracted set are checked.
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
                                
                                // The reader may consume fewer bytes than it is offered, so the
                                // offset advances by the returned count rather than by chunkSize.
                                // A return of 0 is treated as a failure.
                                OptionReader reader = BCM.createOptionReader();
                                reader.init();
                                int chunkSize = 1, startOffset = 0, bytesRead = 0;
                                while ( ( startOffset + chunkSize ) < encrypted.length )
                                {
                                    bytesRead = reader.update( encrypted, startOffset, chunkSize );
                                    if ( bytesRead == 0)
                                    {
                                        throw new UnexpectedError("Option reader did not consume any input.", null);

                                    }
                                    startOffset += bytesRead; chunkSize *= 2;
                                    // Feeding stops as soon as the options are complete; the bytes
                                    // after that point are not needed to obtain them.
                                    if ( reader.isOptionsReady() )
                                    {
                                        break;
                                    }
                                }
                                // The rest is fed one byte at a time when the next doubling chunk
                                // would run past the end. The returned count is not used, since
                                // each call offers a single byte.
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
                                if ( ( ( options.getCipherAlgorithm() != CipherAlg.CIPHER_DEFAULT ) &&
                                       ( extractedOptions.getCipherAlgorithm() != options.getCipherAlgorithm() ) ) ||
                                     !Arrays.equals( extractedOptions.getIV(), options.getIV() ) ||
                                     ( ( options.getPBEAlgorithm() != PBEAlg.PBE_DEFAULT ) &&
                                       ( extractedOptions.getPBEAlgorithm() != options.getPBEAlgorithm() ) ) )
                                {
                                    throw new UnexpectedError("Did not properly extract cipher options.", null);
                                }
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
                                
                                // For the PBE package, the salt and the iteration count are
                                // compared in place of the IV, and testData is again the password.
                                encrypted = BCM.encryptPkg( testData, testData, pbeOptions );
                                extractedOptions = BCM.getPackagedOptions( encrypted );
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
                  
                                chunkSize = 1;
                                startOffset = 0;
                                bytesRead = 0;
                                // The same reader is used for a second package, so init is called
                                // before feeding it.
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
                    // Logs and flags the failure, then the loop goes on to the next test number.
                    System.out.println("Failed: Packaged encryption test:"+testNum+" Alg:" + curAlg + " (" + x.getMessage() + ")");
                    x.printStackTrace(System.out);
                    outputTestData_ = true;
                    testFailed = true;
                    // Continue with other tests.
                }
            }
            
            // Bytes are printed as signed values, 16 per line. In the password-based steps the
            // password was testData, not this key.
            if ( testFailed )
            {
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
                // Ends the last line of the IV dump when it holds fewer than 16 values.
                System.out.println();
            }
        }
    }
}
