package com.pelvinor.sbm.bizmanage.api;

/**
 * This class abstracts the Workstep Instruction. It accepts values required.
 */
public class WorkstepInstruction
        implements Comparable
{

    /**
     * These defaults are always overwritten by both constructors, so a null argument stays null.
     */
    private String name = "&nbsp;";
    private String id = "&nbsp;";
    private String instruction = "&nbsp;";
    private boolean blAlive = false;
    private boolean hasUpdatePermission = false;
    private boolean isEndWorkstep = false;

    public WorkstepInstruction(String name, String id, String instruction,
                               boolean blAlive, boolean hasUpdatePermission) {
        this.name = name;
        this.id = id;
        this.instruction = instruction;
        this.blAlive = blAlive;
        this.hasUpdatePermission = hasUpdatePermission;
    }

    /**
     * The five-argument constructor leaves isEndWorkstep false.
     */
    public WorkstepInstruction(String name, String id, String instruction,
                               boolean blAlive, boolean hasUpdatePermission,
                               boolean endWorkstep) {
        this.name = name;
        this.id = id;
        this.instruction = instruction;
        this.blAlive = blAlive;
        this.hasUpdatePermission = hasUpdatePermission;
        this.isEndWorkstep = endWorkstep;
    }

    /**
     * Get the Name of the Workstep this instruction is associated with.
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * Get the ID of the Workstep this instruction is associated with.
     * @return String
     */
    public String getID() {
        return id;
    }

    /**
     * Get the instruction text.
     * @return String
     */
    public String getInstruction() {
        return instruction;
    }

    /**
     * Get the BizLogic Status of the Workstep this instruction is associated
     * with.
     * @return boolean
     */
    public boolean isBizLogicAlive() {
        return blAlive;
    }

    /**
     * Returns the update permission flag of this instruction.
     * @return boolean
     */
    public boolean isUpdatable() {
        return hasUpdatePermission;
    }

    public boolean isEndWorkstep() {
        return isEndWorkstep;
    }

    /**
     * @see <code>java.lang.Comparable</code>
     * @param obj Object
     * @return int
     */
    @Override
    public int compareTo(Object obj) {
        // With no equals override, this is reference identity. Only the same object short-circuits
        // to 0.
        if (this.equals(obj)) {
            return 0;
        }

        // A null argument passes this cast and then throws NullPointerException on getName. A
        // different type throws ClassCastException.
        WorkstepInstruction nextWSInstr = (WorkstepInstruction) obj;

        // Ordered by name ignoring case, so "Review" and "review" compare as 0. A null name throws
        // NullPointerException.
        return this.getName().compareToIgnoreCase(nextWSInstr.getName());
    }

}
