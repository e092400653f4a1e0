/*
 * Copies a rule project's compiled fact classes into two shared class folders. The static block
 * resolves the home folder, the business object folder and the web application folder once, when
 * the class loads; copyBOClasses and getBusinessObjectClassNames then read those fields.
 * copyBOClasses walks the project's "classes" folder and copies a file only when FactClassFilter
 * finds a matching ".java" source under the project's "facts" folder.
 */
package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.util.ResourceUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

/**
 * This class is for business object center (boc) feature.
 */
public class BRBusinessObjectUtil {

    static String bizRulesHome = null;
    static String webappdir = null;
    static File boFolder = null;

    static {
        // Any failure here is rethrown as a RuntimeException, so the class fails to initialize and
        // none of its static methods can be used.
        try {
            bizRulesHome = BizRulesUtil.self().BIZRULES_HOME();
            boFolder =
                new File(bizRulesHome + "/ebmsapps/common/bo/classes");
            Properties prop = ResourceUtil.getPropertyObject("sbm.conf");
            String propValue = prop.getProperty("sbm.webappdir");
            // A "sbm.webappdir" value in sbm.conf takes precedence; otherwise the default folder
            // under the home folder is used, made absolute.
            if (propValue != null) {
                webappdir = propValue;
            } else {
                webappdir = new File(bizRulesHome + "/webapps/sbm")
                        .getAbsolutePath();
            }
        } catch (Exception e) {
            throw new RuntimeException("An exception occurred while reading 'sbm.conf'", e);
        }
    }

    public BRBusinessObjectUtil() {
    }

    /**
     * Copy the business object definitions to portal and ejb server .
     * 
	 * @param projDir project root folder
	 * @throws IOException 	thrown when errors occur.
     */
    public static void copyBOClasses(File projDir) throws IOException {
        File srcFolder = new File(projDir.getAbsolutePath() + "/classes");
        File ejbDestFolder = new File(bizRulesHome +
                                      "/ebmsapps/common/bo/classes");
        File portalDestFolder = new File(webappdir + "/WEB-INF/classes");
        // One filter instance serves both copies, so both destinations receive the same set of
        // fact classes.
        FilenameFilter filter = new FactClassFilter(projDir);
        BizRulesCommon.copyFolder(srcFolder, ejbDestFolder, filter);
        BizRulesCommon.copyFolder(srcFolder, portalDestFolder, filter);
    }

    /**
     * The class is to accept the fact class files but not other class files
     * under the 'classes' directory
     */
    static class FactClassFilter implements FilenameFilter {

        final File projDir;
        final File classRootFolder;
        final int packageBegin;

        final List<String> factClassNames;

        /**
         * Creation of this class
         * @param projDir project root folder
         */
        public FactClassFilter(File projDir) {
            this.projDir = projDir;
            classRootFolder = new File(projDir, "classes");
            // Offset where the package path begins inside an absolute folder path: the root's path
            // length plus one for the separator. For a root "/p/classes" (10 chars) the value is
            // 11, so "/p/classes/com/x" yields "com/x".
            packageBegin = classRootFolder.getAbsolutePath().length() + 1;
            final File factSrcFolder =
                new File(projDir.getAbsolutePath() + "/facts");
            // Fact class names are collected once, at construction, from the ".java" files under
            // "facts"; accept only looks them up.
            factClassNames =
                    BizRulesCommon.getStoredClassNames(factSrcFolder, factClassFilter);
        }

        @Override
        public boolean accept(File folder, String name) {
            String className = createClassName(folder, name);
            // A file is accepted only when its derived class name is in the fact list.
            boolean contained = factClassNames.contains(className);
            return contained;
        }

        private String createClassName(File folder, String name) {
            String fileName = folder.getAbsolutePath();
            // A folder longer than the offset contributes its package path; the class root itself
            // does not. For example, "/p/classes/com/x" with "Order.class" gives
            // "com/x/Order.class", and "/p/classes" with "Order.class" gives just "Order.class".
            fileName =
                    (fileName.length() > packageBegin) ? fileName.substring(packageBegin) + File.separator + name
                                                       : name;
            // Everything after the last dot is removed, so "com/x/Order.class" becomes
            // "com/x/Order" and then "com.x.Order". A name with no dot is kept whole.
            int idx = fileName.lastIndexOf('.');
            if (idx >= 0)
                fileName = fileName.substring(0, idx); // remove extension
            String className = fileName.replace(File.separator, ".");
            return className;
        }

        /**
         * Restricts the scan of the "facts" folder to Java source files.
         */
        private static final FilenameFilter factClassFilter = new FilenameFilter() {
            @Override
            public boolean accept(File folder, String name) {
                return name.endsWith(".java");
            }
        };
    }

    /**
     * Get the class names stored in the folder 'bo'
     *
     * @return	list of class names
     */
    public static List<String> getBusinessObjectClassNames() {
        // Reads the business object folder fixed by the static block.
        return BizRulesCommon.getStoredClassNames(boFolder);
    }

    public static void main(String[] args) {
        File projFolder =
                new File("C:\\opt\\workspace-3.4\\bizrules\\ruleapps\\DecisionTableSample_V1");
        System.out.println(">> test for projFolder: " + projFolder);
        try {
            copyBOClasses(projFolder);
            System.out.println(">> done successfully");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
