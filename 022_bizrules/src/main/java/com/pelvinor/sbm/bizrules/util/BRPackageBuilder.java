/*
 * Builds a Drools package, or DRL text, from ruleset resources supplied by an IResourceManager. A
 * build adds the auxiliary resources when needed and loads DSL resources first. It then adds each
 * knowledge resource (DRL, XLS, CSV and similar) straight to one shared Drools PackageBuilder, and
 * turns any resources still left into DRL through ContentPackageAssembler. The builder's errors
 * are checked after every step. The first failure is raised as a PackageBuilderErrorException,
 * which validate turns into an error array and createPackage wraps in a BizRulesException.
 */
package com.pelvinor.sbm.bizrules.util;

import com.pelvinor.sbm.bizrules.builder.BizRulesAssetItems;
import com.pelvinor.sbm.bizrules.builder.ContentHandlerManager;
import com.pelvinor.sbm.bizrules.builder.ContentPackageAssembler;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.RulesetType;
import com.pelvinor.sbm.bizrules.service.BRRuleService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.drools.RuleBase;
import org.drools.builder.DecisionTableConfiguration;
import org.drools.builder.DecisionTableInputType;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.builder.ResourceConfiguration;
import org.drools.builder.ResourceType;
import org.drools.compiler.DecisionTableFactory;
import org.drools.compiler.DroolsError;
import org.drools.compiler.PackageBuilder;
import org.drools.compiler.PackageBuilderErrors;
import org.drools.io.InternalResource;
import org.drools.io.Resource;
import org.drools.rule.Package;

public class BRPackageBuilder {
	
	private final RuleBase ruleBase;	
	private final PackageBuilder builder;
	private final IResourceManager resourceMgr;
	
	/** Public Methods **/
	
	public BRPackageBuilder(IResourceManager resourceMgr) throws BizRulesException {
		this(resourceMgr, BRRuleService.createRuleBase());
	}
	
	public BRPackageBuilder(IResourceManager resourceMgr, RuleBase ruleBase) {
		this.resourceMgr = resourceMgr;
		this.ruleBase = ruleBase;
		
		// One PackageBuilder is created per instance, tied to the given RuleBase, and every
		// createPackage and validate call on this instance reuses it.
		this.builder = new PackageBuilder(ruleBase);
	}
	
	public RuleBase getRuleBase() {
		return ruleBase;
	}
	
	public PackageBuilder getPackageBuilder() {
		return builder;
	}
	
	public List<IResource> createResource(List<String> rulesetNames) throws BizRulesException {
		// A null or empty name list means the build uses every resource the manager has.
		if (rulesetNames == null || rulesetNames.size() == 0) {
			return resourceMgr.getAllResources();
		} else {
			return resourceMgr.getResources(rulesetNames);
		}
	}
	
	public List<IResource> createResource(String ... rulesetNames) throws BizRulesException {
		if (rulesetNames == null || rulesetNames.length == 0) {
			return resourceMgr.getAllResources();
		} else {
			return resourceMgr.getResources(rulesetNames);
		}
	}
	
	public List<IResource> getAuxiliaryResources() throws BizRulesException {
		return resourceMgr.getAuxiliaryResources();
	}
	
	public String generateDRL(String rulesetName) throws BizRulesException {
		IResource res = resourceMgr.getResource(rulesetName);
		// XLS, CSV and DRL resources are converted directly. Any other type gets null here and
		// falls through to the assembler path.
		String drl = generateDRLFromXLSOrCSVorDRL(res);
		if (drl != null) return drl;
		
		return generateDRL(res);
	}
	
	
	/** Internal Methods **/
	
	private String generateDRL(IResource ...rulesets) throws BizRulesException {
		return generateDRL(Arrays.asList(rulesets));
	}
	
	private String generateDRL(List<IResource> rulesets) throws BizRulesException {
		
		// A single resource that can be converted directly skips the auxiliary merge and the
		// assembler.
		if (rulesets.size() == 1) {
			String drl = generateDRLFromXLSOrCSVorDRL(rulesets.get(0));
			if (drl != null) return drl;
		}
		
		List<IResource> ress = addAuxiliaryResources(rulesets);
		
		ContentHandlerManager ch = ContentPackageAssembler.contentHandlerManager;
		// The package name comes from the first resource named "rule.package", or is "" when there
		// is none.
		String packageName = getPackageName(ress);
		
		BizRulesAssetItems.PackageItem pkgItem = ch.createPackageItem(-1L, packageName);
		
		for (IResource res: ress) {
			RulesetType rt = res.getRulesetType();
			// Every remaining resource, including the auxiliaries just merged in, becomes an asset
			// item whose format is the name of its RulesetType.
			pkgItem.createAssetItem(packageName, res.getName(), rt.toString(), res.getContent());
		}
		
		return new ContentPackageAssembler(pkgItem, false).getDRL();
	}
	
	private static String generateDRLFromXLSOrCSVorDRL(IResource ruleset) throws BizRulesException {

		RulesetType rt = ruleset.getRulesetType();
		if (rt == RulesetType.XLS || rt == RulesetType.CSV) {
			// The raw spreadsheet or CSV bytes are compiled into DRL text by the Drools
			// decision-table compiler, with the input type set to match the ruleset type.
			InputStream in = new ByteArrayInputStream(ruleset.getContent());
			String drl = DecisionTableFactory.loadFromInputStream(in, createDecisionTableConfiguration(rt));
			return drl;
		} else if (rt == RulesetType.DRL) {
			// The bytes are decoded with the platform default charset.
			return new String(ruleset.getContent());
		} else {
			return null;
		}
	}
	
	public BizRulesError[] validate(String ... rulesetNames)  throws BizRulesException {
		return validate((rulesetNames == null ? null : this.resourceMgr.getResources(rulesetNames)));
	}
	
	public BizRulesError[] validate(IResource ... resources)  throws BizRulesException {
		return validate(resources == null ? null : Arrays.asList(resources));
	}
	
	/**
	 * Returns null when the build succeeds, not an empty array, so callers must check for null.
	 * Only builder errors become an array; other failures still come out as a BizRulesException.
	 */
	public BizRulesError[] validate(List<IResource> resources) throws BizRulesException {
		try {
			@SuppressWarnings("unused")
			Package pkg = this.createPackageInternal(resources);
			return null;
		} catch (PackageBuilderErrorException e) {
			return e.errs.getErrors();
		}
	}
	
	public Package createPackage(String ...rulesetNames) throws BizRulesException {
		return createPackage((rulesetNames == null ? (List<IResource>) null : this.resourceMgr.getResources(rulesetNames)));
	}
	
	public Package createPackage(IResource ... ress) throws BizRulesException {
		return createPackage((ress == null ? (List<IResource>) null : Arrays.asList(ress)));
	}
	
	public Package createPackage(List<IResource> ress) throws BizRulesException {
		try {
			return createPackageInternal(ress);
		} catch (PackageBuilderErrorException e) {
			// The builder errors are joined into one string and placed in a BM_BR15204 exception.
			e.printStackTrace();
			throw BizRulesUtil.createBRException(BRMessage.BM_BR15204, e.getErrorMessages());
		}
	}
	
	/*
	 * Builder errors are rethrown unchanged so that callers get them individually instead of as an error string
	 */
	protected Package createPackageInternal(List<IResource> ress) throws BizRulesException, PackageBuilderErrorException  {
		
		try {		
			// Passing null or an empty list builds everything the manager provides.
			if (ress == null || ress.size() == 0) {
				ress = resourceMgr.getAllResources();
			}
			// The list is copied because the loop below removes entries. The incoming list may be
			// the caller's own list or a fixed-size Arrays.asList view, on which remove would
			// throw.
			ress = new ArrayList<IResource>(addAuxiliaryResources(ress));
			
			for (IResource res: ress) {
				RulesetType rt = res.getRulesetType();
				// DSL resources are added before anything else so that their definitions are
				// registered before any DSLR that expands against them. With BRResource, a DSL is
				// not a knowledge resource, so it also stays in the list for the DRL step.
				if (rt == RulesetType.DSL) {
					addPackage(rt, res.getContent());
					checkBuild();
				}
			}
			
			Iterator<IResource> iter = ress.iterator();
			while (iter.hasNext()) {
				IResource b = iter.next();
				// Each knowledge resource is handed straight to Drools and then dropped from the
				// list, so only the others reach the assembler below.
				if (b.isKnowledgeResource()) {
					addPackage(b.getRulesetType(), b.getContent());
					checkBuild();
					iter.remove();
				}
			}
			
			// This step runs only when some resources were not added directly.
			if (ress.size() > 0) {
				String drl = generateDRL(ress);
				builder.addPackageFromDrl( new StringReader( drl ) ); 
				checkBuild();
			}
			org.drools.rule.Package pkg = builder.getPackage();
			if( pkg == null ){
				throw BizRulesUtil.createBRException( BRMessage.BM_BR15200, "projId???");
			}
			if (BizRulesConfig.isServiceDebug()) BizRulesUtil.serviceDebug(pkg.getErrorSummary());
			
			return pkg;
			
		} catch(BizRulesException e) {
			throw e;
		} catch(PackageBuilderErrorException e) {
			throw e;
		} catch(Throwable t) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR12501, t, new Object[0]);
		}
	}
	
	
	/**
	 * Carries the structured builder errors as a checked exception, so validate can hand them back
	 * one by one instead of as a single string.
	 */
	public static class PackageBuilderErrorException extends Exception {
		
		public final BRPackageBuilderErrors errs;
		
		public PackageBuilderErrorException(BRPackageBuilderErrors errs) {
			this.errs = errs;
		}
		
		public String getErrorMessages() {
			return errs.toString();
		}
	}
	
	
	public static class BRPackageBuilderErrors {
		
		private BizRulesError[] errors;
		
		public BRPackageBuilderErrors(BizRulesError[] errors) {
			this.errors = errors;
		}
		
		/**
		 * Each Drools error is wrapped, in the same order, in a BizRulesError.
		 */
		public BRPackageBuilderErrors(PackageBuilderErrors err) {
			DroolsError[] drools_errors = err.getErrors();
			this.errors = new BizRulesError[drools_errors.length];
			
			for (int i=0; i<drools_errors.length; i++) {
				this.errors[i] = new BizRulesError( drools_errors[i] );				
			}
		}
		
		public BizRulesError[] getErrors() {
			return errors;
		}
		
		public boolean isEmpty() {
			return errors.length == 0;
		}
		/**
		 * The errors are joined with no separator, so the message text depends on how
		 * BizRulesError formats each one.
		 */
		public String toString(){
			StringBuffer buf = new StringBuffer();
			int length = errors.length;
			for (int i = 0; i < length; i++) {
				buf.append(errors[i]);
			}
			return buf.toString();
		}
		
		
	}
	
	private static String getPackageName(List<IResource> rulesets) throws BizRulesException {
		for (IResource ruleset: rulesets) {
			if (ruleset.isRulePackage()) {
				return ruleset.getPackageName();
			}
		}
		
		return "";
	}
	
	/**
	 * Called after each add. It stops the build at the first step that leaves the builder with
	 * errors.
	 */
	private void checkBuild() throws PackageBuilderErrorException {
		if (builder.hasErrors()) {
			BRPackageBuilderErrors errs = new BRPackageBuilderErrors(builder.getErrors());
			throw new PackageBuilderErrorException(errs);
		}
	}
	
	private void addPackage(RulesetType rt, byte[] content) throws BizRulesException {
		// A resource with no ruleset type is skipped without any error.
		if (rt == null) return;
		
		try {
			Resource resource = createResource(content, rt.getResourceType());
			ResourceConfiguration rsconf = null;
			// Only decision tables need a configuration, which says whether the input is XLS or
			// CSV. Every other type is added with a null configuration.
			if (rt.getResourceType() == ResourceType.DTABLE) {
				rsconf = createDecisionTableConfiguration(rt);
			}
			builder.addKnowledgeResource(resource, rt.getResourceType(), rsconf);
		} catch (RuntimeException e) {
			// Runtime exceptions are printed and rethrown as they are. Checked exceptions are
			// wrapped as BM_BR15205.
			e.printStackTrace(); 
			throw e;
		} catch (Exception e) {
			throw BizRulesUtil.createBRException(BRMessage.BM_BR15205, e, new Object[0]);
		}
	}
	
	public static DecisionTableConfiguration createDecisionTableConfiguration(RulesetType rt) {
		DecisionTableConfiguration dtconf = KnowledgeBuilderFactory.newDecisionTableConfiguration();
		// Any type other than XLS or CSV leaves the input type at the factory default.
		if (RulesetType.XLS == rt) {
			dtconf.setInputType( DecisionTableInputType.XLS );
		}
		else if (RulesetType.CSV == rt) {
			dtconf.setInputType( DecisionTableInputType.CSV );
		}
		return dtconf;
	}
	
	/**
	 * Returns true for an empty list, so an empty list gets no auxiliaries added.
	 */
	private static boolean isAllClosed(List<IResource> ress) {
		for (IResource res: ress) {
			if (!res.getRulesetType().isClosed()) {
				return false;
			}
		}
		
		return true;
	}
	
	private static boolean containsResource(List<IResource> rulesets, IResource ruleset) {
		String name = ruleset.getName();
		for (IResource res: rulesets) {
			if (name.equals(res.getName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * If any resource has a type that is not closed, each auxiliary resource whose name is not
	 * already in the list is appended. When every type is closed, the same list comes back
	 * unchanged; otherwise a new list is returned.
	 */
	private List<IResource> addAuxiliaryResources(List<IResource> ress) throws BizRulesException {
		if (isAllClosed(ress)) {
			return ress;
		}
		
		List<IResource> ress0 = new ArrayList<IResource>(ress);
		List<IResource> auxes = resourceMgr.getAuxiliaryResources();
		
		for (IResource aux: auxes) {
			if (!containsResource(ress0, aux)) {
				ress0.add(aux);
			}
		}
		
		return ress0;
	}
	
	/** Static Methods **/
	
	private static Resource createResource(byte[] bytes, ResourceType resourceType) throws BizRulesException {
		return new BRInternalResource(bytes, resourceType);
	}

	/**
	 * A Drools resource held in memory over a byte array. It has no URL, so hasURL is false, its
	 * timestamps stay 0, and it lists no child resources.
	 */
	static class BRInternalResource implements InternalResource {
		
		private final byte[] bytes;
		
		private ResourceType resourceType;
		private ResourceConfiguration conf;
		private URL url;
		private long lastModified;
		private long lastRead;
		private Collection<Resource> listResources = new ArrayList<Resource>();
	
		public BRInternalResource(byte[] bytes, ResourceType resourceType) throws BizRulesException {
			this.bytes = bytes;
			this.resourceType = resourceType;
		}
	
		public InputStream getInputStream() throws IOException {
			return new ByteArrayInputStream(bytes);
		}
	
		public Reader getReader() throws IOException {
			// The bytes are decoded with the platform default charset.
			return new InputStreamReader(getInputStream());
		}
	
		public void setResourceType(ResourceType resourceType) {
			this.resourceType = resourceType;
		}
	
		public ResourceType getResourceType() {
			return resourceType;
		}
	
		public ResourceConfiguration getConfiguration() {
			return conf;
		}
	
		public void setConfiguration(
				ResourceConfiguration configuration) {
			this.conf = configuration;
		}
	
		public URL getURL() throws IOException {
			return url;
		}
	
		public boolean hasURL() {
			return this.url != null;
		}
	
		public boolean isDirectory() {
			return false;
		}
	
		public Collection<Resource> listResources() {
			return listResources;
		}
	
		public long getLastModified() {
			return lastModified;
		}
	
		public long getLastRead() {
			return lastRead;
		}
	}
	
}
