package com.pelvinor.sbm.bpmportal.bizsite.doclets;

import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Receives a document of a document dataslot: the body of a POST or PUT is stored as the file at
 * the path info under the BizSite document root (template/instance/bizsite_dataslot_ds/file).
 */
public class DocReceiver extends HttpServlet {

	public static int z = 0;

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String path = req.getPathInfo();
		if (path == null || path.contains("..")) {
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Invalid path name");
			return;
		}
		File target = new File(PropsUtil.getDocSlotsDirRoot(), path);
		target.getParentFile().mkdirs();
		InputStream in = req.getInputStream();
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;)
				out.write(buf, 0, n);
		} finally {
			out.close();
		}
		resp.setContentType(PropsUtil.getContentType());
		resp.getWriter().print("Done");
	}

	protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
	}
}
