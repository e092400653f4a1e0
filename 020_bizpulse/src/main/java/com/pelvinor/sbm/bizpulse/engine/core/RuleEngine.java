/*
 * Builds the rule engine as one proxy that implements RuleEngineAPIInternal by combining several
 * implementation objects taken from a shared RContext, and adds transaction handling around each
 * call. The static create methods delegate to a singleton factory, which builds the RContext,
 * assembles the proxy and optionally runs recovery. Around each call, the invocation handler uses
 * the implementing object's type and the method name to decide whether to start a transaction, and
 * it commits afterwards. On failure it logs, rolls back for runtime errors and rethrows everything
 * as a BPException. Loading this class first loads the license.
 */
package com.pelvinor.sbm.bizpulse.engine.core;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.BPCompilerException;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.BPRuntimeException;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.EvalException;
import com.pelvinor.sbm.bizpulse.common.intf.LogException;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.proxy.AbstractProxyFactory.ProxyException;
import com.pelvinor.sbm.bizpulse.common.proxy.MixenProxyFactory;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.engine.db.BPPreparedStatementMgr;
import com.pelvinor.sbm.bizpulse.engine.db.PContextImpl;
import com.pelvinor.sbm.bizpulse.engine.intf.PContext;
import com.pelvinor.sbm.bizpulse.engine.intf.RE.AppMgrAPI;
import com.pelvinor.sbm.bizpulse.engine.intf.RE.DBAccessAPI;
import com.pelvinor.sbm.bizpulse.engine.intf.RE.EngineInternalAPI;
import com.pelvinor.sbm.bizpulse.engine.intf.RE.FileMgrAPI;
import com.pelvinor.sbm.bizpulse.engine.intf.RE.InfopadAPI;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.engine.value.PMapAPIImpl;
import com.pelvinor.sbm.bizpulse.util.config.BPLicense;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RuleEngine {

    static {
        try {
            BPLicense.loadBPLicense();
        } catch (LogException e) {
            e.printStackTrace();
            __bpctx.error(e);
            throw new RuntimeException(e);
        } catch (Exception e) {
            e.printStackTrace();
            __bpctx.error(e);
            throw new RuntimeException(e);
        }
    }

    static public RuleEngineAPIInternal create(BPFileMgr fileMgr, BPResource.ServiceLocator locator, boolean recovery) throws RuleEngineAPI.BPException {
        return RuleEngineFactory.self.create(fileMgr, locator, recovery);
    }

    /**
     * Same as the three-argument form, with recovery enabled.
     */
    static public RuleEngineAPIInternal create(BPFileMgr fileMgr, BPResource.ServiceLocator locator) throws RuleEngineAPI.BPException {
        return RuleEngineFactory.self.create(fileMgr, locator, true);
    }

    /**
     * Takes an existing persistence context instead of building one from a service locator.
     */
    static public RuleEngineAPIInternal create(BPFileMgr fileMgr, PContext pctx, boolean recovery) throws RuleEngineAPI.BPException {
        return RuleEngineFactory.self.create(fileMgr, pctx, recovery);
    }

    static public RuleEngineAPIInternal create(BPFileMgr fileMgr, PContext pctx) throws RuleEngineAPI.BPException {
        return RuleEngineFactory.self.create(fileMgr, pctx, true);
    }

    static public class RuleEngineFactory extends MixenProxyFactory {

        /**
         * Single shared factory used by every static create method.
         */
        public final static RuleEngineFactory self = new RuleEngineFactory();

        private RuleEngineFactory() {
            super(new Class[]{RuleEngineAPIInternal.class}, false, true);
        }

        public RuleEngineAPIInternal create(BPFileMgr fileMgr, PContext pctx, boolean recovery) throws RuleEngineAPI.BPException {
            try {
                // The RContext owns every object handed to the proxy below. It is also passed as
                // the proxy's init data, which the handler reads back through rctx().
                RContext rctx = new RContext(fileMgr, pctx);
                // Needs the new RContext, so it can only run after that object is constructed.
                pctx.init_mappers(rctx);
                // These objects supply the proxy's method implementations. The handler later
                // decides on transactions from the type of the object a call lands on.
                RuleEngineAPIInternal engine = (RuleEngineAPIInternal) createMixen(
                        new Object[]{
                        rctx.rappMgr,
                        rctx.rule_context,
                        rctx.infopad_context,
                        new PMapAPIImpl(rctx.pvalueMgr(), rctx.rappMgr),
                        pctx,
                        rctx.ruleFileMgr,
                        rctx.typeMgr.event_cache_mgr(),
                        rctx.rule_context.scheduler(),
                        new BPInterpreter(rctx),
                        new RuleEngineInternal(rctx)
                },
                        rctx);
                // Recovery is skipped in no-database mode even when requested, and it runs only
                // after the proxy is complete.
                if (!pctx.no_database_mode() && recovery) {
                    rctx.recover();
                }
                return engine;
            } catch (LogException e) {
                throw new RuleEngineAPI.BPException(e);
            } catch (ProxyException e) {
                // Proxy build failures are wrapped in an EvalException first, so that BPException
                // can carry them.
                throw new RuleEngineAPI.BPException(new EvalException(e));
            }
        }


        public RuleEngineAPIInternal create(BPFileMgr fileMgr, BPResource.ServiceLocator locator, boolean recovery) throws RuleEngineAPI.BPException {
            try {
                // Builds a PContextImpl over a statement manager for the locator, and the cast
                // picks the PContext overload. A BPException from that call is rethrown as is
                // rather than wrapped a second time.
                return create(fileMgr, (PContext) new PContextImpl(new BPPreparedStatementMgr(locator), null), recovery);
            } catch (RuleEngineAPI.BPException e) {
                throw e;
            } catch (LogException e) {
                throw new RuleEngineAPI.BPException(e);
            }
        }

        @Override
        protected InvocationHandler createInvocationHandler(Object[] args, Object impl) throws ProxyException {
            // Installs the transaction-aware handler below for every proxy this factory builds.
            return new REInvocationHandler(args, impl);
        }

        @SuppressWarnings("unchecked")
        protected class REInvocationHandler extends MixenInvocationHandler {
            protected REInvocationHandler(Object[] interfaces, Object impl) throws ProxyException {
                super(interfaces, impl, true );
            }

            private RContext rctx() {
                // initData is the rctx that create passed to createMixen.
                return (RContext) initData;
            }

            /**
             * Decides per call whether to wrap it in a transaction, checking types in this order.
             * EngineInternalAPI calls get one, except getCodes, readScheduledEvent and
             * createFilter. FileMgrAPI and DBAccessAPI calls never do, and any other object always
             * does. An object implementing several of these types follows the first matching
             * branch.
             */
            private boolean hasTransaction(Object impl, Method method) {
                String mname = method.getName();
                if (impl instanceof EngineInternalAPI) {
                    return !mname.equals("getCodes") &&
                            !mname.equals("readScheduledEvent") &&
                            !mname.equals("createFilter");
                }
                else if (impl instanceof FileMgrAPI) {
                    return false;
                }
                else if (impl instanceof DBAccessAPI)
                    return false;
                else
                    return true;
            }

            /**
             * Marks the application-manager calls that load, unload or replace an application or
             * module. start_transaction receives this flag, and every other call passes false.
             */
            protected boolean isAppEnvBackuped(Object impl, Method method) {
                if (!(impl instanceof AppMgrAPI))
                    return false;

                String mname = method.getName();
                return mname.equals("loadApplication") ||
                        mname.equals("loadModule") ||
                        mname.equals("unloadApplication") ||
                        mname.equals("unloadModule") ||
                        mname.equals("replaceApplication") ||
                        mname.equals("replaceModule");
            }

            @Override
            protected Object preAction(Object impl, Method method, Object[] args) throws Throwable {
                boolean inTran = hasTransaction(impl, method);
                if (inTran) {
                    rctx().start_transaction(isAppEnvBackuped(impl, method));
                }
                // The returned Boolean arrives as preResult in postAction and tells it whether a
                // transaction was started for this call.
                return inTran ? Boolean.TRUE : Boolean.FALSE;
            }

            @Override
            protected Object postAction(Object impl, Method method, Object[] args, Object preResult, Object result) throws Throwable {
                if (((Boolean) preResult).booleanValue()) {
                    // Internal events raised by an Infopad call are evaluated before the commit,
                    // so their effects land in the same transaction.
                    if (impl instanceof InfopadAPI) {
                        rctx().rule_context.evalInternalEvent();
                    }
                    rctx().commit();
                    return result;
                }

                // Calls without a transaction commit only for two DBAccessAPI methods, through
                // pctx.commit0. All other non-transactional results are returned without a commit.
                if (!(impl instanceof DBAccessAPI))
                    return result;
                String name = method.getName();
                if (name.equals("discardScheduledItem") || name.equals("commit_current_event_id")) {
                    rctx().pctx.commit0();
                }
                return result;
            }

            @Override
            protected Object handleException(Throwable e) throws Throwable {
                // Every failure is logged before it is classified.
                __bpctx.error(e);

                // An existing BPException is rethrown unchanged, with no rollback.
                if (e instanceof RuleEngineAPI.BPException) throw e;

                // Compile errors are wrapped without a rollback.
                if (e instanceof BPCompilerException) throw new RuleEngineAPI.BPException((BPCompilerException) e);

                // Runtime errors roll back the current transaction, and then the original error is
                // wrapped and thrown. If the rollback itself fails, that failure is reported
                // instead: a LogException is wrapped directly, and anything else becomes error
                // 381.
                if (e instanceof BPRuntimeException) {
                    try {
                        rctx().rollback();
                    } catch (LogException e2) {
                        throw new RuleEngineAPI.BPException(e2);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        throw new RuleEngineAPI.BPException("BizPulse_ERR_381", "handleException, none recoverable rollback error: {0}, msg: {1}", t.getClass(), t.getMessage());
                    }
                    throw new RuleEngineAPI.BPException((BPRuntimeException) e);
                }

                // Any other throwable is printed and reported as error 382, with no rollback.
                e.printStackTrace();
                throw new RuleEngineAPI.BPException("BizPulse_ERR_382", "handleException, none recoverable error: {0}, msg: {1}", e.getClass(), e.getMessage());
            }

        }
    }
}
