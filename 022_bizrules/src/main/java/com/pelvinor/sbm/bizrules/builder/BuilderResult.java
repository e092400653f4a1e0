/*
 * A plain holder for one asset's build message with public fields; toString prints name.format,
 * the message and the uuid on three lines.
 */
package com.pelvinor.sbm.bizrules.builder;

/**
 * The result of a build success or failure.
 *
 */
public class BuilderResult {
	public String assetName;
    public String assetFormat;
    public String uuid;
    public String message;
    
    @Override
    public String toString() {
        return "Asset: " + this.assetName + "." + this.assetFormat + "\n" +
               "Message: " + this.message + "\n" +
               "UUID: " + this.uuid;
    }

}
