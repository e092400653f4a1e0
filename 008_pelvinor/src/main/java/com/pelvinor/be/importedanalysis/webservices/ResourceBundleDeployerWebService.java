/*
 * Implements a REST service with two POST endpoints over the directory named by
 * ImportedAnalysisConstants.ANALYSIS_PROPS_PATH. The deploy endpoint writes each non-null
 * multipart attachment to a file in that directory. It then checks that every zip entry resolves
 * inside the directory, unzips the archive there with ResourceBundleExtractor and deletes the
 * uploaded file. The delete endpoint removes bundle files in that directory by name. The class has
 * no fields; the two endpoints share only the directory path.
 */
package com.pelvinor.be.importedanalysis.webservices;

import static javax.ws.rs.core.Response.Status.BAD_REQUEST;
import static javax.ws.rs.core.Response.Status.INTERNAL_SERVER_ERROR;

import com.pelvinor.be.i18n.BEPortalUtil;
import com.pelvinor.be.importedanalysis.ResourceBundleExtractor;
import com.pelvinor.be.importedanalysis.util.ImportedAnalysisConstants;
import com.pelvinor.be.importedanalysis.util.ImportedAnalysisUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.activation.DataHandler;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.cxf.jaxrs.ext.multipart.MultipartBody;

@SuppressWarnings("all")
@Path("/resourceBundleDeployerService")
public class ResourceBundleDeployerWebService {

	@POST
	@Consumes({ MediaType.MULTIPART_FORM_DATA })
	@Produces({ MediaType.TEXT_PLAIN })
	@Path("/deploy")
	public Response copyAnalysisResourceBundle(MultipartBody multipartBody) {
		// Collects one localized success message per processed attachment and becomes the 200
		// response body.
		StringBuilder successDetails = new StringBuilder();
		// A missing body and an empty attachment list both end in a 400 thrown as
		// WebApplicationException, not a returned response.
		if (multipartBody == null) {
			Response.ResponseBuilder r = Response.status(BAD_REQUEST);
			r.type(MediaType.APPLICATION_XML);
			r.entity("<error>multipartBody Not Found</error>");
			throw new WebApplicationException(r.build());
		}
		List<Attachment> attachments = multipartBody.getAllAttachments();
		if (attachments == null || attachments.isEmpty()) {
			Response.ResponseBuilder r = Response.status(BAD_REQUEST);
			r.type(MediaType.APPLICATION_XML);
			r.entity(BEPortalUtil.getLocalizedMessage("BM_MSG_1594"));
			throw new WebApplicationException(r.build());
		}
		Iterator<Attachment> iterator = attachments.iterator();
		while (iterator.hasNext()) {
			Attachment attachment = iterator.next();
			if (attachment != null) {
				DataHandler dataHandler = attachment.getDataHandler();
				String fileName = attachment.getContentDisposition().getParameter("filename");
				// keep only the last path element so the upload stays inside the bundle directory
				if (fileName != null)
					fileName = new File(fileName).getName();
				String newFileLocation = ImportedAnalysisConstants.ANALYSIS_PROPS_PATH + fileName;
				// The first failing attachment stops the loop with a 500; archives already
				// extracted for earlier attachments stay in place.
				try {
					dumpPropertyBundle(newFileLocation, dataHandler.getInputStream());
					successDetails.append(BEPortalUtil.getLocalizedMessage("BM_MSG_1593"));
				} catch (Throwable ex) {
					successDetails.append("Error: " + ex.getMessage());
					Response.ResponseBuilder r = Response.status(INTERNAL_SERVER_ERROR);
					r.type(MediaType.TEXT_PLAIN);
					r.entity("Error: " + ex.getMessage());
					return r.build();
				}
			}
		}
		return Response.ok(successDetails.toString()).build();
	}

	/**
	 * Copies the stream byte by byte into the target file, validates and extracts it into the
	 * file's parent directory, and wraps any failure in a RuntimeException with a localized
	 * message. The finally block closes both streams and deletes the uploaded archive whether
	 * extraction succeeded or not.
	 */
	private void dumpPropertyBundle(String newFileLocation, InputStream inputStream) {
		FileOutputStream fileOutputStream = null;
		File f = new File(newFileLocation);
		try {
			fileOutputStream = new FileOutputStream(f);
			int e;
			while ((e = inputStream.read()) != -1) {
				fileOutputStream.write(e);
			}
			// Validation runs before unzip so that no entry is written if any entry would land
			// outside the directory.
			checkZipEntries(f, f.getAbsoluteFile().getParentFile());
			new ResourceBundleExtractor().unzip(newFileLocation, f.getParent());
		} catch (Throwable ex) {
			throw new RuntimeException(BEPortalUtil.getLocalizedMessage("BM_MSG_1589"), ex);
		} finally {
			ImportedAnalysisUtil.closeOutputStream(fileOutputStream);
			ImportedAnalysisUtil.closeInputStream(inputStream);
			if (f.exists())
				f.delete();
		}
	}

	/**
	 * Resolves each entry name against targetDir canonically and rejects any that leaves it; the
	 * whole archive fails on the first bad entry.
	 */
	private static void checkZipEntries(File zip, File targetDir) throws IOException {
		String baseDir = targetDir.getCanonicalPath();
		// With base /data/props, the entry ../x resolves to /data/x and is rejected; the trailing
		// separator also keeps /data/propsX/a from passing a plain prefix test.
		String basePrefix = baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator;
		ZipFile zipFile = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryPath = new File(targetDir, entry.getName()).getCanonicalPath();
				if (!entryPath.equals(baseDir) && !entryPath.startsWith(basePrefix)) {
					throw new IOException("Invalid zip entry: " + entry.getName());
				}
			}
		} finally {
			// Releases the zip handle even when an entry is rejected.
			zipFile.close();
		}
	}

	@POST
	@Consumes({ MediaType.TEXT_PLAIN })
	@Path("/delete")
	public Response deleteAnalysisResourceBundle(String bundleName) {
		StringBuilder successDetails = new StringBuilder();
		String ANALYSIS_PROPS_PATH = ImportedAnalysisConstants.ANALYSIS_PROPS_PATH;
		File inputFile = new File(ANALYSIS_PROPS_PATH);
		if (inputFile.exists()) {
			// If the path exists but is not a directory, nothing is deleted and an empty 200 is
			// returned.
			if (inputFile.isDirectory()) {
				File[] files = inputFile.listFiles();
				if (files != null) {

					for (File file : files) {
						if (file.getName().equalsIgnoreCase(bundleName + ".properties")) {
							file.delete();
						} else if ((file.getName().equalsIgnoreCase(bundleName + ".zip"))) {
							file.delete();
						} else if ((file.getName().startsWith(bundleName + "_"))) {
							file.delete();
						}

					}
				} else {
					// listFiles returned null, so the directory could not be read.
					Response.ResponseBuilder r = Response.status(BAD_REQUEST);
					r.type(MediaType.APPLICATION_XML);
					r.entity(BEPortalUtil.getLocalizedMessage("BM_MSG_1591"));
					throw new WebApplicationException(r.build());
				}
			}
		} else {
			Response.ResponseBuilder r = Response.status(BAD_REQUEST);
			r.type(MediaType.APPLICATION_XML);
			r.entity(BEPortalUtil.getLocalizedMessage("BM_MSG_1592"));
			throw new WebApplicationException(r.build());
		}
		// Nothing is ever appended, so the success body is always empty.
		String performerId = successDetails.toString();
		Response rs = Response.ok(performerId).build();
		return rs;
	}
}
