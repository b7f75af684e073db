/*
 * Wraps a Kripke State as a Swing TreeNode so a tree view can browse successor states; child nodes
 * are built fresh from getNextState on every call, and no parent link is stored.
 */
package calvavan;

import ambient.Kripke.State;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class StateTreeNode implements TreeNode {
    State state ;

    public StateTreeNode(State newState){
        this.state = newState;
    }
    @Override
    public TreeNode getChildAt(int childIndex) {

        return new StateTreeNode(state.getNextState(childIndex));
    }

    @Override
    public int getChildCount() {
        return state.getChildCount();

    }

    @Override
    public TreeNode getParent() {
        return null;
    }

    @Override
    public int getIndex(TreeNode node) {
        for (int i = 0; i < state.getChildCount();i++){

            // Matches by stateNo rather than by node identity, because every call creates new
            // wrapper objects; the argument must be a StateTreeNode.
            if(state.getNextState(i).stateNo==((StateTreeNode) node).state.stateNo)
                return i ;

        }
        // -1 means the node is not a direct successor of this state.
        return -1;
    }

    @Override
    public boolean getAllowsChildren() {
        return true;
    }

    @Override
    public boolean isLeaf() {
        // A state with no successors shows as a leaf.
        return state.getChildCount()==0;
    }

    @Override
    public Enumeration children() {
        Vector list = new Vector();
        for (int i = 0; i < state.getChildCount();i++){
            list.add(new StateTreeNode(state.getNextState(i)));
        }
        return list.elements();

    }

    @Override
    public String toString() {
        return state.toString();
    }
}
