package ambient.tree;

/**
 * Thrown when a node is asked for an operation that its kind does not support.
 */
public class NotSupportedOperationException extends Exception {
}
