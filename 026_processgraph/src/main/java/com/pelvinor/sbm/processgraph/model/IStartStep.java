package com.pelvinor.sbm.processgraph.model;

// marker interface for start steps
public interface IStartStep {
}
