package ambient.Kripke;

import ambient.tree.calculus.Specification;

import java.util.ArrayList;

/**
 * One state of the Kripke structure: a specification that the process can reach, and the states
 * one step away from it.
 */
public class State {
    public int stateNo;
    Specification specification;
    ArrayList<State> nextStates = new ArrayList<State>();

    State(int stateNo, Specification specification) {
        this.stateNo = stateNo;
        this.specification = specification;
    }

    public Specification getSpecification() {
        return specification;
    }

    public State getNextState(int i) {
        return nextStates.get(i);
    }

    /**
     * @return the number of next states.
     */
    public int getChildCount() {
        return nextStates.size();
    }

    @Override
    public String toString() {
        return "State " + stateNo;
    }
}
