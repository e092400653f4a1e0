/*
 * Renders XML through an XSLT stylesheet into a file produced by Apache FOP. The transformer's
 * output is fed as SAX events into a Fop handler, which writes the given MIME type to the output
 * file. FOP settings come from fopconfig.xml, found through the context class loader.
 */
package com.pelvinor.sbm.bpmportal.service.report.adhoc;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.util.NLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;

public class FOP9Generator {
	
	public static boolean z;
	
	public static void generateReport(InputStream sourcestream,
			InputStream xsltstream, File outputfile, String contentType,
			Map paramMap) throws Exception {
		boolean z = FOP9Generator.z;
		OutputStream out = null;
		try {
			FopFactory fopFactory = FopFactory.newInstance();
			TransformerFactory factory = TransformerFactory.newInstance();

			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			URL fopConfUrl = cl.getResource("fopconfig.xml");
			NLog.portal.debug("ContextClassLoader is : " + cl
					+ " :: FOP Config URL : " + fopConfUrl);

			// The font base is the resource URL's text from its first to its last slash, so
			// file:/opt/app/conf/fopconfig.xml gives /opt/app/conf.
			fopFactory.setFontBaseURL(fopConfUrl.toString().substring(
					fopConfUrl.toString().indexOf("/"),
					fopConfUrl.toString().lastIndexOf("/")));

			fopFactory.setUserConfig(fopConfUrl.toURI().toString());
			FOUserAgent FOPAgent = fopFactory.newFOUserAgent();

			// The stream opens only after configuration succeeds, and the finally block flushes
			// and closes it even when the transform fails, so a partial file can remain.
			out = new BufferedOutputStream(new FileOutputStream(outputfile));

			Fop fop = fopFactory.newFop(contentType, FOPAgent, out);

			Transformer xslTransformer = factory.newTransformer(new StreamSource(
					xsltstream));
			setParameters(xslTransformer, paramMap);

			xslTransformer.transform(new StreamSource(sourcestream),
					new SAXResult(fop.getDefaultHandler()));
		} catch (Exception e) {
			// Failures are logged and rethrown unchanged to the caller.
			NLog.portal.error("Failed to transform", e);
			throw e;
		} finally {
			if (out != null) {
				out.flush();
				out.close();
			}
		}
		if (z)
			PortalUtil.z = !PortalUtil.z;
	}

	/**
	 * Passes each map entry to the stylesheet as a named parameter, such as language, country and
	 * background-image-url.
	 */
	private static void setParameters(Transformer xslTransformer,
			Map map) {
		boolean z = FOP9Generator.z;
		Set<Map.Entry<String, Object>> entrySet = map.entrySet();
		for (Map.Entry<String, Object> entry : entrySet) {
			xslTransformer.setParameter(entry.getKey(), entry.getValue());
			if (z)
				break;
		}
	}
}
