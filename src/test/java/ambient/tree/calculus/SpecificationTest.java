/*
 * Exercises the tree operations on a specification: moving an ambient into a sibling or out of its
 * parent, dissolving an ambient, renaming inside one subtree, dropping empty processes and
 * cloning. Each operation has a Test method that says whether it can fire, and a method that
 * performs it. The performing method throws when the object ambient is missing or marked as a
 * subject. Expected results are written as text and normalised through the parser.
 */
package ambient.tree.calculus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ambient.tree.Parser;

import java.text.ParseException;

import org.junit.Test;

public class SpecificationTest {

    static Specification read(String text) throws ParseException {
        return Parser.parseSpecification(text);
    }

    static String text(String specification) throws ParseException {
        return read(specification).toString();
    }

    @Test
    public void subjectiveMovesCarryTheParentAndObjectiveMovesTheAmbientItself() throws Exception {
        Specification specification = read("a[p[]] | b[] | c[q[] | d[]]");
        assertTrue(specification.moveAmbientDownTest("p", "b", false));
        // With false the move is subjective: p's parent a enters its sibling b, giving b[a[p[]]].
        specification.moveAmbientDown("p", "b", false);
        // With true the move is objective: q itself enters its sibling d, giving c[d[q[]]].
        specification.moveAmbientDown("q", "d", true);
        assertEquals(text("b[a[p[]]] | c[d[q[]]]"), specification.toString());
        assertTrue(specification.moveAmbientUpTest("p", "b", false));
        // The subjective move up takes a, the parent of p, out of b and appends it at the top
        // level. The objective one takes q out of d into c, which gives b[] | c[d[] | q[]] |
        // a[p[]].
        specification.moveAmbientUp("p", "b", false);
        specification.moveAmbientUp("q", "d", true);
        assertEquals(text("b[] | c[d[] | q[]] | a[p[]]"), specification.toString());
    }

    @Test
    public void openDissolvesTheSiblingAndNoObjectDissolvesTheHolder() throws Exception {
        Specification specification = read("a[p[] | b[c[]]] | d[q[] | e[]]");
        assertTrue(specification.disolveAmbientTest("p", "b"));
        // Given an object, p's sibling b is dissolved and its content c lands in a beside p.
        specification.disolveAmbient("p", "b");
        assertTrue(specification.disolveAmbientTest("q", null));
        // With a null object the holder d of q is dissolved, so q and e join the top level.
        specification.disolveAmbient("q", null);
        assertEquals(text("a[p[] | c[]] | q[] | e[]"), specification.toString());
    }

    @Test
    public void aMarkedObjectBlocksEveryMoveUntilItIsReleased() throws Exception {
        Specification specification = read("a[p[]] | b[] | c[q[] | r[]]");
        specification.increaseNoOfBeingSubject("b");
        specification.increaseNoOfBeingSubject("c");
        specification.increaseNoOfBeingSubject("r");
        // Each Test method answers false while its object is marked, and the matching operation
        // throws ObjectAmbientIsBlockedException.
        assertFalse(specification.moveAmbientDownTest("p", "b", false));
        assertFalse(specification.moveAmbientUpTest("q", "c", true));
        assertFalse(specification.disolveAmbientTest("q", "r"));
        assertFalse(specification.disolveAmbientTest("q", null));
        assertThrows(ObjectAmbientIsBlockedException.class, () -> specification.moveAmbientDown("p", "b", false));
        assertThrows(ObjectAmbientIsBlockedException.class, () -> specification.moveAmbientUp("q", "c", true));
        assertThrows(ObjectAmbientIsBlockedException.class, () -> specification.disolveAmbient("q", "r"));
        assertThrows(ObjectAmbientIsBlockedException.class, () -> specification.disolveAmbient("q", null));
        specification.decreaseNoOfBeingSubject("b");
        specification.decreaseNoOfBeingSubject("b");
        // Once b is released the move into it fires again, while c and r stay marked and
        // untouched.
        assertTrue(specification.moveAmbientDownTest("p", "b", false));
        specification.moveAmbientDown("p", "b", false);
        assertEquals(text("b[a[p[]]] | c[q[] | r[]]"), specification.toString());
    }

    @Test
    public void aMissingObjectIsNotFound() throws Exception {
        Specification specification = read("a[p[]] | b[]");
        // A name found nowhere makes every Test method false and every operation throw
        // AmbientNotFoundException, including replace, whose first argument names the subtree
        // root.
        assertFalse(specification.moveAmbientDownTest("p", "z", false));
        assertFalse(specification.moveAmbientUpTest("p", "z", false));
        assertFalse(specification.disolveAmbientTest("p", "z"));
        assertThrows(AmbientNotFoundException.class, () -> specification.moveAmbientDown("p", "z", false));
        assertThrows(AmbientNotFoundException.class, () -> specification.moveAmbientUp("p", "z", false));
        assertThrows(AmbientNotFoundException.class, () -> specification.disolveAmbient("p", "z"));
        assertThrows(AmbientNotFoundException.class, () -> specification.replace("z", "x", "b"));
    }

    @Test
    public void replaceRenamesWithinOneSubtreeOnly() throws Exception {
        Specification specification = read("a[b[] | c[b[d[b[]]]]] | b[]");
        // Only the b names under c are renamed, at every depth; the b inside a and the top-level b
        // keep their names.
        specification.replace("c", "x", "b");
        assertEquals(text("a[b[] | c[x[d[x[]]]]] | b[]"), specification.toString());
    }

    @Test
    public void topologyDropsEmptyProcessesFromACopy() throws Exception {
        Specification specification = read("0 | a[0 | b[0]]");
        // topology returns a copy without any 0 processes, and the two roots are compared through
        // getString.
        assertEquals(read("a[b[]]").getRoot().getString(), specification.getRoot().topology().getString());
        // The original still prints its 0 processes, so topology does not change the tree it was
        // called on.
        assertEquals(text("0 | a[0 | b[0]]"), specification.toString());
    }

    @Test
    public void aCloneIsLeftUntouchedByLaterMoves() throws Exception {
        Specification specification = read("a[p[]] | b[]");
        // A move on the original afterwards must leave the clone as it was parsed.
        Specification clone = specification.clone();
        specification.moveAmbientDown("p", "b", false);
        assertEquals(text("a[p[]] | b[]"), clone.toString());
    }
}
