package com.pelvinor.sbm.bizpulse.engine.runtime;

import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPFileManager;
import com.pelvinor.sbm.bizpulse.engine.intf.RE;

/**
 * Exposes the compiler's file manager through the runtime file manager API.
 */
public class BPFileManagerDelegate extends BPFileManager implements
    RE.FileMgrAPI {
  /**
   * Adds nothing to BPFileManager; the given file manager is handed straight to the superclass.
   */
  public BPFileManagerDelegate(BPFileMgr fileMgr) {
    super(fileMgr);
  }
}
