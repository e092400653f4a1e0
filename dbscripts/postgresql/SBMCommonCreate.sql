-- Test table of the connection pools (004 ConnectionPool, 007 calendars)
CREATE TABLE IF NOT EXISTS SBM_TEST (ID INTEGER);
