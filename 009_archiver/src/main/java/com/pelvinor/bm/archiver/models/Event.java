/*
 * Plain bean for one event: id, type, creator, creation time held as a long, the owning instance,
 * template and work step ids, and a context map. The context is exposed twice: once as Object and
 * once as a typed map. Both return the same stored map.
 */
package com.pelvinor.bm.archiver.models;

import java.util.Map;

public class Event {
	private long id;
	private String eventType;
	private String eventCreator;
	private long createdDate;
	private long instanceId;
	private long templateId;
	private long workStepId;
	private Map<String , Object> context;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	public String getEventCreator() {
		return eventCreator;
	}
	public void setEventCreator(String eventCreator) {
		this.eventCreator = eventCreator;
	}
	public long getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}
	public long getInstanceId() {
		return instanceId;
	}
	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}
	public long getTemplateId() {
		return templateId;
	}
	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}
	public long getWorkStepId() {
		return workStepId;
	}
	public void setWorkStepId(long workStepId) {
		this.workStepId = workStepId;
	}
	/**
	 * Returns the same map object as getEventContext, typed only as Object.
	 */
	public Object getContext() {
		return context;
	}
	/**
	 * Unchecked cast. A value that is not a Map throws ClassCastException here, and null is stored
	 * as null. Because generics are erased, a Map with other key or value types is accepted here
	 * and only fails where its entries are used.
	 */
	public void setContext(Object value) {
		this.context = (Map<String , Object>) value;
	}
	public Map<String , Object> getEventContext() {
		return context;
	}
	
}
