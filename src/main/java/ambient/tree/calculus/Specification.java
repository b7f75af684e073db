/*
 * Holds one calculus tree under a single root and applies the calculus moves to it by ambient
 * name: moving an ambient up out of its parent, moving it down into a sibling, dissolving an
 * ambient into its parent, and renaming inside a subtree. Every name is resolved by a depth-first
 * search from the root that returns the first match in pre-order, so duplicated names resolve to
 * the first one. The up, down and dissolve moves each have a test method that repeats the lookups
 * and checks and returns a boolean instead of throwing or changing the tree. An ambient whose
 * subject counter is above zero blocks any move that would use it as the object.
 */
package ambient.tree.calculus;

import ambient.tree.NotSupportedOperationException;

import java.util.ArrayList;
import java.util.Iterator;

public class Specification {
	CalculusRoot ambientTrees;  

        @Override
        public Specification clone(){
            // Builds the new instance with the same root name, then replaces that empty root with
            // a deep clone of this tree.
            Specification clone = new Specification(ambientTrees.getName());
            clone.ambientTrees=ambientTrees.clone();
            return clone;
		}
	public Specification(String rootName)
	{
		ambientTrees = new CalculusRoot(rootName);
	}
	
	public void addAmbient(String parent, Ambient a)
	{
		// The parent is found by name anywhere in the tree, including the root itself, and must
		// exist because the result is used directly.
		a.parent = findAmbientOfSpecification(parent);
		try {
			a.parent.insertChild(a);
		} catch (NotSupportedOperationException e) {
			System.out.println("An ambient is tried to be inserted in a Process");
			e.printStackTrace();
		}
	}
	
	public void addAmbient(Ambient a)
	{
		try {
			// The parent link is set both before and after insertion, so it points at the root
			// even when insertChild throws.
			a.parent = ambientTrees;
			ambientTrees.insertChild(a);
		} catch (NotSupportedOperationException e) {
			System.out.println("An ambient is tried to be inserted in a Process");
			e.printStackTrace();
		}
		a.parent = ambientTrees;
	}
	
	@Override
	public String toString()
	{
	
                // Each line from getString is prefixed by a newline, so the result starts with a
                // newline and nesting shows as one extra tab per level; a root R holding a, which
                // holds b, gives "\nR\n\ta\n\t\tb".
                ArrayList<String> childrenStrings = ambientTrees.getString();
                String output = "";
                for	(int i = 0; i<childrenStrings.size(); i++)
                {
                    output = output + "\n" + childrenStrings.get(i);
                }
                return output;
	}


        /**
         * Returns null when no ambient in the tree has the name.
         */
        public Ambient findAmbientOfSpecification(String target) {
            return ambientTrees.findAmbient(target);
        }
        
    public boolean moveAmbientUpTest(String subjectName, String objectName, boolean isObjective) {
        Ambient subject = findAmbientOfSpecification(subjectName);
        // When the capability is not objective, the ambient that moves is the one enclosing the
        // named subject, not the subject itself.
        if (!isObjective) {
            subject = (Ambient) subject.parent;
        }

        // The object must be the subject's direct parent and carry objectName. It must also not be
        // marked as a subject itself, and must have a parent to take the subject.
        if (subject.parent != null && ((Ambient) subject.parent).getName().compareTo(objectName) == 0) {
            Ambient object = (Ambient) subject.parent;
            if (object.isSubject() || object.parent == null) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public boolean moveAmbientDownTest(String subjectName, String objectName, boolean isObjective) {
        Ambient subject = findAmbientOfSpecification(subjectName);
        if (!isObjective) {
            subject = (Ambient) subject.parent;
        }

        // The object is looked up only among the subject's siblings; comparing it with the subject
        // stops an ambient from entering itself when it has the object's name.
        Ambient object = ((Ambient) subject.parent).findChild(objectName);
        if (object != null && object != subject) {
            if (object.isSubject()) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public boolean disolveAmbientTest(String subjectName, String objectName) {
        Ambient subject = findAmbientOfSpecification(subjectName);
        Ambient object = null;
        
        if (subject == null) {
            return false;
        }

        // A named object is a sibling of the subject; without a name the object is the subject's
        // own parent.
        if (objectName != null) {
            object = ((Ambient) subject.parent).findChild(objectName);
            if (object == null) {
                return false;
            }
            if (object.isSubject()) {
                return false;
            }
        } else {
            object = (Ambient) subject.parent;
            if (object == null) {
                return false;
            }
            if (object.isSubject()) {
                return false;
            }
        }
        return true;
    }
     /**
      * Renames the ambients named targetSubject to sourceSubject, starting from startSubject.
      * @param startSubject
      * @param sourceSubject
      * @param targetSubject
      * @throws NotSupportedOperationException
      * @throws AmbientNotFoundException
      * @throws ObjectAmbientIsBlockedException 
      */
     public void replace(String startSubject, String sourceSubject, String targetSubject) throws NotSupportedOperationException, AmbientNotFoundException, ObjectAmbientIsBlockedException {
        Ambient subject = findAmbientOfSpecification(startSubject);

        if (subject != null) {
            // changeAmbientNameInHerarcy renames its second argument to its first, so ambients
            // named targetSubject become sourceSubject; only the start ambient and its descendants
            // are visited.
            subject.changeAmbientNameInHerarcy(sourceSubject, targetSubject);
        } else {
            throw new AmbientNotFoundException(startSubject);
        }
     }
    public void moveAmbientUp(String subjectName, String objectName, boolean isObjective) throws NotSupportedOperationException, AmbientNotFoundException, ObjectAmbientIsBlockedException {
        Ambient subject = findAmbientOfSpecification(subjectName);
        if (!isObjective) {
            subject = (Ambient) subject.parent;

        }

        if (subject.parent != null && ((Ambient) subject.parent).getName().compareTo(objectName) == 0) {
            Ambient object = (Ambient) subject.parent;

            if (object.isSubject()) {
                throw new ObjectAmbientIsBlockedException();
            }

            // The subject is appended as the last child of the object's parent, becoming the
            // object's sibling; root[a[b]] with subject b and object a gives root[a, b].
            object.removeChild(subject);
            object.parent.insertChild(subject);
            subject.parent = object.parent;
        } else {
            throw new AmbientNotFoundException(objectName);
        }

    }

    public void moveAmbientDown(String subjectName, String objectName, boolean isObjective) throws NotSupportedOperationException, AmbientNotFoundException, ObjectAmbientIsBlockedException {
        Ambient subject = findAmbientOfSpecification(subjectName);
        if (!isObjective) {
            subject = (Ambient) subject.parent;
        }

        Ambient object = ((Ambient) subject.parent).findChild(objectName);

        if (object != null && object != subject) {
            if (object.isSubject()) {
                throw new ObjectAmbientIsBlockedException();
            }

            // The subject becomes the last child of its former sibling; root[a, b] with subject a
            // and object b gives root[b[a]].
            subject.parent.removeChild(subject);
            object.insertChild(subject);
            subject.parent = object;
        } else {
            throw new AmbientNotFoundException(objectName);
        }

    }

    public void disolveAmbient(String subjectName, String objectName) throws NotSupportedOperationException, AmbientNotFoundException, ObjectAmbientIsBlockedException {
        Ambient subject = findAmbientOfSpecification(subjectName);
        Ambient object = null;

        if (subject == null) {
            throw new AmbientNotFoundException(subjectName);
        }

        // With a named object, the object's children are lifted into the parent it shares with the
        // subject and the object is dropped; root[a, b[c]] with subject a and object b becomes
        // root[a, c].
        if (objectName != null) {
            object = ((Ambient) subject.parent).findChild(objectName);
            if (object == null) {
                throw new AmbientNotFoundException(objectName);
            }
            if (object.isSubject()) {
                throw new ObjectAmbientIsBlockedException();

            }

            Ambient child;
            // Children are taken off through the iterator's remove so the loop can go on;
            // removeChild then only clears the parent link, since the child is already gone from
            // the list, and insertChild appends it to the grandparent. Every child must be an
            // Ambient because of the cast.
            Iterator<CalculusNode> i = object.iterator();
            while (i.hasNext()) {
                child = (Ambient) i.next();
                i.remove();
                object.removeChild(child);
                object.parent.insertChild(child);
            }
            object.parent.removeChild(object);
            object.parent = null;
        } else {
            // Without a name, the subject's own parent is dissolved, so the subject and its
            // siblings move up one level.
            object = (Ambient) subject.parent;
            if (object == null) {
                throw new AmbientNotFoundException(objectName);
            }
            if (object.isSubject()) {
                throw new ObjectAmbientIsBlockedException();
            }

            Ambient child;
            Iterator<CalculusNode> i = object.iterator();
            while (i.hasNext()) {
                child = (Ambient) i.next();
                i.remove();
                object.removeChild(child);
                object.parent.insertChild(child);
            }
            object.parent.removeChild(object);
            object.parent = null;
        }
    }
    /**
     * Subject counters are looked up by name and the name must exist. The ambient stays blocked as
     * an object while its count is above zero; Ambient clamps decreases at zero.
     */
    public void increaseNoOfBeingSubject(String subjectName){
        Ambient subject = findAmbientOfSpecification(subjectName);
        subject.increaseNoOfBeingSubject();
    }
    public void decreaseNoOfBeingSubject(String subjectName){
        Ambient subject = findAmbientOfSpecification(subjectName);
        subject.decreaseNoOfBeingSubject();
    }
    
    public boolean isSubject(String subjectName){
        Ambient subject = findAmbientOfSpecification(subjectName);
        return subject.isSubject();
    }
    /**
     * Returns the live root rather than a copy, so changes made through it change this
     * specification.
     */
    public CalculusRoot getRoot(){
        return ambientTrees;
    }
}
