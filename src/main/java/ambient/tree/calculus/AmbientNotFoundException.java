package ambient.tree.calculus;

/**
 * Thrown when a move names an ambient that is not where the move needs it.
 */
public class AmbientNotFoundException extends Exception {
    public AmbientNotFoundException(String name) {
        super("Ambient not found: " + name);
    }
}
