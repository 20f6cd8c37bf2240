/*
 * Stand-in for the outside portable-stream library com.roguewave.vsj.streamer (SimpleMappings):
 * CString streams a string as a C char string: its UTF-8 bytes go out; coming back, each byte
 * becomes one char (ISO-8859-1), which is why rw.JRWPIOStream re-decodes restored strings as
 * UTF-8. null streams as null.
 */
package com.roguewave.vsj.streamer;

import com.roguewave.vsj.ObjectStreamer;
import com.roguewave.vsj.PortableInputStream;
import com.roguewave.vsj.PortableOutputStream;

import java.io.IOException;

public class SimpleMappings {

    public static final ObjectStreamer CString = new ObjectStreamer() {
        public void saveObject(Object obj, PortableOutputStream out) throws IOException {
            byte[] b = obj == null ? null : obj.toString().getBytes("UTF-8");
            out.insertBytes(b, b == null ? 0 : b.length);
        }

        public Object restoreObject(PortableInputStream in) throws IOException {
            byte[] b = in.extractBytes();
            return b == null ? null : new String(b, "ISO-8859-1");
        }
    };
}
