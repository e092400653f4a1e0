package com.pelvinor.sbm.bizrules.api.monitor;

/**
 * Marker interface for agenda group monitors.
 *
 */
public interface IAgendaGroupMonitor {
}
