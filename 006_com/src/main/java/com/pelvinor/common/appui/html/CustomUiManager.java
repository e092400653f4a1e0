/*
 * Turns a page spec plus HTML text read from a URL into a generated page through UiGenerator. A
 * single instance is built when the class loads and returned by getInstance. getPage fetches the
 * HTML through getCustomHTML, which rejects a null URL and, only while useCache is set, consults
 * and fills a map keyed by URL before reading the stream.
 */
package com.pelvinor.common.appui.html;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;

public class CustomUiManager {
	private static CustomUiManager manager = null;
	static {
		manager = new CustomUiManager();
	}
	
	private boolean useCache = false;
	private HashMap cache = null;

	private CustomUiManager() {
		cache = new HashMap();
	}

	public static CustomUiManager getInstance() {
		return manager;
	}

	public String getPage(UiGenSpec spec, URL customUrl) throws UiGeneratorException {
		String html = getCustomHTML(customUrl);
    String page = UiGenerator.generatePage(spec, html);
    return page;
	}

  private String retrieveCustomHTML(URL customUrl) throws UiGeneratorException {
    InputStream is = null;
    try {
      is = customUrl.openStream();
      // The stream is always decoded as UTF-8.
      InputStreamReader isr = new InputStreamReader(is, "UTF-8");
      BufferedReader reader = new BufferedReader(isr);
      StringBuffer buf = new StringBuffer();
      String line = null;

      // readLine drops each line terminator and UiGenerator.NL is appended instead, so the result
      // ends with NL even when the source's last line had none.
      while ((line = reader.readLine()) != null) {
        buf.append(line).append(UiGenerator.NL);
      }

      return buf.toString();
    } catch (Exception e) {
      throw new UiGeneratorException("Could not retrieve HTML from the URL: " + customUrl.toString(), e);
    } finally {
      if (is != null) {
        // A failure while closing is ignored, so it cannot replace the result or the exception
        // already raised.
        try {
          is.close();
        } catch (Exception e) {
        }
      }
    }
  }

  private String getCustomHTML(URL url) throws UiGeneratorException {
    if (url == null) {
      throw new UiGeneratorException("Custom HTML URL is null");
    }

    String html = null;
    if (useCache) {
      html = (String) cache.get(url);
    }

    if (html == null) {
      try {
        html = retrieveCustomHTML(url);
      } catch (Exception e) {
        throw new UiGeneratorException("Could not retrieve custome html from the url: " + url.toString(), e);
      }

      if (useCache) {
        cache.put(url, html);
      }
    }

    return html;
  }
}
