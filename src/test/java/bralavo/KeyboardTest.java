package bralavo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Test;

/**
 Moving the selection, expanding, collapsing and opening links with keys.
*/

public class KeyboardTest extends Host
{
  @Test
  public void keysMoveTheSelectionAndToggleFolders() throws Exception
  {
    open( "tree.html" );
    settle();
    TreeNode root = canvas.root, a = child( root, 0 ), b = child( root, 1 );

    key( KeyEvent.VK_UP );
    assertTrue( canvas.selectedNode == root );
    key( KeyEvent.VK_DOWN );
    assertTrue( canvas.selectedNode == a );
    key( KeyEvent.VK_RIGHT );
    assertTrue( a.expanded );
    key( KeyEvent.VK_RIGHT );
    assertTrue( canvas.selectedNode == child( a, 0 ) );
    key( KeyEvent.VK_DOWN );
    key( KeyEvent.VK_DOWN );
    assertTrue( canvas.selectedNode == b );
    key( KeyEvent.VK_UP );
    assertTrue( canvas.selectedNode == child( a, 1 ) );
    key( KeyEvent.VK_LEFT );
    assertTrue( canvas.selectedNode == a );
    key( KeyEvent.VK_LEFT );
    assertFalse( a.expanded );
    key( KeyEvent.VK_BACK_SPACE );
    assertTrue( canvas.selectedNode == root );

    key( KeyEvent.VK_DOWN );
    key( KeyEvent.VK_DOWN );
    key( KeyEvent.VK_DOWN );
    key( KeyEvent.VK_ENTER );
    assertTrue( console.toString(), console.toString().indexOf( "docs/rel.html target content" ) >= 0 );
  }


  @Test
  public void upAndDownFollowTheRowsOfNestedAndEmptyFolders() throws Exception
  {
    open( "keys.html" );
    settle();
    TreeNode a = child( canvas.root, 0 ), e = child( canvas.root, 1 ), l = child( canvas.root, 2 );

    key( KeyEvent.VK_UP );
    key( KeyEvent.VK_DOWN );
    key( KeyEvent.VK_RIGHT );
    key( KeyEvent.VK_RIGHT );
    key( KeyEvent.VK_RIGHT );
    key( KeyEvent.VK_DOWN );
    key( KeyEvent.VK_DOWN );
    assertTrue( canvas.selectedNode == e );
    // The row above E is A's deepest last row, x.
    key( KeyEvent.VK_UP );
    assertTrue( canvas.selectedNode == child( child( a, 0 ), 0 ) );

    // E opened but empty: DOWN goes on to L, and UP from L comes back to E.
    key( KeyEvent.VK_DOWN );
    key( KeyEvent.VK_RIGHT );
    assertTrue( e.expanded );
    key( KeyEvent.VK_DOWN );
    assertTrue( canvas.selectedNode == l );
    key( KeyEvent.VK_UP );
    assertTrue( canvas.selectedNode == e );
    // RIGHT on it finds no first child and leaves the selection.
    key( KeyEvent.VK_RIGHT );
    assertTrue( canvas.selectedNode == e );
    assertTrue( console.toString(), console.toString().indexOf( "Exception" ) < 0 );
  }
}
