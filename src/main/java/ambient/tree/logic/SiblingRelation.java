/*
 * Models a group of logic formulas that sit side by side, plus an optional T element, and decides
 * whether the ambients under a calculus root can be split among them. getWantedList combines each
 * element's alternatives into their Cartesian product. For each combination, DoesSatisfy works on
 * a clone: DeliverExpectedNodes hands each element the ambients it explicitly wants and collects
 * elements that may take extras in holes, then DeliverUnexpectedNodes backtracks over the
 * leftovers. The holes set is shared state, so DeliverExpectedNodes must run before
 * DeliverUnexpectedNodes on each attempt.
 */
package ambient.tree.logic;

import ambient.tree.NotSupportedOperationException;
import ambient.tree.calculus.Ambient;
import ambient.tree.calculus.CalculusNode;
import ambient.tree.calculus.CalculusRoot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class SiblingRelation {
    ArrayList<LogicNode> elements = new ArrayList<LogicNode>();
    boolean hasTrueElement = false;
    /**
     * The static counter gives each instance a distinct id in creation order.
     */
    static int counter = 0;
    int id;
    /**
     * Read by getWantedList, which builds its own result in a local variable of the same name.
     */
    ArrayList<PredicateFlagList> wanted = null;
    
    public SiblingRelation(){
        id=counter++;
    }
    public void Normalize(boolean isSpatialEncounterd) throws DisorderedFormulaException{
        // A group of more than one element counts as a spatial context and the flag is passed to
        // every element; a single element inherits the caller's value.
        if(elements.size()>1) isSpatialEncounterd = true;
        for(int i = 0; i<elements.size(); i++){
            elements.get(i).Normalize(isSpatialEncounterd);
        }
    }
    public ArrayList<String> getString()
	{
            ArrayList<String> output = new ArrayList<String>();

            // With no elements the output is only the T marker or nothing.
            if (elements == null || elements.size() == 0) {
                if(hasTrueElement)
                    output.add("\tT");
                return output;
            }
            for (int i = 0; i < elements.size(); i++) {
                ArrayList<String> childrenStrings = elements.get(i).getString();
                for (int k = 0; k < childrenStrings.size(); k++) {
                    output.add("\t" + childrenStrings.get(k));
                }
            }
            if(hasTrueElement)
                    output.add("\tT");

            return output;
	}
    public void add(LogicNode n){
        elements.add(n);
    }
    public void addAll(SiblingRelation n){
        elements.addAll(n.elements);
        this.hasTrueElement |= n.hasTrueElement;
    }
    public void setTrueElement(){
        hasTrueElement = true;
    }
    public boolean getTrueElement(){
        return hasTrueElement;
    }
    /**
     * Elements that may receive leftover ambients; rebuilt by DeliverExpectedNodes on each attempt
     * and read by DeliverUnexpectedNodes.
     */
    HashSet<LogicNode> holes= new HashSet<LogicNode>();
    public String getCtlString(){
        try{
            // only the first element is converted
            return elements.get(0).getCtlString();
        }catch(IndexOutOfBoundsException e){
            // An empty group converts to T when it has the true element, otherwise to the empty
            // string.
            if(hasTrueElement)
            {
                return "T";
            }
            else{
                return "";
            }
        }
    }

    public ArrayList<PredicateFlagList> getWantedList() {
        // Returns the field when it is set; the list built below is held in a local of the same
        // name.
        if(wanted!=null) return wanted;
        ArrayList<PredicateFlagList> wanted = new ArrayList<PredicateFlagList>();
        ArrayList<ArrayList<PredicateFlagList>> wantedListS = new ArrayList<ArrayList<PredicateFlagList>>();
        int elementSize = 1;
        // With no elements, a T-only group yields one empty alternative marked as a logic element,
        // and an empty group yields no alternatives.
        if(elements.size()==0){
            if(hasTrueElement){
                wanted.add(new PredicateFlagList());
                wanted.get(0).setLogicElement(true);
            }
            return wanted;
        }
        // elementSize ends as the product of the alternative counts, which is the number of
        // combinations.
        for (int i = 0; i < elements.size(); i++) {
            wantedListS.add(elements.get(i).getWantedList());
            elementSize *= wantedListS.get(i).size();
        }
        for (int i = 0; i < elementSize; i++) {
            wanted.add(new PredicateFlagList());
        }

        // builds the cartesian product of the elements' alternatives
        int ratio = elementSize, modulo = elementSize;
        ArrayList<PredicateFlagList> wantedList;
        int k;
        // An element with no alternatives makes elementSize zero; the resulting division by zero
        // is caught below and the result stays empty.
        for (int i = 0; i < wantedListS.size(); i++) {
            wantedList = wantedListS.get(i);
            try {
                // Each element's alternative repeats in blocks of ratio and cycles every modulo.
                // With A (a1, a2) and B (b1, b2, b3), elementSize is 6; for A ratio is 3, so k%6/3
                // picks a1,a1,a1,a2,a2,a2; then modulo becomes 3 and ratio 1, so B picks
                // b1,b2,b3,b1,b2,b3, giving all six pairs.
                ratio = ratio / wantedList.size();
                for (k = 0; k < elementSize; k++) {
                    wanted.get(k).addAll(wantedList.get(k % modulo / ratio));
                    // A combination is marked as a logic element when any chosen alternative is.
                    if (wantedList.get(k % modulo / ratio).getLogicElement()) {
                        wanted.get(k).setLogicElement(wantedList.get(k % modulo / ratio).getLogicElement());
                    }

                }
                modulo = ratio;
            } catch (ArithmeticException e) {
            }
        }
        // A T element marks every combination.
        for (k = 0; k < elementSize; k++) {
            if (hasTrueElement) {
                wanted.get(k).setLogicElement(true);
            }
        }
        return wanted;
    }    
    
    /**
     * Checks whether the children of the given calculus root can be distributed over the sibling
     * elements according to one of the wanted alternatives.
     * @see PredicateFlagList
     * @see PredicateFlag
     **/
     public boolean DoesSatisfy(CalculusRoot parent, boolean isSomewhere){
         ArrayList<PredicateFlagList> alternatives = getWantedList();
         // clearEmptyProcess runs on the caller's tree itself, so its EmptyProcess nodes are
         // removed permanently.
         parent.clearEmptyProcess();
        // A lone T accepts anything, and a tree with no children satisfies an empty group.
        if(elements.size()==0 && hasTrueElement) return true;
        PredicateFlagList curentAlternative;
        if(parent.getChildrenList().size()==0 && elements.size()==0) return true;

        for(int i = 0; i<alternatives.size(); i++){
            curentAlternative = alternatives.get(i);
            
            if(isSomewhere){
                Iterator<PredicateFlag> iterator = curentAlternative.iterator();
                while(iterator.hasNext()){
                    PredicateFlag pf = iterator.next();
                    // For each topmost-wanted flag, the match is tried inside the parent of the
                    // first ambient with that name. A flag whose name or parent is missing is
                    // skipped.
                    if(pf.demandStatus==Demand.wantedTopmost){
                        // findAmbient searches the whole tree including the root, which has no
                        // parent and is therefore skipped.
                        Ambient ACT = parent.findAmbient(pf.node.getName());
                        if(ACT==null) continue;
                        if(ACT.parent==null) continue;
                        // The found ambient's parent is cloned and wrapped in a new root that
                        // shares the clone's children, so matching runs where the named ambient is
                        // a direct child and the real tree stays untouched.
                        ACT=new CalculusRoot((Ambient)ACT.parent.clone());
                        if(DeliverExpectedNodes(curentAlternative,ACT)){
                            if(DeliverUnexpectedNodes(ACT)){
                                return true;
                            }
                        }

                    }
                }
                // If no topmost flag leads to a match, the whole tree is tried as well.
                Ambient ACT = parent.clone();
                if(DeliverExpectedNodes(curentAlternative,ACT)){
                    if(DeliverUnexpectedNodes(ACT)){
                        return true;
                    }
                }

            }else{
                // Delivery removes ambients, so each try works on a fresh clone; the clone is a
                // CalculusRoot, which the cast before HoleTest needs.
                Ambient ACT = parent.clone();
                if(DeliverExpectedNodes(curentAlternative,ACT)){
                    if(DeliverUnexpectedNodes(ACT)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Removes matched ambients from tempAmbients and hands them to each element's check list;
     * returns false as soon as a required ambient is missing. Not propositions are only
     * recorded as holes, and the holes are recorded afresh on each call.
     */
    private boolean DeliverExpectedNodes(PredicateFlagList CurrentAlternative, Ambient tempAmbients) {
        LogicNode CurrentChild;
        // Each attempt starts with no holes and empty check lists, so nothing from an earlier
        // alternative carries over.
        holes.clear();
        for (int j = 0; j < elements.size(); j++) {
            CurrentChild = elements.get(j);
            CurrentChild.clearCheckList();
            // A negated proposition takes no ambient here; it can only receive leftovers.
            if(CurrentChild instanceof Proposition ){
                if(((Proposition)CurrentChild).type==Proposition.NOT){
                    holes.add(CurrentChild);
                    continue;
                }
            }
            // A Location element needs a direct child with its name, and the first such child is
            // taken.
            if(CurrentChild instanceof Location){
                Ambient ambient1 = tempAmbients.findChild(CurrentChild.getName());
                if(ambient1 == null){
                    return false;
                }
                try{
                    tempAmbients.removeChild(ambient1);
                }catch(NotSupportedOperationException e){
                    System.err.println("NotSupportedOperationException  at DeliverExpectedNodes. There must be a bug!");
                    e.printStackTrace();
                }
                CurrentChild.addtoCheckList(ambient1);
                continue; 
            }

            // HoleTest sees only the ambients left after earlier elements took theirs, so element
            // order affects which elements become holes.
            if(CurrentChild.HoleTest((CalculusRoot) tempAmbients)) holes.add(CurrentChild);
            // The element's own alternative that the combined alternative contains tells which
            // flags it must collect; none means this alternative does not fit.
            PredicateFlagList intersection = getintersection(CurrentChild, CurrentAlternative);
            if(intersection == null){System.err.println("intersection is null. There must be a bug!");return false;}

            for (int i = 0; i < intersection.size(); i++) {
                LogicNode logicNodeAtintersection = intersection.get(i).node;
                Demand demandStatus = intersection.get(i).demandStatus;

                // A topmost flag needs a direct child with the flag's name.
                if (demandStatus == Demand.wantedTopmost) {
                    if(logicNodeAtintersection instanceof Proposition){
                        if(((Proposition)logicNodeAtintersection).type==Proposition.NOT){
                            holes.add(CurrentChild);
                            continue;
                        }
                    }

                    Ambient ambient1 = tempAmbients.findChild(logicNodeAtintersection.getName());
                    if (ambient1 == null){
                        return false;
                    }
                    try {
                        tempAmbients.removeChild(ambient1);
                    } catch (NotSupportedOperationException e) {
                        e.printStackTrace();
                    }
                    CurrentChild.addtoCheckList(ambient1);
                } else {
                    Iterator<CalculusNode> iterator = tempAmbients.iterator();
                    boolean isAdded=false;
                    // Other flags are skipped when the element's check list already holds that
                    // name at any depth; otherwise the first remaining child that has the name or
                    // contains it at any depth is taken whole.
                    if (CurrentChild.getCheckList().findAmbient(logicNodeAtintersection.getName()) == null) {
                        while (iterator.hasNext()) {
                            Ambient ambient1 = (Ambient) iterator.next();
                            //Name compare
                            if(ambient1.getName().compareTo(logicNodeAtintersection.getName())==0){
                                try {
                                    tempAmbients.removeChild(ambient1);
                                } catch (NotSupportedOperationException e) {
                                    e.printStackTrace();
                                }
                                CurrentChild.addtoCheckList(ambient1);
                                isAdded=true;
                                // The loop breaks right after removing from the list it iterates,
                                // since another next() would throw
                                // ConcurrentModificationException.
                                break;
                            }
                            if(ambient1.findAmbient(logicNodeAtintersection.getName())==null) continue;
                            // the wanted ambient is a descendant of this child
                            try {
                                tempAmbients.removeChild(ambient1);
                            } catch (NotSupportedOperationException e) {
                                e.printStackTrace();
                            }
                            CurrentChild.addtoCheckList(ambient1);
                            isAdded=true;
                            break;
                        }
                        if(!isAdded) return false;
                    }
                }

        }
    }
        return true;
}
    

    private PredicateFlagList getintersection(LogicNode CurrentChild,PredicateFlagList CurrentAlternative) {
        // Returns the first of the child's alternatives that CurrentAlternative contains, or null
        // when none does.
        ArrayList<PredicateFlagList> MinorWantedLists = CurrentChild.getWantedList();
        PredicateFlagList intersection = null;
        for (int i = 0; i < MinorWantedLists.size(); i++) {
            if(CurrentAlternative.contains(MinorWantedLists.get(i))) {intersection= MinorWantedLists.get(i); break;}
        }
        return intersection;
    }

    private boolean DeliverUnexpectedNodes(Ambient tempAmbients) {
        // Once every ambient is placed, the attempt succeeds only if each element accepts its
        // check list.
        if (tempAmbients.getChildrenList().size() == 0) {
            for (int i = 0; i < elements.size(); i++) {
                if (!elements.get(i).DoesSatisfy()) {
                    return false;
                }
            }

            return true;
        }
        // Always takes the first remaining child, and puts it back on failure so that an earlier
        // branch can still place it.
        Ambient a = (Ambient) tempAmbients.getChildrenList().get(0);
        Iterator<LogicNode> i = holes.iterator();
        try {
            tempAmbients.removeChild(a);
        } catch (NotSupportedOperationException e) {
            e.printStackTrace();
        }
        // First try discarding the ambient into the T element, then give it to each hole in turn,
        // undoing the assignment when the rest cannot be placed; two leftovers and two holes
        // without T give up to four complete assignments to check.
        if(this.getTrueElement()){
            if(DeliverUnexpectedNodes(tempAmbients))
                return true;
        }
        LogicNode n;
        while (i.hasNext()) {
            n = i.next();
              n.addtoCheckList(a);
            if (DeliverUnexpectedNodes(tempAmbients))
                return true;
            n.removeFormCheckList(a);
            
        }
        try {
            // On failure the ambient is appended back so a caller can try its next option; it
            // returns at the end of the list, not at its old position.
            tempAmbients.insertChild(a);
        } catch (NotSupportedOperationException e) {
            e.printStackTrace();
        }
        return false;
    }
}
