/*
 * Checks the model checker end to end on two specifications: SPATIAL, a fixed tree with no
 * processes, for the spatial operators, and MOVING, where a enters b and then leaves it, for
 * sometime. Each case parses both texts, builds the states and checks the formula in state 0.
 */
package ambient.Kripke;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ambient.tree.Parser;
import ambient.tree.logic.DisorderedFormulaException;
import ambient.tree.logic.LogicRoot;

import org.junit.Test;

public class CheckTest {
    static final String SPATIAL = "x[a[] | b[c[]]] | y[]";
    static final String MOVING = "a[in b.out b] | b[]";

    static boolean holds(String specification, String formula) throws Exception {
        return new KripkeStructure(Parser.parseSpecification(specification)).check(Parser.parseFormula(formula));
    }

    @Test
    public void sometimeLooksThroughTheReachableStates() throws Exception {
        assertTrue(holds(MOVING, "sometime b[a[T]]"));
        // While a is inside b it still holds the out b process, so a is never empty there.
        assertFalse(holds(MOVING, "sometime b[a[0]]"));
        assertTrue(holds(MOVING, "sometime (a[0] | b[0])"));
        LogicRoot formula = Parser.parseFormula("not sometime b[a[T]]");
        assertFalse(new KripkeStructure(Parser.parseSpecification(MOVING)).check(formula));
        // The formula object is kept so its CTL text can be read after check has converted it.
        assertTrue(formula.getCtlString().matches("!\\(EF \\(p\\d+\\)\\)"));
    }

    @Test
    public void locationsAndCompositionsMatchEveryAmbientOnce() throws Exception {
        assertTrue(holds(SPATIAL, "x[T] | y[0]"));
        assertTrue(holds(SPATIAL, "x[a[0] | b[c[0]]] | y[0]"));
        // Fails because b is left unmatched inside x: a location's contents must cover every
        // ambient, and the next case shows T taking the rest.
        assertFalse(holds(SPATIAL, "x[a[0]] | y[0]"));
        assertTrue(holds(SPATIAL, "x[a[0] | T] | T"));
        assertFalse(holds(SPATIAL, "0"));
        assertTrue(holds(MOVING, "a[T] | b[0]"));
        // In state 0, a still holds the in b.out b process, so a[0] fails.
        assertFalse(holds(MOVING, "a[0] | b[0]"));
    }

    @Test
    public void notAndOr() throws Exception {
        assertTrue(holds(SPATIAL, "not y[0]"));
        assertFalse(holds(SPATIAL, "y[0] or z[0]"));
        assertTrue(holds(SPATIAL, "(y[0] or z[0]) | T"));
        // Whichever not receives b has a composition that holds, so that not fails.
        assertFalse(holds("a[] | b[]", "not (b[0] | T) | not (b[0] | T)"));
    }

    @Test
    public void somewhereLooksAtEveryDepth() throws Exception {
        assertTrue(holds(SPATIAL, "somewhere c[0]"));
        assertTrue(holds(SPATIAL, "somewhere (a[0] | b[T])"));
        assertFalse(holds(SPATIAL, "somewhere z[0]"));
        assertTrue(holds(SPATIAL, "somewhere (z[0] or c[0])"));
        assertTrue(holds(SPATIAL, "somewhere (c[0] or y[0])"));
    }

    @Test
    public void sometimeUnderASpatialOperatorIsRefused() {
        assertThrows(DisorderedFormulaException.class, () -> holds(MOVING, "a[sometime b[0]]"));
        // sometime binds to a[0] only, which leaves it inside a composition with b[0].
        assertThrows(DisorderedFormulaException.class, () -> holds(MOVING, "sometime a[0] | b[0]"));
        assertThrows(DisorderedFormulaException.class, () -> holds(MOVING, "somewhere sometime b[0]"));
    }
}
