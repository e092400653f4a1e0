/*
 * Holds one compiled module: its qualified name, imports, definition list, function-group list,
 * and up to four functions for rule registration, initialization, reinitialization and
 * finalization. encode writes these out as text through a CodeOutputStream. The getters return the
 * stored references themselves. encode emits the parts in a fixed order and leaves out any part
 * that is null or, for the lists, empty.
 */
package com.pelvinor.sbm.bizpulse.compiler.code;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.IFuns;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.util.CodeOutputStream;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class ProgramFun implements IFuns.IProgramFun{
    protected QualifiedModuleName qmn;

    protected List imports;

    protected List dfs;

    protected List fgrps;

    protected Fun ruleRegisterFun;

    protected Fun initializeFun;

    protected Fun reinitializeFun;

    protected Fun finalizeFun;

    /**
     * Protected, so instances come from subclasses or from this package. Every argument is stored
     * as given, with no null check.
     */
    protected ProgramFun(QualifiedModuleName qmn, List imports, List dfs,
            List fgrps, Fun ruleRegisterFun, Fun initializeFun,
            Fun reinitializeFun, Fun finalizeFun) {
        this.qmn = qmn;
        this.imports = imports;
        this.dfs = dfs;
        this.fgrps = fgrps;
        this.ruleRegisterFun = ruleRegisterFun;
        this.initializeFun = initializeFun;
        this.reinitializeFun = reinitializeFun;
        this.finalizeFun = finalizeFun;
    }

    @Override
    public QualifiedModuleName qmn() {
        return qmn;
    }

    @Override
    public BSCompiler.Fun getRuleRegisterFun() {
        return ruleRegisterFun;
    };

    @Override
    public BSCompiler.Fun getInitializeFun() {
        return initializeFun;
    }

    @Override
    public BSCompiler.Fun getReinitializeFun() {
        return reinitializeFun;
    }

    @Override
    public BSCompiler.Fun getFinalizeFun() {
        return finalizeFun;
    }

    @Override
    public List imports() {
        return imports;
    }

    @Override
    public List dfs() {
        return dfs;
    }

    @Override
    public List fgrps() {
        return fgrps;
    }

    public void encode(CodeOutputStream cos) throws IOException {
        // Definitions go in square brackets separated by commas; for example, two entries print as
        // [a,b], where a and b are their own encodings. Each element is cast to Fun, so any other
        // element type fails with ClassCastException.
        if ((dfs != null) && dfs.size() > 0) {
            cos.print("[");
            Iterator it = dfs.iterator();
            while (it.hasNext()) {
                ((Fun) it.next()).encode(cos);
                if (it.hasNext())
                    cos.print(",");
            }
            cos.print("]");
        }

        // Function groups use the same comma scheme inside braces, and their elements are also
        // cast to Fun.
        if ((fgrps != null) && fgrps.size() > 0) {
            cos.print("{");
            Iterator it = fgrps.iterator();
            while (it.hasNext()) {
                ((Fun) it.next()).encode(cos);
                if (it.hasNext())
                    cos.print(",");
            }
            cos.print("}");
        }

        // The rule-register function is the only one written in bare parentheses, with no keyword
        // before it.
        if (ruleRegisterFun != null) {
            cos.print("(");
            ruleRegisterFun.encode(cos);
            cos.print(")");
        }

        if (initializeFun != null) {
            cos.print("initialize(");
            initializeFun.encode(cos);
            cos.print(")");
        }

        if (reinitializeFun != null) {
            // Unlike initialize, which is printed with print, the reinitialize and finalize
            // keywords are written through printsp.
            cos.printsp("reinitialize");
            cos.print("(");
            reinitializeFun.encode(cos);
            cos.print(")");
        }

        if (finalizeFun != null) {
            cos.printsp("finalize");
            cos.print("(");
            finalizeFun.encode(cos);
            cos.print(")");
        }

    }

}
