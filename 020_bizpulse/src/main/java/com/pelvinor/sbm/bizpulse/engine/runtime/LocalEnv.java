/*
 * Keeps the evaluator's value stack in a Vector whose slots are reused: pos marks the top, and
 * popping only lowers pos, so later pushes overwrite old slots. Blocks save pos with begin_block
 * and restore it with end_block. init resets everything, and the show methods print the stack to
 * standard output.
 */
package com.pelvinor.sbm.bizpulse.engine.runtime;

import com.pelvinor.sbm.bizpulse.common.intf.BSValue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

public class LocalEnv {
  /**
   * push throws once pos reaches 1000, so at most 1000 values can be live at once.
   */
  private final int MAX_STACK_SIZE = 1000;
  private final int DEFAULT_STACK_DISPLAY_SIZE = 1000;
  private Vector venv;
  private int pos = 0;
  public long call_depth = 0;

  public LocalEnv() {
    venv = new Vector();
  }

  public void push(BSValue.Value val) throws BSValue.EvalException {
    if (pos >= MAX_STACK_SIZE) {
      showStackTrace();
      throw new BSValue.EvalException("BizPulse_ERR_201" ,
          "stack size over flow: {0}", new Integer(MAX_STACK_SIZE));
    }
    // Grows the Vector only when pos is past its end; otherwise the slot left by an earlier pop is
    // overwritten.
    if (venv.size() <= pos) {
      venv.add(val);
    } else {
      venv.setElementAt(val, pos);
    }
    pos++;
  }

  public void push(int n) throws BSValue.EvalException {
    for (int i = 0; i < n; i++)
      push(null);
  }

  public void pop() {
    pos--;
  }

  public void pop(int n) {
    for (int i = 0; i < n; i++)
      pop();
  }

  /**
   * Moving pos past the Vector's size pads it with null slots, so every index below pos stays
   * readable.
   */
  public void set_pos(int pos) {
    this.pos = pos;
    if (venv.size() < pos) {
      venv.setSize(pos);
    }
  }

  public BSValue.Value top() {
    return (BSValue.Value) venv.elementAt(pos - 1);
  }

  public BSValue.Value get(int index) {
    // Index 1 is the top: with pos 5, get(1) reads slot 4 and get(2) reads slot 3.
    return (BSValue.Value) venv.elementAt(pos - index);
  }

  // used for debug
  public BSValue.Value index(int index) {
    return (BSValue.Value) venv.elementAt(index);
  }

  // used for debug
  public int current() {
    return pos;
  }

  public void init() {
    call_depth = 0;
    pos = 0;
    venv.clear();
  }

  public boolean isBottom() {
    return ((pos == 0) ? true : false);
  }

  /**
   * スタックが空の場合"nil"をPushします
   * 
   * @throws EvalException
   */
  public int begin_block() throws BSValue.EvalException {
    // Returns the position to hand to end_block. The nil pushed on an empty stack lies above that
    // position, so end_block removes it too.
    int save_pos = pos;
    if (isBottom()) {
      push(null);
    }
    return save_pos;
  }

  public int end_block(int save_pos) {
    // Returns how many values were dropped; for example, save_pos 3 and pos 7 gives 4.
    int old = pos - save_pos;
    pop(pos - save_pos);
    return old;
  }

  public void showStackTrace() {
    int current = current();
    System.out.println("call stack");
    // Prints at most the top 1000 slots, from the top down, showing null as nil.
    int min = Math.max(current - DEFAULT_STACK_DISPLAY_SIZE, 0);
    for (int i = current - 1; i >= min; --i) {
      BSValue.Value val = index(i);
      System.out.println("stack[" + i + "]: "
          + ((val == null) ? "nil" : val.toString()));
    }
  }

  public void showJavaStackTrace(Throwable t) {
    // Only BPRuntimeException traces are printed; any other throwable prints nothing here.
    if (t instanceof BSValue.BPRuntimeException) {
      StringWriter stringWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stringWriter, true);
      t.printStackTrace(printWriter);
      printWriter.flush();
      System.out.println(stringWriter.toString());
      printWriter.close();
    }
  }

  public void showStackTrace(Throwable t) {
    showStackTrace();
    showJavaStackTrace(t);
  }
}
