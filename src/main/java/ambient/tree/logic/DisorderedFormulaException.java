package ambient.tree.logic;

/**
 * Thrown when sometime stands under a spatial operator, where it cannot be checked.
 */
public class DisorderedFormulaException extends Exception {
    public DisorderedFormulaException() {
        super("sometime stands under a location, a composition or somewhere");
    }
}
