package com.pelvinor.sbm.bizmanage.util;

import java.io.File;
import java.io.FilenameFilter;

public class AppFilter implements FilenameFilter {

  // Accept only files with the app extension.
  public boolean accept(File dir, String filename) {
      return filename.endsWith(".app");
  }
}
