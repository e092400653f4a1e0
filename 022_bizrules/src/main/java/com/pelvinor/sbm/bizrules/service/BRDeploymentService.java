/*
 * Declares a public class that has no fields and no methods.
 */
package com.pelvinor.sbm.bizrules.service;

public class BRDeploymentService {
}
