/*
 * Builds a BPRuleInfoAPIImpl over an AppMgr. The AppMgr is either supplied by the caller or
 * assembled from a decoder, a parser and FunFactoryExporter.export. The BPFileMgr overload decodes
 * through a BPDecoder over that file manager and uses a parser from AppMgr.createBPParser(false).
 */
package com.pelvinor.sbm.bizpulse.compiler.tool;

import com.pelvinor.sbm.bizpulse.common.intf.BPRuleInfoAPI;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;
import com.pelvinor.sbm.bizpulse.common.type.BPRuleInfoAPIImpl;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.compiler.code.FunFactoryExporter;
import com.pelvinor.sbm.bizpulse.engine.loader.BPDecoder;

public class BPRuleInfoAPIFactory {

    public static BPRuleInfoAPI create(AppMgr app) {
	return new BPRuleInfoAPIImpl(app);
    }

    public static BPRuleInfoAPI create(BPFileMgr fm) {
	return create(new BPDecoder(fm),
	    AppMgr.createBPParser(false));
    }

    /**
     * The function factory is always FunFactoryExporter.export; only the decoder and parser vary.
     */
    public static BPRuleInfoAPI create(BSCompiler.Decoder d, BSCompiler.BPParser p) {
	return new BPRuleInfoAPIImpl(
	                             new AppMgr(d, p, FunFactoryExporter.export));
    }
}
