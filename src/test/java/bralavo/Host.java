package bralavo;

import static org.junit.Assert.fail;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;

import appletviewer.AppletViewer;

/**
 Starts the test pages through the host stand-in, sends AWT events to the tree canvas and waits
 for the threads they start. Console output is caught while a test runs.
*/

public abstract class Host
{
  PrintStream out = System.out, err = System.err;
  ByteArrayOutputStream console = new ByteArrayOutputStream();
  AnimatedTreeControl applet = null;
  TreeCanvas canvas = null;


  void open( String page ) throws Exception
  {
    PrintStream caught = new PrintStream( console, true );
    System.setOut( caught );
    System.setErr( caught );
    applet = (AnimatedTreeControl)AppletViewer.open( "target/test-classes/" + page );
    canvas = applet.treeCanvas;
  }


  @After
  public void close()
  {
    System.setOut( out );
    System.setErr( err );
    if ( applet != null ) ((Window)applet.getParent()).dispose();
  }


  /**
   * Waits until no input or animation thread runs and the canvas has drawn the tree again.
   */
  void settle() throws Exception
  {
    for ( int n=0; n<500; n++ )
    {
      Thread[] threads = new Thread[Thread.activeCount() + 16];
      boolean running = false;
      for ( int i=Thread.enumerate( threads )-1; i>=0; i-- )
        if ( threads[i] instanceof MouseThread || threads[i] instanceof KeyThread
             || threads[i] instanceof ExpandAnimator || threads[i] instanceof SlideThread ) running = true;
      if ( !running && !canvas.needsRepaint ) return;
      Thread.sleep( 10 );
    }
    fail( "the tree did not settle" );
  }


  /** x and y are in the tree; the event lands where that point is shown on the scrolled canvas. */
  void mouse( int id, int x, int y, int clicks ) throws Exception
  {
    canvas.dispatchEvent( new MouseEvent(canvas, id, System.currentTimeMillis(), 0, x - canvas.scrollX, y - canvas.scrollY, clicks, false, MouseEvent.BUTTON1) );
    settle();
  }


  /** A press in the middle of the node's +/- box. */
  void pressToggle( TreeNode node ) throws Exception
  {
    mouse( MouseEvent.MOUSE_PRESSED, node.toggleBox.x + 4, node.toggleBox.y + 4, 1 );
  }


  /** A press on the node's label. */
  void pressLabel( TreeNode node ) throws Exception
  {
    mouse( MouseEvent.MOUSE_PRESSED, node.iconBox.x + 25, node.iconBox.y + 8, 1 );
  }


  void key( int code ) throws Exception
  {
    canvas.dispatchEvent( new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED) );
    settle();
  }


  TreeNode child( TreeNode node, int i ) { return (TreeNode)node.children.elementAt( i ); }
}
