package obf.lau.atc2.xml;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;

/** Lexical analyzer for a simple XML subset. */
public class Lexer {
//
// Symbols
//
public static final short EOF = 0;
public static final short LT = 1;
public static final short GT = 2;
public static final short EQ = 3;
public static final short SLASH = 4;
public static final short NAME = 5;
public static final short ATTR_VALUE = 6;
public static final short NULL = 7;
// Lexer params
BufferedReader reader = null;
String text = ""; // Value of token
/**
 * Counts '\n' only, starting at 0. A CRLF pair counts once, and newlines inside attribute values
 * are not counted.
 */
long yyline = 0; // Line number of the token

/** Create a new Lexer
* @param reader Input reader.
*/
public Lexer (BufferedReader reader) throws LexerException {
	this.reader = reader;
	// Name scanning reads one character too far and uses mark/reset to push it back. Without mark
	// support, names cannot be tokenized.
	if (!this.reader.markSupported()) {
		throw new LexerException(
			"Fatal error: "+
			"mark operation not"+
			" supported by the input stream.");
	}
}

public long getLineNumber () { return yyline; }

/** Get the value of a <var>NAME</var> symbol */
public String getText () { return text; }

private boolean isLetter (int c) {
	// ASCII only. Any other character outside a quoted value raises a LexerException.
	if (c >= 'A' && c <= 'Z') return true;
	if (c >= 'a' && c <= 'z') return true;
	return false;
}
/**
 * Allowed after the first character of a name: letters, digits, '.', '-', '_' and ':'.
 */
private boolean isNameChar (int c) {
	if (c >= 'A' && c <= 'Z') return true;
	if (c >= 'a' && c <= 'z') return true;
	if (c >= '0' && c <= '9') return true;
	if (c == '.') return true;
	if (c == '-') return true;
	if (c == '_') return true;
	// Ambiguity with ('a' ONE_LETTER ':') | ('a' TWO_LETTER ':')
	if (c == ':') return true;
	return false;
}

/** Get the next token with some value.
* @return Next token with its value stored in text. The next token
* can be EOF if an EOFException was raised,
* LT if "<", GT if ">", EQ if "=", SLASH if "/", NAME if it's a name,
* ATTR_VALUE if it's the value of an attribute or NULL if
* the input is finished. An unexpected symbol raises a LexerException.
*/
public short nextToken ()
throws IOException, LexerException {
	int c;

	try {
		while (true) {
			c = reader.read();
			if (c == ' ' || c == '\t') {
				continue;
			} else if (c == '\r') {
				continue;
			} else if (c == '\n') {
				yyline++;
				continue;
			} else if (c == '<') {
				return LT;
			} else if (c == '>') {
				return GT;
			} else if (c == '=') {
				return EQ;
			} else if (c == '/') {
				return SLASH;
			} else if (isLetter(c) || c == '_' || c == ':') {
				// Ambiguity again
				final StringBuffer sb = new StringBuffer();
				do {
					sb.append((char) c);
					// Marks before each read so that reset() puts back the first character that is
					// not part of the name, including end of input.
					reader.mark(2);
					c = reader.read();
				} while (isNameChar(c));
				reader.reset();
				text = sb.toString();
				return NAME;
			} else if (c == '"') {
				final StringBuffer sb = new StringBuffer();
				c = reader.read();
				// Stop at the closing quote or at the end of input
				while (c != '"' && c != -1) {
					sb.append((char)c);
					c = reader.read();
				}
				text = sb.toString();
				return ATTR_VALUE;
			} else if (c == -1) {
				// A normal end of input gives NULL. EOF only comes from an EOFException thrown by
				// the reader.
				return NULL;
			} else {
				throw new LexerException(
					"Unexpected symbol: "+
					(char) c+", line: "+yyline);
			}
		}
	} catch (EOFException ex) {
		return EOF;
	}
}
}
