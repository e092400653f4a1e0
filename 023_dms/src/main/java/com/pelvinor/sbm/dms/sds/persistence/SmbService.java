/*
 * Wraps jcifs SmbFile access to a single share, turning each caller path into a full URL by
 * putting a root URL in front of it. The root URL is built once in the constructor from the
 * property map. getFile strips a trailing slash and getFolder adds one, since jcifs treats URLs
 * ending in "/" as directories. Most operations check existence and type first and raise coded
 * exceptions through the instance's DSResources exception handler. Streams opened inside a method
 * are closed before it returns, except those returned by getSmbInutStream and getSmbOutputStream,
 * which the caller must close.
 */
package com.pelvinor.sbm.dms.sds.persistence;

import com.pelvinor.sbm.dms.util.DSResources;
import com.pelvinor.sbm.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileFilter;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

import org.apache.commons.io.IOUtils;

public class SmbService {

    /**
     * Keys of the property map passed to the constructor. SmbPersistenceService fills them from
     * DSConfig.
     */
    public static final String PROTOCOL = "PROTOCOL";

    public static final String DOMAIN = "DOMAIN";

    public static final String USERNAME = "USERNAME";

    public static final String PASSWORD = "PASSWORD";

    public static final String SERVER = "SERVER";

    public static final String PORT = "PORT";

    public static final String SHARED_FOLDER = "SHARED_FOLDER";

    /**
     * Used only as message arguments in the DOC_414 and DOC_415 exceptions.
     */
    private static final String FILE = "File";

    private static final String FOLDER = "Folder";

    private static final String SLASH = "/";

    private Map<String, String> properties = null;

    /**
     * Fixed for the life of the instance. Every path is appended to it with no separator added.
     */
    private String rootURL = null;

    private String instanceName = null;

    public SmbService(String instanceName, Map<String, String> properties) {
        if (instanceName == null) {
            throw new RuntimeException("Instance name passed to SmbService cannot be null");
        }
        this.instanceName = instanceName;

        if (properties == null) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_412", "SmbService<init>");
        } else {
            this.properties = properties;
            // The properties field must be assigned first, because getRootUrl reads the field
            // rather than the parameter.
            rootURL = getRootUrl();

            // The settings are logged from a copy with PASSWORD removed, so the password does not
            // appear in the log entry.
            Properties prop = new Properties();
            prop.putAll(properties);
            prop.remove(PASSWORD);

            // log SmbService instance creation
            DSResources.getLogger(instanceName).infoKey("DOC_413", new Object[] { instanceName, prop });
        }
    }

    public void createFile(String filePath) throws Exception {
        SmbFile file = getFile(filePath);
        file.createNewFile();
    }

    /**
     * Creates only the last path level and returns true unless mkdir throws.
     */
    public boolean createFolder(String folderPath) throws Exception {
        SmbFile folder = getFolder(folderPath);
        folder.mkdir();
        return true;
    }

    /**
     * Also creates any missing parent folders. Like createFolder, it returns true or throws.
     */
    public boolean createFolders(String folderPath) throws Exception {
        SmbFile folder = getFolder(folderPath);
        folder.mkdirs();
        return true;
    }

    /**
     * A missing path raises DOC_414 and a directory raises DOC_415, so this method never deletes a
     * folder.
     */
    public void deleteFile(String filePath) throws Exception {
        SmbFile file = getFile(filePath);
        if (!file.exists()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_414", "SmbService.deleteFile",
                            new Object[] { FILE, filePath });
        }
        if (!file.isFile()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_415", "SmbService.deleteFile",
                            new Object[] { filePath, FILE });
        }

        file.delete();
    }

    public void deleteFolder(String folderPath, boolean forceDelete) throws Exception {
        SmbFile folder = getFolder(folderPath);
        if (!folder.exists()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_414", "SmbService.deleteFolder",
                            new Object[] { FOLDER, folderPath });
        }
        if (!folder.isDirectory()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_415", "SmbService.deleteFile",
                            new Object[] { folderPath, FILE });
        }

        deleteFolder(folder, forceDelete);
    }

    /**
     * A plain file is deleted at once. For a folder with forceDelete, each child is deleted
     * recursively before the folder itself. Without forceDelete, a non-empty folder raises DOC_416
     * and an empty one is deleted.
     */
    private void deleteFolder(SmbFile folder, boolean forceDelete) throws Exception {
        if (folder.isFile()) {
            folder.delete();
            return;
        }

        SmbFile[] files = folder.listFiles();
        if (forceDelete) {
            for (SmbFile file : files) {
                deleteFolder(file, forceDelete);
            }
        } else if ((files != null) && (files.length > 0)) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_416", "SmbService.deleteFolder",
                            new Object[] { folder.getPath() });
        }
        folder.delete();

    }

    /**
     * The whole file is read into memory by FileUtil.getContent, and the SMB stream is closed in
     * finally before the result reaches the caller.
     */
    public ByteArrayInputStream getContent(String filePath) throws Exception {
        SmbFile file = getFile(filePath);
        if (!file.exists()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_414", "SmbService.getContent",
                            new Object[] { FILE, filePath });
        }
        if (!file.isFile()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_415", "SmbService.getContent",
                            new Object[] { filePath, FILE });
        }

        SmbFileInputStream fis = null;
        try {
            fis = new SmbFileInputStream(file);
            return FileUtil.getContent(fis);
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * Writes the stream's bytes to the file, creating it or overwriting what it held. The output
     * stream is closed even when the copy fails.
     */
    public void saveContent(String filePath, ByteArrayInputStream bis) throws Exception {
        SmbFile file = getFile(filePath);

        SmbFileOutputStream fos = null;
        try {
            fos = new SmbFileOutputStream(file);
            IOUtils.copy(bis, fos);
            fos.flush();
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    public boolean isFile(String filePath) throws Exception {
        return getFile(filePath).isFile();
    }

    public boolean isDirectory(String filePath) throws Exception {
        return getFile(filePath).isDirectory();
    }

    public boolean exists(String nodePath) throws Exception {
        SmbFile file = getFile(nodePath);
        return file.exists();
    }

    public void rename(String sourcePath, String newName) throws Exception {
        SmbFile sourceFile = getFile(sourcePath);
        if (!sourceFile.exists()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_414", "SmbService.rename",
                            new Object[] { FILE, sourcePath });
        }
        if (!sourceFile.isFile()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_415", "SmbService.rename",
                            new Object[] { sourcePath, FILE });
        }

        String parent = sourceFile.getParent();
        SmbFile destinationFile = new SmbFile(parent + newName);
        if (destinationFile.exists()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_418", "SmbService.rename",
                            new Object[] { sourceFile.getPath(), destinationFile.getPath() });
        }

        sourceFile.renameTo(destinationFile);
    }

    /**
     * Only regular files are returned; subfolders are filtered out.
     */
    public SmbFile[] listFiles(String folderPath) throws Exception {
        SmbFile folder = getFolder(folderPath);
        if (!folder.exists()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_414", "SmbService.listFiles",
                            new Object[] { FOLDER, folderPath });
        }
        return folder.listFiles(new SmbFileFilter() {
            public boolean accept(SmbFile smbFile) throws SmbException {
                return smbFile.isFile();
            }
        });
    }

    /**
     * Raises DOC_414 for a missing folder, then applies the caller's filter to the folder's direct
     * children only.
     */
    public SmbFile[] listFiles(String folderPath, SmbFileFilter filter) throws Exception {
        SmbFile folder = getFolder(folderPath);
        if (!folder.exists()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_414", "SmbService.listFiles",
                            new Object[] { FOLDER, folderPath });
        }
        return folder.listFiles(filter);
    }

    /**
     * Only subfolders are returned; regular files are filtered out.
     */
    public SmbFile[] listFolders(String folderPath) throws Exception {
        SmbFile folder = getFolder(folderPath);
        if (!folder.exists()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_414", "SmbService.listFiles",
                            new Object[] { FOLDER, folderPath });
        }
        return folder.listFiles(new SmbFileFilter() {
            public boolean accept(SmbFile smbFile) throws SmbException {
                return smbFile.isDirectory();
            }
        });
    }

    public SmbFile getFile(String filePath) throws Exception {
        return new SmbFile(getSMBUrl(getFilePath(filePath)));
    }

    /**
     * Returns an open stream that the caller must close.
     */
    public InputStream getSmbInutStream(String filePath) throws Exception {
        SmbFile file = getFile(filePath);
        if (!file.exists()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_414",
                            "SmbService.getSmbInutStream", new Object[] { FILE, filePath });
        }
        SmbFileInputStream fis = new SmbFileInputStream(file);
        return fis;
    }

    /**
     * Returns an open stream that the caller must close. Writing through it overwrites any
     * existing file.
     */
    public OutputStream getSmbOutputStream(String filePath) throws Exception {
        SmbFile file = getFile(filePath);
        SmbFileOutputStream fos = new SmbFileOutputStream(file);
        return fos;
    }

    /**
     * The properties parameter hides the field of the same name. Checked exceptions are rethrown
     * as RuntimeException, and a failure while closing the stream is ignored.
     */
    public void saveContent(String filePath, Properties properties, String comment) {
        OutputStream fos = null;
        try {
            fos = getSmbOutputStream(filePath);
            properties.store(fos, comment);
            fos.flush();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * The current path must be an existing directory (DOC_414 or DOC_415) and the new path must
     * not exist (DOC_439) before the rename is attempted.
     */
    public void renameFolder(String currentFolderPath, String newFolderPath) throws Exception {
        // Check current folder exists.
        SmbFile folder = getFolder(currentFolderPath);
        if (!folder.exists()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_414", "SmbService.renameFolder()",
                            new Object[] { FOLDER, currentFolderPath });
        }
        if (!folder.isDirectory()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_415", "SmbService.renameFolder()",
                            new Object[] { currentFolderPath, FILE });
        }

        // Check new folder does not exists.
        SmbFile newFolder = getFolder(newFolderPath);
        if (newFolder.exists()) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_439", "SmbService.renameFolder()",
                            new Object[] { currentFolderPath, newFolderPath });
        }

        folder.renameTo(newFolder);
    }

    private SmbFile getFolder(String folderPath) throws Exception {
        return new SmbFile(getSMBUrl(getFolderPath(folderPath)));
    }

    private String getRootUrl() {
        StringBuilder sb = new StringBuilder();
        String protocol = properties.get(PROTOCOL);
        if (protocol == null) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_417", "SmbService.getRootUrl",
                            new Object[] { "Protocol" });
        }
        sb.append(protocol);
        sb.append("://");

        String domain = properties.get(DOMAIN);
        if (domain != null) {
            sb.append(domain);
            sb.append(';');
        }

        String username = properties.get(USERNAME);
        if (username != null) {
            sb.append(username);
            sb.append(':');

            // The password is added only after a username. A username without a password still
            // gets the ':' and '@'.
            String password = properties.get(PASSWORD);
            if (password != null) {
                sb.append(password);
            }
            sb.append('@');
        }

        String server = properties.get(SERVER);
        if (server == null) {
            throw DSResources.getExceptionHandler(instanceName).createException("DOC_417", "SmbService.getRootUrl",
                            new Object[] { "Server" });
        }
        sb.append(server);

        String port = properties.get(PORT);
        if (port != null) {
            sb.append(':');
            sb.append(port);
        }

        sb.append(SLASH);
        String sharedFolder = properties.get(SHARED_FOLDER);
        sb.append(sharedFolder);

        return sb.toString();
    }

    /**
     * Plain concatenation: the root URL does not end in "/", so callers' paths supply their own
     * leading slash.
     */
    private String getSMBUrl(String filePath) {
        StringBuilder sb = new StringBuilder(rootURL);
        sb.append(filePath);

        return sb.toString();
    }

    private String getFolderPath(String folderPath) {
        // Adds a trailing slash, which jcifs needs for a directory URL, so "/docs" becomes
        // "/docs/".
        if (!folderPath.endsWith(SLASH)) {
            folderPath = folderPath + SLASH;
        }
        return folderPath;
    }

    private String getFilePath(String filePath) {
        // Removes a single trailing slash so the URL names a file: "/docs/a/" becomes "/docs/a".
        if (filePath.endsWith(SLASH)) {
            filePath = filePath.substring(0, filePath.length() - 1);
        }
        return filePath;
    }

}
