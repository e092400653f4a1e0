package com.pelvinor.sbm.bizrules.builder;

import java.util.ArrayList;
import java.util.List;

import org.drools.compiler.PackageBuilder;
import org.drools.lang.dsl.DSLMappingFile;
import org.drools.lang.dsl.DefaultExpander;

/**
 * Package builder used by the content handlers. It keeps the DSL mappings of the package so
 * that DSL rules and guided rules with DSL sentences can be expanded.
 */
public class BizRulesPackageBuilder extends PackageBuilder {

    private final List<DSLMappingFile> dslFiles = new ArrayList<DSLMappingFile>();
    private DefaultExpander expander;

    void addDSLMappingFile(DSLMappingFile file) {
        dslFiles.add(file);
        expander = null;
    }

    public boolean hasDSL() {
        return dslFiles.size() > 0;
    }

    /**
     * The expander is built on first use from all DSL mappings added so far.
     */
    public DefaultExpander getDSLExpander() {
        if (expander == null) {
            expander = new DefaultExpander();
            for (DSLMappingFile file : dslFiles) {
                expander.addDSLMapping(file.getMapping());
            }
        }
        return expander;
    }
}
