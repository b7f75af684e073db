package ambient.tree.calculus;

import java.util.ArrayList;

/**
 * A sequence of capabilities, such as in b.out b, held as a leaf of the calculus tree. Its name,
 * such as #3, is unique in the whole run and can never be a user's ambient name, so the
 * Specification methods find the process by it.
 */
public class Process extends Ambient {
    static int counter = 0;
    /**
     * The capabilities still to fire, the next one first: "in b", "out b", "open b", "mv in b",
     * "mv out b" or "acid".
     */
    ArrayList<String> capabilities = new ArrayList<String>();

    public Process(ArrayList<String> capabilities) {
        this("#" + counter++, capabilities);
    }

    Process(String name, ArrayList<String> capabilities) {
        super(name);
        this.capabilities.addAll(capabilities);
    }

    public ArrayList<String> getCapabilities() {
        return capabilities;
    }

    @Override
    public ArrayList<String> getString() {
        ArrayList<String> output = new ArrayList<String>();
        output.add(String.join(".", capabilities));
        return output;
    }

    @Override
    public Process clone() {
        return new Process(getName(), capabilities);
    }
}
