package ambient.tree.logic;

/**
 * Stands for a composition that convert has moved into the map of atomic propositions under this
 * name.
 */
public class AtomicProposition extends SiblingRelation {
    String name;

    public AtomicProposition(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getCtlString() {
        return name;
    }
}
