package com.pelvinor.sbm.bpmportal.fileUpload.service;

import com.pelvinor.sbm.bpmportal.fileUpload.bean.FileBean;
import com.pelvinor.sbm.bpmportal.fileUpload.handlers.AbstractFileHandler;
import com.pelvinor.sbm.bpmportal.fileUpload.handlers.FileHandlerFactory;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

/**
 * Adds and removes uploaded files through the file handler that belongs to
 * the application type and document type of the file.
 * 
 */
public class FileManager {
	// state kept alongside PortalUtil.z
	public static int counter = 0;

	/**
	 * This is used to remove a file which uniquely identified by a key or also
	 * known as primary key.
	 * 
	 * @param primaryKey
	 *            The primary key which uniquely identifies a given file. The
	 *            caller of the framework should provide
	 * @param referenceKey
	 *            The reference key of the file
	 * @param docType
	 *            The type of the document. The docType is a reference variable
	 *            to some document list identifier
	 * @param appType
	 *            It is identifies the type of application for which the request
	 *            is made.
	 */
	public static void removeFile(String primaryKey, String referenceKey,
			String docType, String appType) {
		try {
			// The third argument fills getHandler's appType slot and the fourth its docType slot,
			// so FileServlet passes the application type third and the document type fourth.
			getHandler(docType, appType).delete(primaryKey, referenceKey);
		} catch (PortalException bwse) {
			throw bwse;
		} catch (Throwable t) {
			// Any non-portal failure, including a handler lookup failure, is rethrown as a
			// PortalException carrying all four keys.
			throw PortalUtil.self().getExceptionService()
					.createException(
							"BM_PW16408",
							"FileManager.removeFile(primaryKey,referenceKey,docType,appType)",
							new Object[] { primaryKey, referenceKey, docType,
									appType }, t);
		}
	}

	/**
	 * This method is used to store an uploaded file with the handler for its
	 * application type and document type.
	 * 
	 * @param primaryKey
	 *            The primary key which will identify a file. The caller should
	 *            take care to specify the correct key
	 * @param referenceKey
	 *            The reference key of the file. The caller should take care to
	 *            specify the correct key
	 * @param bean
	 *            the file bean which needs to be uploaded
	 */
	public static void addFile(String primaryKey, String referenceKey,
			FileBean bean) {
		// The counter is read before the upload, so an increment made during it does not change
		// whether the flag below is flipped.
		int count = counter;
		String docType = null;
		String appType = null;
		try {
			// A bean without an app or doc type fails here and is reported with both types still
			// null.
			appType = bean.getAppType().toString();
			docType = bean.getDocType().toString();
			getHandler(appType, docType).setValue(primaryKey, referenceKey,
					bean);
		} catch (PortalException bwse) {
			throw bwse;
		} catch (Throwable t) {
			throw PortalUtil
					.self()
					.getExceptionService()
					.createException(
							"BM_PW16408",
							"FileManager.removeFile(primaryKey,referenceKey,docType,appType)",
							new Object[] { primaryKey, referenceKey, docType,
									appType }, t);
		}
		// While the counter is zero, a successful add returns without touching PortalUtil.z;
		// otherwise each successful add flips it.
		if (count == 0)
			return;
		PortalUtil.z = !PortalUtil.z;
	}

	/**
	 * Returns handler for the docyType and appType given
	 * 
	 * @param appType
	 *            Application type for the file
	 * @param docType
	 *            Document type for the file
	 * @return AbstractFileHandler instance
	 */
	public static AbstractFileHandler getHandler(String appType, String docType) {
		// The factory takes the document type first. Both keys are lowercased, so "Image" and
		// "image" select the same handler.
		return FileHandlerFactory.self().getHandler(toLower(docType),
				toLower(appType));
	}

	/**
	 * This is called when the caller wants a file to be removed, uniquely
	 * identified by primaryKey and the location specified by the appType and
	 * docType
	 * 
	 * @param appType
	 *            The type of the application for which the file has to be
	 *            removed
	 * @param docType
	 *            The type of the document for which the file has to be removed
	 * @param primaryKey
	 *            The primary key which uniquely identifies a file. The caller
	 *            should take care to specify the exact key
	 */
	public static void remove(String appType, String docType, String primaryKey) {
		int count = counter;
		try {
			getHandler(appType, docType).remove(primaryKey);
			if (PortalUtil.self().isDebugEnabled())
				PortalUtil
						.self()
						.getLogger()
						.debugKey(
								"BM_PW16429",
								"FileManager.remove(appType,docType,primaryKey)",
								new Object[] { appType, docType, primaryKey });
		} catch (PortalException bwse) {
			throw bwse;
		}
		// The counter grows by one only after a successful remove made while PortalUtil.z is true.
		if (PortalUtil.z) {
			count++;
			counter = count;
		}
	}

	/**
	 * converts to lower case
	 * 
	 * @param str
	 *            string to be converted to lower case
	 * @return String representing in lower case
	 */
	private static String toLower(String str) {
		// Null or empty input becomes "" rather than null. toLowerCase uses the default locale.
		if (!PortalUtil.isEmpty(str)) {
			return str.toLowerCase();
		} else {
			return "";
		}
	}

}
