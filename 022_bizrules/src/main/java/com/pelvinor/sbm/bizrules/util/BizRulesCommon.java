/*
 * Static helpers that Java-serialize objects to and from byte arrays, read a whole file into
 * bytes, copy a folder tree through a file filter, and list class names or ruleset files under a
 * folder. Both folder walks recurse depth-first. The class-name walk keeps a stack of subfolder
 * names, so each matching file becomes a dotted name relative to the start folder. The ruleset
 * walk collects files into a map keyed by file name, so one name found at two paths fails.
 * Serialization and read errors are wrapped through BizRulesUtil with a message key, while copy
 * errors propagate as IOException.
 */
package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.bizrules.model.RulesetType;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/** common file and serialization helpers.
 */
public class BizRulesCommon {

    /**
     * Returns null for null input; otherwise it writes the object with an ObjectOutputStream into
     * an in-memory buffer and returns the buffer's bytes. Any failure, such as a non-serializable
     * object, becomes a runtime exception built from key BM_BR10008, with the object as argument.
     */
    public static byte[] serialize(Object o) {
        if (o == null) {
            return null;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            try {
                oos.writeObject(o);
                return baos.toByteArray();
            }
            finally {
                oos.close();
            }
        } catch (Exception ex) {
            throw BizRulesUtil.createBRRuntimeException(BRMessage.BM_BR10008, ex, o);
        }
    }

    /**
     * The inverse of serialize: null gives null, otherwise one object is read back from the bytes.
     * Stream errors and class-not-found errors are wrapped with the same key BM_BR10008.
     */
    public static Object deserialize(byte[] o) {
        if (o == null) {
            return null;
        }
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(o);
            ObjectInputStream ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (Exception ex) {
            throw BizRulesUtil.createBRRuntimeException(BRMessage.BM_BR10008, ex, o);
        }
    }


    /**
     * Utility method to retrieve the content of a file as a byte array.
     * @param file the file to read
     * @throws BRRuntimeException on any error while reading
     */
    public static byte[] getResource(File file) {
        // Opens the file through its URL form, sizes the buffer from available() and fills it with
        // one read call. Any Throwable, Errors included, is wrapped with key BM_BR12103 and the
        // file.
        try {
            InputStream in = null;
            try {
                in = file.toURL().openStream();
                byte[] bytes = new byte[in.available()];
                in.read(bytes);
                return bytes;
            } finally {
                // in stays null if opening failed, so close runs only on a stream that was
                // actually opened.
                if (in != null) in.close();
            }
        } catch (Throwable t) {
            throw BizRulesUtil.createBRRuntimeException(BRMessage.BM_BR12103, t, file);
        }
    }

    public static List<String> getStoredClassNames(File srcFolder) {
        // The default filter accepts only names ending in .class.
        return getStoredClassNames(srcFolder, classFilter);
    }

    public static List<String> getStoredClassNames(File srcFolder, FilenameFilter filter) {
        // A missing folder yields an empty list, not an error. The stack starts empty, so files
        // directly in srcFolder get no prefix. Example: srcFolder/a/b/C.class becomes a.b.C.
        List<String> classNames = new ArrayList<String>();
        if (!srcFolder.exists()) {
            return classNames;
        }
        Stack<String> stack = new Stack<String>();
        addStoredClassNames(srcFolder, stack, classNames, filter);
        return classNames;
    }


    public static void copyFolder
        (File srcFolder, File destFolder, FilenameFilter filter)throws IOException
    {
        // Hidden source folders are skipped.
        copyFolder(srcFolder, destFolder, filter, false);
    }


    /** copy folder residing in src root folder hierarchy
     * to dest folder hierarchy, which has diff root.
     */
    public static void copyFolder
        (File srcFolder, File destFolder, FilenameFilter filter, boolean copyHiddenFile) throws IOException{
        // A source folder is mirrored by creating the destination folder and recursing into each
        // entry, then deleting the destination again if it ended up empty, so folders whose files
        // the filter rejected leave nothing behind. mkdir creates one level only, so the top
        // destFolder's parent must already exist. Deeper levels hold because each caller creates
        // the parent first. The hidden check applies only to folders; files are never tested for
        // being hidden.
        if (srcFolder.isDirectory()) { //create a new filePath directory
            if(srcFolder.isHidden() && !copyHiddenFile) return;
            if (!destFolder.exists()) {
                destFolder.mkdir();
            }
            for(String fn : srcFolder.list())  {// if the files is filePath directory, call the function recursively
                copyFolder(new File(srcFolder, fn), new File(destFolder, fn), filter, copyHiddenFile);
            }
            /* remove the destination folder again if nothing was copied into it */
            if(destFolder.list().length == 0){
                destFolder.delete();
            }
        }
        else { // if the file is not a filePath directory
            // An existing destination file is deleted before the filter is consulted, so a
            // rejected source still removes a same-named destination file. A destination that is a
            // folder throws.
            if (destFolder.exists()) {
                if (destFolder.isDirectory())
                    throw new RuntimeException
                        ("destination is folder: should be file: "+destFolder);
                destFolder.delete();
            }
            // The filter receives the source's parent folder and its bare name, matching
            // FilenameFilter's contract.
            if (!filter.accept(srcFolder.getParentFile(), srcFolder.getName()))
                return;
            copyFile(srcFolder, destFolder);
        }
    }


    /**
     * Copies in 1024-byte chunks and overwrites destFile. The source is opened before the try, so
     * if the destination cannot be opened, the finally still closes the source. The loop stops
     * when read returns 0 or -1.
     */
    public static void copyFile(File srcFile, File destFile) throws IOException {
        InputStream oInStream = new FileInputStream(srcFile);
        OutputStream oOutStream = null;
        try {
            oOutStream = new FileOutputStream(destFile);
            byte[] oBytes = new byte[1024];
            int nLength;
            BufferedInputStream in = new BufferedInputStream(oInStream);
            // copy contents of the file to the new filePath file
            while ((nLength = in.read(oBytes)) > 0) {
                oOutStream.write(oBytes, 0, nLength);
            }
        } finally {
            oInStream.close();
            if (oOutStream != null) oOutStream.close();
        }
    }


    /**
     * The folder argument is ignored; only the name suffix decides.
     */
    private static final FilenameFilter classFilter = new FilenameFilter() {
        public boolean accept(File folder, String name) {
            return name.endsWith(".class");
        }
    };


    /**
     * Each subfolder name is pushed before recursing and popped after, so the stack always holds
     * the path from the start folder down to srcFolder. If srcFolder cannot be listed, list()
     * returns null and nothing is added. Subfolders are always descended; the filter is applied
     * only to files.
     */
    private static void addStoredClassNames(
        File srcFolder,
        Stack<String> stack,
        List<String> classNames,
        FilenameFilter filter)
    {
        String[] names = srcFolder.list();
        if (names == null) {
            return;
        }
        for (String name : names) {
            File f = new File(srcFolder, name);
            if (f.isDirectory()) {
                stack.push(name);
                addStoredClassNames(f, stack, classNames, filter);
                stack.pop();
            } else if (filter.accept(srcFolder, name)) {
                classNames.add(createClassName(stack, name));
            }
        }
    }


    /* create a period (.) delimited absolute class name */
    private static String createClassName(Stack<String> stack, String fileName) {
        // Stack iteration runs bottom to top, giving the outermost folder first, and the text from
        // the last period of the file name on is dropped. Example: stack [com, x] and Foo.class
        // give com.x.Foo; a file name with no period is used whole.
        StringBuffer sb = new StringBuffer();
        for (String s : stack) {
            sb.append(s).append('.');
        }
        int idx = fileName.lastIndexOf('.');
        String className = (idx >= 0) ? fileName.substring(0, idx) : fileName;
        sb.append(className);
        return sb.toString();
    }


    /**
     * Unboxes each element in order. An empty list gives an empty array, and a null element throws
     * NullPointerException.
     */
    public static long[] longArray(List<Long> rulesetIdList) {
       long[] rulesetIds = new long[ rulesetIdList.size() ];
       for (int i = 0; i < rulesetIds.length; i++) {
           rulesetIds[i] = rulesetIdList.get(i).longValue();
       }
       return rulesetIds;
    }


    /**
     * A checked exception for a project whose rules folder is missing or is not a folder.
     */
    public static class BRFileException extends Exception {
        public BRFileException(String msg) { super(msg); }
    }


    /**
     * Given the ruleApp root folder (projfolder)
     * get the ruleset files in its "rules" and "scenario" folders.
     */
    public static File[] getRulesetFilesForProjectFolder(File projFolder) throws BRFileException
    {
        // The rules folder is required and checked before any listing. The scenario folder is
        // optional and is skipped if it is absent. Each folder is scanned with its own map, so a
        // file name present in both appears twice in the result instead of failing.
        File ruleFolder = new File(projFolder, "rules");
        if (!ruleFolder.exists()) {
            throw new BRFileException("no such file: "+ruleFolder);
        }
        if (!ruleFolder.isDirectory()) {
            throw new BRFileException("not a folder: "+ruleFolder);
        }
        List<File> ruleFils = new ArrayList<File>(Arrays.asList(getRulesetFilesForRuleFolder(ruleFolder)));
        File scenarioFolder = new File(projFolder, "scenario");
        if (scenarioFolder.exists() && scenarioFolder.isDirectory()) {
            ruleFils.addAll( Arrays.asList(getRulesetFilesForRuleFolder(scenarioFolder)) );
        }
        return ruleFils.toArray( new File[0] );
    }


    /**
     * list ruleset files found under the specified ruleFolder.
     */
    public static File[] getRulesetFilesForRuleFolder(File ruleFolder) {
        // The map is keyed by file name alone, so the values hold one file per name. The array
        // order follows HashMap iteration, not folder order.
        Map< String, File > fileMap = new HashMap< String, File >();
        getRulesetFiles(ruleFolder, fileMap);
        return fileMap.values().toArray( new File[0] );
    }


    /**
     * Skips entries whose names start with a period, walks subfolders recursively, and keeps only
     * files RulesetType recognises. The same name seen again at the same absolute path is ignored.
     * The same name at a different path throws a RuntimeException naming both paths; for example,
     * rules/a/r1 and rules/b/r1 share the key r1 and fail.
     */
    static void getRulesetFiles(File ruleFolder, Map< String, File > fileMap) {
        for ( File file : ruleFolder.listFiles(filenamefilter) ) {
            if ( file.isDirectory() ) {
                getRulesetFiles(file, fileMap);
                continue;
            }
            if ( RulesetType.getRuleType(file) != RulesetType.UNKNOWN ) {
                String key = file.getName();
                File old_file = fileMap.get(key);
                if (old_file != null) { // duplicate name found
                    String old_path = old_file.getAbsolutePath();
                    String new_path = file.getAbsolutePath();
                    if (!old_path.equals(new_path)) {
                        throw new RuntimeException
                        ("error: duplicate copy of the same name ruleset in diferent location, old_path: "
                              +old_path+", new_path: "+new_path);
                   }
                } else {
                    fileMap.put(key, file);
                }
            }
        }
    }


    /**
     * Applied at every folder level of the ruleset walk, so period-prefixed folders are not
     * descended either.
     */
    static final FilenameFilter filenamefilter = new FilenameFilter() {
        public boolean accept(File file, String s) {
            return !s.startsWith(".");
        }
    };


    public static void main(String[] args) {
        // A manual check that prints the class names found under a fixed local folder.
        File folder = new File("C:\\SBM75-sp1\\ebmsapps\\common\\bo\\classes");
        System.out.println(">> <1> BO: "+BizRulesCommon.getStoredClassNames(folder));
    }

}
