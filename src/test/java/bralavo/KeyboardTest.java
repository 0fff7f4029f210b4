package bralavo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Test;

/**
 Job 8: moving the selection, expanding, collapsing and opening links with keys.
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
}
