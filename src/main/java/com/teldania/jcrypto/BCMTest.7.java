package com.teldania.jcrypto;

import com.businessobjects.bcm.BCM;
import com.businessobjects.bcm.VariableStream;
import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.exception.UsageError;
import com.businessobjects.bcm.utility.BCMUtility;
import com.businessobjects.bcm.utility.Base64Decoder;
import com.businessobjects.bcm.utility.Base64Encoder;
import java.util.ArrayList;
import java.util.Arrays;

public class BCMTest
{
    /**
     * Must be set before testBase64 runs. Case 4 reads TEST_DATA[1], so it needs at least two
     * bytes.
     */
    private static byte[]     TEST_DATA;
    private static boolean    outputTestData_  = false;


    private static void testBase64()
    {
        System.out.println("Testing Base-64 encoding/decoding.");
        boolean testsComplete = false;
        int testNum = 1;
        // Each pass runs one numbered case. A failing case is reported and the loop moves on, so
        // one failure never hides the later cases. The first unused number reaches default and
        // ends the loop.
        while (!testsComplete)
        {
            try
            {
                switch (testNum)
                {
                    case 1:
                    {
                        byte[] encoded = new byte[BCMUtility.getBase64EncodedSize(TEST_DATA.length)];
                        int size = BCMUtility.base64encode(encoded, 0, encoded.length, TEST_DATA, 0, TEST_DATA.length);
                        if (size != encoded.length) throw new UnexpectedError("Did not generate the expected number of encoded bytes.", null);
                        if (!Arrays.equals(encoded, BCMUtility.base64encode(TEST_DATA))) throw new UnexpectedError("Did not properly encode data.", null);
                        // '=' is not in the accepted set, so this case fails if the encoder emits
                        // padding characters for TEST_DATA.
                        for (int i = 0; i < encoded.length; ++i)
                            if (!Character.isLetterOrDigit((char)encoded[i]) && (encoded[i] != '+') && (encoded[i] != '/'))
                                throw new UnexpectedError("Base-64 encoding generated non-base-64 character.", null);
                        
                        byte[] decoded = new byte[BCMUtility.getBase64DecodedSize(encoded.length)];
                        size = BCMUtility.base64decode(decoded, 0, decoded.length, encoded, 0, encoded.length);
                        if (size != decoded.length) throw new UnexpectedError("Did not generate the expected number of decoded bytes.", null);
                        // The array-based and buffer-based decoders must agree with each other and
                        // with the original input.
                        if (!Arrays.equals(decoded, BCMUtility.base64decode(encoded)) || !Arrays.equals(decoded, TEST_DATA))
                            throw new UnexpectedError("Did not properly decode data.", null);
                    }
                    break;
                    
                    case 2:
                    {
                        Base64Encoder encoder = new Base64Encoder();
                        Base64Decoder decoder = new Base64Decoder();
                        
                        byte[] decoded = new byte[TEST_DATA.length];
                        byte[] encoded = BCMUtility.base64encode(TEST_DATA);
                        
                        decoder.init();
                        int writtenSize = decoder.update(decoded, 0, decoded.length, encoded, 0, encoded.length);
                        writtenSize += decoder.finish(decoded, writtenSize, decoded.length - writtenSize);
                        if (writtenSize != decoded.length) throw new UnexpectedError("Did not decode the expected number of bytes.", null);
                        if (!Arrays.equals(decoded, TEST_DATA)) throw new UnexpectedError("Did not properly decode encoded data.", null);
                        
                        // Zeroing both buffers keeps leftovers from the previous pass from letting
                        // the next comparison pass.
                        Arrays.fill(encoded, 0, encoded.length, (byte)0);
                        Arrays.fill(decoded, 0, decoded.length, (byte)0);
                        
                        encoder.init();
                        writtenSize = encoder.update(encoded, 0, encoded.length, TEST_DATA, 0, TEST_DATA.length);
                        writtenSize += encoder.finish(encoded, writtenSize, encoded.length - writtenSize);
                        if (writtenSize != encoded.length) throw new UnexpectedError("Did not encode the expected number of bytes.", null);
                        // The byte count is ignored here; only the decoded content is checked.
                        BCMUtility.base64decode(decoded, 0, decoded.length, encoded, 0, encoded.length);
                        if (!Arrays.equals(decoded, TEST_DATA)) throw new UnexpectedError("Did not properly decode encoded data.", null);
                        
                        Arrays.fill(encoded, 0, encoded.length, (byte)0);
                        
                        // Input is fed in chunks of 1, 2, 4, ... bytes. The loop stops once the
                        // next chunk would reach or pass the end, and the remainder goes in one
                        // final update. For 10 bytes: chunks 1, 2, 4 (offset 7), then a remainder
                        // of 3. For 7 bytes: chunks 1, 2 (offset 3), then 4.
                        int updateSize = 1;
                        int offset = 0;
                        writtenSize = 0;
                        encoder.init();
                        while ((offset + updateSize) < TEST_DATA.length)
                        {
                            // Only an upper bound is checked, because output per update may differ
                            // from the prediction as bytes are carried between updates.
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
                        // The finish prediction is taken after all updates, so it covers whatever
                        // the encoder still holds.
                        int maxSize = encoder.getFinalOutputSize();
                        int size = encoder.finish(encoded, writtenSize, encoded.length - writtenSize);
                        if (size > maxSize) throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                        writtenSize += size;
                        if (writtenSize != encoded.length) throw new UnexpectedError("Did not encode the expected number of bytes.", null);
                        
                        Arrays.fill(decoded, 0, decoded.length, (byte)0);
                        
                        updateSize = 1;
                        offset = 0;
                        writtenSize = 0;
                        decoder.init();
                        // Chunk sizes ignore 4-character group boundaries, so the decoder must
                        // carry partial groups across updates.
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
                        maxSize = decoder.getFinalOutputSize();
                        size = decoder.finish(decoded, writtenSize, decoded.length - writtenSize);
                        if (size > maxSize) throw new UnexpectedError("Did not properly predict upper bound for output of finalization.", null);
                        writtenSize += size;
                        if (writtenSize != decoded.length) throw new UnexpectedError("Did not decrypt the expected number of bytes.", null);
                        if (!Arrays.equals(decoded, TEST_DATA)) throw new UnexpectedError("Did not properly decode encoded data.", null);
                    }
                    break;

                    case 3:
                    {
                        Base64Encoder encoder = new Base64Encoder();
                        Base64Decoder decoder = new Base64Decoder();
                        
                        // Empty input: a null source and a zero-length array must encode
                        // identically.
                        byte[] emptyBuf = new byte[0];
                        byte[] encoded = new byte[BCMUtility.getBase64EncodedSize(0)];
                        BCMUtility.base64encode(encoded, 0, encoded.length, null, 0, 0);
                        BCMUtility.base64encode(encoded, 0, encoded.length, emptyBuf, 0, 0);
                        if (!Arrays.equals(encoded, BCMUtility.base64encode(null)))
                            throw new UnexpectedError("Different encoded output for empty string.", null);
                        if (!Arrays.equals(encoded, BCMUtility.base64encode(emptyBuf)))
                            throw new UnexpectedError("Different encoded output for empty string.", null);
                        byte[] decoded = BCMUtility.base64decode(encoded);
                        BCMUtility.base64decode(decoded, 0, decoded.length, encoded, 0, encoded.length);
                        
                        // finish straight after init, with no update, must be accepted.
                        encoder.init();
                        encoder.finish(encoded, 0, encoded.length);
                        
                        encoder.init();
                        int writtenSize = encoder.update(encoded, 0, encoded.length, emptyBuf, 0, emptyBuf.length);
                        writtenSize += encoder.finish(encoded, writtenSize, encoded.length - writtenSize);
                        // Encoding empty input in streaming mode must produce no bytes at all.
                        if (writtenSize != 0) throw new UnexpectedError("Different encoded outputs for empty string.", null);
                        
                        decoder.init();
                        decoder.finish(decoded, 0, decoded.length);
                        
                        decoder.init();
                        writtenSize = decoder.update(decoded, 0, decoded.length, encoded, 0, encoded.length);
                        writtenSize += decoder.finish(decoded, writtenSize, decoded.length - writtenSize);
                        // This only matches if decoding the empty-input encoding gave a
                        // zero-length array.
                        if (!Arrays.equals(decoded, emptyBuf))
                            throw new UnexpectedError("Different decoded outputs for empty string.", null);
                        
                        encoded = new byte[BCMUtility.getBase64EncodedSize(TEST_DATA.length)];
                        
                        // The encoder was last finished above. It must now reject update and
                        // finish until init is called again. Anything other than UsageError
                        // escapes to the outer handler.
                        try
                        {
                            encoder.update(encoded, 0, encoded.length, TEST_DATA, 0, TEST_DATA.length);
                            throw new UnexpectedError("Did not detect update of uninitialized context.", null);
                        }
                        catch (UsageError x){}
                        
                        try
                        {
                            encoder.finish(encoded, 0, encoded.length);
                            throw new UnexpectedError("Did not detect finalization of uninitialized context.", null);
                        }
                        catch (UsageError x){}
                        
                        // This update is deliberately left unfinished. The following init must
                        // discard its state, or the second pass would not decode back to
                        // TEST_DATA.
                        encoder.init();
                        encoder.update(encoded, 0, encoded.length, BCM.random(TEST_DATA.length), 0, TEST_DATA.length);
                        encoder.init();
                        writtenSize = encoder.update(encoded, 0, encoded.length, TEST_DATA, 0, TEST_DATA.length);
                        writtenSize += encoder.finish(encoded, writtenSize, encoded.length - writtenSize);
                        
                        decoded = new byte[TEST_DATA.length];
                        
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
                        
                        decoder.init();
                        // Random data of the same length encodes to the same length as encoded, so
                        // encoded.length is a valid count for this source.
                        decoder.update(decoded, 0, decoded.length, BCMUtility.base64encode(BCM.random(TEST_DATA.length)), 0, encoded.length);
                        decoder.init();
                        writtenSize = decoder.update(decoded, 0, decoded.length, encoded, 0, encoded.length);
                        writtenSize += decoder.finish(decoded, writtenSize, decoded.length - writtenSize);
                        
                        if (!Arrays.equals(decoded, TEST_DATA)) throw new UnexpectedError("Did not properly decrypt encoded data.", null);
                    }
                    break;
                    
                    case 4:
                    {
                        // A single byte read from offset 1 checks a nonzero source offset and a
                        // one-byte input.
                        byte[] encoded = new byte[BCMUtility.getBase64EncodedSize(1)];
                        int size = BCMUtility.base64encode(encoded, 0, encoded.length, TEST_DATA, 1, 1);
                        if (size != encoded.length) throw new UnexpectedError("Did not generate expected number of encoded bytes.", null);
                        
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
                System.out.println("Failed: Base-64 test:" + testNum + " (" + x.getMessage() + ")");
                x.printStackTrace(System.out);
                // Records that at least one case failed. The flag starts false and is never reset
                // here.
                outputTestData_ = true;
            }
            ++testNum;
        }
    }

    /**
     * Gives the stream one fixed window of a caller-owned buffer. It copies nothing itself; the
     * window is narrowed as output is reported.
     */
    private static class VarStreamTestCallback implements VariableStream.VariableStreamCallback
    {
        private byte[]  buf_;
        private int     offset_;
        private int     size_;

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
         * Moves the window past the bytes just reported, so the next getOutputBuffer returns only
         * the space still unused.
         */
        public void processOutput(byte[] data, int offset, int size)
        {
            offset_ += size;
            size_ -= size;
        }

        public void endOfStream()
        {
        }
    }

    /**
     * Supplies a one-byte work buffer on every request. This makes the stream deliver output a
     * single byte at a time. Each byte is copied out in processOutput before the buffer is handed
     * out again.
     */
    private static class VarStreamTestCallback2 implements VariableStream.VariableStreamCallback
    {
        public VarStreamTestCallback2()
        {
        }

        public void getOutputBuffer(BufferDesc io_BufferDesc)
        {
            io_BufferDesc.buffer = workBuf_;
            io_BufferDesc.offset = 0;
            io_BufferDesc.size = 1;
        }

        public void processOutput(byte[] data, int offset, int size)
        {
            for (int i = 0; i < size; ++i)
                buf_.add(data[offset + i]);
        }

        public void endOfStream()
        {
        }

        /**
         * Returns a new array holding every byte received so far, in arrival order.
         */
        public byte[] getOutput()
        {
            byte[] out = new byte[buf_.size()];
            for (int i = 0; i < out.length; ++i)
                out[i] = buf_.get(i).byteValue();
            return out;
        }

        private ArrayList<Byte> buf_ = new ArrayList<Byte>();
        private byte[]          workBuf_ = new byte[1];
    }
}
