/*
 * Checks how ArchiverManager.archive handles command-line input it refuses. No arguments and -help
 * are expected to return without an exception. A purge without -config must throw an
 * ArchiverException. A config whose only handler is a DataReplicator must be refused with a
 * licence message or a code from BM_AR03109 to BM_AR03112.
 */
package com.pelvinor.bm.archiver.core;

import static org.junit.Assert.*;

import com.pelvinor.bm.archiver.util.ArchiverException;
import com.pelvinor.bm.archiver.util.ArchiverUtil;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class ArchiverManagerTest {

	@Test
	public void helpRunsNothingAndConfigIsRequired() {
		ArchiverUtil.isCmdExecution = true;
		ArchiverManager.archive(new String[0]);
		ArchiverManager.archive(new String[] { "-help" });
		try {
			// No -config is given, so the call must throw; reaching fail() means it did not.
			ArchiverManager.archive(new String[] { "-eventsonly", "-delete", "-databefore", "01/01/2020" });
			fail();
		} catch (ArchiverException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("BM_AR03048") || e.getMessage().contains("config"));
		}
	}

	@Test
	public void replicatorIsRefusedWithoutLicence() throws Exception {
		File cfg = File.createTempFile("archiverreplicate", ".xml");
		Files.write(cfg.toPath(), ("<ArchiverConfig><DataHandlers>"
			+ "<DataReplicator order=\"1\">com.pelvinor.bm.archiver.handlers.ProcessDataReplicator</DataReplicator>"
			+ "</DataHandlers></ArchiverConfig>").getBytes());
		try {
			ArchiverManager.archive(new String[] { "-processonly", "-ptname", "T", "-config", cfg.getAbsolutePath() });
			fail();
		} catch (ArchiverException e) {
			assertTrue(e.getMessage(), e.getMessage().matches("(?s).*BM_AR0311[0-2].*|(?s).*BM_AR03109.*|(?s).*[Ll]icen[cs]e.*"));
		}
	}
}
