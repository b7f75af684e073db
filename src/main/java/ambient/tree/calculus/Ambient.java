package ambient.tree.calculus;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class represents a named ambient of the calculus tree.
 */
public class Ambient extends CalculusNode{
	/**
	 * Stored and compared as given; every name lookup in this tree uses compareTo, so matching is
	 * exact and case-sensitive.
	 */
	protected String Name;
        
        /**
         * Count of how many callers currently mark this ambient as a subject; isSubject is true
         * while it is above zero.
         */
        protected int NoOfBeingSubject = 0;
        
        public void increaseNoOfBeingSubject(){
            NoOfBeingSubject++;
        }
        /**
         * Never goes below zero: an extra decrease leaves the count at 0, so one later increase
         * marks the ambient as a subject again.
         */
        public void decreaseNoOfBeingSubject(){
            NoOfBeingSubject--;
            if(NoOfBeingSubject < 0){
                NoOfBeingSubject = 0;
            }
        }
        public boolean isSubject(){
            return NoOfBeingSubject > 0;
        }
        
        /**
         * 
         * @param name name of this ambient
         */
	public Ambient(String name)
	{
		Name = name;
	}
        /**
         * 
         * @return Name of the Ambient
         */
	public String getName()
 	{
            return Name;
	}
        
	/**
         * Locates and returns an Ambient with the name given in the argument.
         * This Ambient can be this ambient itself or one of its descendants. 
         * 
         * @param name : Name of the target ambient
         * @return Ambient with the name of the argument.
         */
	public Ambient findAmbient(String name){
            // This ambient is tested before its children, and the search is depth-first in child
            // order. If several ambients share a name, the first one reached is returned.
            if(getName().compareTo(name) == 0) return this;
            Iterator<CalculusNode> i = children.iterator();
            if(!i.hasNext()) return null;
            while(i.hasNext()){
                // Assumes every child is an Ambient; a child of any other CalculusNode type throws
                // ClassCastException here.
                Ambient a = (Ambient) i.next();
                a = a.findAmbient(name);
                if(a != null) return a;
            }
            return null;
	}
        
        /**
         * Renames every ambient named targetName in this ambient and its descendants to sourceName.
         * @param sourceName
         * @param targetName 
         */
	public void changeAmbientNameInHerarcy(String sourceName, String targetName){
            // Mind the direction: ambients currently named targetName take sourceName. Every match
            // in the subtree is renamed, not only the first.
            if(getName().compareTo(targetName) == 0){
                this.Name=sourceName;
            }
            Iterator<CalculusNode> i = children.iterator();
            while(i.hasNext()){
                Ambient a = (Ambient) i.next();
                a.changeAmbientNameInHerarcy(sourceName, targetName);
            }
	}
        /**
         * 
         * Finds a direct child of this Ambient by its name
         * (unlike findAmbient(String name) which searches all descendants)
         * 
         * @param name name of the target ambient
         * @return target ambient
         */
        public Ambient findChild(String name)
        {
                Iterator<CalculusNode> i = children.iterator();
                
                if(!i.hasNext()) return null;
                
                while(i.hasNext())
                {
                    Ambient a = (Ambient) i.next();
                    // Only direct children are compared, and the first one in child order wins.
                    if(a.getName().compareTo(name) == 0)
                        return a;
                }
                
                return null;
        }
        
	@Override
	public ArrayList<String> getString()
	{
		ArrayList<String> output = new ArrayList<String>();
		// Each level is indented one tab more than its parent; a root "a" with child "b" gives
		// ["a", "\tb"].
		output.add(Name);
		if(children == null || children.size()==0 )
			return output;
		for	(int i = 0; i<children.size(); i++)
		{
			ArrayList<String> childrenStrings = children.get(i).getString();
			for (int k = 0; k< childrenStrings.size(); k++)
			{
				output.add("\t"+childrenStrings.get(k));
			}
		}
		return output;
	}
	
	/**
	 * makes a deep clone of the Ambient and its descendant
	 */
        @Override
	public Ambient clone()
	{
            Ambient clone = new Ambient(getName());
            // The subject count is copied so the clone keeps the same blocked state.
            clone.NoOfBeingSubject = this.NoOfBeingSubject;
            for(int i = 0; i<children.size(); i++)
            {
                CalculusNode child = children.get(i).clone();
                // Parent links of the cloned children point into the clone, never back into the
                // original tree.
                child.parent = clone;
                clone.children.add(child);
            }
            return clone;
	}
}
