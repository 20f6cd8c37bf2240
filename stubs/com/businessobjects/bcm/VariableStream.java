// Stand-in for the outside crypto library com.businessobjects.bcm: a stream that takes input in pieces
// and either keeps its output for getOutput() or pushes it to a callback, into the buffers the callback
// hands out (base of the obfuscation streams).
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UsageError;

import java.io.ByteArrayOutputStream;

public abstract class VariableStream
{
    public interface VariableStreamCallback
    {
        /** Fills in where the next output may go. */
        void getOutputBuffer(BufferDesc io_BufferDesc);

        /** Output has been written to data[offset, offset+size). */
        void processOutput(byte[] data, int offset, int size);

        void endOfStream();

        class BufferDesc
        {
            public byte[] buffer;
            public int offset;
            public int size;
        }
    }

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private VariableStreamCallback callback;
    private boolean open;

    protected abstract void restart();

    protected abstract byte[] transform(byte[] in, int off, int len, boolean last) throws BCMException;

    public void init()
    {
        init(null);
    }

    public void init(VariableStreamCallback callback)
    {
        restart();
        output.reset();
        this.callback = callback;
        open = true;
    }

    /** True when this input gave new output. */
    public boolean addInput(byte[] in, int off, int len) throws BCMException
    {
        BCMStream.check(in, off, len);
        BCMStream.live(open);
        return emit(transform(in, off, len, false));
    }

    public void finishInput() throws BCMException
    {
        BCMStream.live(open);
        emit(transform(null, 0, 0, true));
        open = false;
        if (callback != null)
            callback.endOfStream();
    }

    public int getAvailableOutput()
    {
        return output.size();
    }

    public int getOutput(byte[] out, int off, int len) throws BCMException
    {
        BCMStream.check(out, off, len);
        byte[] all = output.toByteArray();
        int n = Math.min(len, all.length);
        System.arraycopy(all, 0, out, off, n);
        output.reset();
        output.write(all, n, all.length - n);
        return n;
    }

    private boolean emit(byte[] data) throws BCMException
    {
        if (callback == null)
            output.write(data, 0, data.length);
        for (int done = 0; callback != null && done < data.length; ) {
            VariableStreamCallback.BufferDesc desc = new VariableStreamCallback.BufferDesc();
            callback.getOutputBuffer(desc);
            int n = Math.min(desc.size, data.length - done);
            if (n <= 0 || desc.offset < 0 || desc.offset > BCMStream.len(desc.buffer) - n)
                throw new UsageError("The callback gave no room for the output.");
            System.arraycopy(data, done, desc.buffer, desc.offset, n);
            callback.processOutput(desc.buffer, desc.offset, n);
            done += n;
        }
        return data.length > 0;
    }
}
