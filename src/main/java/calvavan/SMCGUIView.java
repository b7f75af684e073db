/*
 * Builds the main window and ties it to the model checker. Pressing Check parses the
 * specification, builds every reachable state, shows them in the tree from state 0 and, if a
 * formula was typed, prints its CTL text and whether it holds. Selecting a node in the tree prints
 * that node and its state's specification in the output area. Errors from parsing or from a
 * formula that cannot be checked are shown as text in the output area.
 */
package calvavan;

import ambient.Kripke.KripkeStructure;
import ambient.tree.Parser;
import ambient.tree.logic.DisorderedFormulaException;
import ambient.tree.logic.LogicRoot;

import java.awt.BorderLayout;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The application's main frame: the specification and the formula, the Check button, the states
 * as a tree and an output area.
 */
public class SMCGUIView extends FrameView {
    JTextArea specificationArea = new JTextArea(5, 50);
    JTextField formulaField = new JTextField();
    JButton checkButton = new JButton("Check");
    /**
     * Starts with a null root, and is reset to one each time check() begins.
     */
    JTree stateTree = new JTree(new DefaultTreeModel(null));
    JTextArea outputArea = new JTextArea(12, 30);

    public SMCGUIView(SingleFrameApplication app) {
        super(app);
        getFrame().setTitle("SMC");
        outputArea.setEditable(false);
        outputArea.setLineWrap(true);
        outputArea.setTabSize(4);
        JScrollPane specificationPane = new JScrollPane(specificationArea);
        specificationPane.setBorder(BorderFactory.createTitledBorder("Specification"));
        JPanel formulaPanel = new JPanel(new BorderLayout());
        formulaPanel.setBorder(BorderFactory.createTitledBorder("Formula"));
        formulaPanel.add(formulaField);
        formulaPanel.add(checkButton, BorderLayout.EAST);
        JPanel inputPanel = new JPanel(new BorderLayout());
        // Layout: input on top with the formula row under the specification; below it a split with
        // the states on the left, 160 pixels wide, and the output on the right.
        inputPanel.add(specificationPane);
        inputPanel.add(formulaPanel, BorderLayout.SOUTH);
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(inputPanel, BorderLayout.NORTH);
        JSplitPane statePane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(stateTree),
                new JScrollPane(outputArea));
        statePane.setDividerLocation(160);
        mainPanel.add(statePane);
        setComponent(mainPanel);

        checkButton.addActionListener(event -> check());
        stateTree.addTreeSelectionListener(event -> {
            // The lead path is null when the selection is cleared, such as when check() installs a
            // new model, so nothing is printed then.
            if (event.getNewLeadSelectionPath() != null) {
                StateTreeNode node = (StateTreeNode) event.getNewLeadSelectionPath().getLastPathComponent();
                outputArea.setText(node + ":" + node.state.getSpecification());
            }
        });
    }

    /**
     * Reads the specification, shows its states and, when a formula is given, whether it holds in
     * state 0.
     */
    void check() {
        // Cleared first so that a failed parse does not leave the previous specification's states
        // on show.
        stateTree.setModel(new DefaultTreeModel(null));
        if (specificationArea.getText().isBlank()) {
            outputArea.setText("Type a specification first.");
            return;
        }
        // Names the text being parsed for the error message; it switches to formula only after the
        // specification has parsed and its states are shown.
        String input = "specification";
        try {
            KripkeStructure kripke = new KripkeStructure(Parser.parseSpecification(specificationArea.getText()));
            stateTree.setModel(new DefaultTreeModel(new StateTreeNode(kripke.getStates().get(0))));
            String output = "States: " + kripke.getStates().size();
            if (!formulaField.getText().isBlank()) {
                input = "formula";
                LogicRoot formula = Parser.parseFormula(formulaField.getText());
                boolean holds = kripke.check(formula);
                // getCtlString is read after check, which has already converted the formula, so
                // the text shows atomic proposition names made of p and a number.
                output += "\nCTL: " + formula.getCtlString()
                        + "\nThe formula " + (holds ? "holds." : "does not hold.");
            }
            outputArea.setText(output);
        } catch (ParseException e) {
            outputArea.setText("Syntax error in the " + input + ": " + e.getMessage());
        } catch (DisorderedFormulaException e) {
            outputArea.setText("The formula cannot be checked: " + e.getMessage());
        }
    }
}
