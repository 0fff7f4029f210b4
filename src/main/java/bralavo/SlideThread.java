/*
 * Animates the expansion of a node while holding the view's busy lock. It marks the node expanded
 * and renders the whole tree into an image. Then it redraws that image into the offscreen buffer
 * below the node, lower by one step each frame, so the new rows slide down into place. Without
 * animation it only marks the node expanded.
 */
package bralavo;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

// Slides nodes to open place
public class SlideThread extends Thread {
  TreeNode node = null;
  TreeCanvas view = null;

  public SlideThread(TreeNode node, TreeCanvas view) {
    super();
    this.node = node;
    this.view = view;
  }

  public void run() {
    view.lockBusy();
    if (view.bDoAnimation) {
      // Set before paintTree so the image already contains the children.
      node.expanded = true;
      // Initial offscreen image
      Dimension d0 = view.getPreferredSize();
      Image expandedImage = view.createImage(d0.width, d0.height);
      Graphics g = expandedImage.getGraphics();
      view.paintTree(g);
      g.dispose();

      // Pre-stage sliding
      int nExpandBottom = node.getBottom(); // First row of expansion
      int visibleSonRows = node.countVisibleRows();
      // For example, 4 counted rows minus the node's own row give 3 * ROW_HEIGHT pixels to reveal.
      int expandedHeight = (visibleSonRows - 1) * TreeCanvas.ROW_HEIGHT; // Rows to pixels
      int totalHeight = d0.height;
      int totalWidth = d0.width;
      Graphics offGC = view.offscreenGraphics;
      // Draw the rows down to the node
      offGC.setClip(0, 0, totalWidth, nExpandBottom);
      offGC.drawImage(expandedImage, 0, 0, view);
      // Slide the expanded image in below the node
      offGC.setClip(0, nExpandBottom, totalWidth, totalHeight - nExpandBottom);
      long nLastTime = System.currentTimeMillis();
      // With expandedHeight 60 and nSlideStep 20, offsets 1 to 3 draw the image at y = -40, -20
      // and 0.
      for (int offset = 1; offset <= (expandedHeight / view.nSlideStep); offset++) {
        // Draw
        offGC.drawImage(expandedImage, 0, (offset * view.nSlideStep) - expandedHeight, view);
        view.repaint();
        // Delay
        long nElapsed = System.currentTimeMillis() - nLastTime;
        // Sleeps only for the part of nFrameDelay that drawing did not use; a slower frame goes on
        // at once.
        if (view.nFrameDelay > nElapsed) {
          try {
            sleep(view.nFrameDelay - nElapsed);
          } catch (InterruptedException ie) { }
        }
        nLastTime = System.currentTimeMillis();
      }
      // Restores the full clip so later painting is not confined to the slide area.
      offGC.setClip(0, 0, view.offscreenSize.width, view.offscreenSize.height);
    } else {
      node.expanded = true;
    }
    view.releaseBusy();
    view.getParent().repaint();
    view.needsRepaint = true;
    view.repaint();
  }
}
