package ambient.tree.logic;

import java.util.ArrayList;

/**
 * One alternative of the wanted ambients. It is a logic element when a hole or a true element can
 * take the ambients that no flag names.
 */
public class PredicateFlagList extends ArrayList<PredicateFlag> {
    boolean logicElement = false;

    public void setLogicElement(boolean logicElement) {
        this.logicElement = logicElement;
    }

    public boolean getLogicElement() {
        return logicElement;
    }

    /**
     * Flags are compared by node and demand, since each call of getWantedList makes new ones.
     */
    public boolean contains(PredicateFlagList list) {
        for (PredicateFlag wanted : list) {
            boolean found = false;
            for (PredicateFlag flag : this) {
                found |= flag.node == wanted.node && flag.demandStatus == wanted.demandStatus;
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
}
