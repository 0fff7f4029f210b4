package bralavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 Expand and collapse, selection and links, scrolling.
*/

public class MouseTest extends Host
{
  @Test
  public void toggleBoxPressSlidesAFolderOpenAndShut() throws Exception
  {
    open( "tree.html" );
    settle();
    TreeNode a = child( canvas.root, 0 ), b = child( canvas.root, 1 );

    pressToggle( a );
    assertTrue( a.expanded );
    assertEquals( 2 * TreeCanvas.ROW_HEIGHT, child( a, 0 ).rowBox.y );
    assertEquals( 4 * TreeCanvas.ROW_HEIGHT, b.rowBox.y );

    pressToggle( a );
    assertFalse( a.expanded );
    assertEquals( 2 * TreeCanvas.ROW_HEIGHT, b.rowBox.y );

    // A second press that comes before the first slide has started waits for it, and the
    // canvas takes input again afterwards.
    MouseEvent press = new MouseEvent( canvas, MouseEvent.MOUSE_PRESSED, 0, 0, b.toggleBox.x + 4, b.toggleBox.y + 4, 1, false, MouseEvent.BUTTON1 );
    canvas.dispatchEvent( press );
    canvas.dispatchEvent( press );
    settle();
    boolean open = b.expanded;
    pressToggle( b );
    assertTrue( b.expanded != open );
  }


  @Test
  public void doubleClickOnALabelTogglesWithoutAnimation() throws Exception
  {
    open( "params.html" );
    settle();
    TreeNode a = child( canvas.root, 0 );

    mouse( MouseEvent.MOUSE_CLICKED, a.iconBox.x + 25, a.iconBox.y + 8, 2 );
    assertTrue( a.expanded );
    assertTrue( canvas.selectedNode == a );

    mouse( MouseEvent.MOUSE_CLICKED, a.iconBox.x + 25, a.iconBox.y + 8, 2 );
    assertFalse( a.expanded );
  }


  @Test
  public void clickSelectsANodeAndOpensALeafsLink() throws Exception
  {
    open( "tree.html" );
    settle();
    TreeNode b = child( canvas.root, 1 ), rel = child( canvas.root, 2 );

    pressLabel( rel );
    assertTrue( canvas.selectedNode == rel );
    assertTrue( console.toString(), console.toString().indexOf( "showDocument " + applet.getCodeBase() + "docs/rel.html target content" ) >= 0 );
    // The selected row is filled with the selection colour behind its label.
    assertEquals( canvas.selectionColor.getRGB(), ((BufferedImage)canvas.offscreenImage).getRGB( rel.rowBox.x + 40, rel.rowBox.y ) );

    pressToggle( b );
    pressLabel( child( b, 0 ) );
    assertTrue( console.toString(), console.toString().indexOf( "showDocument http://example.com/b1 target content" ) >= 0 );
  }


  @Test
  public void scrollbarMovesTheViewAndClicksFollowIt() throws Exception
  {
    // Five rows, 90 px, need the bar in this 100 px applet but leave nothing to scroll,
    // however often the tree is redrawn.
    open( "small.html" );
    settle();
    TreeNode a = child( canvas.root, 0 ), b = child( canvas.root, 1 );
    pressLabel( b );
    pressLabel( b );
    assertTrue( applet.verticalBar.isVisible() );
    assertFalse( applet.horizontalBar.isVisible() );
    assertEquals( 0, canvas.scrollY );

    // Seven rows, 126 px, can scroll by 26 px.
    pressToggle( a );
    assertEquals( 7 * TreeCanvas.ROW_HEIGHT - 100, applet.verticalBar.getMaximum() - applet.verticalBar.getVisibleAmount() );
    applet.verticalBar.setValue( TreeCanvas.ROW_HEIGHT );
    applet.verticalBar.dispatchEvent( new AdjustmentEvent(applet.verticalBar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, TreeCanvas.ROW_HEIGHT) );
    assertEquals( TreeCanvas.ROW_HEIGHT, canvas.scrollY );

    // B, now the fifth row, shows on the canvas's fourth; a press there selects it again.
    pressLabel( a );
    pressLabel( b );
    assertTrue( canvas.selectedNode == b );
  }
}
