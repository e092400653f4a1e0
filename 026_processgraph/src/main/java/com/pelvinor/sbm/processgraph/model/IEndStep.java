package com.pelvinor.sbm.processgraph.model;

// marker interface for end steps
public interface IEndStep {
}
