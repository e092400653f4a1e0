package com.pelvinor.be.importedanalysis;

import com.pelvinor.be.i18n.BEPortalUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.cxf.helpers.IOUtils;
import org.apache.cxf.io.CachedOutputStream;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * Operations For deploying resource bundle
 * 
 */
public class ResourceBundleDeployer {
	/**
	 * Holds the response body of the latest call on this instance. Callers read it after a non-200
	 * status, so one instance should serve only one call at a time.
	 */
	private String deployMsg;
	
	/**
	 * This will post multipart entity to given REST url, and returns HTTP
	 * response Status code.
	 * 
	 * @param restURL
	 *            REST URL for Deploy Resource Bundle.
	 * @param entity
	 *            multipart entity with property Bundle file.
	 * @return HTTP status code
	 */
	public int deployResourceBundle(String restURL, MultipartEntity entity) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(restURL);
		httpPost.setEntity(entity);

		HttpResponse response = null;
		try {
			response = httpclient.execute(httpPost);
			HttpEntity postResponseEntity = response.getEntity();
			// The body is read fully before the status is returned, so getDeployMessage matches
			// this call. Only transport failures throw; an HTTP error status is returned to the
			// caller.
			deployMsg = null;
			if (postResponseEntity != null) {
				deployMsg = getMessageFromInputStream(postResponseEntity.getContent());
				postResponseEntity.consumeContent();
			}
		} catch (Throwable th) {
			throw new RuntimeException(BEPortalUtil.getLocalizedMessage("BE_MSG_1574",
					new String[] { restURL }), th);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		int code = response.getStatusLine().getStatusCode();
		return code;
	}

	/**
	 * This will post the analysis name as plain text to given REST url, and
	 * returns HTTP response Status code.
	 * 
	 * @param restURL
	 *            REST URL for Delete Resource Bundle.
	 * @param analysisName
	 *            name of the analysis whose resource bundle is removed.
	 * @return HTTP status code
	 */
	public int unDeployResourceBundle(String restURL, String analysisName) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(restURL);
		HttpResponse response = null;

		try {
			// The analysis name is the whole request body, sent as text/plain.
			StringEntity request = new StringEntity(analysisName);
			request.setContentType("text/plain");
			httpPost.setEntity(request);

			response = httpclient.execute(httpPost);
			HttpEntity postResponseEntity = response.getEntity();
			// A response without a body leaves deployMsg holding the text from an earlier call.
			if (postResponseEntity != null) {
				deployMsg = getMessageFromInputStream(postResponseEntity.getContent());
				postResponseEntity.consumeContent();
			}
		} catch (Throwable th) {
			throw new RuntimeException(BEPortalUtil
					.getLocalizedMessage("BE_MSG_1590",
							new String[] { restURL }), th);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		int code = response.getStatusLine().getStatusCode();
		return code;
	}

	public String getDeployMessage() {
		return deployMsg;
	}

	private String getMessageFromInputStream(InputStream deployMsg)
			throws IOException {

		CachedOutputStream outputStream = new CachedOutputStream();
		IOUtils.copy(deployMsg, outputStream);
		deployMsg.close();
		outputStream.close();
		return outputStream.getOut().toString();
	}
}
