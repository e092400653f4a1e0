/*
 * Calls the adapter packager's command-line main method in-process against a temporary SBM home
 * that holds adapter Cat/A1. System.in is replaced by prepared answers for its prompts and
 * restored in finally. The tests cover four cases: export, remove and import of one adapter, then
 * a copy; a full export followed by a named import; and a rename onto an existing adapter with
 * overwrite declined. Every check looks at files under managedadapters.
 */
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
		// The answer "a" is there for whatever confirmation prompts the commands ask.
		System.setIn(new ByteArrayInputStream("a\n".getBytes()));
		try {
			AdapterPackager.main(new String[] {"-export", zip, "Cat/A1"});
			AdapterPackager.main(new String[] {"-remove", "Cat/A1"});
			// -remove must delete the whole adapter folder, not only its files.
			assertFalse(a1.exists());
			AdapterPackager.main(new String[] {"-import", zip, "Cat/A1"});
			// The imported mapping.prop must match the original byte for byte.
			assertArrayEquals(prop, Files.readAllBytes(new File(a1, "mapping.prop").toPath()));
			// After copying to cat/ad/x, no lower-case cat folder may exist under managedadapters,
			// and the source folder must still be there.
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
			// An export without adapter names writes every adapter. The import then names Cat/A1
			// to take only that one out of the archive.
			AdapterPackager.main(new String[] {"-export", zip});
			AdapterPackager.main(new String[] {"-import", zip, "Cat/A1"});
			assertArrayEquals(prop, Files.readAllBytes(new File(a1, "mapping.prop").toPath()));
		} finally {
			System.setIn(in);
		}
	}

	/** a rename onto an existing adapter, overwrite declined ("n"), keeps the source (an "a" would allow deletes) */
	@Test
	public void declinedRenameKeepsTheSource() throws Exception {
		File home = Files.createTempDirectory("sbmhome").toFile();
		File a1 = new File(home, "managedadapters/Cat/A1");
		a1.mkdirs();
		File a2 = new File(home, "managedadapters/Cat/A2");
		a2.mkdirs();
		new File(home, "conf").mkdirs();
		Files.write(new File(a1, "mapping.prop").toPath(), "adapter-class=com.x.A\n".getBytes());
		Files.write(new File(a2, "mapping.prop").toPath(), "adapter-class=com.x.B\n".getBytes());
		Config.setSBMHome(home.getPath());

		InputStream in = System.in;
		// After the four answer bytes, both read methods return -1 as end of input.
		System.setIn(new InputStream() { // one byte a read, so each prompt's reader takes one answer
			final byte[] b = "n\na\n".getBytes();
			int i;
			public int read() { return i < b.length ? b[i++] : -1; }
			public int read(byte[] buf, int off, int len) { int c = read(); if (c < 0) return -1; buf[off] = (byte) c; return 1; }
		});
		try {
			// Cat/A2 already exists, so the rename meets the overwrite prompt first and gets "n".
			AdapterPackager.main(new String[] {"-rename", "Cat/A1", "Cat/A2"});
			assertTrue(new File(a1, "mapping.prop").exists());
		} finally {
			System.setIn(in);
		}
	}
}
