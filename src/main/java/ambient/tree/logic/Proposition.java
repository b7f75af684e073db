/*
 * Represents not, or, somewhere and sometime as one node type switched on an int type, and answers
 * each question the checker asks of a node: whether a sometime sits in a spatial position, whether
 * the node matches the ambients in its check list, which ambients it wants, and what CTL text it
 * becomes. or works operand by operand, each a LogicRoot; the other three delegate to their
 * composition, changing a flag or the result on the way.
 */
package ambient.tree.logic;

import ambient.tree.calculus.CalculusRoot;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The formulas not A, A or B, somewhere A and sometime A. The children of not, somewhere and
 * sometime are the composition A; those of or are its operands, each a LogicRoot.
 */
public class Proposition extends LogicNode {
    public static final int NOT = 0, OR = 1, SOMEWHERE = 2, SOMETIME = 3;
    /**
     * Indexed by type, so the order must match the constants above.
     */
    static final String[] NAMES = {"not", "or", "somewhere", "sometime"};
    /**
     * NOT (0) is a hole: it takes whatever ambients are left over.
     */
    public int type;

    public Proposition(int type, SiblingRelation children) {
        this.type = type;
        this.children = children;
    }

    @Override
    public String getName() {
        return NAMES[type];
    }

    /**
     * A location and somewhere make everything under them spatial; not and or pass the flag on,
     * each operand of or on its own.
     */
    @Override
    public void Normalize(boolean isSpatialEncounterd) throws DisorderedFormulaException {
        // Example: in "somewhere sometime b[0]" somewhere passes true down and this throws.
        if (type == SOMETIME && isSpatialEncounterd) {
            throw new DisorderedFormulaException();
        }
        if (type == OR) {
            for (int i = 0; i < size(); i++) {
                get(i).Normalize(isSpatialEncounterd);
            }
        } else {
            children.Normalize(isSpatialEncounterd || type == SOMEWHERE);
        }
    }

    @Override
    public boolean DoesSatisfy() {
        if (type == OR) {
            for (int i = 0; i < size(); i++) {
                // Each operand is tried against the same check list, and the first that matches
                // decides.
                if (get(i).children.DoesSatisfy(checkList, false)) {
                    return true;
                }
            }
            return false;
        }
        // Only somewhere passes true to the composition; not then inverts the result.
        boolean satisfied = children.DoesSatisfy(checkList, type == SOMEWHERE);
        return type == NOT ? !satisfied : satisfied;
    }

    @Override
    public boolean HoleTest(CalculusRoot ambient) {
        if (type == OR) {
            for (PredicateFlagList alternative : getWantedList()) {
                if (alternative.getLogicElement()) {
                    return true;
                }
            }
        }
        // An or is a hole when any operand alternative can take leftover ambients; not and
        // somewhere always are, and sometime is not.
        return type == NOT || type == SOMEWHERE;
    }

    @Override
    public ArrayList<PredicateFlagList> getWantedList() {
        ArrayList<PredicateFlagList> wanted = new ArrayList<PredicateFlagList>();
        if (type == NOT) {
            wanted.add(new PredicateFlagList());
            // not names no ambient but is marked as a logic element, so it can take what the other
            // flags leave.
            wanted.get(0).setLogicElement(true);
        } else if (type == OR) {
            for (int i = 0; i < size(); i++) {
                ArrayList<PredicateFlagList> operand = get(i).getWantedList();
                // An operand that wants nothing, such as 0, gives one empty alternative.
                if (operand.isEmpty()) {
                    operand.add(new PredicateFlagList());
                }
                wanted.addAll(operand);
            }
        } else if (type == SOMEWHERE) {
            for (PredicateFlagList alternative : children.getWantedList()) {
                PredicateFlagList somewhere = new PredicateFlagList();
                somewhere.setLogicElement(alternative.getLogicElement());
                for (PredicateFlag flag : alternative) {
                    // Each flag is copied with its demand relaxed to wantedSomewhere, keeping the
                    // node and the logic-element mark.
                    somewhere.add(new PredicateFlag(flag.node, Demand.wantedSomewhere));
                }
                wanted.add(somewhere);
            }
        } else {
            wanted = children.getWantedList();
        }
        return wanted;
    }

    @Override
    public void convert(HashMap<String, LogicRoot> logicRoots) {
        if (type == OR) {
            for (int i = 0; i < size(); i++) {
                get(i).convert(logicRoots);
            }
        } else {
            // Example: in "not sometime b[a[T]]" the composition under not holds a sometime and so
            // stays, while the body of sometime, b[a[T]], becomes an atomic proposition named p
            // followed by that composition's id.
            children = LogicRoot.convert(children, logicRoots);
        }
    }

    @Override
    public String getCtlString() {
        if (type == NOT) {
            // The parentheses are needed: KripkeStructure.evaluate reads the operand of ! and EF
            // from a "(" and its | loop consumes the closing ")", so the example above prints as
            // !(EF (p7)) for id 7.
            return "!(" + children.getCtlString() + ")";
        }
        if (type == SOMETIME) {
            return "EF (" + children.getCtlString() + ")";
        }
        if (type == OR) {
            String output = get(0).getCtlString();
            for (int i = 1; i < size(); i++) {
                output += " | " + get(i).getCtlString();
            }
            // The whole or is parenthesized so that evaluate reads its operands as one group
            // joined by |.
            return "(" + output + ")";
        }
        return children.getCtlString();
    }
}
