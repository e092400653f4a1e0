package com.pelvinor.sbm.bizpulse.admin.command;

public class BPPMapCommand {
}
