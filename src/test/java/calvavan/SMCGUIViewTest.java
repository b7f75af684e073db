/*
 * Drives the running Swing application through its main view. It fills the specification and
 * formula fields, presses Check and reads the output area, then checks the state tree and the
 * messages for bad input. All component access runs on the event queue through invokeAndWait, so
 * the test thread waits for each step and sees its result.
 */
package calvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ambient.tree.Parser;

import java.awt.EventQueue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Needs a display: run under xvfb-run where there is none.
 */
public class SMCGUIViewTest {
    /**
     * Set once in startTheApplication and shared by every test.
     */
    static SMCGUIView view;

    @BeforeClass
    public static void startTheApplication() throws Exception {
        SMCGUIApp.main(new String[0]);
        // launch starts the application on the event queue, so this waits for it.
        EventQueue.invokeAndWait(() -> view = (SMCGUIView) SMCGUIApp.getApplication().getMainView());
    }

    static String check(String specification, String formula) throws Exception {
        // A one-element array lets the lambda hand the text back, since captured locals must be
        // effectively final.
        String[] output = new String[1];
        EventQueue.invokeAndWait(() -> {
            view.specificationArea.setText(specification);
            view.formulaField.setText(formula);
            // The output is read in the same event-queue task, so the test relies on the check
            // finishing inside doClick.
            view.checkButton.doClick();
            output[0] = view.outputArea.getText();
        });
        return output[0];
    }

    @Test
    public void checkShowsTheStatesAndWhetherTheFormulaHolds() throws Exception {
        String output = check("a[in b.out b] | b[]", "sometime b[a[T]]");
        // (?s) lets the dot match newlines, so the pattern spans the whole multi-line output, from
        // the CTL form EF (p and a number) to the verdict.
        assertTrue(output, output.matches("(?s).*CTL: EF \\(p\\d+\\).*The formula holds\\."));
        String[] tree = new String[2];
        EventQueue.invokeAndWait(() -> {
            // Row 1 is State 1; expanding it makes State 2 row 2, whose path runs from the root
            // State 0.
            view.stateTree.expandRow(1);
            tree[0] = view.stateTree.getPathForRow(2).toString();
            // Selecting State 1 shows its specification at the end of the output area.
            view.stateTree.setSelectionRow(1);
            tree[1] = view.outputArea.getText();
        });
        assertEquals("[State 0, State 1, State 2]", tree[0]);
        assertTrue(tree[1].endsWith(Parser.parseSpecification("b[a[out b]]").toString()));
        assertTrue(check("a[in b.out b] | b[]", "sometime b[a[0]]").endsWith("The formula does not hold."));
    }

    @Test
    public void badInputIsReportedInTheOutputArea() throws Exception {
        // A blank specification is refused before parsing, and with an empty formula only the
        // state count is shown.
        assertEquals("Type a specification first.", check(" ", ""));
        assertEquals("Syntax error in the specification: '[' expected at position 3", check("a[b", ""));
        assertEquals("Syntax error in the formula: a name expected at position 2", check("a[]", "a["));
        assertTrue(check("a[]", "a[sometime b[0]]").startsWith("The formula cannot be checked"));
        assertEquals("States: 1", check("a[]", ""));
    }
}
