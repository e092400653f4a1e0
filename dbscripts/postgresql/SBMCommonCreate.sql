-- Test table of the connection pools (004 ConnectionPool, 007 calendars)
CREATE TABLE IF NOT EXISTS SBM_TEST (ID INTEGER);
-- Event table (CommonDBSchema announces this script as the "Event tables"): the engine's events (003 EventDBAdapter,
-- BLConstants.EVENT_TABLE_NAME; bizpulse.conf DB_BIZEVENT) that BizStore, BizPulse, the event publisher and the archiver read
CREATE TABLE IF NOT EXISTS BIZEVENT (EVENT_ID BIGSERIAL PRIMARY KEY, TYPE VARCHAR(255), VALUE VARCHAR(4000), CREATE_DATE BIGINT,
  CONTEXT_OBJ BYTEA, PROCESS_INSTANCE_ID BIGINT, PROCESS_TEMPLATE_ID BIGINT, WORKSTEP_ID BIGINT);
-- property files kept in the database (003 prop.PropertyFileDAO)
CREATE TABLE SBM_PROPERTYFILE (FILE_NAME VARCHAR(255), COMPONENT VARCHAR(255), FILE_CONTENT BYTEA, XML_TYPE INTEGER);
