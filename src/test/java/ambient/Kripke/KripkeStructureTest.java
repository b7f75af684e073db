/*
 * Tests that a Kripke structure built from a parsed specification holds every reachable state,
 * with each state linked to the states one capability firing leads to. Equal states are shared,
 * not repeated. Expected terms go through the parser's own toString, so spacing and brackets print
 * the same on both sides.
 */
package ambient.Kripke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ambient.tree.Parser;
import ambient.tree.calculus.Specification;

import java.text.ParseException;
import java.util.ArrayList;

import org.junit.Test;

public class KripkeStructureTest {

    /**
     * The tests read index 0 as the start state and later indices as the states reached from it.
     */
    static ArrayList<State> states(String specification) throws ParseException {
        return new KripkeStructure(Parser.parseSpecification(specification)).getStates();
    }

    /**
     * Parsing the expected text and printing it again makes it match how states print their
     * specifications.
     */
    static String text(String specification) throws ParseException {
        return Parser.parseSpecification(specification).toString();
    }

    static String lastState(String specification) throws ParseException {
        ArrayList<State> states = states(specification);
        // In these one-way chains the last state in the list is the one where nothing more can
        // fire.
        return states.get(states.size() - 1).getSpecification().toString();
    }

    @Test
    public void anAmbientEntersAndLeavesInTwoSteps() throws Exception {
        ArrayList<State> states = states("a[in b.out b] | b[]");
        assertEquals(3, states.size());
        assertEquals(text("b[a[out b]]"), states.get(1).getSpecification().toString());
        assertEquals(text("b[] | a[]"), states.get(2).getSpecification().toString());
        // assertSame shows that successor links point at the very State objects held in the list.
        assertSame(states.get(1), states.get(0).getNextState(0));
        assertSame(states.get(2), states.get(1).getNextState(0));
        assertEquals(0, states.get(2).getChildCount());
    }

    @Test
    public void everyCapabilityFiresAsTheCalculusSays() throws Exception {
        assertEquals(text("d[]"), lastState("open c.0 | c[d[]]"));
        assertEquals(text("m[]"), lastState("n[acid | m[]]"));
        assertEquals(text("a[b[]]"), lastState("a[mv in b | b[]]"));
        assertEquals(text("b[c[]]"), lastState("b[c[mv out c]]"));
        // The open consumes c in one step, giving just the start state and one more.
        assertEquals(2, states("open c.0 | c[d[]]").size());
    }

    @Test
    public void eachProcessThatCanFireGivesABranch() throws Exception {
        ArrayList<State> states = states("a[in b] | b[in a]");
        assertEquals(3, states.size());
        // Both entries can fire from the start, so the first state has two children: a enters b,
        // or b enters a.
        assertEquals(2, states.get(0).getChildCount());
    }

    @Test
    public void noStepWithoutAHolderOrAnObjectThatCanBeMoved() throws Exception {
        assertEquals(1, states("in m | m[]").size());
        assertEquals(1, states("acid | out m | m[]").size());
        assertEquals(1, states("a[in a]").size());
        Specification blocked = Parser.parseSpecification("a[in b] | b[] | c[out d]");
        // Marking b as a subject blocks the entry into it, and c cannot leave d because it is not
        // inside d, so no step fires.
        blocked.increaseNoOfBeingSubject("b");
        assertEquals(1, new KripkeStructure(blocked).getStates().size());
    }

    @Test
    public void equalStatesAreMerged() throws Exception {
        ArrayList<State> states = states("a[open b | open c | b[] | c[]]");
        // Opening b then c, or c then b, reaches the same term, so the shared final state gives
        // four states rather than five.
        assertEquals(4, states.size());
        assertSame(states.get(3), states.get(1).getNextState(0));
        assertSame(states.get(3), states.get(2).getNextState(0));
    }
}
