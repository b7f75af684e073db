package ambient.tree.calculus;

/**
 * This is the root of the ambient calculus tree.
 * Ambient Trees, Processes, are Ambient types that have parent and are named, but this is the Root of the tree and therefor is different than the other Ambients.
 */
public class CalculusRoot extends Ambient {

	/**
	 * Takes a's children list itself rather than a copy, so changes show through both objects. The
	 * children's parent fields still point to a.
	 */
	public CalculusRoot(Ambient a) {
		super(a.Name);
		this.children = a.children;
		this.parent = a.parent;
	}
	/**
	 * 
	 * @param name name of the Root.
	 */
	public CalculusRoot(String name)
	{
		super(name);
	}

	@Override
	public CalculusRoot clone()
	{
            CalculusRoot clone = new CalculusRoot(getName());
            clone.NoOfBeingSubject=this.NoOfBeingSubject;
            for(int i = 0; i<children.size(); i++)
            {
                CalculusNode child = children.get(i).clone();
                child.parent = clone;
                clone.children.add(child);
            }
            return clone;
	}
        /**
         * Erases the constant processes which are null effectively. these null processes are of the type of EmptyProcess when parsing.
         * @return a clone of this root without the empty processes
         */
        public CalculusRoot topology() {
            // The original tree is left unchanged. Top-level empty processes are skipped before
            // cloning, and deeper ones are removed from the clones by clearEmptyProcess.
            CalculusRoot clone = new CalculusRoot(getName());
            clone.NoOfBeingSubject = this.NoOfBeingSubject;
            for (int i = 0; i < children.size(); i++) {
                if (!(children.get(i) instanceof EmptyProcess)) {
                    CalculusNode child = children.get(i).clone();
                    clone.children.add(child);
                    child.parent = clone;
                    child.clearEmptyProcess();
                }
            }
            return clone;
        }
}
