package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BRFilePackageBuilder adds rule files of a rule folder to the rule compiler
 * and generates rule packages, DRL or validation results from them.
 */
public class BRFilePackageBuilder extends BRPackageBuilder {

    /**
     * Creation of the package builder
     * @param ruleFolder	a folder that contains a set of rule files
     * @throws BizRulesException thrown when error occurs
     */
    public BRFilePackageBuilder(File ruleFolder) throws BizRulesException {
        super(new BRFileResourceManager(ruleFolder));
    }

    /**
     * Perform DRL generation at the specified rule folder and return a rule in
     * the form of string.
     * 
     * @param ruleFolder
     *            a folder that contains a set of rule files
     * @param file
     *            the rule file where DRL string to be generated
     * @return DRL in string
     * @throws BizRulesException
     */
    public static String generateDRL(File ruleFolder, File file) throws BizRulesException {
        // Only the file name is used, and it is looked up as a ruleset name inside ruleFolder.
        return generateDRL(ruleFolder, file.getName());
    }

    /**
     * Perform DRL generation at the specified rule folder and return a rule in
     * the form of string.
     *
     * @param ruleFolder
     *            a folder that contains a set of rule files
     * @param rulesetName
     *            the ruleset name where DRL string to be generated
     * @return DRL in string
     * @throws BizRulesException
     */
    public static String generateDRL(File ruleFolder, String rulesetName)
            throws BizRulesException {
        // Each static helper builds a new builder, and so a new resource manager, for the given
        // folder.
        BRFilePackageBuilder builder = new BRFilePackageBuilder(ruleFolder);
        return builder.generateDRL(rulesetName);
    }

    /**
     * Perform validation for a set of rule files in the specified rule folder
     * list and return error result
     * 
     * @param ruleFolder
     *            a folder that contains a set of rule files
     * @param rulesetFiles
     *            a list of rulesets to validate
     * @return validation result messages. the length of returning array is 0
     *         when a validated ruleset has no errors.
     * @throws BizRulesException
     */
    public static BizRulesError[] validate(File ruleFolder, List<File> rulesetFiles)
            throws BizRulesException {
        // The list is converted to an array, and validation is the same as for the array form.
        return validate(ruleFolder, rulesetFiles.toArray(new File[0]));
    }

    /**
     * Perform validation for a set of rule files in the specified rule folder
     * list and return error result
     * 
     * @param ruleFolder
     *            a folder that contains a set of rule files
     * @param rulesetFiles
     *            a list of rulesets to validate
     * @return validation result messages. the length of returning array is 0
     *         when a validated ruleset has no errors.
     * @throws BizRulesException
     */
    public static BizRulesError[] validate(File ruleFolder, File... rulesetFiles)
            throws BizRulesException {
        BRFilePackageBuilder builder = new BRFilePackageBuilder(ruleFolder);
        // An empty result array means no errors.
        return builder.validate(FileResource.createResources(rulesetFiles));
    }

    /**
     * Create a rule package by compiling a set of rule files in the specified
     * rule folder and return the result package
     * 
     * @param ruleFolder
     *            a folder that contains a set of rule files
     * @param rulesetFiles
     *            a list of rulesets to create a rule package
     * @return rule packages
     * @throws BizRulesException
     */
    public static org.drools.rule.Package createPackage(File ruleFolder, List<File> rulesetFiles)
            throws BizRulesException {
        return createPackage(ruleFolder, rulesetFiles.toArray(new File[0]));
    }

    /**
     * Create a rule package by compiling a set of rule files in the specified
     * rule folder and return the result package
     * 
     * @param ruleFolder
     *            a folder that contains a set of rule files
     * @param rulesetFiles
     *            a list of rulesets to create a rule package
     * @return rule packages
     * @throws BizRulesException
     */
    public static org.drools.rule.Package createPackage(File ruleFolder, File... rulesetFiles)
            throws BizRulesException {
        BRFilePackageBuilder builder = new BRFilePackageBuilder(ruleFolder);
        return builder.createPackage(FileResource.createResources(rulesetFiles));
    }

    static class BRFileResourceManager extends BRResourceManager {

        private final File ruleFolder;

        /**
         * Creation of this class
         * @param ruleFolder project root directory
         */
        public BRFileResourceManager(File ruleFolder) {
            this.ruleFolder = ruleFolder;
        }

        @Override
        protected List<IResource> getAllResources(IResourceFilter filer)
            throws BizRulesException {
            List<IResource> ress = new ArrayList<IResource>();
            // Only resources accepted by the filter are returned.
            for (File file : BizRulesCommon.getRulesetFilesForRuleFolder(ruleFolder)) {
                IResource res = FileResource.createResource(file);
                if (filer == null || filer.condition(res))
                    ress.add(res);
            }
            return ress;
        }

        public IResource getResource(String rulesetName) throws BizRulesException {
            // The ruleset name is taken as a file name relative to the rule folder.
            File file = new File(ruleFolder.getAbsolutePath() + "/" + rulesetName);
            return FileResource.createResource(file);
        }

        public List<IResource> getResources(String... rulesetNames) throws BizRulesException {
            return getResources(Arrays.asList(rulesetNames));
        }

        /**
         * The result keeps the order of the given names.
         */
        public List<IResource> getResources(List<String> rulesetNames) throws BizRulesException {
            List<File> files = new ArrayList<File>();
            for (String rulesetName : rulesetNames) {
                File file = new File(ruleFolder.getAbsolutePath() + "/" + rulesetName);
                files.add(file);
            }
            return FileResource.createResources(files);
        }

    }

}
