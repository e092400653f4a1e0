/*
 * Reads and writes project rows in a business-rules store by running named iBATIS mapped
 * statements through one SqlMapClient. Public methods log entry and outcome when DAO debugging is
 * on, then hand off to private helpers that build the statement name from a namespace prefix, run
 * it, and wrap any SQLException in a BizRulesDAOException carrying a message code. Reads return
 * ProjectBean lists, single beans or scalar values such as ids, versions and statuses. When the
 * configuration reports DB2, writes that stamp times take the timestamp from the database. The
 * modified-time methods compare stored times with a caller's date to tell whether a project
 * changed since it was read.
 */
package com.pelvinor.sbm.bizrules.dao;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.pelvinor.sbm.bizrules.dao.model.ModifiedTimeBean;
import com.pelvinor.sbm.bizrules.dao.model.ProjectBean;
import com.pelvinor.sbm.bizrules.exception.BizRulesDAOException;
import com.pelvinor.sbm.bizrules.util.BRMessage;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectDAO extends BRDAO {
    /**
     * Statement namespace built once from the configured default database plus ".brproject". Only
     * insertItem, updateItem and updateProjectStatus use it; every other statement is addressed
     * under the fixed "common.brproject" prefix.
     */
    private final String instance;
    /**
     * Shared client for every statement in this class; it is injected and never replaced, so all
     * calls go through the same client.
     */
    private final SqlMapClient sqlMapClient;

    public ProjectDAO(SqlMapClient sqlClient){
        sqlMapClient = sqlClient;
        instance = BizRulesConfig.getDefaultDataBase() + ".brproject";
    }

    /**
     * Returns whatever key the mapped insert statement yields, cast to Long. projectBean must be
     * non-null because both debug logging and insertItem's error path read from it.
     */
    public Long create(ProjectBean projectBean) throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered create(ProjectBean) in ProjectDAO " + projectBean + "<-->" + projectBean.getId());
        }

        Long projectBeanId = insertItem(projectBean);

        if (BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Project Bean created Successfully create(ProjectBean) in ProjectDAO with Id : " + projectBeanId);
        }
        return projectBeanId;
    }

    /**
     * The name and version are bound as "name" and "version" through createProjectVersionMap. A
     * null from the query is passed back unchanged, so callers must handle a missing project.
     */
    public Long getProjectId(String projectName, long version) throws BizRulesDAOException {
        Map<String, Object> params = createProjectVersionMap(projectName, version);
        return (Long)queryForObject("selectIdByNameAndVersion", params);
    }

    public List<ProjectBean> getAllProjects() throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered getAllProjects() in ProjectDAO");
        }

        // Passes null as the parameter object because the statement takes no filter values.
        List<ProjectBean> projectBeanList = queryForItems("selectAllProjects",null);

        if (BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug(" Project Bean retrieved Successfully in getAllProjects()  in ProjectDAO : " + projectBeanList);
        }
        return projectBeanList;
    }

    /**
     * The status string itself is the parameter object, not a map, so the mapped statement must
     * refer to it as a single value.
     */
    public List<ProjectBean> getProjectsByStatus(String projStatus) throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered getProjectsByStatus(String) in ProjectDAO, projStatus: "+projStatus);
        }

        List<ProjectBean> projectBeanList = queryForItems("selectAllProjectsByStatus",projStatus);

        if (BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug(" Project Bean retrieved Successfully in getProjectsByStatus(String)  in ProjectDAO : " + projectBeanList);
        }
        return projectBeanList;
    }

    /**
     * A null status chooses the unfiltered statement; any other value, including an empty string,
     * chooses the status-filtered one.
     */
    public List<ProjectBean> getAllHeadProjects(String projStatus) throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered getAllHeadProjects() in ProjectDAO, projStatus: "+projStatus);
        }

        List<ProjectBean> projectBeanList = null;
        if(projStatus == null){
            projectBeanList = queryForItems("selectAllHeadProjects",null);
        } else {
            projectBeanList = queryForItems("selectAllHeadProjectsByStatus",projStatus);
        }

        if (BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug(" Project Bean retrieved Successfully in getAllHeadProjects()  in ProjectDAO : " + projectBeanList);
        }
        return projectBeanList;
    }

    public ProjectBean getProjectById(long projectId) throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered getProject(Long) in ProjectDAO " + projectId);
        }
        // Runs under the fixed common.brproject namespace; a missing id gives null rather than an
        // exception.
        ProjectBean projectBean = selectItemById(projectId);
        if (BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("ProjectBean Retrieved Successfully in getProject(Long) in ProjectDAO : " + projectBean);
        }
        return projectBean;
    }

    /**
     * Only the first row of the result list is used, and an empty or null list gives null. The
     * debug message names the parameters as (String,String) even though the version is a long.
     */
    public ProjectBean getProjectByNameAndVersion(String projectName, long projectVersion) throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered getProjectByNameAndVersion(String,String) in ProjectDAO " + projectName + "<-->" + projectVersion);
        }

        Map<String, Object> params = createProjectVersionMap(projectName,projectVersion);
        List<ProjectBean> projectBeanList = queryForItems("selectItemByNameAndVersion",params);

        if (BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug(" Project Bean retrieved Successfully in getProjectByNameAndVersion(String,String)  in ProjectDAO : " + projectBeanList);
        }

        return (projectBeanList == null || projectBeanList.size() == 0 ? null : projectBeanList.get(0));
    }

    public ProjectBean getHeadProjectByName(String projectName) throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered getHeadProjectByName(String) in ProjectDAO " + projectName);
        }

        // Built by hand rather than through createProjectVersionMap because this query binds only
        // "name" and no version.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", projectName);
        List<ProjectBean> projectBeanList = queryForItems("selectHeadProjectByName",params);

        if (BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug(" Project Bean retrieved Successfully in getHeadProjectByName(String)  in ProjectDAO : " + projectBeanList);
        }

        return (projectBeanList == null || projectBeanList.size() == 0 ? null : projectBeanList.get(0));
    }


    /**
     * A null projStatus returns every version stored under the name; otherwise selectItemByName
     * filters by status as well.
     */
    public List<ProjectBean> getAllProjectVersions(String projectName, String projStatus) throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered getAllProjectVersions(String) in ProjectDAO " + projectName +", projStatus: "+projStatus);
        }
        List<ProjectBean> projectBeanList = selectItemByName(projectName,projStatus);
        if (BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("ProjectBean List Retrieved Successfully in getAllProjectVersions(String) in ProjectDAO : " + projectBeanList);
        }
        return projectBeanList;
    }

    public Long getHeadProjectVersion(String projName) throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered getHeadProjectVersion(String) in ProjectDAO ");
        }

        // The project name is passed as a bare string. The cast assumes the mapped statement
        // returns a Long, and a null result is returned as is.
        Long version = (Long)queryForObject("selectHeadProjectVersion", projName);

        if (BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug(" Max Project Version retrieved Successfully in getHeadProjectVersion(String)  in ProjectDAO : " + version);
        }

        return version;
    }

    /**
     * Returns the row count reported by the update, so 0 means no row matched the bean's id.
     */
    public int update(ProjectBean projectBean) throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered update(ProjectBean) in ProjectDAO " + projectBean + "<-->" + projectBean.getId());
        }

        int recordsUpdated = updateItem(projectBean);

        if (BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Project Bean updated Successfully update(ProjectBean) in ProjectDAO : " + recordsUpdated);
        }
        return recordsUpdated;
    }

    /**
     * Changes only the status and audit columns of one project, and returns how many rows were
     * updated.
     */
    public int updateProjectStatus(long projId, String projStatus, String modifiedBy) throws BizRulesDAOException {
        try{
            if(BizRulesConfig.isDAODebug()){
                BizRulesConfig.getLogger().debug("Entered updateProjectStatus(long,String) in ProjectDAO: "+projId+","+projStatus);
            }

            // Stays null unless the configuration reports DB2, so on other databases the mapped
            // statement receives a null modifiedDate.
            Date modifiedDate = null;
            if(BizRulesConfig.isDb2()){
                modifiedDate = getDB2SystemTimeStamp(sqlMapClient);
            }

            // These four key names must match the placeholders in the updateStatus statement under
            // the configured-database namespace.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("projId", projId);
            params.put("projStatus", projStatus);
            params.put("modifiedBy", modifiedBy);
            params.put("modifiedDate", modifiedDate);
            int recordsUpdated = sqlMapClient.update(instance+".updateStatus", params);

            if (BizRulesConfig.isDAODebug()){
                BizRulesConfig.getLogger().debug("project status was updated successfully: "+projId+","+projStatus);
            }
            return recordsUpdated;
        }catch(SQLException e){
            // Unlike the private helpers, this method wraps the SQLException itself, using the
            // project id as the message argument.
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR11024, e, new Object[]{projId});
        }
    }

    /**
     * The caller supplies the timestamp here, so no DB2 lookup happens. The keys projectId,
     * modifiedDate and modifiedBy must match the updateModifiedTime statement.
     */
    public int updateModifiedTime(long projectId, Date modifiedDate, String modifiedBy) throws BizRulesDAOException {
        try{
            if(BizRulesConfig.isDAODebug()){
                BizRulesConfig.getLogger().debug("Entered updateModifiedTime(long, Date, String) in ProjectDAO " + projectId);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("projectId", projectId);
            params.put("modifiedDate", modifiedDate);
            params.put("modifiedBy", modifiedBy);
            int recordsUpdated = sqlMapClient.update("common.brproject.updateModifiedTime", params);
            if (BizRulesConfig.isDAODebug()){
                BizRulesConfig.getLogger().debug("Project modified time updated successfully in updateModifiedTime(long, Date, String) in ProjectDAO " + recordsUpdated);
            }
            return recordsUpdated;
        }catch(SQLException e){
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10014, e, new Object[]{projectId});
        }
    }

    /**
     * Unlike the private id-based overload, a missing row here raises BM_BR10015 with the name and
     * version instead of returning null.
     */
    public ModifiedTimeBean getProjectModifiedTime(String projectName, long projectVersion) throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered getProjectModifiedTime(String,String) in ProjectDAO " + projectName + "<-->" + projectVersion);
        }

        Map<String, Object> params = createProjectVersionMap(projectName,projectVersion);
        ModifiedTimeBean modifiedTime = (ModifiedTimeBean)queryForObject("selectModifiedTime",params);

        if(modifiedTime == null){
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10015, projectName, projectVersion);
        }

        if (BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug(" Project Bean retrieved Successfully in getProjectModifiedTime(String,String)  in ProjectDAO : " + modifiedTime);
        }

        return modifiedTime;
    }

    /**
     * Private id-based lookup that returns null when no row exists; getProjectLastModifiedDate
     * depends on that null to signal a missing project.
     */
    private ModifiedTimeBean getProjectModifiedTime(long projectId) throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered getProjectModifiedTime(String,String) in ProjectDAO " + projectId);
        }

        ModifiedTimeBean modifiedTime = (ModifiedTimeBean)queryForObject("selectModifiedTimeForId",projectId);

        if (BizRulesConfig.isDAODebug()){
            // Logs which case happened only when debugging is on; the return value is the same in
            // both cases.
            if(modifiedTime == null){
                BizRulesConfig.getLogger().debug(" Project Bean was not found in getProjectModifiedTime(String,String) for projectId: " + projectId);
            } else {
                BizRulesConfig.getLogger().debug(" Project Bean retrieved Successfully in getProjectModifiedTime(String,String) for projectId: " + projectId +", modifiedTime: "+modifiedTime);
            }
        }

        return modifiedTime;
    }

    /**
     * Delegates to deleteItem, so the return value is the count of deleted rows, and 0 means no
     * project had that id.
     */
    public int deleteById(long projectId) throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered deleteById(Long) in ProjectDAO " + projectId);
        }

        int noOfRecDeleted = deleteItem(projectId);

        if (BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Project Bean deleted Successfully in deleteById(Long) in ProjectDAO : " + noOfRecDeleted);
        }
        return noOfRecDeleted;
    }

    /**
     * Falls back to the creation date when the project has never been modified. For example, a row
     * with modifiedDate null and createdDate T gives T. A missing row gives null.
     */
    public Date getProjectLastModifiedDate(long projectId) throws BizRulesDAOException {
        ModifiedTimeBean mtb = getProjectModifiedTime(projectId);
        if(mtb==null) return null;
        if(mtb.getModifiedDate()==null) return mtb.getCreatedDate();
        return mtb.getModifiedDate();
    }

    /**
     * A missing row makes the status query return null, which is raised as BM_BR10017 rather than
     * treated as not suspended.
     */
    public boolean isProjectSuspended(long projectId) throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered isProjectSuspended(long) in ProjectDAO " + projectId);
        }

        String status = (String)queryForObject("selectStatus",projectId);

        if(status == null){
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10017, projectId);
        }

        if (BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug(" Project Status retrieved Successfully in isProjectSuspended(long)  in ProjectDAO : " + status);
        }

        // The comparison is case-sensitive and exact, so any stored value other than "SUSPENDED"
        // counts as not suspended.
        return "SUSPENDED".equals(status);
    }

    /**
     * Reports whether the stored last-modified time is newer than the caller's copy. A project
     * that no longer exists also counts as updated, so callers reload in that case too.
     */
    public boolean isProjectUpdated(long projectId, Date lastModifiedDate) throws BizRulesDAOException {
        Date lastModifiedDateInDB = getProjectLastModifiedDate(projectId);

        if(lastModifiedDateInDB == null){
            return true;
        }

        // The comparison is strictly later-than, in milliseconds. For example, stored 1000 against
        // a caller value of 900 gives true, while equal values give false. lastModifiedDate must
        // be non-null whenever the project row exists.
        if( lastModifiedDateInDB.getTime() > lastModifiedDate.getTime()){
            return true;
        }

        return false;
    }

    /**
     * The version parameter is a Long, so callers passing a primitive long are autoboxed. The keys
     * "name" and "version" are shared by getProjectId, getProjectByNameAndVersion and
     * getProjectModifiedTime.
     */
    private Map<String,Object> createProjectVersionMap(String projectName, Long projectVersion){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", projectName);
        params.put("version", projectVersion);
        return params;
    }

    // CRUD Operations starts here

    private Long insertItem(ProjectBean projectDAOBean) throws BizRulesDAOException {
        try{
            if(BizRulesConfig.isDAODebug()){
                BizRulesConfig.getLogger().debug("Entered insertItem(ProjectBean) in ProjectDAO " + projectDAOBean + "<-->" + projectDAOBean.getName());
            }
            // On DB2 the creation time comes from the database clock before the insert runs. On
            // other databases the bean's own createdDate is sent unchanged.
            if (BizRulesConfig.isDb2()){
                projectDAOBean.setCreatedDate(getDB2SystemTimeStamp(sqlMapClient));
            }

            // This insert runs under the configured-database namespace, not the fixed
            // common.brproject one used by most reads.
            Long projectDAOBeanId = (Long) sqlMapClient.insert(instance+".insertItem", projectDAOBean);

            if (BizRulesConfig.isDAODebug()){
                BizRulesConfig.getLogger().debug("Project Bean Created Successfully in insertItem(ProjectBean) in ProjectDAO " + projectDAOBeanId);
            }
            return projectDAOBeanId;
        }catch(SQLException e){
            // The project name becomes the message argument, so a null bean would fail here
            // instead of producing the wrapped error.
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10001, e, new Object[]{projectDAOBean.getName()});
        }
    }

    private int deleteItem(long projectId) throws BizRulesDAOException {
        try{
            if(BizRulesConfig.isDAODebug()){
                BizRulesConfig.getLogger().debug("Entered deleteItem(Long) in ProjectDAO : " + projectId);
            }

            // Deletes by primary key under the fixed namespace; the caller sees only the affected
            // row count.
            int recordsCount = sqlMapClient.delete("common.brproject.deleteItem", projectId);

            if (BizRulesConfig.isDAODebug()){
                BizRulesConfig.getLogger().debug("Project Bean Created Successfully in deleteItem(ProjectBean) in ProjectDAO " + recordsCount);
            }
            return recordsCount;
        }catch(SQLException e){
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10002, e, new Object[]{projectId});
        }
    }

    private ProjectBean selectItemById(long projectId) throws BizRulesDAOException {
        try{
            if(BizRulesConfig.isDAODebug()){
                BizRulesConfig.getLogger().debug("Entered selectItemById(Long) in ProjectDAO : " + projectId);
            }

            // The cast assumes the mapped statement returns a ProjectBean.
            ProjectBean projectDAOBean = (ProjectBean) sqlMapClient.queryForObject("common.brproject.selectItemById", projectId);

            if (BizRulesConfig.isDAODebug()){
                BizRulesConfig.getLogger().debug("Project Bean Retrieved Successfully in selectItemById(ProjectBean) in ProjectDAO " + projectDAOBean);
            }
            return projectDAOBean;
        }catch(SQLException e){
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10003, e, new Object[]{projectId});
        }
    }

    private List<ProjectBean> selectItemByName(String projectName, String projStatus) throws BizRulesDAOException {
        try {
            if (BizRulesConfig.isDAODebug()) {
                BizRulesConfig.getLogger().debug("Entered selectItemByName(String) in ProjectDAO : " + projectName+", projStatus: "+projStatus);
            }

            List<ProjectBean> projectDAOBeanList = null;
            // A null status chooses the name-only statement, which receives the bare name string.
            if(projStatus == null){
                projectDAOBeanList = sqlMapClient.queryForList("common.brproject.selectItemByName", projectName);
            } else {
                // This map uses the keys "projectName" and "projStatus", not the "name" key from
                // createProjectVersionMap, so it must match the selectItemByNameAndStatus
                // statement.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("projectName", projectName);
                params.put("projStatus", projStatus);
                projectDAOBeanList = sqlMapClient.queryForList("common.brproject.selectItemByNameAndStatus", params);
            }

            if (BizRulesConfig.isDAODebug()) {
                BizRulesConfig.getLogger().debug("Project Bean Retrieved Successfully in selectItemByName(String) in ProjectDAO " + projectDAOBeanList);
            }
            return projectDAOBeanList;
        } catch (SQLException e) {
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10004, e, new Object[]{projectName});
        }
    }


    private int updateItem(ProjectBean projectDAOBean) throws BizRulesDAOException {
        try{
            if(BizRulesConfig.isDAODebug()){
                BizRulesConfig.getLogger().debug("Entered updateItem(ProjectBean) in ProjectDAO " + projectDAOBean + "<-->" + projectDAOBean.getId());
            }

            // On DB2 this overwrites the bean's createdDate with the database timestamp before the
            // update is sent.
            if (BizRulesConfig.isDb2()){
                projectDAOBean.setCreatedDate(getDB2SystemTimeStamp(sqlMapClient));
            }
            // Runs under the configured-database namespace; the returned count tells the caller
            // whether the bean's row existed.
            int recordsUpdated = sqlMapClient.update(instance+".updateItem", projectDAOBean);

            if (BizRulesConfig.isDAODebug()){
                BizRulesConfig.getLogger().debug("Project Bean Created Successfully in updateItem(ProjectBean) in ProjectDAO " + recordsUpdated);
            }
            return recordsUpdated;
        }catch(SQLException e){
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10005, e, new Object[]{projectDAOBean.getName()});
        }
    }

    /**
     * Shared list helper for the public query methods. The query name is appended to
     * "common.brproject." and params may be null, a single value or a map.
     */
    private List<ProjectBean> queryForItems(String queryName, Object params) throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered queryForItems(String,String) in ProjectDAO " + queryName +"<-->"+params);
        }

        try{
            List<ProjectBean> projectBeanList  =  sqlMapClient.queryForList("common.brproject."+queryName,params);

            if (BizRulesConfig.isDAODebug()){
                BizRulesConfig.getLogger().debug(" Retrieved List<ProjectBean> Successfully in queryForItems(String,String) in ProjectDAO " + projectBeanList);
            }
            return projectBeanList;
        }catch(SQLException e){
            // The wrapped exception carries no message arguments, so the failing query name shows
            // only in the cause and debug logs.
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10006, e, new Object[]{});
        }
    }

    /**
     * Single-result counterpart of queryForItems that returns an untyped Object, which each caller
     * casts to Long, String or ModifiedTimeBean according to the statement.
     */
    private Object queryForObject(String queryName, Object params) throws BizRulesDAOException {
        if(BizRulesConfig.isDAODebug()){
            BizRulesConfig.getLogger().debug("Entered queryForObject(String,String) in ProjectDAO " + queryName +"<-->"+params);
        }

        try{
            Object obj  =  sqlMapClient.queryForObject("common.brproject."+queryName,params);

            if (BizRulesConfig.isDAODebug()){
                BizRulesConfig.getLogger().debug(" Retrieved queryForObject successfully (String,object ) in ProjectDAO : " + obj);
            }
            return obj;

        }catch(SQLException e){
            // Any SQLException becomes BM_BR10007 with no arguments, whichever query failed.
            throw BizRulesUtil.createBRDAOException(BRMessage.BM_BR10007, e, new Object[]{});
        }
    }

}
