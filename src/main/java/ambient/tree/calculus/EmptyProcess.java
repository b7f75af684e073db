package ambient.tree.calculus;

/**
 * The inactive process 0. It is kept in the parsed tree and removed by topology() and
 * clearEmptyProcess().
 */
public class EmptyProcess extends Ambient {

    public EmptyProcess() {
        super("0");
    }

    @Override
    public EmptyProcess clone() {
        return new EmptyProcess();
    }
}
