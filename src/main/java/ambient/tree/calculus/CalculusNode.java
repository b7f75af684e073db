package ambient.tree.calculus;

import ambient.tree.Node;
import ambient.tree.NotSupportedOperationException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class represents Nodes of the ambient calculus' syntax tree. The Ambient Calculus Tree is similar to a general tree.
 * A calculus tree is a collection of Nodes. when a relation is established between a Parent node and a Child node,
 * Parent keeps the Child as one of it's Children and the Child keeps the Parent as his Parent.
 * 
 */
public abstract class CalculusNode extends Node{
	protected ArrayList<CalculusNode> children =new ArrayList<CalculusNode>();
	public CalculusNode parent = null;
	/**
	 * Makes a shadow ArrayList of the Children and returns it to ensure the safety of original ArrayList.
	 * 
	 */
	public ArrayList<CalculusNode> getChildrenList()
	{
		// Changing this list does not change the tree, but it holds the same node objects, not
		// copies.
		ArrayList<CalculusNode> output=new ArrayList<CalculusNode>();
		output.addAll(children);
		return output;
	}
	
	/**
	 * It makes a parent/child relation between this calculus node and the argument node.
	 * 
	 * @param node The calculus node to be inserted as the child of this object
	 * @throws NotSupportedOperationException declared for nodes that cannot accept children.
	 */
	public void insertChild(CalculusNode node) throws NotSupportedOperationException
	{
		// Both ends of the link are set. The node is not taken out of a previous parent's list, so
		// callers move a node with removeChild first.
		children.add(node);
		node.parent = this;
	}
	
	/**
	 * Breaks the Ancestory/Decedency relation between this node and it's child, which is given as the argument.
	 * 
	 * @param node the child node.
	 * @throws NotSupportedOperationException This is for the problems that are in the method insertChild.
	 */
	public void removeChild(CalculusNode node) throws NotSupportedOperationException
	{
		// The parent field is cleared even when the node was not in this list.
		children.remove(node);
		node.parent = null;
	}
	
	/**
	 * Children are shared, not copied: s still lists them while their parent now points here. This
	 * node must be an Ambient, or the cast throws.
	 */
	public void importChildren(CalculusNode s)
	{
		for(int i =0; i<s.children.size(); i++)
		{
			CalculusNode child = s.children.get(i);
			child.parent = (Ambient)this;
			children.add(child);
			
		}	
	}
	
	/**
	 * prepares the ArrayList<String> that contains all the string lines that will be printed if needed.
	 * @return returns the above mentioned ArrayList.
	 */
	abstract public ArrayList<String> getString();

	/**
	 * Makes the class iterable.
	 */
	public Iterator<CalculusNode> iterator(){
		// The iterator is over the live list; removing through it changes the tree without
		// clearing the child's parent.
		return children.iterator();}	
	abstract public CalculusNode clone();
	/**
	 * Erases the constant nodes in the calculus tree.
	 */
	public void clearEmptyProcess(){
		// After a removal i steps back, so the node shifted into slot i is still checked. Only
		// kept children are searched further.
		for(int i = 0;i<children.size();i++){
			if(children.get(i) instanceof EmptyProcess){
				children.remove(i);
				i--;
			}else{
				children.get(i).clearEmptyProcess();
			}
		}
	}
}
