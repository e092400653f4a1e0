package com.pelvinor.sbm.bizpulse.admin.server;

public class EventReader {
}
