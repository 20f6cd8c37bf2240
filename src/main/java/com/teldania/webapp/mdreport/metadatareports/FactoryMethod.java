/*
 * Contract each JCActaFactory entry implements, producing an object on every lookup.
 */
package com.teldania.webapp.mdreport.metadatareports;

public interface FactoryMethod {
public Object createInstance();
}
