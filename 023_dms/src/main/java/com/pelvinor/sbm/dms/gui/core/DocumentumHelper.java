/*
 * Builds and removes a folder chain in a document repository, driven by the "sdms.rootpath" entry
 * of a property map. The constructor copies the map and asks the factory for a service under a
 * fixed name after removing any instance already held under that name. createRootPath opens a
 * session, ensures the first path segment exists under "/", then walks the path segment by
 * segment, creating each missing folder under the path built so far. deleteRootPath deletes only
 * the first segment's folder. Both end the session in finally and rethrow any failure as a
 * RuntimeException carrying a fixed message and context.
 */
package com.pelvinor.sbm.dms.gui.core;

import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.DocumentService;
import com.pelvinor.sbm.dms.DocumentServiceFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class helps out in creating rootpath in the Documentum Repository.
 */
public class DocumentumHelper {

	/**
	 * Stays null when the constructor gets a null map; either operation then fails on get and
	 * rethrows through throwEx.
	 */
	private Map<String, Object> dmsProp = null;
	private static final String docServiceName = "configToolService";
	private String rootPath = null;
	private DocumentService docService = null;
	private static final String ERR_MSG_001 = "Failed to create the Rootpath.";
	private static final String ERR_MSG_002 = "Failed to delete the Rootpath.";

	public DocumentumHelper(Map<String, String> dmsProps) {
		init(dmsProps);
	}

	private void init(Map<String, String> dmsProps) {
		if (dmsProps != null)
			dmsProp = new HashMap<String, Object>(dmsProps);
		DocumentServiceFactory.removeInstance(docServiceName);
		docService = DocumentServiceFactory.getInstance(docServiceName, null, dmsProp);
	}

	/**
	 * Creates rootpath in the Documentum Repository.
	 */
	public void createRootPath() {
		DSContext context = null;
		try {

			context = new DSContext(null);
			context = docService.startSession(context);

			rootPath = (String) dmsProp.get("sdms.rootpath");

			String basePath = getBaseFolderInPath(rootPath);
			String currFolderPath = basePath;
			boolean isFolderExist = docService.isFolderExistByPath(context, basePath);
			if (!isFolderExist) {
				String baseFolder = basePath.startsWith("/") ? basePath.substring(1) : basePath;
				docService.createFolder(context, "/", baseFolder);
			}

			String nextPath = null;
			// Trace for "/a/b/c": the base is "/a", the first step yields "/b" and creates "b"
			// under "/a", the second yields "/c" under "/a/b", then currFolderPath equals rootPath
			// and the loop ends.
			while (getNextFolder(rootPath, currFolderPath) != null) {
				nextPath = getNextFolder(rootPath, currFolderPath);
				String fullNextPath = (currFolderPath + nextPath);
				boolean isSubFolderExist = docService.isFolderExistByPath(context, fullNextPath);
				if (!isSubFolderExist) {
					String subFolder = nextPath.startsWith("/") ? nextPath.substring(1) : nextPath;
					docService.createFolder(context, currFolderPath, subFolder);
				}
				currFolderPath += nextPath;
			}
			System.out.println("Created root path " + rootPath + " successfully.");
		} catch (Throwable th) {
			throwEx(ERR_MSG_001, "DocumentumClient.createRootPath()", th);
		} finally {
			docService.endSession(context);
		}
	}

	/**
	 * Deletes rootpath in the Documentum Repository.
	 */
	public void deleteRootPath() {
		DSContext context = null;
		try {
			context = new DSContext(null);
			context = docService.startSession(context);

			rootPath = (String) dmsProp.get("sdms.rootpath");

			String basePath = getBaseFolderInPath(rootPath);
			boolean isFolderExist = docService.isFolderExistByPath(context, basePath);
			if (isFolderExist) {
				docService.deleteFolderByPath(context, basePath, true);
			}
			System.out.println("Deleted root path : " + rootPath);
		} catch (Throwable th) {
			throwEx(ERR_MSG_002, "DocumentumClient.deleteRootPath()", th);
		} finally {
			docService.endSession(context);
		}
	}

	/**
	 * The search for "/" starts at index 1 so a leading slash is skipped: "/a/b" gives "/a", while
	 * "/a" or "a" come back unchanged.
	 */
	private String getBaseFolderInPath(String rootPath) {
		String baseFolder = rootPath;
		int endIndex = rootPath.indexOf("/", 1);
		if (endIndex != -1) {
			baseFolder = rootPath.substring(0, endIndex);
		}
		return baseFolder;
	}

	/**
	 * Returns the segment after currFolderPath with its leading slash, such as "/b" for ("/a/b/c",
	 * "/a"), or null once currFolderPath equals rootPath or is not found in it.
	 */
	private String getNextFolder(String rootPath, String currFolderPath) {
		String nextFolder = null;
		boolean isLastFolder = false;
		Matcher matcher = Pattern.compile(Pattern.quote(currFolderPath)).matcher(rootPath);
		isLastFolder = rootPath.equals(currFolderPath);
		if (matcher.find() && !isLastFolder) {
			String m = matcher.group();
			// The cut uses the match length, not its start, which works because currFolderPath is
			// always built as a prefix of rootPath.
			int endIndex = m.length();
			String nextPath = rootPath.substring(endIndex);
			endIndex = nextPath.indexOf("/", 1);
			if (endIndex > -1) {
				nextFolder = nextPath.substring(0, endIndex);
			} else
				nextFolder = nextPath;
		}
		return nextFolder;
	}

	/**
	 * Never returns normally; the message takes the form "msg; context:<ctx>", with th attached as
	 * the cause when it is present.
	 */
	private void throwEx(String msgID, String context, Throwable th) {
		String errMsg = msgID + "; context:<" + context + ">";
		if (th != null)
			throw new RuntimeException(errMsg, th);
		else
			throw new RuntimeException(errMsg);
	}

}
