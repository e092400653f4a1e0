/*
 * An in-memory package and asset model used by the rule builder. A PackageItem holds an ordered
 * list of AssetItems, and each asset carries raw bytes, a format string and a back-reference to
 * its package. Rule handlers implementing IRuleAssetHandler either compile an asset into a
 * BizRulesPackageBuilder or append its DRL to a buffer. They report problems through IErrorLogger
 * as ContentAssemblyError values. Nothing here is persisted or versioned, and the archived and
 * disabled flags are fixed at false.
 */
package com.pelvinor.sbm.bizrules.builder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drools.compiler.DroolsParserException;

 /**
 * This represents an java implementation of an packaging, non persistent,
 * non versionable item stored in BizRules.
 *
 */
public class BizRulesAssetItems {

	/**
	 * Reads the stream to its end and returns every byte read, closing the stream in every case
	 * and ignoring any failure to close it. A read failure is rethrown wrapped in
	 * RuntimeException, and so is the NullPointerException that a null stream causes.
	 */
	static byte[] toBytes0(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream and may fill only part of the buffer, so only the
            // first n bytes of each 4096-byte chunk are written.
            for ( int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            byte[] bytes = out.toByteArray();
            return bytes;                
        }
        catch ( Exception e ) { 
        	throw new RuntimeException( e );
        } finally {
            if ( in != null ) {
                try {
                    in.close();
                } catch ( Exception e ) {
                }
            } 
        }
            
    }
    
    /**
     * Receives errors raised while assembling content.
     */
    interface IErrorLogger {
        /**
         * Handlers report problems here rather than throwing, so one asset can log several errors
         * in a single compile.
         */
        public void logError(ContentAssemblyError contentError);
    }    
        
    /**
     * An interface for handling different types of content. 
     * All new asset handlers must implement this interface.
     * 
     */
    interface IContentHandler {
        /**
         * Returns true if this content is instance of IRuleAssetHandler.
         */
        public boolean isRuleAsset();
        
    }
           
        
    /**
     * All assets that are of type of rules must implement this interface.
     * 
     */
    interface IRuleAssetHandler extends IContentHandler {
        /**
         * Compiles this asset
         */
        public void compile(BizRulesPackageBuilder pkg, AssetItem asset, IErrorLogger errorLog) throws DroolsParserException, IOException;
            
        /**
         * Appends the asset's DRL text to buf without compiling it.
         */
        public void assembleDRL(BizRulesPackageBuilder pkg, AssetItem asset, StringBuffer buf);
                            
    }

    /**
     * Base of the item hierarchy: a mutable uuid and name with no validation.
     */
    public static class Item {
        protected String name;

        protected String uuid;
        
        public Item(String uuid, String name) {
        	this.uuid = uuid;
            this.name = name;
        }
        
        public String getName() {
            return this.name;
        }
        
        public void setName(String name) {
            this.name = name;
        }

        public String getUUID() {
            return uuid;
        }

        public void setUUID(String uuid) {
            this.uuid = uuid;
        }
        
        /**
         * Always false, since items in this model are never archived or disabled.
         */
        public boolean isArchived() {
            return false;
        }

        public boolean getDisabled() {
            return false;
        }

    }

    public static class VersionableItem extends Item {
    	public VersionableItem(String uuid, String name) { super(uuid, name); }
    }

    /**
     * Represents a collection of assets, which are grouped together.
     * 
     */
    public static class PackageItem extends VersionableItem {
    	
    	/**
    	 * Kept in insertion order; duplicate names are allowed and getAsset returns the first
    	 * match.
    	 */
    	final List<AssetItem> assets = new ArrayList<AssetItem>();
        
        public PackageItem(String uuid, String name) {
            super(uuid, name);
        }
        
        /**
         * Builds the asset with this package as its parent and adds it to the list. Null data
         * becomes an empty array, so a new asset always starts with non-null content.
         */
        public AssetItem createAssetItem(String uuid, String name, String assetFormat, byte[] dataBytes) {
        	AssetItem asset = new AssetItem(this, uuid, name, assetFormat, dataBytes == null ? new byte[0] : dataBytes);
            addAsset(asset);
            return asset;
        }
        
        public Iterator<AssetItem> getAssets() {
            return assets.iterator();
        }

        /**
         * Matching ignores case because both the requested formats and each asset's format are
         * upper-cased. For example, listAssetsByFormat("drl") returns an asset stored with format
         * "DRL". Results keep insertion order.
         */
        public AssetItemIterator listAssetsByFormat(String ...formats) {
        	List<AssetItem> assets0 = new ArrayList<AssetItem>();
        	List<String> formats0 = new ArrayList<String>();
        	for ( String fmt : formats ) {
        		formats0.add(fmt.toUpperCase());
        	}
            for ( AssetItem asset:assets ) {
        		String fmt = asset.getFormat().toUpperCase();
            	if ( formats0.contains(fmt) ) {
            		assets0.add(asset);
            	}
            }
            // The iterator walks a freshly built list, so calling remove through it leaves the
            // package's own assets untouched.
            return new AssetItemIterator(assets0);
        }

        public void addAsset(AssetItem asset) {
            this.assets.add(asset);
        }
        
        /**
         * Linear scan by exact, case-sensitive name; returns null when no asset matches.
         */
        public AssetItem getAsset(String assetName) {
            for (AssetItem asset : assets) {
                if (assetName.equals(asset.getName())) {
                    return asset;
                }
            }
            return null;
        }
            
        public boolean containsAsset(String assetName) {
            return getAsset(assetName) != null;
        }
        
        @Override
        public String toString() {
            return "PackageItem(name: " + name + ", assets: " + assets + ")";
        }                
    }
    
    /**
     * Delegates all three Iterator methods to the given list's iterator.
     */
    public static class AssetItemIterator implements Iterator<AssetItem> {
        private final Iterator<AssetItem> it;
        public AssetItemIterator(List<AssetItem> assets) { it = assets.iterator(); }
        public AssetItem next() { return it.next(); }
        public boolean hasNext() { return it.hasNext(); }
        public void remove() { it.remove(); }
    }
    
    /**
     * This represents a RuleAsset, which may come from a RuleModeler supported format,
     * or may be a DRL (or other asset that is not managed through a GUI). 
     * 
     */
    public static class AssetItem extends VersionableItem {
        /** Reference to the parent package */
        protected PackageItem pkg;
        
        /**
         * The raw asset bytes, decoded to text only when getContent is called.
         */
        protected byte[] content;
        
        protected String format;
        
        public AssetItem(PackageItem pkg, String uuid, String name, String format, byte[] bytes) {
        	super(uuid, name);
            this.pkg = pkg;
            this.content = bytes;
            this.format = format;
        }
        
        
        public PackageItem getPackage() {
            return pkg;
        }
        
        public void setPackage(PackageItem packageItem) {
            this.pkg = packageItem;
        }
        
        /**
         * Decodes with the platform default charset, so how non-ASCII content reads depends on the
         * JVM's default encoding.
         */
        public String getContent() {
            return new String(content);
        }
        
        public void setContent(byte[] bytes) {
            this.content = bytes;
        }
        
        public String getFormat() {
            return format;
        }
        
        public void setFormat(String binaryFileFormat) {
            this.format = binaryFileFormat;
        }
        
        /**
         * Each call returns a fresh stream positioned at the start of the same bytes; it returns
         * null only after content was set to null.
         */
        public InputStream getInputStream() {
            if ( this.content != null ) {
                return new ByteArrayInputStream(content);
            }
            return null;
        }
        
        @Override
        public String toString() {
            return "AssetItem(uuid: " + uuid + ", format: " + format + ")";
        }
    
    	
    }
    
    /**
     * Pairs the failing item with a message; toString shows only the message.
     */
    public static class ContentAssemblyError {
        public Item itemInError;
        public String errorReport;

        public ContentAssemblyError(Item it,
                String message) {
            this.itemInError = it;
            this.errorReport = message;
        }

        @Override
        public String toString() {
            return this.errorReport;
        }
    }
    
    /**
     * Unchecked wrapper so repository failures can propagate without checked-exception
     * declarations.
     */
    public static class RulesRepositoryException extends RuntimeException {
    	public RulesRepositoryException( Exception e ) { super(e); }
    	public RulesRepositoryException(String msg, Exception e) { super(msg, e); }
    }
}
