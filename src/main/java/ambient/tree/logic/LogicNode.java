package ambient.tree.logic;

import ambient.tree.Node;
import ambient.tree.NotSupportedOperationException;
import ambient.tree.calculus.Ambient;
import ambient.tree.calculus.CalculusNode;
import ambient.tree.calculus.CalculusRoot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class represents Nodes of the logic syntax tree.
 */
public abstract class LogicNode extends Node
{
    /**
     * This ArrayList contains all the possible predicate flags that this node "wants" to satisfy the universal property.
     * @see PredicateFlagList
     */
	protected ArrayList<PredicateFlagList> wanted = new ArrayList<PredicateFlagList>();
	/**
	 * SiblingRelation keeps the children together with the flag for an extra true element.
	 */
	protected SiblingRelation children = new SiblingRelation();
	public LogicNode parent = null;
	
	/**
	 * It makes a parent/child relation between this logic node and the argument node,
	 * and adds the wanted flags of the child to this node.
	 * 
	 * @param node The logic node to be inserted as the child of this object
	 * @throws NotSupportedOperationException declared for nodes that cannot accept children.
	 */
	public void insertChild(LogicNode node)  throws NotSupportedOperationException
	{
		// The child's wanted lists are copied in at insertion time; later changes to the child are
		// not reflected.
		children.elements.add(node);
		node.parent = this;
		wanted.addAll(node.wanted);
	}
	
	/**
	 * Breaks the Ancestory/Decedency relation between this node and it's child, which is given as the argument.
	 * 
	 * @param node the child node.
	 * @throws NotSupportedOperationException This is for the problems that are in the method insertChild.
	 */
	public void removeChild(LogicNode node)  throws NotSupportedOperationException
	{
		// The wanted entries added by insertChild stay in this node.
		children.elements.remove(node);
		node.parent = null;
	}
	
	/**
	 * Imported nodes keep their old parent, and their wanted lists are not merged.
	 */
	public void importChildren(SiblingRelation r)  throws NotSupportedOperationException
	{
		children.elements.addAll(r.elements);
		children.hasTrueElement |=r.hasTrueElement;
		
	}
	
	public Iterator<LogicNode> iterator(){return children.elements.iterator();}
	
	/**
	 * returns the size of the children.elements of this.
	 * 
	 * @return number of the Child of this object.
	 */
	public int size() { return children.elements.size();}
	
	/**
	 * returns the i's nth child of the this object.
	 * 
	 * @param i Index of the child in the # ArrayList of Children.
	 * @return the Child Node.
	 */
	public LogicNode get(int i){return children.elements.get(i);};
	
	/**
	 * prepares the ArrayList<String> that contains all the string lines that will be printed if needed.
	 * @return returns the above mentioned ArrayList.
	 */
	public ArrayList<String> getString()
	{
		ArrayList<String> output = new ArrayList<String>();
		output.add(getName());
		if(children instanceof AtomicProposition)
		{
			output.add("\t"+((AtomicProposition)children).getName());
		}
		// SiblingRelation already indents by one tab, so children appear two tabs in. A node "A"
		// with child "B" gives ["A", "\t\tB"].
		ArrayList<String> childrenStrings = children.getString();
			for (int k = 0; k< childrenStrings.size(); k++)
			{	
				output.add("\t"+childrenStrings.get(k));
		}
		
		return output;
	}
	
	protected void add( LogicNode i){children.elements.add(i);}
	public abstract String getName();
	public abstract void Normalize(boolean isSpatialEncounterd) throws DisorderedFormulaException;
        /**
         * The ambients assigned to this node while checking satisfaction.
         */
        CalculusRoot checkList =new CalculusRoot("Root");
        
        public void addtoCheckList(Ambient a){
            try {
                checkList.insertChild(a);
            } catch (NotSupportedOperationException ex) {
                ex.printStackTrace();
            }
        }
        public CalculusRoot getCheckList(){
            return checkList;
        }
        public void clearCheckList(){
            // Only the parent links are cleared; the ambients themselves are kept and a fresh
            // empty root replaces the list.
            Iterator<CalculusNode> iterator = checkList.iterator();
            while(iterator.hasNext()){
                CalculusNode node = iterator.next();
                node.parent=null;
                //does not delete! unchecks from the other parent 
            }
            checkList = new CalculusRoot("Root");
                
            
        }
        public void removeFormCheckList(Ambient a){
            try {
                checkList.removeChild(a);
            } catch (NotSupportedOperationException ex) {
                ex.printStackTrace();
            }
        }
        
        /**
         * Checked against the ambients in checkList once they have been handed out.
         */
        public abstract boolean DoesSatisfy();
        
	public abstract boolean HoleTest(CalculusRoot ambient);
	/**
	 * Returns the alternative lists of predicate flags that this Node "wants"; any one of them can satisfy the node.
	 * 
	 * @return List of PredicateFlagLists, one per alternative.
	 * @see PredicateFlagList
	 * @see PredicateFlag
	 */
	public abstract ArrayList<PredicateFlagList> getWantedList();
	public abstract void convert(HashMap<String, LogicRoot> logicRoots);
	public abstract String getCtlString();
}
