package com.pelvinor.sbm.dms.svo;

import java.util.Map;

/**
 * A DMS Node refers to either a Document or a folder. This interface defines the common
 * functionality for both Document and Folder objects.
 */
public interface Node {
	/**
	 * Returns Document Id or Folder Id (depending on the underlying reference)
	 * @return Document Id or Folder Id
	 */
	public String getId();
	
	/**
	 * Returns the unique Id of the parent folder in which the referenced object (document/folder) is located.
	 * @return Id of the parent folder
	 */
	public String getParentId();
	
	/**
	 * Returns the unique Id of the Store in which the Document or Folder is located.
	 * @return Id of the Store
	 */
	public String getStoreId();
	
	/**
	 * Returns the Name of Document or Folder (depending on the underlying reference)
	 * @return Name of Document or Folder
	 */
	public String getName();
	
	/**
	 * Returns the Document or Folder Path (depending on the underlying reference)
	 * @return Document or Folder Path
	 */
	public String getPath();
	
	/**
	 * Returns the Creator of Document or Folder (depending on the underlying reference)
	 * @return Creator of Document or Folder
	 */
	public String getCreator();
	
	/**
	 * Returns the Description of Document or Folder (depending on the underlying reference)
	 * @return Description of Document or Folder
	 */
	public String getDescription();
	
	/**
	 * Returns the Metadata of Document or Folder (depending on the underlying reference)
	 * @return Metadata of Document or Folder
	 */
	public Map<String, Object> getMetadata();
}
