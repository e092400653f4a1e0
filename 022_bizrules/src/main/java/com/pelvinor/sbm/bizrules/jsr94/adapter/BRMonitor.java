/*
 * Collects per-rule and per-agenda-group statistics from Drools agenda events during one rule
 * execution, and hands the per-rule results to BRMonitorService at the end. BPAgendaEventListener
 * sends each agenda event to one of two managers, keyed by Rule or by AgendaGroup, and each
 * manager creates one monitor per key on first sight. Fired activations also carry a wall-clock
 * duration, measured between the before-fired and after-fired callbacks. The call order must be
 * startMonitor(projId), then events, then endMonitor, because startMonitor clears the previous run
 * and sets the project id used when storing. Every callback also prints its event to standard
 * output, and the working-memory listener does nothing more than print fact changes.
 */
package com.pelvinor.sbm.bizrules.jsr94.adapter;

import com.pelvinor.sbm.bizrules.api.monitor.IActivationMonitor;
import com.pelvinor.sbm.bizrules.api.monitor.IAgendaGroupMonitor;
import com.pelvinor.sbm.bizrules.service.BRMonitorService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.drools.WorkingMemory;
import org.drools.event.ActivationCancelledEvent;
import org.drools.event.ActivationCreatedEvent;
import org.drools.event.ActivationEvent;
import org.drools.event.AfterActivationFiredEvent;
import org.drools.event.AgendaGroupEvent;
import org.drools.event.AgendaGroupPoppedEvent;
import org.drools.event.AgendaGroupPushedEvent;
import org.drools.event.BeforeActivationFiredEvent;
import org.drools.event.DefaultAgendaEventListener;
import org.drools.event.ObjectInsertedEvent;
import org.drools.event.ObjectRetractedEvent;
import org.drools.event.ObjectUpdatedEvent;
import org.drools.event.WorkingMemoryEventListener;
import org.drools.rule.Rule;
import org.drools.spi.Activation;
import org.drools.spi.AgendaGroup;

public class BRMonitor {
    
    /**
     * Holds one ActivationMonitor per Rule for a single monitoring run, keyed by the Rule of each
     * event's activation; projId is kept only so endMonitor can store the results under it.
     */
    static class ActivationMonitorManager {
                
        private final Map<Rule, IActivationMonitor> activations = new HashMap();        
        private long projId;
        
        /**
         * Must run before the first event of a run: clearing the map drops the previous run's
         * monitors, so statistics never carry over from one execution to the next.
         */
        public void startMonitor(long projId) {
            this.projId = projId;
            activations.clear();
        }
        
        public void monitorEvent(ActivationEvent event) {
            getMonitor(event).addEvent(event);
        }

        public void monitorEvent(ActivationEvent event, long duration) {
            getMonitor(event).addEvent(event, duration);
        }

        /**
         * Prints every rule monitor, then passes the map's live values view to BRMonitorService
         * under the project id set by startMonitor.
         */
        public void endMonitor() {
            for (IActivationMonitor mon : activations.values()) {
                System.out.println(mon.toString());
            }
            BRMonitorService.self().createOrUpdateRuleMonitors(projId, activations.values());
        }
                
        /**
         * Creates the monitor lazily on the first event for a rule. The cast holds because this
         * method is the only place that fills the map, and it always puts an ActivationMonitor.
         */
        private ActivationMonitor getMonitor(ActivationEvent event) {
            Activation actv = event.getActivation();
            Rule rule = actv.getRule();
            IActivationMonitor mon = activations.get(rule);
            if (mon == null) {
                mon = new ActivationMonitor(rule);
                activations.put(rule, mon);
            }
            return (ActivationMonitor) mon;
        }
    }
        
    /**
     * Uses the same lazy, per-key scheme for agenda group push and pop events; its endMonitor only
     * prints the counts and stores nothing.
     */
    static class AgendaGroupMonitorManager {
                
        private final Map<AgendaGroup, IAgendaGroupMonitor> agendaGroups = new HashMap();        
        private long projId;
        
        public void startMonitor(long projId) {
            this.projId = projId;
            agendaGroups.clear();
        }
        
        public void monitorEvent(AgendaGroupEvent event) {
            getMonitor(event).addEvent(event);
        }

        public void endMonitor() {
            for (IAgendaGroupMonitor mon : agendaGroups.values()) {
                System.out.println(mon.toString());
            }
        }
                
        private AgendaGroupMonitor getMonitor(AgendaGroupEvent event) {
            AgendaGroup ag = event.getAgendaGroup();
            AgendaGroupMonitor mon = (AgendaGroupMonitor) agendaGroups.get(ag);
            if (mon == null) {
                mon = new AgendaGroupMonitor(ag);
                agendaGroups.put(ag, mon);
            }
            return mon;
        }
    }
    
    static class FiringStatistics {
        
        private long firedCount = 0;
        /**
         * Only minTime starts at -1, which marks that nothing has been recorded yet; avgTime and
         * maxTime start at 0.
         */
        private long avgTime, maxTime, minTime = -1;
        private long totalTime;
                        
        public long getFiredCount() {
            return firedCount;
        }

        public void setFiredCount(long firedCount) {
            this.firedCount = firedCount;
        }

        public long getAvgTime() {
            return avgTime;
        }

        public void setAvgTime(long avgTime) {
            this.avgTime = avgTime;
        }

        public long getMaxTime() {
            return maxTime;
        }

        public void setMaxTime(long maxTime) {
            this.maxTime = maxTime;
        }

        public long getMinTime() {
            return minTime;
        }

        public void setMinTime(long minTime) {
            this.minTime = minTime;
        }        
        
        /**
         * Folds one fired duration into the running figures. Example: durations 4 then 7 give max
         * 7, min 4 (the first call replaces the -1), total 11, count 2 and avg 5, because integer
         * division truncates 5.5.
         */
        public void addDuration(long duration) {                    
            if (duration > maxTime)
                maxTime = duration;
            
            // a negative minTime means no duration has been recorded yet
            if ((duration < minTime) || minTime < 0)
                minTime = duration;
            
            totalTime += duration;
            firedCount++;
            avgTime = totalTime / firedCount;
        }
        
        public String toString() {
            return "firedCount: " + firedCount + ", min: " + minTime + ", max: " + maxTime + ", avg: " + avgTime;
        }        
    }
    
    /**
     * Holds the statistics for one rule. The events list keeps every activation event seen
     * (created, cancelled, before and after firing), while firedCount grows only on after-fired
     * events that carry a duration. A rule created and then fired once has count() 3 and
     * firedCount 1; a rule created and then cancelled has count() 2 and firedCount 0.
     */
    static class ActivationMonitor extends FiringStatistics implements IActivationMonitor {
        public final Rule rule;
        public List<ActivationEvent> events = new ArrayList<ActivationEvent>();
        
        public ActivationMonitor(Rule rule) {
            this.rule = rule;
        }
        
        public void addEvent(ActivationEvent event) {      
            events.add(event);
        }

        public void addEvent(ActivationEvent event, long duration) {      
            events.add(event);
            addDuration(duration);
        }

        public int count() {
            return events.size();
        }
        
        public String getRuleName() {
            return rule.getName();
        }
        
        public String getAgendaGroup() {
            return rule.getAgendaGroup();
        }
        
        public String getPackage() {
            return rule.getPackage();
        }
        
        public String toString() {
            return "rule: " + rule + ", event counts: " + count() + ", " + super.toString();
        }
        
    }
    
    /**
     * Counts push and pop events for one agenda group and keeps no timing.
     */
    static class AgendaGroupMonitor implements IAgendaGroupMonitor {
        public final AgendaGroup agendaGroup;
        public List<AgendaGroupEvent> events = new ArrayList<AgendaGroupEvent>();
        
        public AgendaGroupMonitor(AgendaGroup agendaGroup) {
            this.agendaGroup = agendaGroup;
        }
        
        public void addEvent(AgendaGroupEvent event) {      
            events.add(event);
        }

        public int count() {
            return events.size();
        }
                
        public String toString() {
            return "agendaGroup: " + agendaGroup + ", event counts: " + count();
        }
        
    }
    
    /**
     * Each activation and agenda group callback prints its event and forwards it to the matching
     * manager; startMonitor and endMonitor pass the call on to both managers.
     */
    static class BPAgendaEventListener extends DefaultAgendaEventListener {
        
        final ActivationMonitorManager activationMonitorMgr = new ActivationMonitorManager();
        final AgendaGroupMonitorManager agendaGroupMonitorMgr = new AgendaGroupMonitorManager();
        
        public void startMonitor(long projId) {
            activationMonitorMgr.startMonitor(projId);
            agendaGroupMonitorMgr.startMonitor(projId);
        }
        
        public void endMonitor() {
            activationMonitorMgr.endMonitor();
            agendaGroupMonitorMgr.endMonitor();
        }

        /**
         * A single millisecond timestamp shared by the before and after callbacks. Durations are
         * therefore right only when each after-fired event follows its own before-fired event,
         * with no other firing in between.
         */
        long startTime = 0;
        
        void start() {
            startTime = System.currentTimeMillis();
            System.out.println(">> start: " + startTime);
        }
        
        /**
         * Returns the wall-clock milliseconds elapsed since start() and resets the mark to 0 for
         * the next firing.
         */
        long end() {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            System.out.println(">> endTime: " + endTime);
            startTime = 0;
            return duration;            
        }
        
        public void activationCreated(ActivationCreatedEvent event, WorkingMemory mem) {
            System.out.println(">> activationCreated: " + event);
            activationMonitorMgr.monitorEvent(event);
        }

        public void activationCancelled(ActivationCancelledEvent event, WorkingMemory mem) {
            System.out.println(">> activationCancelled: " + event);
            activationMonitorMgr.monitorEvent(event);
        }

        public void beforeActivationFired(BeforeActivationFiredEvent event, WorkingMemory mem) {
            System.out.println(">> beforeActivationFired: " + event);            
            activationMonitorMgr.monitorEvent(event);
            // The clock starts only after the event has been printed and recorded, so that work is
            // left out of the measured duration.
            start();            
            
        }

        public void afterActivationFired(AfterActivationFiredEvent event, WorkingMemory mem) {
            // The clock is read before printing, so the log write is not counted in the rule's
            // duration.
            long duration = end();            
            System.out.println(">> afterActivationFired: " + event);            
            activationMonitorMgr.monitorEvent(event, duration);
            
        }

        public void agendaGroupPopped(AgendaGroupPoppedEvent event, WorkingMemory mem) {
            System.out.println(">> agendaGroupPopped: " + event);            
            agendaGroupMonitorMgr.monitorEvent(event);
        }

        public void agendaGroupPushed(AgendaGroupPushedEvent event, WorkingMemory mem) {
            System.out.println(">> agendaGroupPushed: " + event);            
            agendaGroupMonitorMgr.monitorEvent(event);
        }
    }
        
    /**
     * Its start and end hooks do nothing; the callbacks only print fact inserts, updates and
     * retractions.
     */
    static class BPWorkingMemoryEventListener implements WorkingMemoryEventListener {
        
        public void startMonitor(long projId) {
        }
        
        public void endMonitor() {
        }
        
        public void objectInserted(ObjectInsertedEvent event) {                        
            System.out.println(">> INSERTED: " + event);
        }

        public void objectUpdated(ObjectUpdatedEvent event) {
            System.out.println(">> UPDATED: " + event);
        }

        public void objectRetracted(ObjectRetractedEvent event) {
            System.out.println(">> RETRACTED: " + event);
        }        
        
    }

}
