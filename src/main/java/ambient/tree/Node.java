package ambient.tree;

/**
 * The common base of the calculus and logic syntax tree nodes.
 */
public abstract class Node {
}
