package com.pelvinor.sbm.bizpulse.engine.runtime;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.util.EventQueue;
import com.pelvinor.sbm.bizpulse.engine.intf.PContext;
import com.pelvinor.sbm.bizpulse.engine.intf.RE;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The scheduled items of the engine. Items due are moved, as events, to the event queue that the
 * engine reads; the items of the current transaction are undone by rollback.
 */
public class EventScheduler implements RE.SchedulerAPI {
  private static final int BATCH_SIZE = 50;

  private final PContext pctx;
  public final EventQueue eventQueue = new EventQueue();

  private final List items = new ArrayList();      // of BSValue.ScheduledItem, by start date
  private final List added = new ArrayList();      // added in the current transaction
  private final List removed = new ArrayList();    // removed in the current transaction
  private List batch = null;
  private int batch_pos = 0;

  public EventScheduler(PContext pctx) { this.pctx = pctx; }

  private synchronized void insert(BSValue.ScheduledItem si) {
    int i = 0;
    while (i < items.size() && ((BSValue.ScheduledItem) items.get(i)).start_date <= si.start_date) i++;
    items.add(i, si);
  }

  /**
   * Schedules the event at start; with an end and a period, again every period until the end.
   */
  public void schedule(String name, BSValue.Event ev, long start, long end, long period) throws BSValue.EvalException {
    long siid = pctx.no_database_mode() ? System.nanoTime() : pctx.getSINextNumber();
    BSValue.ScheduledItem si = new BSValue.ScheduledItem(siid, name, (BP.Event) ev, start, end, period);
    insert(si);
    added.add(si);
    pctx.addScheduledItem(si);
  }

  public synchronized boolean unschedule(String condition) throws BSValue.EvalException {
    boolean found = false;
    for (Iterator it = items.iterator(); it.hasNext();) {
      BSValue.ScheduledItem si = (BSValue.ScheduledItem) it.next();
      if (condition != null && condition.equals(si.si_name)) {
        it.remove();
        removed.add(si);
        pctx.removeScheduledItem(si.siid);
        found = true;
      }
    }
    return found;
  }

  /**
   * Moves the items due at the time to the event queue; a repeated item is kept for its next
   * time until its end. Gives the next event of the queue, or null.
   */
  public synchronized BPEvent next_due_event(long now) {
    while (!items.isEmpty()) {
      BSValue.ScheduledItem si = (BSValue.ScheduledItem) items.get(0);
      if (si.start_date > now) break;
      items.remove(0);
      BP.Event ev = (BP.Event) si.event.clone();
      ev.setScheduledItemId(si.siid);
      eventQueue.appendEvent(ev);
      if (si.period > 0 && (si.end_date < 0 || si.start_date + si.period <= si.end_date)) {
        insert(new BSValue.ScheduledItem(si.siid, si.si_name, si.event, si.start_date + si.period, si.end_date, si.period));
        ev.setScheduledItemId(-1);
      }
    }
    return eventQueue.pullEvent();
  }

  public synchronized int size() { return items.size(); }

  // ------------------------------------------------------------------
  // transactions and recovery
  // ------------------------------------------------------------------

  public synchronized void cleanup() {
    added.clear();
    removed.clear();
  }

  public synchronized void rollback() {
    items.removeAll(added);
    for (Iterator it = removed.iterator(); it.hasNext();) insert((BSValue.ScheduledItem) it.next());
    cleanup();
  }

  public synchronized void recover() throws BSValue.EvalException {
    items.clear();
    BSValue.ScheduledItem[] sis = pctx.getAllScheduledItems();
    for (int i = 0; i < sis.length; i++) insert(sis[i]);
    cleanup();
  }

  // ------------------------------------------------------------------
  // status
  // ------------------------------------------------------------------

  public synchronized String schedulerStatus() {
    StringBuffer sb = new StringBuffer("scheduled items: " + items.size() + ", queued events: " + eventQueue.getQueueSize());
    for (Iterator it = items.iterator(); it.hasNext();) sb.append('\n').append(it.next());
    return sb.toString();
  }

  public synchronized void openBatch() {
    batch = new ArrayList(items);
    batch_pos = 0;
  }

  public synchronized void closeBatch() {
    batch = null;
    batch_pos = 0;
  }

  /**
   * The next items of the open batch, one a line; null when none is left.
   */
  public synchronized String nextBatch() {
    if (batch == null || batch_pos >= batch.size()) return null;
    StringBuffer sb = new StringBuffer();
    for (int n = 0; n < BATCH_SIZE && batch_pos < batch.size(); n++, batch_pos++) {
      if (n > 0) sb.append('\n');
      sb.append(batch.get(batch_pos));
    }
    return sb.toString();
  }
}
