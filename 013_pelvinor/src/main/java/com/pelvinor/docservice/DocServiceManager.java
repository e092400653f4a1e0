package com.pelvinor.docservice;

import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;

import java.io.File;

/**
 * Hands out the document service: folders on disk under the BizSite document root
 * (PropsUtil.getDocSlotsDirRoot()). Named by the SBM parameter oebps.docservice.manager.
 */
public class DocServiceManager {

	public DocService getService() {
		return new FileDocService(new File(PropsUtil.getDocSlotsDirRoot()));
	}

	/** gives a service back when its caller is done */
	public void reclaimService(DocService service) {
	}

	static class FileDocService implements DocService {
		private final File root;

		FileDocService(File root) {
			this.root = root;
		}

		public void renamePath(String oldPath, String newPath) throws DocServiceException {
			File from = new File(root, oldPath);
			File to = new File(root, newPath);
			if (!from.isDirectory())
				throw new DocServiceException(DocServiceException.NOT_FOUND, "no folder " + from);
			if (to.exists() || (to.getParentFile() != null && !to.getParentFile().isDirectory() && !to.getParentFile().mkdirs())
					|| !from.renameTo(to))
				throw new DocServiceException(DocServiceException.TARGET_PROBLEM, "cannot move " + from + " to " + to);
		}
	}
}
