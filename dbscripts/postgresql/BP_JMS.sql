-- BizPulse server (011/012): JMS-to-event maps (JMSEventProcessor); its event insert names PROCESS_TEMPLATE_ID and WORKSTEP_ID (BIZEVENT in SBMCommonCreate.sql)
CREATE TABLE BIZPULSE_JMS_MAPS (TYPE VARCHAR(255), MAPPER TEXT);
