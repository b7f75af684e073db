package ambient.tree.logic;

import ambient.tree.calculus.Ambient;
import ambient.tree.calculus.CalculusRoot;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The formula n[A]: exactly one ambient n whose contents satisfy A.
 */
public class Location extends LogicNode {
    String name;

    public Location(String name, SiblingRelation children) {
        this.name = name;
        this.children = children;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void Normalize(boolean isSpatialEncounterd) throws DisorderedFormulaException {
        children.Normalize(true);
    }

    /**
     * The check list holds the one ambient that DeliverExpectedNodes took by this name.
     */
    @Override
    public boolean DoesSatisfy() {
        return children.DoesSatisfy(new CalculusRoot((Ambient) checkList.getChildrenList().get(0)), false);
    }

    @Override
    public boolean HoleTest(CalculusRoot ambient) {
        return false;
    }

    @Override
    public ArrayList<PredicateFlagList> getWantedList() {
        ArrayList<PredicateFlagList> wanted = new ArrayList<PredicateFlagList>();
        wanted.add(new PredicateFlagList());
        wanted.get(0).add(new PredicateFlag(this, Demand.wantedTopmost));
        return wanted;
    }

    /**
     * Normalize refuses a sometime under a location, so a location is always converted with the
     * composition that holds it.
     */
    @Override
    public void convert(HashMap<String, LogicRoot> logicRoots) {
    }

    @Override
    public String getCtlString() {
        return getName();
    }
}
