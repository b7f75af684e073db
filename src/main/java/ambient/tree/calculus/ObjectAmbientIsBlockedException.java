package ambient.tree.calculus;

/**
 * Thrown when the object of a move is marked as a subject and so cannot be moved into, out of or
 * dissolved.
 */
public class ObjectAmbientIsBlockedException extends Exception {
}
