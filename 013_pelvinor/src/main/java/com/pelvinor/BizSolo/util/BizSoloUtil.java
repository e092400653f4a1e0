package com.pelvinor.BizSolo.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Locations of BizSolo services for the portal.
 */
public class BizSoloUtil {

	/**
	 * URL of the document servlet of the web app for the document server id, e.g.
	 * /sbm/DocServlet?bizsite_doc_server=InventoryRequest.
	 */
	public static String getDocServerZone(HttpServletRequest req, String id) {
		return req.getContextPath() + "/DocServlet?bizsite_doc_server=" + (id == null ? "" : id);
	}
}
