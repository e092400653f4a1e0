package com.pelvinor.ejb.bizpulse.jms;

import com.pelvinor.ejb.bizpulse.util.BPEJBResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngineAPIInternal;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

/**
 * The event reader thread of the EJB server: it gives the engine the scheduled events that are due
 * and the events of the event channel (the event table, read after the last processed event,
 * including the events JMSEventReceiverBean posted there).
 */
public class BPJMSEventReader implements BSRuntime.EventReader, Runnable {
    private final RuleEngineAPIInternal engine;
    private final BSRuntime.EventChannel channel;
    private Thread thread = null;
    private volatile boolean active = false, suspended = false, sleeping = false, error = false, stopped = true;

    public BPJMSEventReader(RuleEngineAPIInternal engine, BSRuntime.EventChannel channel,
            BPEJBResource.EJBServiceLocator locator) {
        this.engine = engine;
        this.channel = channel;
    }

    public BSRuntime.EventChannel eventChannel() { return channel; }

    public synchronized void start() {
        if (thread != null && thread.isAlive()) return;
        active = true;
        suspended = false;
        error = false;
        stopped = false;
        thread = new Thread(this, "BizPulse BPJMSEventReader");
        thread.setDaemon(true);
        thread.start();
    }

    public void deactivate() {
        active = false;
        interrupt();
    }

    public void stop() { deactivate(); }

    public void suspend() { suspended = true; }

    public void resume() {
        suspended = false;
        interrupt();
    }

    public synchronized void interrupt() {
        if (thread != null) thread.interrupt();
    }

    public boolean is_error_state() { return error; }

    public boolean is_sleeping() { return sleeping; }

    public boolean is_stopped() { return stopped; }

    private void pause(long ms) {
        sleeping = true;
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // woken by resume, interrupt or deactivate
        } finally {
            sleeping = false;
        }
    }

    public void run() {
        long sleep = Math.max(100, __bpctx.conf().DBA_SLEEP_TIME());
        try {
            while (active) {
                if (suspended) {
                    pause(sleep);
                    continue;
                }
                BPEvent ev = engine.readScheduledEvent();
                if (ev != null) {
                    engine.evalEvent(ev, true, null);
                    continue;
                }
                ev = channel.readEvent();
                if (ev == null) ev = channel.readEventFromDB();
                if (ev != null) engine.evalEvent(ev, false, channel);
                else pause(sleep);
            }
        } catch (Exception e) {
            error = true;
            __bpctx.error("BizPulse_ERR_703", "BPJMSEventReader: {0}", new Object[] { e.getMessage() }, e);
        } finally {
            stopped = true;
        }
    }
}
