package com.pelvinor.ejb.bizpulse.clusterapi.db;

/**
 * Second delegate of the cluster server proxy (BPClusterServer), for server API calls that a node
 * answers from the database itself. It provides none, so every call that BPClusterServerInternal
 * does not take goes to the local server or, without one, over the cluster API to the node that
 * runs it.
 */
public class DirectDBAccess {
}
