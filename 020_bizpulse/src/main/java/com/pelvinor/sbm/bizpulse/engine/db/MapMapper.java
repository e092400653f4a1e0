package com.pelvinor.sbm.bizpulse.engine.db;

public class MapMapper {
}
