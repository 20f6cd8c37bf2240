/*
 * Stand-in for the outside collection library com.roguewave.tools.v2_0 (Slist): a singly linked
 * list of objects, as restored from a portable stream (see vsj.streamer.TemplateMappings).
 */
package com.roguewave.tools.v2_0;

import java.util.Enumeration;
import java.util.LinkedList;

public class Slist {

    private final LinkedList _items = new LinkedList();

    public void append(Object item) {
        _items.add(item);
    }

    public int entries() {
        return _items.size();
    }

    public Enumeration elements() {
        return java.util.Collections.enumeration(_items);
    }
}
