package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.io.Serializable;
import java.util.List;

/**
 * Names a database index over a set of dataslots. The name is derived from a hash of the dataslot
 * names, so the same list in the same order gives the same name.
 */
public class DataSlotTableIndex implements Serializable {
  static final long serialVersionUID = -5336534552123697745L;

  private final List<String> dsNames;

  private String blIndexName = null;
  private String bsIndexName = null;

  private boolean isBizLogicIndex = false;

  private String indexHashValue = null;

  /**
   * Constructor of the class
   * @param dsNames List Names of dataSlots. List shouldn't be
   *        <code>null</code> or empty
   * @param isBizLogicIndex flag indicates whether this is a BizLogic index.
   */
  public DataSlotTableIndex(List<String> dsNames, boolean isBizLogicIndex) {
    // An empty list is rejected because the hash and index would cover no columns.
    if (dsNames == null || dsNames.isEmpty()) throw new RuntimeException();

    this.dsNames = dsNames;
    this.isBizLogicIndex = isBizLogicIndex;
    indexHashValue = prepareIndexHashValue();
  }

  /**
   * Method builds the index name with the combination of prefix, ptid and
   * indexHashValue.
   * 
   * @param ptid part of the index name
   * @param prefix name whether bl or bs.
   */
  public String prepareIndexName(long ptid, String prefix) {
    return (prefix + ptid + "_" + indexHashValue);
  }

  /**
   * Method builds the indices name of BizStore and BizLogic.
   * 
   */
  public void generateIndexNames(long ptid) {
    blIndexName = prepareIndexName(ptid, "bl");
    bsIndexName = prepareIndexName(ptid, "bs");
    // Generated names longer than 18 characters are rejected.
    validateIndexNames();
  }

  /**
   * Methods prepares index hash value based on the dataslot names list.
   */
  private String prepareIndexHashValue() {
    // The "|" separator keeps ["ab","c"] and ["a","bc"] from concatenating to the same string.
    String concatedDSName = "";
    String separator = "";
    for (String dsName : dsNames) {
      concatedDSName += separator + dsName;
      separator = "|";
    }
    // E.g. ["a","b"] gives "a|b", whose hashCode is 97159, so the value is "p97159". A negative
    // hash gets the "n" prefix with its absolute value.
    int hashcode = concatedDSName.hashCode();
    String hashcodeStr = (hashcode < 0) ? "n" + (hashcode * -1) : "p"
        + hashcode;
    return hashcodeStr;
  }

  /**
   * Method returns index hash value its used part of index name.
   */
  public String getIndexHashValue() {
    return indexHashValue;
  }

  /**
   * Gets the BizLogic index name.
   */
  public String getBizLogicIndexName() {
    return blIndexName;
  }

  /**
   * Gets the BizStore index name.
   */
  public String getBizStoreIndexName() {
    return bsIndexName;
  }

  /**
   * Method returns list of dataslots names which are part of index.
   */
  public List<String> getDataslotNames() {
    return dsNames;
  }

  /**
   * Method returns status of BizLogic index.
   */
  public boolean hasBizLogicIndex() {
    return isBizLogicIndex;
  }

  private void validateIndexNames() {
    // The hash part is at most 11 characters and prefix plus "_" add 3, so a ptid of up to 4
    // digits always fits in 18.
    if (blIndexName != null && blIndexName.trim().length() > 18) {
      throw new BizLogicException("BizLogic_ERR_4825",
          "DataSlotTableIndex.validateIndexNames", new Object[] {blIndexName});
    }
    if (bsIndexName != null && bsIndexName.trim().length() > 18) {
      throw new BizLogicException("BizLogic_ERR_4826",
          "DataSlotTableIndex.validateIndexNames", new Object[] {bsIndexName});
    }
  }
}
