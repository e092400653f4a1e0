package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.util.SQLRegexUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 Other filter classes are based on this common structure
 (columns, order By, condition).
 */
public abstract class QSFilter implements Serializable, Cloneable {
    /**
     * Fixed serialVersionUID keeps serialized filters readable across builds. The transient fields
     * (users, connection, parameter values and the name-to-value map) are not written.
     */
    static final long serialVersionUID = 7670227722770917234L;

    /**
     * Default filter type.
     */
    public static final int ALL_DATA_ROWS = 0;

    /**
     * Filter name
     */
    private String name;

    /**
     * Filter type
     * {@link QSFilter#ALL_DATA_ROWS }
     */
    private int type = ALL_DATA_ROWS;

    /**
     * constant representing all users.
     * used to set the users filter.
     */
    public static final String ALL_USERS = "__ALL_USERS__";

    /**
     * process name.
     */
    private String processName; // Process name or Template name

    /**
     * active version flag.
     */
    private boolean activeVersion = true; // Applicable only for process name

    /**
     * Determines whether 'processName' holds a process name (true)
     * or a template name (false).
     */
    private boolean isAppName; // if processName is process name then, value is set to true

    /**
     * active users.
     */
    protected transient List<String> users;

    /**
     * database connection object.
     */
    private transient Connection conn;

    /**
     * fetch size.
     */
    private int fetchSize = 100;

    /**
     * parameter names.
     */
    private List<String> paramNames; // ordered list of param names, dups allowed

    /**
     * unique parameter names.
     */
    private List<String> uniqueParamNames; // unique names

    /**
     * list of parameter values.
     */
    private transient List<Object> paramValues;

    /**
     * parameter key, value.
     */
    private transient Map<String, Object> paramKeyValue = new LinkedHashMap<>();

    /**
     * parameter identifier.
     */
    private static final String PARAM_IDENTIFIER = "#";

    /**
     * columns.
     */
    protected List column;

    /**
     * order by clause.
     */
    protected String orderBy;

    /**
     * condition.
     */
    protected String condition;

    /**
     * original condition.
     */
    protected String origCondition; // same as condition but with named params

    /**
     * The array is stored and returned by reference, so later changes by the caller show through
     * in the filter.
     */
    private long[] filterPTIds = null;

    /**
     * Creates a <code>QSFilter<code> object with the specified attribute.
     *
     * @param name The name of the created filter.
     * @param appName The process name or template name  on which the filter is applied.
     * @param type type of filter.
     */
    protected QSFilter(String name, String appName, int type) {
        // A filter built here treats processName as a process name (isAppName true), and
        // activeVersion keeps its default of true.
        this.name = name;
        if (processName != null && processName.trim().isEmpty()) {
            throw new RuntimeException("QSFilter::QSFilter() ProcessName name cannot be empty ");
        }
        processName = appName;
        this.type = type;
        isAppName = true;
    }

    /**
     * Defines the condition in SQL format to be applied while fetching data,
     * insert/update/delete.
     * <p/>
     * Example call
     * setCondition("STEPADS.WEIGHT > 100");
     * <p/>
     * Note: For getList operations, this method may be used when assignees are
     * selected based on the condition. For assignee selection using processvariable,
     * The user needs to set the condition having identifiers DS for processvariable
     * (and optionally DOC for processdocument). The other identifiers may be used
     * for other needs.
     *
     * @param condition The condition in SQL format for getList, or field in update/delete operation.
     *
     */
    public void setCondition(String condition) {
        if (condition != null && condition.trim().isEmpty()) {
        }
        if (condition != null) {
            // The uppercased copy is used only for the keyword and syntax checks, so matching
            // ignores case. The caller's text, in its original case, is what gets stored and
            // parsed for parameters.
            String condUppercase = condition.toUpperCase();
            // A rejected keyword throws here, before any field is touched, so the previous
            // condition stays in place.
            checkRestrictedKeyWords(condUppercase); // check for any invasion on restricted names
            validate(condUppercase);
            origCondition = condition; // store condition as provided by user
            // Parsing resets paramNames, uniqueParamNames and paramValues, so values bound for an
            // earlier condition are dropped and must be set again.
            condition = getConditionWithQMarks(condition);
        }
        if (QSUtil.self().isDebugEnabled()) {
            QSUtil.self().getLogger().debugKey(
                "QS_Msg_407",
                "QSFilter.setCondition()",
                new Object[]{getOriginalCondition(), paramNames, condition});
        }
        // This is the '?' form that getCondition returns; the named-parameter form is kept in
        // origCondition.
        this.condition = condition;
    }

    /**
     * Defines the condition in SQL format to be applied while fetching data,
     * insert/update/delete.
     * <p/>
     * Example call
     * setCondition("(WHOAMI.LOGIN_NAME = 'Apr' OR WHOAMI.LOGIN_NAME = 'Cnt') AND STEPADS.WEIGHT >= #minwt AND STEPADS.WEIGHT <= #maxwt");
     * <p/>
     * Above example contains named parameters #minwt and #maxwt
     * which could be formulated as under:
     * <p/>
     * Map params = new HashMap(2);
     * params.put("minwt", new Integer(50));
     * params.put("maxwt", new Integer(150));
     *
     * @param condition The condition in SQL format for getList, or field in update/delete operation.
     * @param paramValues Named parameter values.
     */
    public void setCondition(String condition, Map<String, Object> paramValues) {
        // The order matters: setParameterValues checks the map against the parameter names parsed
        // by setCondition, so the condition must be parsed first.
        setCondition(condition);
        setParameterValues(paramValues);
    }

    /**
     * getList operation alone.
     * <p/>
     * Defines the order of fetching data.
     * <p/>
     * Note: For assignee selection using processvariable, the user needs to set the ordering
     * having identifiers DS for processvariable
     * (and optionally DOC for processdocument). The other identifiers may be used
     * for other needs.
     * <p/>
     * Example call
     * setOrderBy("ProcInstState");
     * Only the variables related to the respective governing BOImage Class in the column need to specified.
     * i.e. possible values of this attribute are PROCESS,ACTIDS,STEPORG, and so on.
     * OR refer example in {@link QueryService} for the same.
     * @param ordBy The ordering of results fetched.
     */
    public void setOrderBy(String ordBy) {
        if (ordBy != null) {
            // The order-by text is validated in uppercase but stored as given. It is not checked
            // against the restricted keywords.
            validate(ordBy.toUpperCase());
        }
        orderBy = ordBy;
    }

    /**
     * Current columns which are not of type array.
     * <p/>
     * Example call
     * List fl = new ArrayList();
     * <p/>
     * fl.add("WORKFLOW.ProcInstState");
     * fl.add("PROCESS.TemplateName");
     * fl.add("STEP.STEPNAME");
     * fl.add("ACTIDS.OrderTotalPrice");
     * fl.add("ACTIDS.OrderNumber");
     * fl.add("ACTIDS.DocumentName");
     * <p/>
     * setColumn(fl);
     * <p/>
     * query service will fetch output, having columns, in order specified.
     * <p/>
     * Only the variables related to the respective governing BOImage Class in the condition need to be specified.
     * i.e. possible values of this attribute are WORKFLOW,PROCESS,STEP,ACTIDS,STEPORG, and so on.
     *
     * @param column list of columns to fetch i.e attribute element.
     */
    public abstract void setColumn(List column);

    /**
     * validates string e.g. column, condition and orderBy for wrong characters or keywords.
     *
     * @param str string to validate.
     */
    protected abstract void validate(String str);

    /**
     * Context of the filter, needed for exceptions.
     * @return context used as prefix in exception messages.
     */
    protected abstract String getContext();

    /**
     * This function returns an array of restrictedKeyWords which cannot be a part of Filter condition.
     *
     * @return String array of Restricted key words
     */
    protected abstract String[] getRestrictedKeyWords();

    /**
     * check if filter is a biziness data filter.
     * @return the flag which indicates filter type
     */
    boolean isBizStoreFilter() {
        // Type ranges: 30 to 59 are BizStore filters and 1 to 29 are BizLogic filters.
        // ALL_DATA_ROWS (0) and any other value is neither.
        if (this.type >= 30 && this.type <= 59) {
            return true;
        }
        return false;
    }

    /**
     *  check if filter is business logic filter.
     *  @return the flag which indicates filter type
     */
    boolean isBizLogicFilter() {
        if (this.type >= 1 && this.type <= 29) {
            return true;
        }
        return false;
    }

    /**
     * @return the condition with named parameters replaced by '?' placeholders.
     */
    public String getCondition() {
        return condition;
    }

    /**
     * Original condition.
     * @return original condition as provided by the caller.
     */
    public String getOriginalCondition() {
        return origCondition;
    }

    /**
     * The order in which the result set should be fetched.
     * @return orderBy order of fetching.
     */
    public String getOrderBy() {
        return orderBy;
    }

    /**
     * The columns required in the result set.
     * @return col attributes.
     */
    public List getColumn() {
        return column;
    }

    /**
     * processName.
     * @return the name of the process.
     */
    public String getProcessName() {
        return processName;      //  processName can be null
    }

    /**
     * Set processName.
     *
     * @param name name of the process template name or full qualified name.
     */
    public void setProcessName(String name) {
        setAppName(name, true);
    }

    /**
     * Set templateName name.
     *
     * @param name name of the process
     */
    public void setTemplateName(String name) {
        // Blank or whitespace-only names are rejected; the name itself is stored untrimmed. A
        // template name also forces activeVersion to false.
        if (name == null || name.trim().length() == 0) {
            throw new RuntimeException(
                "QSFilter::setTemplateName()" + " template name cannot be null or empty ");
        }
        processName = name;
        isAppName = false;
        activeVersion = false;
    }

    /**
     * Set application (process) name.
     *
     * @param name name of ap process.
     * @param activeVer active version flag.
     */
    public void setAppName(String name, boolean activeVer) {
        // Blank or whitespace-only names are rejected; the name itself is stored untrimmed.
        if (name == null || name.trim().length() == 0) {
            throw new RuntimeException(
                "QSFilter::setAppName()" + " app name cannot be null or empty ");
        }
        processName = name;                 //  application.processname
        isAppName = true;
        activeVersion = activeVer;
    }

    /**
     * From this method it would be known what kind of value is set to 'processName'
     *
     * @return true if 'processName' holds a template name
     * false else
     */

    public boolean isTemplateName() {
        return !isAppName;
    }

    /**
     * isAppName flag of process.
     *
     * @return if 'processName' holds a process name
     * true.
     * Otherwise
     * false.
     */
    public boolean isAppName() {
        return isAppName;
    }

    /**
     * activeVersionOnly flag.
     *
     * @return true if querying on active version only.
     */
    public boolean isActiveVersionOnly() {
        return activeVersion;
    }

    /**
     * @return specified filter's name.
     */
    public String getName() {
        return name;
    }

    /**
     * setName set filter name.
     * Filter name
     * @param name name of the filter as the input parameter for setName.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Filter type.
     * @return type as an int value.
     */
    public int getType() {
        return type;
    }

    /**
     * database connection object.
     * @return the JDBC Connection for getting data from filter.
     */
    public Connection getConnection() {
        return conn;
    }

    /**
     * Database connection.
     *
     * @param conn setting jdbc connection for filter.
     */
    public void setConnection(Connection conn) {
        this.conn = conn;
    }

    /**
     * fetchSize.
     * @return fetch size, the number of results fetched from the database table.
     */
    public int getFetchSize() {
        return fetchSize;
    }

    /**
     *  set fetch size.
     * @param size fetch size; minimum value is 0.
     */
    public final void setFetchSize(int size) {
        // Zero is accepted; only negative sizes are refused.
        if (size < 0) {
            throw new RuntimeException(
                "QSFilter::setFetchSize()"
                + " The value of fetch size should not be less than 0");
        }
        this.fetchSize = size;
    }

    /**
     * Whitespace-only strings count as unset. Name, type, fetch size, connection and parameter
     * values do not affect the result.
     */
    public boolean isEmpty() {
        if ((orderBy != null && !orderBy.trim().isEmpty())
            || (condition != null && !condition.trim().isEmpty())
            || (column != null && !column.isEmpty())
            || (processName != null && !processName.trim().isEmpty())
            || (users != null && !users.isEmpty())) {
            return false;
        }
        return true;
    }

    /**
     * Check if this is valid DS usage with reference to isActiveVersionOnly.
     * When a EII instance Data info is needed. In order to do that the Filter
     * object must have processName set to appropriate Process Image ID and the
     * isActiveVersionOnly() flag must be true.
     *
     * @return true if the filter is a valid DS usage.
     */
    protected boolean isValidDSUsage() {

        //  This method (isValidDSUsage) will be invoked only when referrence
        //  to EII(Entity Instance Info) data is present inside the Fitler
        //  Condition. ie. containsGDS() or containsIDS() return true.
        if (processName == null) {
            return false;
        }
        // Only a process name needs activeVersion true. Template names always have activeVersion
        // false and pass this check.
        if (isAppName) {
            if (activeVersion == false) {
                String err = "QSFilter::isValidDSUsage()"
                    + " Instance and Global Dataslot information could be"
                    + " retrieved only if activeVersion flag is "
                    + " set to true while setting processName";
                throw new RuntimeException(err);
            }
        }
        return true;
    }

    /**
     * Check is any restrictedKeyWord(s) in the filter condition.
     *
     * @param condition Condition to be checked.
     */
    private void checkRestrictedKeyWords(String condition) {
        if (condition == null || condition.trim().length() == 0) {
            return;
        }
        String[] restrictedKeyWords = getRestrictedKeyWords();
        if (restrictedKeyWords == null || restrictedKeyWords.length == 0) {
            return;
        }
        String context = getContext();
        for (int ix = 0; ix < restrictedKeyWords.length; ix++) {
            // A keyword containing a dot is rejected wherever it appears as a substring. The
            // condition arrives uppercased, so only uppercase keywords can match.
            if (restrictedKeyWords[ix].indexOf(".") != -1) {
                if (condition.indexOf(restrictedKeyWords[ix]) != -1) {
                    StringBuilder message = new StringBuilder(context);
                    message.append((":"));
                    message.append(("Filter condition should not contain "));
                    message.append(restrictedKeyWords[ix]).append((" COLUMN"));
                    throw new RuntimeException(message.toString());
                }
            } else {
                // A keyword without a dot must stand as a word. For keyword STATE, "STATE = 1" and
                // "A AND STATE>1" are rejected, while "PROCSTATE = 1" is not, because 'C' precedes
                // the match.
                int index = condition.indexOf(restrictedKeyWords[ix]);
                while (index != -1) {
                    // each occurrence is rejected when it starts the condition or follows
                    // whitespace, and is followed by whitespace or a comparison operator
                    int prevCharIndex = index - 1;
                    int nextCharIndex = index + restrictedKeyWords[ix].length();
                    boolean invalid = false;
                    if (prevCharIndex == -1) {
                        invalid = true;
                    } else {
                        char prevChar = condition.charAt(prevCharIndex);
                        if (prevChar == ' ' || prevChar == '\t' || prevChar == '\n') {
                            invalid = true;
                        }
                    }
                    if (invalid && nextCharIndex < condition.length()) {
                        char nextChar = condition.charAt(nextCharIndex);
                        if (nextChar == ' ' || nextChar == '\t' || nextChar == '\n' || nextChar == '<' || nextChar == '>' || nextChar == '=') {
                            StringBuilder message = new StringBuilder(context);
                            message.append((":"));
                            message.append(("Filter condition should not contain "));
                            message.append(restrictedKeyWords[ix]).append((" COLUMN"));
                            throw new RuntimeException(message.toString());
                        }
                    }
                    index = condition.indexOf(restrictedKeyWords[ix], index + 1);
                }
            }
        }

    }

    /**
     * @param str condition.
     *
     * @return boolean indicating whether the string is referencing
     * Instance Dataslot data.
     */
    protected boolean hasIDS(String str) {
        return isReferIDS(str);
    }

    public boolean hasIDS() {
        // Each of column, condition and orderBy is checked; a single string naming both BLIDS. and
        // BSIDS. throws.
        return isReferIDS(column) || isReferIDS(condition) || isReferIDS(orderBy);
    }

    /**
     * @param str condition.
     *
     * @return boolean indicating whether the string is referencing
     * Global Dataslot data.
     */
    protected boolean hasGDS(String str) {
        return isReferGDS(str);
    }

    public boolean hasGDS() {
        // Same checks as hasIDS, applied to the BLGDS. and BSGDS. prefixes.
        return isReferGDS(column) || isReferGDS(condition) || isReferGDS(orderBy);
    }

    /**
     * clear resets the filter attributes.
     *
     */
    public void clear() {
        // The type returns to ALL_DATA_ROWS and the fetch size to its default of 100.
        column = null;
        orderBy = null;
        condition = null;
        processName = null;
        users = null;
        fetchSize = 100;
        conn = null;
        type = 0;
    }

    /**
     * Creates a shallow copy of this filter.
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone()
        throws CloneNotSupportedException {
        // Shallow copy: the column list, parameter lists, parameter map, filterPTIds array and
        // connection are shared with the clone.
        return super.clone();
    }

    /**
     * The name-to-value map is not written, so a filter read back starts with an empty one.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        paramKeyValue = new LinkedHashMap<>();
    }

    /**
     * Check whether Column List referencing to
     * Instance Dataslot data.
     *
     * @param lst column list.
     *
     * @return
     * true if Column List referencing to Instance Dataslot data.
     * Otherwise
     * false;
     */
    private boolean isReferIDS(List lst) {
        if (lst == null) {
            return false;
        }
        for (int itr = 0; itr < lst.size(); itr++) {
            // Column entries are uppercased before the prefix match. A null or non-String entry
            // fails here.
            String str = ((String) lst.get(itr)).toUpperCase();
            if (isReferIDS(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether String represents Instance Dataslot data.
     *
     * @param str instance dataslot name as input.
     *
     * @return
     * true if String represents Instance Dataslot data.
     * Otherwise
     * false;
     */
    private boolean isReferIDS(String str) {
        if (str != null) {
            // Plain substring match on the qualified prefixes. One string may reference BizLogic
            // or BizStore instance data, not both.
            int blidx = str.indexOf("BLIDS.");
            int bsidx = str.indexOf("BSIDS.");
            if ((blidx != -1) && (bsidx != -1)) {
                throw new RuntimeException(
                    "QSFilter::isReferIDS()"
                    + "Both BizStore and BizLogic Instance Dataslot "
                    + "informations could not be retrieved using the same "
                    + "Filter Object");
            }
            if ((blidx != -1) || (bsidx != -1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether column list represents Global Dataslot data.
     *
     * @param lst column list.
     *
     * @return
     * true if column list represents Global Dataslot data.
     * Otherwise
     * false;
     */
    private boolean isReferGDS(List lst) {
        if (lst == null) {
            return false;
        }
        for (int itr = 0; itr < lst.size(); itr++) {
            String str = ((String) lst.get(itr)).toUpperCase();
            if (isReferGDS(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether String represents Global Dataslot data.
     *
     * @param str
     *
     * @return
     * true if String represents Global Dataslot data.
     * Otherwise
     * false;
     */
    private boolean isReferGDS(String str) {
        if (str != null) {
            // Plain substring match on the qualified prefixes. One string may reference BizLogic
            // or BizStore global data, not both.
            int blidx = str.indexOf("BLGDS.");
            int bsidx = str.indexOf("BSGDS.");
            if ((blidx != -1) && (bsidx != -1)) {
                throw new RuntimeException(
                    "QSFilter::isReferIDS()"
                    + "Both BizStore and BizLogic Global Dataslot "
                    + "informations could not be retrieved using the same "
                    + "Filter Object");
            }
            if ((blidx != -1) || (bsidx != -1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * private method to check if condition contains reference to EII i.e Global Data Slot.
     *
     * @return
     * true if column or Condition or orderBy contains reference to EII.
     * Otherwise
     * false;
     */
    private boolean containsGlobalDS() {
        return isReferGDS(column) || isReferGDS(condition) || isReferGDS(orderBy);
    }

    /**
     * private method to check if column or condition or orderBy object
     * contains reference to Instance Data Slot.
     *
     * @return
     * true if column or Condition or orderBy contains reference to Instance Data Slot.
     * Otherwise
     * false;
     */
    private boolean containsInstanceDS() {
        return isReferIDS(column) || isReferIDS(condition) || isReferIDS(orderBy);
    }

    /**
     * This method will set the named parameter values in the filter.
     *
     * @param params Map of named parameters. Key must be parameter name and value must be parameter value.
     */
    public void setParameterValues(Map<String, Object> params) {
        // Validation runs against the names parsed by the last setCondition, so the condition must
        // be set first.
        validateParams(params);
        prepareOrderedParamValueList(params);
    }

    /**
     * This method will get the map containing the ordered key value pairs entered in the setParameterValues method.
     *
     * @return Map (containing the ordered key value pairs entered in the setParameterValues method)
     */
    public Map<String, Object> getParamValues() {
        // A copy is returned, so callers cannot change the stored map.
        return new LinkedHashMap<>(paramKeyValue);
    }

    /**
     * This method will get the ordered parameter values corresponding
     * to the condition specified in the filter.
     *
     * @return List containing the ordered parameter values
     */
    public List<Object> getParameterValues() {
        // When the condition has named parameters but no values were bound, QS_Msg_063 is raised.
        // The list is returned as stored, not copied.
        validateConditionAndParams();
        return paramValues;
    }

    /**
     * This method will get the unique List of parameter names corresponding
     * to the condition specified in the filter.
     *
     * @return List containing the unique values of parameter names specified corresponding condition in the filter
     */
    public List<String> getParameterNames() {
        return uniqueParamNames;
    }

    /**
     * This method will validate the condition and parameter values.
     */
    private void validateConditionAndParams() {
        if (hasNamedParams() && paramValues == null) {
            QSExceptionGenerator.generate("QS_Msg_063", "QSFilter.checkConditionValidity");
        }
    }

    /**
     * Get ordered parameterized condition string from named parameter condition.
     * Also populates parameter name and ordered parameter list.
     *
     * @param condition Named parameter condition from filter
     *
     * @return Parsed condition string without named parameters
     */
    private String getConditionWithQMarks(String condition) {

        // Cleared first so names or values from an earlier condition never pair with the new '?'
        // positions.
        paramNames = null;
        uniqueParamNames = null;
        paramValues = null;

        // Conditions without '#' skip parsing and are returned unchanged.
        boolean containsParamsInCond = condition.indexOf(PARAM_IDENTIFIER) != -1;

        if (containsParamsInCond) {
            HashMap<String, Object> tokensMap = SQLRegexUtil.parseSqlWithNamedParams(condition);
            List<String> namedParams = (List<String>) tokensMap.get("NAMEDPARAMS");
            // An empty name list leaves paramNames null, so hasNamedParams reports false.
            if (namedParams != null && !namedParams.isEmpty()) {
                paramNames = namedParams;
            }
            condition = (String) tokensMap.get("SQLSTR");
            // Example: "W >= #minwt AND W <= #maxwt OR V = #minwt" gives paramNames [minwt, maxwt,
            // minwt] and uniqueParamNames [minwt, maxwt].
            uniqueParamNames = QSUtil.removeDuplicates(paramNames);

            if (QSUtil.self().isDebugEnabled()) {
                QSUtil.self().getLogger().debugKey(
                    "QS_Msg_408",
                    "QSFilter.getConditionWithQMarks()",
                    new Object[]{paramNames});
            }
        }
        return condition;
    }

    /**
     * This method will validate parameters before executing the query.
     * Following scenarios are covered :
     * Case 1 :
     * When params is null or is an empty map
     * When condition is null
     * When named params list is empty
     * Case 2 :
     * When 'params' map contains less entries than the number of unique named parameters in the condition
     * When the condition contains params but user does not specify the parameters
     * Case 3 :
     * When it does not find any parameter value for a parameter specified in the condition
     * Case 4 :
     * When any parameter value for a parameter specified in the condition is null
     *
     * @param params List of parameters and their values
     */
    private void validateParams(Map<String, Object> params) {
        // Checks run in order: a map is present, a condition is set, the condition has named
        // parameters, enough entries, no missing names, no null values.
        if (params == null || params.isEmpty()) {
            QSExceptionGenerator.generate("QS_Msg_055", "QSFilter.validateConditionParameters");
        }
        if (condition == null) {
            QSExceptionGenerator.generate("QS_Msg_062", "QSFilter.validateConditionParameters");
        }
        if (paramNames == null) {
            QSExceptionGenerator.generate("QS_Msg_056", "QSFilter.validateConditionParameters");
        }
        // The map must hold at least one entry per unique name; extra keys are allowed and
        // ignored.
        if (params != null && params.size() < uniqueParamNames.size()) {
            QSExceptionGenerator.generate("QS_Msg_057", "QSFilter.validateConditionParameters");
        }

        List<String> nullValueParams = new ArrayList<>();
        List<String> missingParams = new ArrayList<>();
        for (String param : uniqueParamNames) {
            if (!params.containsKey(param)) {
                missingParams.add(param);
            }
            // A missing key also reads as null, so a missing name is collected in both lists.
            if (params.get(param) == null) {
                nullValueParams.add(param);
            }
        }
        if (!missingParams.isEmpty()) {
            QSExceptionGenerator.generate(
                "QS_Msg_057",
                "QSFilter.validateConditionParameters", missingParams);
        }
        if (!nullValueParams.isEmpty()) {
            QSExceptionGenerator.generate(
                "QS_Msg_064",
                "QSFilter.validateConditionParameters", nullValueParams);
        }
    }

    /**
     * This method will generate the ordered parameter value list according
     * to the parameter name list (including any duplicates found for parameter names)
     *
     * @param params Initial unordered list of parameters and their values
     */
    private void prepareOrderedParamValueList(Map<String, Object> params) {
        paramValues = new ArrayList<>();
        // One value per occurrence, duplicates included, so values line up with the '?' positions.
        // Example: names [minwt, maxwt, minwt] with {minwt=50, maxwt=150} give [50, 150, 50].
        for (String param : paramNames) {
            Object paramValue = params.get(param);
            paramValues.add(paramValue);
            // The map keeps one entry per name, in first-seen order.
            paramKeyValue.put(param, paramValue);
        }
        if (QSUtil.self().isDebugEnabled()) {
            QSUtil.self().getLogger().debugKey(
                "QS_Msg_409",
                "QSFilter.prepareOrderedParamValueList()",
                new Object[]{paramValues});
        }
    }

    /**
     * This method will check if the filter condition contains any named parameters or not.
     *
     * @return Boolean (true if condition contains named parameter otherwise returns false)
     */
    private boolean hasNamedParams() {
        return paramNames != null && !paramNames.isEmpty();
    }

    /**
     * Each non-null entry must be a String, must pass validate, and must contain idsCol or gdsCol.
     * Entries are uppercased, so those markers only match in uppercase.
     */
    protected void validateAdditionalCols(List col, String idsCol, String gdsCol) {
        if (col == null) {
            return;
        }
        for (int itr = 0; itr < col.size(); itr++) {
            Object obj = col.get(itr);
            if (obj == null) {
                continue;
            }
            if (!(obj instanceof String)) {
                QSExceptionGenerator.generate("QS_Msg_066", "QSFilter:validateAdditionalCols()");
            }
            String listUppercase = ((String) obj).toUpperCase();
            validate(listUppercase);
            if ((listUppercase.indexOf(idsCol) == -1) && (listUppercase.indexOf(gdsCol) == -1)) {
                QSExceptionGenerator.generate("QS_Msg_065",
                    "QSFilter:validateAdditionalCols()",
                    col,
                    idsCol,
                    gdsCol);
            }
        }
    }

    public void setFilterPtids(long[] filterptids) {
        this.filterPTIds = filterptids;
    }

    public long[] getFilterPtids() {
        return filterPTIds;
    }

    /**
     * True when processName is null, empty or whitespace only.
     */
    public boolean isSearchAllProcessTemplate() {
        return StringUtils.isBlank(processName);
    }

    /**
     * Hashes the same fields that equals compares; 1231 and 1237 are the values Boolean.hashCode
     * uses.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (activeVersion ? 1231 : 1237);
        result = prime * result + ((this.column == null) ? 0 : this.column.hashCode());
        result = prime * result + ((this.condition == null) ? 0 : this.condition.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((orderBy == null) ? 0 : orderBy.hashCode());
        result = prime * result + ((paramNames == null) ? 0 : paramNames.hashCode());
        result = prime * result + ((processName == null) ? 0 : processName.hashCode());
        result = prime * result + this.type;
        result = prime * result + ((uniqueParamNames == null) ? 0 : uniqueParamNames.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so filters of different subclasses are never equal.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        QSFilter other = (QSFilter) obj;
        if (activeVersion != other.activeVersion) {
            return false;
        }
        // The fields compared are activeVersion, column, condition (the '?' form), name, orderBy,
        // paramNames, processName, type and uniqueParamNames. Bound values, origCondition,
        // isAppName and fetch size are not compared.
        if (this.column == null) {
            if (other.column != null) {
                return false;
            }
        } else if (!this.column.equals(other.column)) {
            return false;
        }
        if (this.condition == null) {
            if (other.condition != null) {
                return false;
            }
        } else if (!this.condition.equals(other.condition)) {
            return false;
        }
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        if (orderBy == null) {
            if (other.orderBy != null) {
                return false;
            }
        } else if (!orderBy.equals(other.orderBy)) {
            return false;
        }
        if (paramNames == null) {
            if (other.paramNames != null) {
                return false;
            }
        } else if (!paramNames.equals(other.paramNames)) {
            return false;
        }
        if (processName == null) {
            if (other.processName != null) {
                return false;
            }
        } else if (!processName.equals(other.processName)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        if (uniqueParamNames == null) {
            if (other.uniqueParamNames != null) {
                return false;
            }
        } else if (!uniqueParamNames.equals(other.uniqueParamNames)) {
            return false;
        }
        return true;
    }
}
