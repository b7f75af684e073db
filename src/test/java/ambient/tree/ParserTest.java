/*
 * Checks that bad input raises a ParseException whose offset is where parsing stopped, and that
 * round brackets only group without changing the parsed term.
 */
package ambient.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.text.ParseException;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class ParserTest {

    /**
     * Returns the offset of the thrown exception, and fails the test if nothing is thrown.
     */
    static int errorPosition(ThrowingRunnable parse) {
        return assertThrows(ParseException.class, parse).getErrorOffset();
    }

    @Test
    public void aSyntaxErrorIsRefusedAtItsPosition() {
        assertEquals(3, errorPosition(() -> Parser.parseSpecification("a[b")));
        assertEquals(4, errorPosition(() -> Parser.parseSpecification("a[in]")));
        assertEquals(7, errorPosition(() -> Parser.parseSpecification("a[in b.c[]]")));
        // Here parsing stops at offset 8, the dot that follows 0.
        assertEquals(8, errorPosition(() -> Parser.parseSpecification("a[in b.0.out b]")));
        assertEquals(2, errorPosition(() -> Parser.parseSpecification("a[not[]]")));
        assertEquals(2, errorPosition(() -> Parser.parseFormula("a[")));
        assertEquals(0, errorPosition(() -> Parser.parseFormula("or b[0]")));
    }

    @Test
    public void bracketsOnlyGroup() throws Exception {
        // Both sides are compared as printed text, so any grouping the brackets give must leave
        // the same term.
        assertEquals(Parser.parseSpecification("a[b[] | in c.0] | d[]").toString(),
                Parser.parseSpecification("(a[(b[]) | (in c)] | d[])").toString());
    }
}
