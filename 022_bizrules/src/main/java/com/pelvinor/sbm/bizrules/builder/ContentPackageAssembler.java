package com.pelvinor.sbm.bizrules.builder;

import com.pelvinor.sbm.bizrules.model.RulesetType;

import com.thoughtworks.xstream.XStream;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.drools.guvnor.server.util.BRXMLPersistence;
import org.drools.guvnor.server.util.GuidedDTXMLPersistence;
import org.drools.guvnor.server.util.ScenarioXMLPersistence;
import org.drools.lang.dsl.DSLTokenizedMappingFile;

/**
 * Assembles the assets of a package into DRL through the content handlers. DSL assets of the package are loaded first so that the handlers can expand DSL.
 */
public class ContentPackageAssembler {

    public static final ContentHandlerManager contentHandlerManager = new ContentHandlerManager();

    static {
        allowModelTypes(BRXMLPersistence.getInstance());
        allowModelTypes(GuidedDTXMLPersistence.getInstance());
        allowModelTypes(ScenarioXMLPersistence.getInstance());
    }

    /**
     * The rules library reads guided rules, guided decision tables and scenarios with its own
     * XStream; the XStream on the class path (1.4.18 and later) reads only the types it is told
     * to, so the library's model types are allowed here.
     */
    private static void allowModelTypes(Object persistence) {
        try {
            Field f = persistence.getClass().getDeclaredField("xt");
            f.setAccessible(true);
            ((XStream) f.get(persistence)).allowTypesByWildcard(
                    new String[] { "org.drools.guvnor.client.modeldriven.**" });
        } catch (Exception e) {
            throw new RuntimeException("cannot set up " + persistence.getClass().getName(), e);
        }
    }

    private final BizRulesAssetItems.PackageItem pkg;
    private final BizRulesPackageBuilder builder = new BizRulesPackageBuilder();

    /**
     * @param compile whether the assets are to be compiled as well; callers only assemble DRL
     *                (false), which is all this class does
     */
    public ContentPackageAssembler(BizRulesAssetItems.PackageItem pkg, boolean compile) {
        this.pkg = pkg;
        loadDSLFiles();
    }

    private void loadDSLFiles() {
        Iterator<BizRulesAssetItems.AssetItem> it = pkg.listAssetsByFormat(RulesetType.DSL.toString());
        while (it.hasNext()) {
            BizRulesAssetItems.AssetItem item = it.next();
            DSLTokenizedMappingFile file = new DSLTokenizedMappingFile();
            try {
                file.parseAndLoad(new StringReader(item.getContent()));
            } catch (Exception e) {
                throw new BizRulesAssetItems.RulesRepositoryException("cannot read DSL " + item.getName(), e);
            }
            if (!file.getErrors().isEmpty()) {
                throw new BizRulesAssetItems.RulesRepositoryException(
                        "errors in DSL " + item.getName() + ": " + file.getErrors(), null);
            }
            builder.addDSLMappingFile(file);
        }
    }

    /**
     * The package header asset (PACK, which holds the package line, imports and globals) comes
     * first, then functions and model declarations, then every rule asset as its handler
     * assembles it. Without a header asset the package line is made from the package name. An
     * asset whose name came before is assembled only once.
     */
    public String getDRL() {
        StringBuffer src = new StringBuffer();
        Set<String> done = new HashSet<String>();
        Iterator<BizRulesAssetItems.AssetItem> it = pkg.listAssetsByFormat(RulesetType.PACK.toString());
        if (!it.hasNext() && pkg.getName() != null && pkg.getName().length() > 0) {
            src.append("package " + pkg.getName() + "\n\n");
        }
        appendContent(it, done, src);
        appendContent(pkg.listAssetsByFormat(RulesetType.FUNC.toString(), RulesetType.MDRL.toString()), done, src);
        it = pkg.getAssets();
        while (it.hasNext()) {
            BizRulesAssetItems.AssetItem item = it.next();
            BizRulesAssetItems.IRuleAssetHandler h = contentHandlerManager.getHandler(item.getFormat());
            if (h != null && done.add(item.getName())) {
                h.assembleDRL(builder, item, src);
                src.append("\n\n");
            }
        }
        return src.toString();
    }

    private static void appendContent(Iterator<BizRulesAssetItems.AssetItem> it, Set<String> done, StringBuffer src) {
        while (it.hasNext()) {
            BizRulesAssetItems.AssetItem item = it.next();
            if (done.add(item.getName())) {
                src.append(item.getContent() + "\n\n");
            }
        }
    }
}
