/*
 * Opens the sample repository and checks the version information it reports. It also checks the
 * minimum-version test that the ActaRepository constructor runs on the version properties it is
 * given.
 */
package com.teldania.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;

import com.teldania.util.ActaException;

public class ActaRepositoryTest {

    @Test
    public void opensAndValidatesTheSampleRepository() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        assertEquals("14.2.6.829", repo.getRepositoryVersion());
        // The major version is a double, so a small tolerance absorbs floating-point
        // representation.
        assertEquals(14.2, repo.getMajorVersion(), 0.001);
        assertTrue(repo.getRepositoryInformation().isCentral());
        assertTrue(repo.getRepositoryInformation().isSecure());
    }

    @Test
    public void versionCheckRejectsARepositoryOlderThanRequired() throws Exception {
        Properties props = RepoTestDb.props();
        props.setProperty(ActaRepository.MAJOR_VERSION, "14.2");
        // The required version is MAJOR_VERSION followed by MINOR_VERSION with its leading dot, so
        // 14.2 plus .7.0 demands 14.2.7; a 14.2.6 repository is rejected and the message names
        // that requirement.
        props.setProperty(ActaRepository.MINOR_VERSION, ".7.0");
        try {
            new ActaRepository("direpo", props);
            fail("minor version 6 accepted where 7 is required");
        } catch (ActaException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("14.2.7"));
        }
        // Lowering the requirement to .6.0 lets the same properties open the repository.
        props.setProperty(ActaRepository.MINOR_VERSION, ".6.0");
        assertEquals("14.2.6.829", new ActaRepository("direpo", props).getRepositoryVersion());
    }
}
