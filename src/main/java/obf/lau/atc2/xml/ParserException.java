package obf.lau.atc2.xml;

/** Exception thrown by {@link obf.lau.atc2.xml.Parser}.
*/
public class ParserException extends Exception {

/** Creates a ParserException.
*/
public ParserException () {
	// Default message when no detail is given.
	super("Unspecified parser exception.");
}

/** Creates a ParserException.
* @param message Error message.
*/
public ParserException (String message) {
	super(message);
}
}
