package ambient.tree.logic;

/**
 * Where a wanted ambient must stand: among the top-level ambients, or anywhere inside one.
 */
public enum Demand {
    wantedTopmost, wantedSomewhere
}
