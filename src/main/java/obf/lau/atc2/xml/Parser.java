package obf.lau.atc2.xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

import bralavo.ImageCache;
import bralavo.TreeCanvas;
import bralavo.TreeNode;

/** XML parser for a simple subset of XML describing a tree */
public class Parser {
//
// Terminal symbols
//
final static String TREE = "tree";
final static String ROOT = "root";
final static String FOLDER = "folder";
final static String LEAF = "leaf";
final static String IMAGE_LIST = "imageList";
final static String IMAGE = "image";
final static String NAME = "name";
final static String FILE = "file";
final static String LINK = "link";
final static String OIMAGE = "oImage";
final static String CIMAGE = "cImage";
//
// Parser params
//
Lexer lexer = null;
short token = -1; // Current token
String tokenText = ""; // Current name/value of the token
short lookahead = -1; // Next token
// TreeCanvas and node image cache
TreeCanvas treeView = null;
ImageCache imageList = null;

/** Create the parser.
* @param reader Input reader.
* @param treeView TreeCanvas where the tree will be created.
* @param il Image cache.
*/
public Parser (BufferedReader reader, TreeCanvas treeView,
	ImageCache il) throws LexerException, IOException {
	lexer = new Lexer(reader);
	// Primes a two-token window: the current token plus one lookahead.
	token = lexer.nextToken();
	tokenText = lexer.getText();
	lookahead = lexer.nextToken();
	this.treeView = treeView;
	imageList = il;
}

private void addImage (String ref, String file) {
	imageList.add(ref, file);
}

private void advance () throws IOException, LexerException {
	token = lookahead;
	// The lexer's text still belongs to the old lookahead, which becomes the current token here.
	tokenText = lexer.getText();
	lookahead = lexer.nextToken();
}

private TreeNode constructFolder (String name, String open,
	String closed) {
	// A -1 index falls back to the built-in images 0 (open) and 1 (closed).
	short o = imageList.getIndex(open);
	short c = imageList.getIndex(closed);
	// Default images
	if (o == -1) o = 0;
	if (c == -1) c = 1;
	return new TreeNode(TreeNode.DIRECTORY, o, c, name, null);
}

private TreeNode constructLeaf (String name, String icon, String link) {
	short i = imageList.getIndex(icon);
	// Default image
	if (i == -1) i = 2;
	return new TreeNode(TreeNode.LEAF, i, i, name, link);
}

private TreeNode constructRoot (String name, String open,
	String closed) {
	short o = imageList.getIndex(open);
	short c = imageList.getIndex(closed);
	// Default images
	if (o == -1) o = 0;
	if (c == -1) c = 1;
	return new TreeNode(TreeNode.ROOT, o, c, name, null);
}

private void iList ()
throws ParserException, LexerException, IOException {
	expect(Lexer.LT);
	expectName(Lexer.NAME, IMAGE);
	expectName(Lexer.NAME, NAME);
	expect(Lexer.EQ);
	String ref = tokenText;
	expect(Lexer.ATTR_VALUE);
	expectName(Lexer.NAME, FILE);
	expect(Lexer.EQ);
	String image = tokenText;
	expect(Lexer.ATTR_VALUE);
	addImage(ref, image);
	// Accepts both "<image .../>" and "<image ...></image>".
	if (token == Lexer.GT) {
		expect(Lexer.GT);
		expect(Lexer.LT);
		expect(Lexer.SLASH);
		expectName(Lexer.NAME, IMAGE);
		expect(Lexer.GT);
	} else {
		expect(Lexer.SLASH);
		expect(Lexer.GT);
	}
	// Another "<image" follows unless the next tag opens with "</". Each entry adds one recursion
	// level.
	if (lookahead != Lexer.SLASH) {
		iList(); // If it's not us, it's in the image list
	}
}

/* TREE -> <tree>Root coma opcional
 * ROOT -> <root name=name oImage=iName cImage=name>
 * SONS -> SON SONS | SON
 * SON -> <folder name=name oImage=name cImage=name>SONS</folder>
 * SON -> LEAF
 * SONS_OP -> SONS | <vacio>
 * LEAF -> <leaf name=name image=name link=link> | <leaf name=name image=name>
 */
public void parse () throws ParserException, LexerException, IOException {
	tree();
}
private void root ()
throws ParserException, LexerException, IOException {
	// ROOT -> <root name=name oImage=iName cImage=path>
	expect(Lexer.LT);
	expectName(Lexer.NAME, ROOT);
	// name must be the first attribute. oImage must come before cImage, and either may be left
	// out. Any other order leaves an attribute unread, and expect(GT) fails.
	expectName(Lexer.NAME, NAME);
	expect(Lexer.EQ);
	final String name = tokenText;
	expect(Lexer.ATTR_VALUE);
	String oImage = null;
	if (tokenText.equals(OIMAGE)) {
		expectName(Lexer.NAME, OIMAGE);
		expect(Lexer.EQ);
		oImage = tokenText;
		expect(Lexer.ATTR_VALUE);
	}
	String cImage = null;
	if (tokenText.equals(CIMAGE)) {
		expectName(Lexer.NAME, CIMAGE);
		expect(Lexer.EQ);
		cImage = tokenText;
		expect(Lexer.ATTR_VALUE);
	}
	expect(Lexer.GT);
	TreeNode node = constructRoot(name, oImage, cImage);
	Vector sons = sons();
	node.addSons(sons);
	expect(Lexer.LT);
	expect(Lexer.SLASH);
	expectName(Lexer.NAME, ROOT);
	expect(Lexer.GT);
	treeView.setRoot(node);
}

private Vector sons ()
throws IOException, LexerException, ParserException {
	// SONS_OP -> SONS | <vacio>
	// SONS -> SON SONS | SON
	// SON -> <folder name=name oImage=name cImage=name>SONS
	// 	  </folder>
	// SON -> LEAF
	// LEAF -> <leaf name=name image=name link=link></leaf> | <leaf name=name image=name></leaf>
	// SON -> LEAF
	// No compruebo String name = tokenText aqui
	Vector result = new Vector();
	// "<" followed by a name starts a child, and "</" ends the list. An empty list is allowed.
	while (lookahead != Lexer.SLASH) {
		expect(Lexer.LT);
		// After the "<" the current token is the tag name, so this picks folder versus leaf. Any
		// other name fails in expectName(LEAF).
		if (tokenText.equals(FOLDER)) {
			// VAMOS CON <folder name=name oImage=name cImage=name>SONS
			// 				  </folder>
			expectName(Lexer.NAME, FOLDER);
			expectName(Lexer.NAME, NAME);
			expect(Lexer.EQ);
			final String name = tokenText;
			expect(Lexer.ATTR_VALUE);
			String oI = null;
			if (tokenText.equals(OIMAGE)) {
				expectName(Lexer.NAME, OIMAGE);
				expect(Lexer.EQ);
				oI = tokenText;
				expect(Lexer.ATTR_VALUE);
			}
			String cI = null;
			if (tokenText.equals(CIMAGE)) {
				expectName(Lexer.NAME, CIMAGE);
				expect(Lexer.EQ);
				cI = tokenText;
				expect(Lexer.ATTR_VALUE);
			}
			expect(Lexer.GT);
			TreeNode node = constructFolder(name, oI, cI);
			// Recursion depth follows folder nesting.
			Vector sons = sons();
			node.addSons(sons);
			result.addElement(node);
			expect(Lexer.LT);
			expect(Lexer.SLASH);
			expectName(Lexer.NAME, FOLDER);
			expect(Lexer.GT);
		} else {
			// LEAF -> <leaf name=name image=name></leaf> | <leaf name=name image=name>
			expectName(Lexer.NAME, LEAF);
			expectName(Lexer.NAME, NAME);
			expect(Lexer.EQ);
			final String name = tokenText;
			expect(Lexer.ATTR_VALUE);
			String icon = null;
			// Leaf attributes follow the order name, image, link. Both image and link may be left
			// out.
			if (tokenText.equals(IMAGE)) {
				expectName(Lexer.NAME, IMAGE);
				expect(Lexer.EQ);
				icon = tokenText;
				expect(Lexer.ATTR_VALUE);
			}
			String link = null;
			if (tokenText.equals(LINK)) {
				expectName(Lexer.NAME, LINK);
				expect(Lexer.EQ);
				link = tokenText;
				expect(Lexer.ATTR_VALUE);
			}
			// Accepts both "<leaf .../>" and "<leaf ...></leaf>".
			if (token == Lexer.SLASH) {
				expect(Lexer.SLASH);
				expect(Lexer.GT);
			} else {
				expect(Lexer.GT);
				expect(Lexer.LT);
				expect(Lexer.SLASH);
				expectName(Lexer.NAME, LEAF);
				expect(Lexer.GT);
			}
			result.addElement(constructLeaf(name, icon, link));
		}
	} // while
	return result;
}

private void tree ()
throws ParserException, LexerException, IOException {
	// TREE -> <tree>ROOT
	expect(Lexer.LT);
	expectName(Lexer.NAME, TREE);
	expect(Lexer.GT);
	// This checks the lookahead's text, since the lexer has already read the name after "<".
	if (lexer.getText().equals(IMAGE_LIST)) {
		expect(Lexer.LT);
		expectName(Lexer.NAME, IMAGE_LIST);
		if (token == Lexer.SLASH) {
			expect(Lexer.SLASH);
			expect(Lexer.GT);
		} else {
			expect(Lexer.GT);
			if (lookahead != Lexer.SLASH) { // Non-empty image list
				iList();
			}
			expect(Lexer.LT);
			expect(Lexer.SLASH);
			expectName(Lexer.NAME, IMAGE_LIST);
			expect(Lexer.GT);
		}
	}
	root();
	// </tree>
	expect(Lexer.LT);
	expect(Lexer.SLASH);
	expectName(Lexer.NAME, TREE);
	expect(Lexer.GT);
}

/** Consume a terminal symbol.
* @param t Terminal symbol to be consumed.
*/
private void expect (short t)
throws ParserException, LexerException, IOException {
	if (t != token) {
		// The line is where the lexer has read to, which is the lookahead token. The count starts
		// at 0.
		throw new ParserException(
			"Syntax error, line: "+lexer.getLineNumber());
	}
	advance();
}

/** Consume specific names after a terminal symbol.
* @param t Terminal symbol.
* @param name Name attached and that we're looking for.
*/
private void expectName (short t, String name)
throws ParserException, LexerException, IOException {
	if (t != token) {
		throw new ParserException(
			"Syntax error, line: "+lexer.getLineNumber());
	}
	if (!name.equals(tokenText)) {
		throw new ParserException(
			"Wrong name '"+tokenText+"', line: "
			+lexer.getLineNumber());
	}
	advance();
}
}
