package ambient.tree.logic;

/**
 * One ambient that a formula wants: the logic node that names it, and where it must stand.
 */
public class PredicateFlag {
    LogicNode node;
    Demand demandStatus;

    public PredicateFlag(LogicNode node, Demand demandStatus) {
        this.node = node;
        this.demandStatus = demandStatus;
    }
}
