/*
 * Client-side entry point that hands out IProject handles instead of the ProjectInfo records the
 * repository service returns. Lookups follow the same get/find split as the repository service,
 * keyed by id, by name and version, or by head name. Deployment accepts one project file, or
 * several through deployProjectByFiles, where ProjectOption comes before the files because Java
 * requires a varargs parameter to be last.
 */
package com.pelvinor.sbm.bizrules.api;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.model.ProjectOption;
import com.pelvinor.sbm.bizrules.service.BRSession;

import java.io.File;
import java.util.List;

/**
 * Interface which represents the client API
 */

public interface IBizRulesClient
{

    public IProject createProject(String name, long version) throws BizRulesException;
    public IProject getProject(String name, long version) throws BizRulesException;
    public IProject findProject(String name, long version);
    public IProject getProject(long projectId) throws BizRulesException;
    public IProject findProject(long projectId);
    public IProject getHeadProject(String name) throws BizRulesException;
    public IProject findHeadProject(String name);
    public List<IProject> getAllProjects() throws BizRulesException;
    public List<IProject> getAllProjectVersions(String name) throws BizRulesException;
    public boolean isProjectExists(long projectId);
    public boolean isProjectExists(String name, long version);
    public IProject deployProject(String name, long version, File projectFile) throws BizRulesException;
    public IProject deployProject(String name, long version, File projectFile, ProjectOption option) throws BizRulesException;
    public IProject deployProjectByFiles(String name, long version, File... projectFiles) throws BizRulesException;
    public IProject deployProjectByFiles(String name, long version, ProjectOption option, File... projectFiles) throws BizRulesException;

    /**
     * Deprecated accessors that expose the underlying repository service and session directly
     * rather than through project handles.
     */
    @Deprecated
    public IBRRepositoryService repo();
    @Deprecated
    public BRSession getBRSession();
}
