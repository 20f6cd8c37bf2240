/*
 * Stand-in for the outside portable-stream library com.roguewave.vsj.streamer (TemplateMappings):
 * Slist(elementStreamer) streams a com.roguewave.tools.v2_0.Slist as an int count followed by
 * each element through the element streamer.
 */
package com.roguewave.vsj.streamer;

import com.roguewave.tools.v2_0.Slist;
import com.roguewave.vsj.ObjectStreamer;
import com.roguewave.vsj.PortableInputStream;
import com.roguewave.vsj.PortableOutputStream;

import java.io.IOException;
import java.util.Enumeration;

public class TemplateMappings {

    public static ObjectStreamer Slist(final ObjectStreamer elementStreamer) {
        return new ObjectStreamer() {
            public void saveObject(Object obj, PortableOutputStream out) throws IOException {
                Slist list = (Slist) obj;
                out.insertInt(list.entries());
                for (Enumeration e = list.elements(); e.hasMoreElements();) {
                    elementStreamer.saveObject(e.nextElement(), out);
                }
            }

            public Object restoreObject(PortableInputStream in) throws IOException {
                int count = in.extractInt();
                Slist list = new Slist();
                for (int i = 0; i < count; i++) {
                    list.append(elementStreamer.restoreObject(in));
                }
                return list;
            }
        };
    }
}
