package ambient.tree.logic;

import ambient.tree.calculus.CalculusRoot;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The root of a formula, and of each operand of or. Its children are the formula's top
 * composition.
 */
public class LogicRoot extends LogicNode {

    public LogicRoot(SiblingRelation children) {
        this.children = children;
    }

    @Override
    public String getName() {
        return "Root";
    }

    @Override
    public void Normalize(boolean isSpatialEncounterd) throws DisorderedFormulaException {
        children.Normalize(isSpatialEncounterd);
    }

    @Override
    public boolean DoesSatisfy() {
        return children.DoesSatisfy(checkList, false);
    }

    @Override
    public boolean HoleTest(CalculusRoot ambient) {
        return false;
    }

    @Override
    public ArrayList<PredicateFlagList> getWantedList() {
        return children.getWantedList();
    }

    @Override
    public void convert(HashMap<String, LogicRoot> logicRoots) {
        children = convert(children, logicRoots);
    }

    /**
     * A composition that holds no sometime becomes an atomic proposition, and a new LogicRoot
     * holding it goes into logicRoots under the proposition's name. In one that holds a sometime,
     * each element is converted in turn.
     */
    static SiblingRelation convert(SiblingRelation relation, HashMap<String, LogicRoot> logicRoots) {
        try {
            // Normalize refuses a sometime under the spatial flag, so this finds one at any depth.
            relation.Normalize(true);
        } catch (DisorderedFormulaException e) {
            for (int i = 0; i < relation.elements.size(); i++) {
                relation.elements.get(i).convert(logicRoots);
            }
            return relation;
        }
        AtomicProposition atomic = new AtomicProposition("p" + relation.id);
        logicRoots.put(atomic.getName(), new LogicRoot(relation));
        return atomic;
    }

    @Override
    public String getCtlString() {
        return children.getCtlString();
    }
}
