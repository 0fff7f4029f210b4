/*
 * Runs on its own thread to animate a folder collapsing. It renders the whole tree into one image
 * with the folder expanded and into another with it collapsed. It then slides the expanded image
 * upward inside the canvas's shared offscreen image, below the folder's row, until the child rows
 * are covered. The canvas busy lock is held throughout, so input is ignored and the canvas does
 * not rebuild its offscreen tree until the node is collapsed and a full redraw is requested.
 */
package bralavo;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

// Slides a folder's rows shut, then marks it collapsed
public class ExpandAnimator extends Thread
{
  TreeNode node = null;
  TreeCanvas canvas = null;


public ExpandAnimator( TreeNode node, TreeCanvas canvas )
{
  super();
  this.node = node;
  this.canvas = canvas;
}




  public void run()
  {
    long lastFrameDraw, elapsed;

    canvas.lockBusy();

    if ( canvas.bDoAnimation )
    {
      // Cache the two probable tree layouts
      //
      // First: expanded state
      node.expanded = true;
      Dimension d = canvas.getPreferredSize();
      Image expandedImage = canvas.createImage( d.width, d.height );
      Graphics imgGraphics = expandedImage.getGraphics();
      // Painting the expanded tree also rebuilds this node's boxes at its current place, which
      // getBottom reads just below.
      canvas.paintTree( imgGraphics );
      imgGraphics.dispose();

      int y = node.getBottom();
      // For a folder with three visible child rows, countVisibleRows is 4, so dy is 3 * 18 = 54
      // pixels.
      int dy = (node.countVisibleRows()-1) * TreeCanvas.ROW_HEIGHT;
      int expandedHeight = d.height;
      int expandedWidth = d.width;

      // Second: collapsed state
      node.expanded = false;
      d = canvas.getPreferredSize();
      Image collapsedImage = canvas.createImage( d.width, d.height );
      imgGraphics = collapsedImage.getGraphics();
      canvas.paintTree( imgGraphics );
      imgGraphics.dispose();

      // Do the animation
      Graphics offscreenGraphics = canvas.offscreenGraphics;

      // Initial draw: inner scrolled clipping rectangle
      offscreenGraphics.setClip( 0, 0, expandedWidth, y );
      offscreenGraphics.drawImage( collapsedImage, 0, 0, canvas);


      // Here's the real meat! Animation
      offscreenGraphics.setClip( 0, y, expandedWidth, expandedHeight-y );
      lastFrameDraw = System.currentTimeMillis();
      // With a step of 2, 54 pixels take 27 frames ending exactly at 54. With a step of 4 the loop
      // stops at 52, and the full redraw after the loop draws the exact collapsed layout.
      for ( int offY=1; offY<= dy/canvas.nSlideStep; offY++ )
      {
        offscreenGraphics.drawImage( expandedImage, 0, -(offY * canvas.nSlideStep), canvas );

        // Do the update:
        canvas.repaint();

        elapsed = System.currentTimeMillis() - lastFrameDraw;

        // Insert small delay here...
        if ( canvas.nFrameDelay > elapsed )
        {
          // Sleeps only for what is left of the frame delay after the time already spent drawing
          // the frame.
          try { sleep(canvas.nFrameDelay-elapsed); }
          catch( java.lang.InterruptedException e ) { }
        }
        lastFrameDraw = System.currentTimeMillis();
      }
      // Restore clipping rectangle
      offscreenGraphics.setClip( 0, 0, canvas.offscreenSize.width, canvas.offscreenSize.height );
    }
    else node.expanded = false;

    canvas.releaseBusy();

    canvas.getParent().repaint();
    // After the busy flag is released, update rebuilds the offscreen tree from the collapsed
    // state.
    canvas.needsRepaint = true;
    canvas.repaint();
  }

}
