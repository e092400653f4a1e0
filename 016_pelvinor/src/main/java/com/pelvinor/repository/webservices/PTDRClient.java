package com.pelvinor.repository.webservices;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

/**
 * Client of the adapter repository. The repository web service is not part of this program; this
 * client keeps the repository in the folder its file: URL names: <category>/<name>.zip holds an
 * adapter package, <category>/<name>.txt its description, and users.properties the accounts
 * (user=password) that may connect.
 */
public class PTDRClient {

	private File dir;
	private String session = null;

	public PTDRClient(URL url) throws Exception {
		this(url.toString());
	}

	public PTDRClient(String url) throws Exception {
		dir = new File(new URI(url));
	}

	/**
	 * @return a session id, or null when the user is refused.
	 */
	public String connect(String user, String pwd) throws Exception {
		Properties users = new Properties();
		File f = new File(dir, "users.properties");
		if (!f.isFile() || user == null || pwd == null)
			return null;
		InputStream is = new FileInputStream(f);
		try {
			users.load(is);
		} finally {
			is.close();
		}
		if (!pwd.equals(users.getProperty(user)))
			return null;
		session = user;
		return session;
	}

	public void disconnect() {
		session = null;
	}

	/**
	 * @return the adapters of the repository, each a String[]{category, name, description}.
	 */
	public Vector getAdapters() throws Exception {
		checkConnected();
		Vector result = new Vector();
		File[] cats = dir.listFiles();
		if (cats == null)
			return result;
		for (int i = 0; i < cats.length; i++) {
			File[] files = cats[i].isDirectory() ? cats[i].listFiles() : null;
			if (files == null)
				continue;
			for (int j = 0; j < files.length; j++) {
				String n = files[j].getName();
				if (!n.endsWith(".zip"))
					continue;
				n = n.substring(0, n.length() - 4);
				result.add(new String[] {cats[i].getName(), n, getDescription(n, cats[i].getName())});
			}
		}
		return result;
	}

	public InputStream getAdapter(String name, String category) throws Exception {
		checkConnected();
		return new ByteArrayInputStream(Files.readAllBytes(file(name, category, ".zip").toPath()));
	}

	public void deleteAdapter(String name, String category) throws Exception {
		checkConnected();
		file(name, category, ".zip").delete();
		file(name, category, ".txt").delete();
	}

	public boolean adapterExists(String name, String category) throws Exception {
		checkConnected();
		return file(name, category, ".zip").isFile();
	}

	public void saveAdapter(String name, String category, String descr, InputStream is) throws Exception {
		checkConnected();
		File zip = file(name, category, ".zip");
		zip.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(zip);
		try {
			is.transferTo(os);
		} finally {
			os.close();
		}
		Files.write(file(name, category, ".txt").toPath(), (descr != null ? descr : "").getBytes("UTF-8"));
	}

	private String getDescription(String name, String category) throws Exception {
		File f = file(name, category, ".txt");
		return f.isFile() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
	}

	private File file(String name, String category, String ext) throws Exception {
		File cat = new File(dir, category);
		File f = new File(cat, name + ext);
		// names come from the user: keep them inside the repository folder
		if (!f.getCanonicalFile().getParentFile().equals(cat.getCanonicalFile())
				|| !cat.getCanonicalFile().getParentFile().equals(dir.getCanonicalFile()))
			throw new Exception("Invalid adapter name: " + category + "/" + name);
		return f;
	}

	private void checkConnected() throws Exception {
		if (session == null)
			throw new Exception("Not connected to the adapter repository.");
	}
}
