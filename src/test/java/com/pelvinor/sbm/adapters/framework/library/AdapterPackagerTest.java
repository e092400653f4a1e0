package com.pelvinor.sbm.adapters.framework.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import com.pelvinor.sbm.adapters.framework.Config;

import org.junit.Test;

public class AdapterPackagerTest {

	@Test
	public void exportRemoveImportGivesBackTheAdapter() throws Exception {
		File home = Files.createTempDirectory("sbmhome").toFile();
		File a1 = new File(home, "managedadapters/Cat/A1");
		a1.mkdirs();
		new File(home, "conf").mkdirs();
		byte[] prop = "adapter-class=com.x.A\n".getBytes();
		Files.write(new File(a1, "mapping.prop").toPath(), prop);
		Config.setSBMHome(home.getPath());
		String zip = new File(home, "a1.zip").getPath();

		InputStream in = System.in;
		System.setIn(new ByteArrayInputStream("a\n".getBytes()));
		try {
			AdapterPackager.main(new String[] {"-export", zip, "Cat/A1"});
			AdapterPackager.main(new String[] {"-remove", "Cat/A1"});
			assertFalse(a1.exists());
			AdapterPackager.main(new String[] {"-import", zip, "Cat/A1"});
			assertArrayEquals(prop, Files.readAllBytes(new File(a1, "mapping.prop").toPath()));
			AdapterPackager.main(new String[] {"-copy", "Cat/A1", "cat/ad/x"});
			assertFalse(new File(home, "managedadapters/cat").exists());
			assertTrue(a1.isDirectory());
		} finally {
			System.setIn(in);
		}
	}

	@Test
	public void namedImportFromAFullExportGivesBackTheAdapter() throws Exception {
		File home = Files.createTempDirectory("sbmhome").toFile();
		File a1 = new File(home, "managedadapters/Cat/A1");
		a1.mkdirs();
		new File(home, "conf").mkdirs();
		byte[] prop = "adapter-class=com.x.A\n".getBytes();
		Files.write(new File(a1, "mapping.prop").toPath(), prop);
		Config.setSBMHome(home.getPath());
		String zip = new File(home, "all.zip").getPath();

		InputStream in = System.in;
		System.setIn(new ByteArrayInputStream("a\n".getBytes()));
		try {
			AdapterPackager.main(new String[] {"-export", zip});
			AdapterPackager.main(new String[] {"-import", zip, "Cat/A1"});
			assertArrayEquals(prop, Files.readAllBytes(new File(a1, "mapping.prop").toPath()));
		} finally {
			System.setIn(in);
		}
	}
}
