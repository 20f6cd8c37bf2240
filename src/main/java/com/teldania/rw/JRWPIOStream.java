package com.teldania.rw;

import com.roguewave.vsj.PortableInputStream;
import com.roguewave.vsj.PortableOutputStream;
import com.roguewave.vsj.streamer.SimpleMappings;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Simple implementation wrapper for RW VSJ streams. <br>
 * <br>
 * VSJ provides a C++ style stream access. PortableInputStream and PortableOutputStream are designed to
 * automatically converts Char, Int, Float, Double, Short,...., values between Sparc and Windows. The stream essentially
 * deals with 2 byte character though saving string, multiple byte,which could be in Japanese charater set, are
 * conveted to Wide Character Unicode. Reset the charset for conversion for multiple byte character outside VSJ call.
 */

public class JRWPIOStream {

    private Socket _socket = null;
    private PortableOutputStream _oStream;
    private PortableInputStream _iStream;

    /**
     * Constructor method
     * 
     * @param s - socket
     * @exception IOException
     */
    public JRWPIOStream(Socket s) throws IOException {
        // Applies the shared timeout to the socket, 3 minutes by default. A read that waits longer
        // fails with a timeout exception.
        int jsSocketTimeout = JobServerTimeout.getInstance().getTimeout();
        s.setSoTimeout(jsSocketTimeout);
        _socket = s;
        _oStream = new PortableOutputStream(_socket.getOutputStream());
        _iStream = new PortableInputStream(_socket.getInputStream());
    }

    /**
     * PortableOutputStream for writing VSJ call. This is VSJ relate stream for C++ VSJ call.
     */
    public PortableOutputStream getPOStream() {
        return _oStream;
    }

    /**
     * PortableInputStream for reading VSJ call. This is VSJ relate stream for C++ VSJ call.
     */
    public PortableInputStream getPIStream() {
        return _iStream;
    }

    /**
     * Write an integer value to the underlying output stream.
     * @param i - the parameter value to write
     * @exception IOException - if an I/O error occurs
     */
    public void write(int i) throws IOException {
        // Writes a 4-byte int. Request codes are also sent through this method.
        _oStream.insertInt(i);
    }

    /**
     * Write a character (Java call char). If needed, caller must do conversion as VSJ writes as 2-byte character which
     * may cause character cut-off. Example, If offset==0, length is > 1, Multiple Byte Character Set is used Desirable
     * to perform conversion at application level.
     * @param c - the parameter value to wite
     * @exception IOException if an I/O error occurs
     */
    public void write(char c) throws IOException {
        _oStream.insertChar(c);
    }

    /**
     * Write character -- conversion is done as appropriate.
    */
    public void write(char[] c) throws IOException {
        _oStream.putChars(c, c.length); // PortableOutputStream does the conversion as appropriate
    }

    public void write(long l) throws IOException {
        _oStream.insertLong(l);
    }

    /**
     * Length-prefixed: the UTF-8 byte count, then each byte. A byte widens to int, so each one
     * goes out through write(int), e.g. "é" sends 2 and then two ints.
     */
    public void writeUTF8(String s) throws IOException {
        byte[] utf8Bytes = s.getBytes("UTF8");
        write(utf8Bytes.length);
        for (int i = 0; i < utf8Bytes.length; i++) {
            write(utf8Bytes[i]);
        }
    }

    public void writeRWString(String s) throws IOException {
        // Saved with the CString mapping, the same mapping readRWString restores with.
        _oStream.saveObject(s, SimpleMappings.CString);
    }

    /* Send string as byte array */
    public void write(String s) throws IOException {
        // The length passed is the UTF-8 byte count, not the char count, e.g. "é" gives 2.
        int length = s.getBytes("UTF-8").length;
        _oStream.putString(s, length);
    }

    /**
     * Read in the first four bytes from the stream and return an integer value.
     * @return int
     * @exception IOException if an I/O error occurs
     */
    public int readInt() throws IOException {
        return _iStream.extractInt();
    }

    public long readLong() throws IOException {
        return _iStream.extractLong(); // As int is four byte, long is 8
        // byte
    }

    public char readChar() throws IOException {
        return _iStream.extractChar();
    }

    public String readString(int length) throws IOException {
        // -1 selects a default length of 256.
        if (length == -1) {
            length = 256;
        }
        return _iStream.getString(length);
    }

    public int readRWString(boolean encode, StringBuffer result) throws IOException {
        Object obj = _iStream.restoreObject(SimpleMappings.CString);
        // The restored chars are taken one byte each via ISO-8859-1 and decoded as UTF-8. The
        // return value is that byte count, e.g. 2 for one two-byte character.
        byte[] utf8Bytes = obj.toString().getBytes("ISO-8859-1");
        String msg = new String(utf8Bytes, "UTF8");
        result.append(msg);
        return (utf8Bytes.length);
    }

    public String readRWString() throws IOException {

        String tempMsg = (String) _iStream.restoreObject(SimpleMappings.CString);
        return tempMsg;

    }

    /**
     * Closing the socket also closes both streams; a failure here is ignored.
     */
    public void close() {
        try {
            if (_socket != null) {
                _socket.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Manual test against a job server on the local machine.
     */

    public static void main(String args[]) {

        JRWPIOStream iostream = null;

        try {
            // Plain socket on local port 3500, not SSL.
            Socket socket = new Socket("localhost", 3500);
            try {
                iostream = new JRWPIOStream(socket);
            } catch (IOException ioe) {
                socket.close();
            }

            // request 1
            iostream.write(1);
            iostream.write("COEREPO");

            System.out.println("reading Success (0)/Fail:" + iostream.readInt());
            System.out.println("reading :" + iostream.readRWString());

            iostream.close();

            // request 2
            Socket socket2 = new Socket("localhost", 3500);
            try {
                iostream = new JRWPIOStream(socket2);
            } catch (IOException ioe) {
                socket2.close();
            }

            iostream.write(33);
            System.out.println("reading Success (0)/Fail:" + iostream.readInt());
            System.out.println("reading :" + iostream.readRWString());
            iostream.close();
        } catch (UnknownHostException e) {
            System.err.println("Don't know about host: ");
            System.exit(1);
            iostream.close();
        } catch (IOException e) {
            System.err.println("I/O error " + e);
            System.exit(1);
            iostream.close();
        }
    }

}
