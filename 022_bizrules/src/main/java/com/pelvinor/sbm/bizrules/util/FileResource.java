/*
 * Wraps files as BRResource values. The name is the file name, the ruleset type comes from the
 * file extension, and the content comes from BizRulesCommon.getResource. The list builders create
 * one resource per file, in input order.
 */
package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.bizrules.model.RulesetType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <b>Note:</b><br> This package is NOT part of Documented APIs for SBM.
 */
public class FileResource extends BRResource {
  public FileResource(File file) {
    super(file.getName(), RulesetType.getRuleTypeFromExtension(getExtension(file)),
        BizRulesCommon.getResource(file));
  }
  
  public static IResource createResource(File file) {
    return new FileResource(file);
  }

  public static List<IResource> createResources(List<File> files) {
    return createResources(files.toArray(new File[0]));                
  }
  
  public static List<IResource> createResources(File... files) {
    List<IResource> ress = new ArrayList<IResource>();
    // A null varargs array yields an empty list instead of an exception.
    if (files != null)
      for (File file : files)
        ress.add(new FileResource(file));
    return ress;
  }
  
  private static String getExtension(File file) {
    String fileName = file.getName();
    // Uses the last dot: "rules.drl" gives "drl", "a.b.c" gives "c", ".hidden" gives "hidden", and
    // "README" gives "".
    int idx = fileName.lastIndexOf('.');
    if (idx >= 0)
      return fileName.substring(idx + 1);
    else
      return "";
  }    
}
