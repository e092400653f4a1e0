/*
 * Builds a throwaway SBM home with managedadapters, conf and apps folders, plus an sbm.conf that
 * sets the application home to apps. It then runs the installer and deployer main methods against
 * it. An install with a non-numeric log level must leave no adapter folder. An install with level
 * 2 must write mapping.prop with the adapter class, the default configurator, the default mapper
 * and the level. Deploying must copy that file into the template's maps folder under the workstep
 * name.
 */
package com.pelvinor.sbm.adapters.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

public class AdapterInstallerTest {

	@Test
	public void installThenDeploy() throws Exception {
		File home = Files.createTempDirectory("sbmhome").toFile();
		new File(home, "managedadapters").mkdirs();
		new File(home, "conf").mkdirs();
		new File(home, "apps/PT").mkdirs();
		Files.write(new File(home, "conf/sbm.conf").toPath(),
				("sbm.application.home=" + new File(home, "apps").getPath().replace('\\', '/') + "\n").getBytes());
		Config.setSBMHome(home.getPath());

		// x is not a number, so this install must not create the Cat/A0 folder.
		AdapterInstaller.main(new String[] {"com.x.A", "Cat", "A0", "-l", "x"});
		assertFalse(new File(home, "managedadapters/Cat/A0").exists());

		AdapterInstaller.main(new String[] {"com.x.A", "Cat", "A1", "-l", "2"});
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(new File(home, "managedadapters/Cat/A1/mapping.prop"));
		p.load(in);
		in.close();
		assertEquals("com.x.A", p.getProperty("adapter-class"));
		assertEquals("com.pelvinor.sbm.adapters.framework.TwoWayMapConfigurator", p.getProperty("map-configurator"));
		assertEquals("com.pelvinor.sbm.adapters.framework.SimpleMapper", p.getProperty("runtime-mapper"));
		assertEquals("2", p.getProperty("log-level"));

		AdapterDeployer.main(new String[] {"Cat", "A1", "PT", "WS"});
		assertTrue(new File(home, "apps/PT/maps/WS/mapping.prop").isFile());
	}
}
