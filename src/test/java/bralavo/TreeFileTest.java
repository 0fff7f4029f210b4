/*
 * Opens tree.html and checks the tree built from its file: labels, node types, links, icon indices
 * into the image cache, and the row and toggle-box layout of visible nodes. Also checks the notice
 * leaf added for an unregistered applet, and that lexer and parser errors reach the caught console
 * with their line.
 */
package bralavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 The tree file read and shown, broken files reported, the unregistered
 notice and the applet info.
*/

public class TreeFileTest extends Host
{
  @Test
  public void showsTheTreeFromTheFile() throws Exception
  {
    open( "tree.html" );
    settle();
    TreeNode root = canvas.root, a = child( root, 0 ), b = child( root, 1 ), rel = child( root, 2 );

    assertEquals( "Root", root.label );
    assertTrue( root.expanded );
    assertEquals( "A", a.label );
    assertEquals( TreeNode.DIRECTORY, a.type );
    assertTrue( !a.expanded && !b.expanded );
    assertEquals( "B", b.label );
    assertEquals( "Rel", rel.label );
    assertEquals( TreeNode.LEAF, rel.type );
    assertEquals( "A1", child( a, 0 ).label );
    assertEquals( "A2", child( a, 1 ).label );
    assertEquals( "http://example.com/b1", child( b, 0 ).url );

    // The cache holds the three defaults, then "doc" (3) and "shut" (4) from the image list.
    assertEquals( 5, applet.imageCache.images.size() );
    assertEquals( 0, a.iconOpen );
    assertEquals( 4, a.iconClosed );
    assertEquals( 1, b.iconClosed );
    assertEquals( 3, child( a, 0 ).iconOpen );
    assertEquals( 2, child( a, 1 ).iconOpen );
    assertEquals( 2, rel.iconOpen );

    // One row a visible node, indented by level; folders get a toggle box.
    assertEquals( 0, root.rowBox.y );
    // Root, A, B and Rel fill rows 0 to 3 because A and B are collapsed, and Rel, at level one, is
    // indented once.
    assertEquals( 3 * TreeCanvas.ROW_HEIGHT, rel.rowBox.y );
    assertEquals( TreeCanvas.INDENT, rel.rowBox.x );
    assertEquals( TreeCanvas.INDENT + TreeNode.TOGGLE_OFFSET_X, b.toggleBox.x );
    // A is collapsed, so its children are not laid out and have no row box.
    assertNull( child( a, 0 ).rowBox );

    assertTrue( applet.getAppletInfo().indexOf( "Creation date" ) >= 0 );
  }


  @Test
  public void unregisteredAppletGetsOneExtraLeaf() throws Exception
  {
    open( "tree.html" );
    // Three children come from the file (A, B, Rel); the fourth is the notice.
    assertEquals( 4, canvas.root.children.size() );
    TreeNode notice = child( canvas.root, 3 );
    assertEquals( TreeNode.LEAF, notice.type );
    assertEquals( 2, notice.iconOpen );
  }


  @Test
  public void brokenFilesAreReportedWithTheirLine() throws Exception
  {
    open( "lexer.html" );
    assertTrue( console.toString(), console.toString().indexOf( "Unexpected symbol: #, line: 2" ) >= 0 );
    // close() restores the streams and disposes the first frame; reset empties the console so the
    // next check sees only parser.html's output.
    close();
    console.reset();

    open( "parser.html" );
    assertTrue( console.toString(), console.toString().indexOf( "Wrong name 'leef', line: 3" ) >= 0 );
  }
}
