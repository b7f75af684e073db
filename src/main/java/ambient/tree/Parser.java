/*
 * Reads a specification text into an ambient tree under a root named #root, and a formula text
 * into a LogicRoot, by recursive descent over one shared token list. The constructor tokenizes
 * once. Each grammar method then reads from the shared cursor at, which moves only through accept,
 * expect and name, and builds the node for what it consumed. Both entry points finish with
 * expectEnd, so text left after a complete specification or formula is a syntax error. Errors
 * carry the character offset of the token where parsing stopped.
 */
package ambient.tree;

import ambient.tree.calculus.Ambient;
import ambient.tree.calculus.EmptyProcess;
import ambient.tree.calculus.Process;
import ambient.tree.calculus.Specification;
import ambient.tree.logic.Location;
import ambient.tree.logic.LogicRoot;
import ambient.tree.logic.Proposition;
import ambient.tree.logic.SiblingRelation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a specification of the ambient calculus and a formula of the ambient logic. Both share
 * one tokenizer: names, and every other character that is not blank as a token of its own.
 */
public class Parser {
    /**
     * Reserved words: name() refuses them, and part() starts a capability sequence when the next
     * token is one of these.
     */
    static final List<String> CAPABILITIES = Arrays.asList("in", "out", "open", "mv", "acid");
    /**
     * These are also refused as names, so T cannot name an ambient even in a specification.
     */
    static final List<String> OPERATORS = Arrays.asList("not", "or", "somewhere", "sometime", "T");
    ArrayList<String> tokens = new ArrayList<String>();
    /**
     * The position of each token in the text, and last the length of the text.
     */
    ArrayList<Integer> positions = new ArrayList<Integer>();
    /**
     * Index of the next unread token; it equals tokens.size() once every token has been consumed.
     */
    int at = 0;

    Parser(String text) {
        // A name is a letter followed by letters, digits or underscores; anything else that is not
        // blank, such as 0 or [ or a digit, becomes a one-character token, so 12 reads as 1 then
        // 2.
        Matcher matcher = Pattern.compile("[A-Za-z][A-Za-z0-9_]*|\\S").matcher(text);
        while (matcher.find()) {
            tokens.add(matcher.group());
            positions.add(matcher.start());
        }
        // This extra entry lets error() report a position once at has run past the last token:
        // text "a[" gives positions 0, 1, 2.
        positions.add(text.length());
    }

    /**
     * process ::= part ('|' part)*
     * part    ::= '0' | NAME '[' process? ']' | cap ('.' cap)* ('.' '0')? | '(' process ')'
     */
    public static Specification parseSpecification(String text) throws ParseException {
        Parser parser = new Parser(text);
        Specification specification = new Specification("#root");
        // Top-level parts become children of the root ambient.
        parser.process(specification.getRoot());
        parser.expectEnd();
        return specification;
    }

    /**
     * formula ::= comp ('or' comp)*
     * comp    ::= unary ('|' unary)*
     * unary   ::= 'not' unary | 'somewhere' unary | 'sometime' unary | atom
     * atom    ::= 'T' | '0' | NAME '[' formula? ']' | '(' formula ')'
     */
    public static LogicRoot parseFormula(String text) throws ParseException {
        Parser parser = new Parser(text);
        LogicRoot formula = new LogicRoot(parser.formula());
        parser.expectEnd();
        return formula;
    }

    String peek() {
        // The empty string at the end of input matches no token and fails the name pattern, so
        // accept returns false and name() reports the end position.
        return at < tokens.size() ? tokens.get(at) : "";
    }

    boolean accept(String token) {
        if (!peek().equals(token)) {
            return false;
        }
        at++;
        return true;
    }

    void expect(String token) throws ParseException {
        if (!accept(token)) {
            throw error("'" + token + "'");
        }
    }

    void expectEnd() throws ParseException {
        if (at < tokens.size()) {
            throw error("end of text");
        }
    }

    ParseException error(String expected) {
        // Worked example: for "a[" the parser reads a and [, finds neither ] nor a part, and
        // name() fails with at equal to 2, giving "a name expected at position 2", the text
        // length.
        return new ParseException(expected + " expected at position " + positions.get(at), positions.get(at));
    }

    String name() throws ParseException {
        String name = peek();
        // Anything that does not start with a letter, such as 0 or the empty string at the end, is
        // rejected here along with the reserved words.
        if (!name.matches("[A-Za-z].*") || CAPABILITIES.contains(name) || OPERATORS.contains(name)) {
            throw error("a name");
        }
        at++;
        return name;
    }

    void process(Ambient parent) throws ParseException {
        do {
            part(parent);
        } while (accept("|"));
    }

    void part(Ambient parent) throws ParseException {
        Ambient part;
        // Parentheses only group: their parts go straight into parent and no node is made for
        // them.
        if (accept("(")) {
            process(parent);
            expect(")");
            return;
        } else if (accept("0")) {
            part = new EmptyProcess();
        } else if (CAPABILITIES.contains(peek())) {
            ArrayList<String> capabilities = new ArrayList<String>();
            do {
                // A trailing .0 ends the sequence, so "in b.0" gives just the one capability "in
                // b".
                if (accept("0")) {
                    break;
                }
                capabilities.add(capability());
            } while (accept("."));
            // Each capability string has the form that KripkeStructure.fire splits: the object
            // after the last space, and mv as a prefix for an objective move.
            part = new Process(capabilities);
        } else {
            // The body is optional: "a[]" makes an ambient with no children.
            part = new Ambient(name());
            expect("[");
            if (!accept("]")) {
                process(part);
                expect("]");
            }
        }
        try {
            parent.insertChild(part);
        } catch (NotSupportedOperationException e) {
            e.printStackTrace();
        }
    }

    String capability() throws ParseException {
        if (accept("acid")) {
            return "acid";
        }
        if (accept("open")) {
            return "open " + name();
        }
        // mv must be followed by in or out; "mv open b" falls through to the error.
        String move = accept("mv") ? "mv " : "";
        for (String direction : new String[] {"in", "out"}) {
            if (accept(direction)) {
                return move + direction + " " + name();
            }
        }
        throw error("a capability");
    }

    SiblingRelation formula() throws ParseException {
        SiblingRelation composition = composition();
        // Without or, the composition itself is returned and no OR node is built.
        if (!peek().equals("or")) {
            return composition;
        }
        // or binds looser than |: in "a[0] | b[0] or c[0]" the operands are the composition a[0] |
        // b[0] and c[0], each wrapped in its own LogicRoot and held as the children of one OR
        // proposition, which is the only element of the returned relation.
        SiblingRelation operands = new SiblingRelation();
        operands.add(new LogicRoot(composition));
        while (accept("or")) {
            operands.add(new LogicRoot(composition()));
        }
        SiblingRelation relation = new SiblingRelation();
        relation.add(new Proposition(Proposition.OR, operands));
        return relation;
    }

    SiblingRelation composition() throws ParseException {
        SiblingRelation relation = new SiblingRelation();
        do {
            // addAll flattens a parenthesized composition into this one, so "(a[0] | b[0]) | c[0]"
            // yields three elements in one relation.
            relation.addAll(unary());
        } while (accept("|"));
        return relation;
    }

    SiblingRelation unary() throws ParseException {
        SiblingRelation relation = new SiblingRelation();
        // A prefix operator takes only the next unary, so "not a[0] | b[0]" reads as (not a[0]) |
        // b[0].
        if (accept("not")) {
            relation.add(new Proposition(Proposition.NOT, unary()));
        } else if (accept("somewhere")) {
            relation.add(new Proposition(Proposition.SOMEWHERE, unary()));
        } else if (accept("sometime")) {
            relation.add(new Proposition(Proposition.SOMETIME, unary()));
        } else if (accept("T")) {
            relation.setTrueElement();
        } else if (accept("(")) {
            relation = formula();
            expect(")");
        } else if (!accept("0")) {
            String name = name();
            expect("[");
            relation.add(new Location(name, peek().equals("]") ? new SiblingRelation() : formula()));
            expect("]");
        }
        return relation;
    }
}
