/*
 * Maps asset format names to handlers that turn each kind of rule source into DRL: guided rule
 * XML, spreadsheet and CSV decision tables, plain DRL, DSL rules and guided decision tables. The
 * constructor registers six handlers under upper-cased keys, and getHandler upper-cases its
 * argument, so lookup ignores case. Each handler offers compile, which feeds DRL to a
 * BizRulesPackageBuilder, and assembleDRL, which appends the text to a buffer. DRL and DSL sources
 * that hold only a rule body are found by the shared isStandAloneRule helper. They are wrapped in
 * a rule declaration named after the asset, with an extends clause when the package name is
 * non-empty.
 */
package com.pelvinor.sbm.bizrules.builder;

import com.pelvinor.sbm.bizrules.dao.model.RuleSetBean;
import com.pelvinor.sbm.bizrules.exception.BizRulesException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.drools.compiler.DroolsParserException;
import org.drools.decisiontable.InputType;
import org.drools.decisiontable.SpreadsheetCompiler;
import org.drools.guvnor.client.modeldriven.brl.RuleModel;
import org.drools.guvnor.client.modeldriven.dt.GuidedDecisionTable;
import org.drools.guvnor.server.util.BRDRLPersistence;
import org.drools.guvnor.server.util.BRXMLPersistence;
import org.drools.guvnor.server.util.GuidedDTDRLPersistence;
import org.drools.guvnor.server.util.GuidedDTXMLPersistence;
import org.drools.lang.ExpanderException;
import org.drools.lang.dsl.DefaultExpander;

/**
 * This manages different content handler.
 * 
 *
 */
public class ContentHandlerManager {
	/**
	 * The ruleAssetHandlers initializer runs before this body even though it is declared later, so
	 * the map exists here. Each handler is an inner-class instance bound to this manager.
	 */
	public ContentHandlerManager() {
		registerHandler("brl", new BRLContentHandler());
		registerHandler("xls", new DecisionTableXLSHandler(InputType.XLS));
		registerHandler("csv", new DecisionTableXLSHandler(InputType.CSV));
		registerHandler("drl", new DRLFileContentHandler());
		registerHandler("dslr", new DSLRuleContentHandler());
		registerHandler("gdst", new GuidedDTContentHandler());
	}

	/**
	 * Keys are stored upper-cased, so "brl" becomes "BRL" to match getHandler's lookup.
	 */
	private void registerHandler(String n, BizRulesAssetItems.IRuleAssetHandler h) {
		ruleAssetHandlers.put(n.toUpperCase(), h);
	}

	/**
	 * The project id becomes the package uuid as a decimal string, so 42 gives "42". Nothing in
	 * this body throws BizRulesException.
	 */
	public BizRulesAssetItems.PackageItem createPackageItem(long projId, String packageName) throws BizRulesException {
		return new BizRulesAssetItems.PackageItem(projId + "", packageName);
	}
	
	// Builds an asset item from the id, name, rule type and content of the rule set bean.
	public BizRulesAssetItems.AssetItem createAssetItem(BizRulesAssetItems.PackageItem pkg, RuleSetBean rb) {
		// The bean's rule type becomes the asset format, which later selects the handler through
		// getHandler.
		return createAssetItem(pkg, rb.getId(), rb.getName(), rb.getRuleType(), rb.getRuleContent());
	}
	
	/**
	 * Delegates to the package, so the new asset is also added to it, and null content becomes an
	 * empty array.
	 */
	public BizRulesAssetItems.AssetItem createAssetItem(BizRulesAssetItems.PackageItem pkg, long id, String name, String type, byte[] content) {
		return pkg.createAssetItem(id + "", name, type, content);
	}

    private Map<String,BizRulesAssetItems.IRuleAssetHandler> ruleAssetHandlers = new HashMap<String, BizRulesAssetItems.IRuleAssetHandler>();
	/**
	 * The lookup ignores case and returns null for an unregistered format, so callers must check
	 * before compiling.
	 */
	public BizRulesAssetItems.IRuleAssetHandler getHandler(String type) {
		type = type.toUpperCase();
		BizRulesAssetItems.IRuleAssetHandler h = ruleAssetHandlers.get(type);
		if ( h == null ) {
			return null;
		}
		return h;
	}
	
 

    //This holds common methods to most handlers.
    abstract class ContentHandler implements BizRulesAssetItems.IRuleAssetHandler {
        /**
         * Always true, since every ContentHandler implements IRuleAssetHandler.
         */
        public boolean isRuleAsset() {
            return this instanceof BizRulesAssetItems.IRuleAssetHandler;
        }
        
        /**
         * Ignores its parentName argument and returns the asset's package name, which callers use
         * as the parent rule in an extends clause.
         */
        String parentNameFromCategory(BizRulesAssetItems.AssetItem item, String parentName) {
        	return item.getPackage().getName();
        }        
    }
    
    class BRLContentHandler extends ContentHandler {
    	BRLContentHandler() { super(); }
        
        public void compile(BizRulesPackageBuilder pkg, BizRulesAssetItems.AssetItem item, BizRulesAssetItems.IErrorLogger errorLog) throws DroolsParserException, IOException {
            pkg.addPackageFromDrl( new StringReader(getSourceDRL(pkg, item)));
        }
        
        public void assembleDRL(BizRulesPackageBuilder pkg, BizRulesAssetItems.AssetItem item, StringBuffer buf) {
            String drl = getSourceDRL(pkg, item);
            buf.append(drl);
        }        
        
        /**
         * Unmarshals the rule model from the asset's XML, sets its name to the asset name and its
         * parent to the package name, then marshals it back to DRL. DSL expansion runs only when
         * the package has a DSL and the model uses DSL sentences.
         */
        private String getSourceDRL(BizRulesPackageBuilder pkg, BizRulesAssetItems.AssetItem item) {
            RuleModel model = BRXMLPersistence.getInstance().unmarshal(item.getContent());
            model.name = item.getName();
            model.parentName = parentNameFromCategory(item, model.parentName);
            String drl = BRDRLPersistence.getInstance().marshal(model);            
            if ( pkg.hasDSL() && model.hasDSLSentences() ) {
                drl = pkg.getDSLExpander().expand( drl );                
            }
            return drl;
        }                
        
    }
    
    /**
     * One class serves both spreadsheet and CSV input; the InputType fixed at construction tells
     * SpreadsheetCompiler how to parse the bytes.
     */
    class DecisionTableXLSHandler extends ContentHandler {
    	private final InputType inputType;
    	public DecisionTableXLSHandler(InputType it) { super(); this.inputType = it; }
        
        public void assembleDRL(BizRulesPackageBuilder pkg, BizRulesAssetItems.AssetItem item, StringBuffer buf) {
            SpreadsheetCompiler comp = new SpreadsheetCompiler();
            // Reads from a fresh stream over the asset bytes, so repeated calls parse the same
            // content.
            String drl = comp.compile(false, item.getInputStream(), this.inputType);
            buf.append( drl );
        }
        
        /**
         * Builds the text through assembleDRL, so both paths produce identical DRL.
         */
        public void compile(BizRulesPackageBuilder pkg, BizRulesAssetItems.AssetItem item, BizRulesAssetItems.IErrorLogger errorLog) throws DroolsParserException, IOException {
            StringBuffer buf = new StringBuffer();
            assembleDRL(pkg, item, buf);
            pkg.addPackageFromDrl( new StringReader( buf.toString() ) );
        }
            
    }
    
    class DRLFileContentHandler extends ContentHandler {
    	DRLFileContentHandler() { super(); }

        /**
         * Whitespace-only content is skipped, and the builder is never called for it.
         */
        public void compile(BizRulesPackageBuilder pkg, BizRulesAssetItems.AssetItem item, BizRulesAssetItems.IErrorLogger errorLog) throws DroolsParserException, IOException {
            String content = getContent(pkg, item);
            if (content == null || content.trim().equals( "" )) {
                return;
            }
            pkg.addPackageFromDrl( new StringReader( content ) );

        }    
        
        /**
         * Wraps a bare rule body in a rule declaration; a full DRL file passes through unchanged.
         */
        private String getContent(BizRulesPackageBuilder pkg, BizRulesAssetItems.AssetItem item) {
            String content = item.getContent();
            if (isStandAloneRule(content)) {
                String parentName = parentNameFromCategory(item, "");
                content = wrapRuleDeclaration( item.getName(), parentName, content);
            }    
            return content;
        }
       
        
        /**
         * Example: name "R1", parent "pkgA" and body "when\nthen" give "rule 'R1' extends
         * pkgA\ndialect 'mvel'\nwhen\nthen\nend". With an empty or null parent, the extends clause
         * is dropped.
         */
        String wrapRuleDeclaration(String name, String parentName, String content) {
        	if ( parentName == null || "".equals(parentName) ) {
        		return "rule '" + name + "'\n" + getContent(content) + "\nend";
        	}
        	else {
        		return "rule '" + name + "' extends " + parentName +  "\n" + getContent(content) + "\nend";
        	}
        }
        
        /**
         * Prepends an mvel dialect line unless the word "dialect" appears anywhere in the content,
         * including inside a string or a comment.
         */
        String getContent(String content) {
        	if ( content != null && content.indexOf("dialect") == -1 ) {
        		return "dialect 'mvel'\n" + content;
        	}
        	else {
        		return content;
        	}
        }

        /**
         * Appends the same text compile would feed the builder, but whitespace-only content is
         * appended as it is rather than skipped.
         */
        public void assembleDRL(BizRulesPackageBuilder pkg, BizRulesAssetItems.AssetItem item, StringBuffer buf) {
            String content = item.getContent();
            boolean standAlone = isStandAloneRule(content);
            if (standAlone) {
        		String parentName = parentNameFromCategory(item, "");
                buf.append( wrapRuleDeclaration(item.getName(), parentName, content) );
            }
            else {
                buf.append( content );
            }
        }
    }
      
    class DSLRuleContentHandler extends ContentHandler {
    	DSLRuleContentHandler() { super(); }
        
        /**
         * Fetches the expander first, which logs an error if the package has no DSL, then wraps a
         * bare body and expands it. If expansion reports errors, each one is logged as a
         * ContentAssemblyError and nothing is added to the builder.
         */
        public void compile(BizRulesPackageBuilder pkg, BizRulesAssetItems.AssetItem item, BizRulesAssetItems.IErrorLogger errorLog) throws DroolsParserException, IOException {
            DefaultExpander expander = getExpander(pkg, item, errorLog );

            String source = item.getContent();

            if (isStandAloneRule(source)) {
        		String parentName = parentNameFromCategory(item, "");
                source = wrapRule(pkg, item, parentName, source);
            }
            String drl = expander.expand( source );
            if ( expander.hasErrors() ) {
                List exErrs = expander.getErrors();
                for( Iterator iter = exErrs.iterator(); iter.hasNext(); ) {
                    ExpanderException ex = ( ExpanderException ) iter.next();
                    errorLog.logError( new BizRulesAssetItems.ContentAssemblyError( item, ex.getMessage() ) );
                }
            } else {
                pkg.addPackageFromDrl( new StringReader( drl ) );
            }
        }    
          
        /**
         * Logs an error when no DSL is configured, but still returns whatever getDSLExpander
         * yields.
         */
        private DefaultExpander getExpander(BizRulesPackageBuilder pkg, BizRulesAssetItems.AssetItem item, BizRulesAssetItems.IErrorLogger errorLog) {
            if (! pkg.hasDSL()) {
                errorLog.logError( new BizRulesAssetItems.ContentAssemblyError( item, "This rule asset requires a DSL, yet none were configured in the package." ) );
            }
        	return pkg.getDSLExpander();
        }
        

        /**
         * Applies the same wrapping and expansion as compile and appends the expanded text to buf.
         */
        public void assembleDRL(BizRulesPackageBuilder pkg, BizRulesAssetItems.AssetItem item, StringBuffer buf) {
            String source = item.getContent();

            if (isStandAloneRule(source)) {
        		String parentName = parentNameFromCategory(item, "");
                source = wrapRule(pkg, item, parentName, source);
            }

            DefaultExpander expander = pkg.getDSLExpander();
            buf.append( expander.expand( source ) );
        }
        
        
        /**
         * Unlike wrapRuleDeclaration, adds no dialect line and puts a space before the newline.
         * For example, asset "R1" in package "p" gives "rule 'R1' extends p \n<source>\nend".
         */
        private String wrapRule(BizRulesPackageBuilder pkg, BizRulesAssetItems.AssetItem item, String parentName, String source) {
        	if ( parentName == null || "".equals(parentName) ) {
        		return "rule '" + item.getName() + "' \n" + source + "\nend";
        	}
        	else {
        		return "rule '" + item.getName() + "' extends " + parentName + " \n" + source + "\nend";
        	}
        }
    }    
    
    class GuidedDTContentHandler extends ContentHandler {
    	GuidedDTContentHandler() { super(); }    
        /**
         * An empty marshalled DRL means the table produced no rules, so the builder is not called.
         */
        public void compile(BizRulesPackageBuilder pkg, BizRulesAssetItems.AssetItem item, BizRulesAssetItems.IErrorLogger errorLog) throws DroolsParserException, IOException {
            String drl = getSourceDRL(pkg, item);
            if (drl.equals( "" )) {
                return;
            }
            pkg.addPackageFromDrl( new StringReader( drl ) );
        }
        
        public void assembleDRL(BizRulesPackageBuilder pkg, BizRulesAssetItems.AssetItem item, StringBuffer buf) {
            String drl = getSourceDRL(pkg, item);
            buf.append( drl );
        }
        
        /**
         * Performs the same round trip as the guided rule handler: unmarshal the table XML, set
         * its name and parent from the asset and its package, and marshal it to DRL. No DSL
         * expansion is applied.
         */
        private String getSourceDRL(BizRulesPackageBuilder pkg, BizRulesAssetItems.AssetItem item) {

            GuidedDecisionTable model = GuidedDTXMLPersistence.getInstance().unmarshal(item.getContent());
            model.tableName = item.getName();
            model.parentName = parentNameFromCategory(item, model.parentName);
            String drl = GuidedDTDRLPersistence.getInstance().marshal(model);
           
            return drl;
        }
    }
        
        
    /**
     * Scans non-empty lines, each trimmed, and the first marker found decides the result. A line
     * starting with "when" means a bare rule body, so it returns true. A first word of package,
     * rule, end, function or query means full DRL, so it returns false. For example, "rule
     * X\nwhen" returns false at its first line, while "when\n a : A()" returns true. Blank content
     * gives false, and content with no markers gives true.
     */
    boolean isStandAloneRule(String content) {
        if (content == null || "".equals(content.trim())) return false;
        StringTokenizer st = new StringTokenizer(content, "\n\r");
        while(st.hasMoreTokens()) {
            String tok = st.nextToken().trim();
            if (tok.startsWith("when")) return true;
            if (startsWithWord("package", tok) || startsWithWord("rule", tok) || startsWithWord("end", tok) || startsWithWord("function", tok) || startsWithWord("query", tok)) {
                return false;
            }
        }
        return true;
    }
        
    /**
     * Compares only the first whitespace-separated word exactly, so "rules" does not count as
     * "rule".
     */
    boolean startsWithWord(String word, String sentence) {
        String[] words = sentence.trim().split("\\s");
        if (words.length > 0) {
            return words[0].equals(word);
        }
        return false;
    }

}
