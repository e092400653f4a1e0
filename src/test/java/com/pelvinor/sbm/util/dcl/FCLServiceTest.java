/*
 * Exercises folder and jar class loading with a one-class source, Dyn7, that is compiled at run
 * time into temporary folders. compile gives Dyn7 a toString that returns the given text, so the
 * text shows which build a loader returned. One test reloads a changed class file through
 * FCLService. The other two put the class into jars, then check the JarResource probe and the
 * ClassPathResources jar search after a jar is deleted.
 */
package com.pelvinor.sbm.util.dcl;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Test;

public class FCLServiceTest {

  /**
   * Overwrites Dyn7.java and Dyn7.class in dir on each call; a non-zero compiler result fails the
   * test.
   */
  private static void compile(File dir, String text) throws Exception {
    File src = new File(dir, "Dyn7.java");
    Files.write(src.toPath(), ("public class Dyn7 { public String toString() { return \"" + text + "\"; } }").getBytes());
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), src.getPath()));
  }

  @Test
  public void classFromFolderLoadsAndIsReloadedWhenChanged() throws Exception {
    File dir = Files.createTempDirectory("fcl7").toFile();
    compile(dir, "v1");
    // The folder is the one search location FCLService is given.
    FCLService service = new FCLService(new String[] {dir.getPath()});
    assertEquals("v1", service.loadClass("Dyn7").newInstance().toString());

    compile(dir, "v2");
    File cls = new File(dir, "Dyn7.class");
    // The recompiled file may get the same timestamp as the first build, so it is dated 5 s later
    // to make it count as changed.
    cls.setLastModified(cls.lastModified() + 5000);
    // The same name asked for again now yields the recompiled class.
    assertEquals("v2", service.loadClass("Dyn7").newInstance().toString());
  }

  /** Jar probe: JarResource <location> <jar> <class> prints whether the jar holds the class. */
  @Test
  public void jarProbeTellsPresentFromAbsentClass() throws Exception {
    File dir = Files.createTempDirectory("jar7").toFile();
    compile(dir, "v1");
    // The class goes in at the jar's root, matching the unpackaged class name Dyn7.
    try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "t.jar")))) {
      jar.putNextEntry(new JarEntry("Dyn7.class"));
      jar.write(Files.readAllBytes(new File(dir, "Dyn7.class").toPath()));
    }
    assertEquals("true", probe(dir, "Dyn7"));
    assertEquals("false", probe(dir, "NoSuch7"));
  }

  /** a deleted jar is skipped and the search goes on to the other registered jars */
  @Test
  public void deletedJarIsSkippedInJarSearch() throws Exception {
    File dir = Files.createTempDirectory("jar7s").toFile();
    compile(dir, "v1");
    for (String name : new String[] {"a.jar", "b.jar"}) {
      try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, name)))) {
        jar.putNextEntry(new JarEntry("Dyn7.class"));
        jar.write(Files.readAllBytes(new File(dir, "Dyn7.class").toPath()));
      }
    }
    // Both jars are registered before b.jar is deleted, so the search meets a registered jar that
    // no longer exists.
    ClassPathResources res = new ClassPathResources(null);
    res.loadJarFiles(new String[] {dir.getPath() + "/a.jar", dir.getPath() + "/b.jar"});
    new File(dir, "b.jar").delete();
    // The search still finds the class, in a.jar, instead of failing on the missing file.
    assertEquals("a.jar", res.findJarResource("Dyn7", true).getJarFileName());
  }

  /**
   * Runs JarResource.main with System.out swapped for a buffer and returns the first line printed;
   * the finally puts the real stream back even if main throws.
   */
  private static String probe(File dir, String cls) {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try {
      // Arguments are the folder with a trailing separator, then the jar name, then the class
      // name.
      JarResource.main(new String[] {dir.getPath() + File.separator, "t.jar", cls});
    } finally {
      System.setOut(out);
    }
    // \R matches any line break, so the first line is taken whatever line ending println used.
    return buf.toString().split("\\R")[0];
  }
}
