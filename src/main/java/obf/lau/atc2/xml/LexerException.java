package obf.lau.atc2.xml;

/** Exception thrown by {@link obf.lau.atc2.xml.Lexer}.
*/
public class LexerException extends Exception {

/** Creates a LexerException.
*/
public LexerException () {
	// Default message when no detail is given.
	super("Unspecified x76 exception.");
}

/** Creates a LexerException.
* @param message Error message.
*/
public LexerException (String message) {
	super(message);
}
}
