/*
 * Reads file formats and custom functions of the sample repository, either the latest ones or
 * those under label REL_1 with an optional name pattern. It checks names, attributes, counts and
 * the null returned for an unknown function.
 */
package com.teldania.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** File formats and custom functions of the sample repository, latest and labelled. */
public class FileFormatsAndFunctionsTest {

    @Test
    public void fileFormatsAndFunctions() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        ALFileFormat[] ffs = new ALFileFormats(repo).getFileFormats("latest", null, "dev");
        // Name, permission and modified date are joined into one string so a single assertion
        // checks all three.
        assertEquals("FF_Orders Read 2024-01-10 09:00:00", ffs[0].getName() + " " + ffs[0].getObjectPermission() + " " + ffs[0].getDateModified());
        assertEquals("/data/in", ffs[0].getAttrValue("Root_directory"));
        // An attribute with no value reads as an empty string, not null.
        assertEquals("", ffs[0].getAttrValue("Column_delimiter"));
        // FF% is a LIKE pattern on the name, applied together with the label.
        assertEquals(1, new ALFileFormats(repo).getFileFormats("REL_1", "FF%", "dev").length);
        assertEquals(1, new ALFileFormats(repo).getFileFormatsCount("latest", null));
        ALFuncInfo[] fns = new ALFuncInfos(repo).getFuncInfos();
        assertEquals("FN_Region", fns[0].getName());
        assertEquals("FN_Region", new ALFuncInfos(repo).getFuncInfo("latest", "FN_Region").getName());
        // No custom function carries label REL_1, so the labelled list is empty.
        assertEquals(0, new ALFuncInfos(repo).getFuncInfos("REL_1", null, "dev").length);
        // An unknown function name gives null rather than an exception.
        assertNull(new ALFuncInfos(repo).getFuncInfo("latest", "FN_None"));
    }
}
