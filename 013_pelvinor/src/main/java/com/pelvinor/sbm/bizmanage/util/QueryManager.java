package com.pelvinor.sbm.bizmanage.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Look-ups of BizManage pages that are not plain SQL reports.
 */
public class QueryManager {

	/**
	 * The file names of the documents of an XML dataslot. BizLogic keeps XML dataslots as content
	 * (svo.XML) and lists no files for them, so the list is empty; Dataslot then shows the value
	 * itself.
	 */
	public static List getXMLList(String xmlId) {
		return new ArrayList();
	}
}
