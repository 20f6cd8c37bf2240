/*
 * Stand-in for the outside portable-stream library com.roguewave.vsj (ObjectStreamer): the way one
 * kind of object is written to a PortableOutputStream and read back from a PortableInputStream.
 * The instances the code uses come from streamer.SimpleMappings and streamer.TemplateMappings.
 */
package com.roguewave.vsj;

import java.io.IOException;

public interface ObjectStreamer {

    void saveObject(Object obj, PortableOutputStream out) throws IOException;

    Object restoreObject(PortableInputStream in) throws IOException;
}
