package com.pelvinor.docservice;

/**
 * The document store of BizSite document dataslots: folders template/instance[/bizsite_dataslot_ds].
 */
public interface DocService {

	/** moves the folder at oldPath to newPath (both relative to the store's root) */
	void renamePath(String oldPath, String newPath) throws DocServiceException;
}
