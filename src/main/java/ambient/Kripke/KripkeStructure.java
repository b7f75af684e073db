package ambient.Kripke;

import ambient.tree.NotSupportedOperationException;
import ambient.tree.calculus.Ambient;
import ambient.tree.calculus.AmbientNotFoundException;
import ambient.tree.calculus.CalculusNode;
import ambient.tree.calculus.ObjectAmbientIsBlockedException;
import ambient.tree.calculus.Process;
import ambient.tree.calculus.Specification;
import ambient.tree.logic.DisorderedFormulaException;
import ambient.tree.logic.LogicRoot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every state that a specification can reach, numbered breadth-first from the specification
 * itself, state 0. Two states are the same when their specifications print the same.
 */
public class KripkeStructure {
    ArrayList<State> states = new ArrayList<State>();
    HashMap<String, State> statesByText = new HashMap<String, State>();
    HashMap<String, LogicRoot> logicRoots;
    ArrayList<String> ctlTokens;
    int at;

    public KripkeStructure(Specification specification) {
        addState(specification);
        for (int i = 0; i < states.size(); i++) {
            fireProcesses(states.get(i), states.get(i).specification.getRoot());
        }
    }

    public ArrayList<State> getStates() {
        return states;
    }

    State addState(Specification specification) {
        String text = specification.toString();
        State state = statesByText.get(text);
        if (state == null) {
            state = new State(states.size(), specification);
            states.add(state);
            statesByText.put(text, state);
        }
        return state;
    }

    /**
     * Adds a next state for each process in the ambient, at any depth, whose first capability
     * can fire.
     */
    void fireProcesses(State state, Ambient ambient) {
        for (CalculusNode child : ambient.getChildrenList()) {
            if (child instanceof Process) {
                Specification next = fire(state.specification, (Process) child);
                if (next == null) {
                    continue;
                }
                State nextState = addState(next);
                if (!state.nextStates.contains(nextState)) {
                    state.nextStates.add(nextState);
                }
            } else {
                fireProcesses(state, (Ambient) child);
            }
        }
    }

    /**
     * Fires the process's first capability on a clone of the specification and takes it off the
     * process there; a process with none left is removed. Returns null when the capability cannot
     * fire.
     */
    Specification fire(Specification specification, Process process) {
        String capability = process.getCapabilities().get(0);
        String name = process.getName();
        String object = capability.substring(capability.lastIndexOf(' ') + 1);
        boolean objective = capability.startsWith("mv");
        // A subjective move and acid act on the ambient that holds the process, and the root is
        // none.
        if (!objective && !capability.startsWith("open") && process.parent == specification.getRoot()) {
            return null;
        }
        Specification next = specification.clone();
        try {
            if (capability.startsWith("open") || capability.equals("acid")) {
                String dissolved = capability.equals("acid") ? null : object;
                if (!next.disolveAmbientTest(name, dissolved)) {
                    return null;
                }
                next.disolveAmbient(name, dissolved);
            } else if (capability.contains("in ")) {
                if (!next.moveAmbientDownTest(name, object, objective)) {
                    return null;
                }
                next.moveAmbientDown(name, object, objective);
            } else {
                if (!next.moveAmbientUpTest(name, object, objective)) {
                    return null;
                }
                next.moveAmbientUp(name, object, objective);
            }
            Process fired = (Process) next.findAmbientOfSpecification(name);
            fired.getCapabilities().remove(0);
            if (fired.getCapabilities().isEmpty()) {
                fired.parent.removeChild(fired);
            }
        } catch (NotSupportedOperationException | AmbientNotFoundException | ObjectAmbientIsBlockedException e) {
            return null;
        }
        return next;
    }

    /**
     * Whether the formula holds in state 0. Each composition of the formula that holds no sometime
     * becomes an atomic proposition, and the CTL text over them is evaluated on the states.
     */
    public boolean check(LogicRoot formula) throws DisorderedFormulaException {
        formula.Normalize(false);
        logicRoots = new HashMap<String, LogicRoot>();
        formula.convert(logicRoots);
        ctlTokens = new ArrayList<String>();
        Matcher matcher = Pattern.compile("EF|\\w+|\\S").matcher(formula.getCtlString());
        while (matcher.find()) {
            ctlTokens.add(matcher.group());
        }
        at = 0;
        return evaluate()[0];
    }

    /**
     * Evaluates the CTL text from the current token on: !(x), (x | y), EF (x) or a name. Returns
     * for each state whether it holds there.
     */
    boolean[] evaluate() {
        String token = ctlTokens.get(at++);
        boolean[] holds = new boolean[states.size()];
        if (token.equals("(")) {
            holds = evaluate();
            while (ctlTokens.get(at++).equals("|")) {
                boolean[] operand = evaluate();
                for (int i = 0; i < holds.length; i++) {
                    holds[i] |= operand[i];
                }
            }
        } else if (token.equals("!")) {
            boolean[] operand = evaluate();
            for (int i = 0; i < holds.length; i++) {
                holds[i] = !operand[i];
            }
        } else if (token.equals("EF")) {
            holds = evaluate();
            // A state holds when it or one of its next states does, until nothing changes.
            boolean changed = true;
            while (changed) {
                changed = false;
                for (State state : states) {
                    for (State next : state.nextStates) {
                        if (holds[next.stateNo] && !holds[state.stateNo]) {
                            holds[state.stateNo] = true;
                            changed = true;
                        }
                    }
                }
            }
        } else {
            LogicRoot proposition = logicRoots.get(token);
            for (State state : states) {
                proposition.clearCheckList();
                for (CalculusNode ambient : state.specification.getRoot().topology().getChildrenList()) {
                    proposition.addtoCheckList((Ambient) ambient);
                }
                holds[state.stateNo] = proposition.DoesSatisfy();
            }
        }
        return holds;
    }
}
