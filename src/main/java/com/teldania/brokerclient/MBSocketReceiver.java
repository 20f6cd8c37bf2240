/*
 * Reads bytes from a socket on its own thread and hands each chunk to a receive buffer until end
 * of stream, interruption or the first error. The constructor opens a buffered input stream, and
 * run() loops reading into one reused byte array. When the loop ends it calls notifyAll on the
 * buffer so threads waiting on it see that reading has stopped. getLastException() reports a
 * stored error once and then clears it.
 */
package com.teldania.brokerclient;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.Socket;

/// Background socket reading thread
final class MBSocketReceiver extends Thread {

    /// Create socket reading thread
    public MBSocketReceiver(Socket socket, MBSocketReceiveBuffer sb) {
        _socket = socket;
        _sb = sb;
        try {
            _in = new BufferedInputStream(_socket.getInputStream(), _bufferSize);
        } catch (IOException e) {
            // If the stream can't be opened, the exception is kept, so run() skips its loop at
            // once and a caller can fetch the cause through getLastException().
            _lastException = e;
        }
    }

    Socket _socket = null;
    MBSocketReceiveBuffer _sb = null;
    BufferedInputStream _in = null;
    Throwable _lastException = null;
    /**
     * Used both as the BufferedInputStream's buffer size and as the length of _byteBuffer, so one
     * read can return up to 650000 bytes.
     */
    static final int _bufferSize = 650000;
    byte[] _byteBuffer = new byte[_bufferSize];

    // Thread.run()
    public void run() {
        while ((_lastException == null) && (!interrupted())) {
            try {
                int nBytes = _in.read(_byteBuffer, 0, _bufferSize);
                if (nBytes != -1) {
                    // The same array is reused on every pass, so only the first nBytes entries are
                    // valid data for add().
                    _sb.add(_byteBuffer, nBytes);
                    Thread.sleep(1);
                } else {
                    // A read of -1 means the peer closed the stream; the buffer is told before the
                    // loop exits.
                    _sb.setStreamClosed();
                    break;
                }
            } catch (java.lang.InterruptedException e) {
                break;
            } catch (Throwable e) {
                // Keeping the error ends the loop when the while condition is next checked.
                _lastException = e;
            }
        }

        // signal thread death
        synchronized (_sb) {
            // notifyAll needs the buffer's monitor held, otherwise it throws
            // IllegalMonitorStateException.
            _sb.notifyAll();
        }
    }

    // if an unexpected exception has been thrown, retrieve it
    public Throwable getLastException() {
        if (null == _lastException)
            return null;

        Throwable e = _lastException;
        // Clearing the field means a second call returns null until a new error is stored.
        _lastException = null;
        return e;
    }
}
