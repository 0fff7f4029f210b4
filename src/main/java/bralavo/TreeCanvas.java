/*
 * Paints the tree into an offscreen image over a tiled background, then copies it to the screen
 * shifted by the scroll offsets while showing, sizing and clamping the applet's scrollbars. Mouse
 * and key events start separate threads, and toggles start animator threads that take the busy
 * lock. While busy is held, update only copies the offscreen image, which the animator draws into
 * directly. needsRepaint decides whether update rebuilds the offscreen tree.
 */
package bralavo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import obf.lau.atc2.xml.Parser;

/**
 Canvas that paints the tree offscreen over a tiled background and handles
 mouse and key input.
*/

public class TreeCanvas extends java.awt.Canvas implements java.awt.event.MouseListener, java.awt.event.KeyListener
{
  /**
   * A node at level 2, row 3 is drawn at x = 40, y = 54.
   */
  static final int INDENT = 20;
  static final int ROW_HEIGHT = 18;

  // Set while an animation runs; input is ignored and the offscreen tree is not redrawn
  boolean busy = false;
  /**
   * Set by node repaints, animators and image loading, and cleared once update has rebuilt the
   * offscreen tree.
   */
  boolean needsRepaint = true;

  TreeNode root = null,
           selectedNode = null;

  AnimatedTreeControl applet = null;
  ImageCache imageCache = null;

  // Offscreen image holder
  Image offscreenImage = null;
  /**
   * Shared with ExpandAnimator, which draws animation frames into it and changes its clip.
   */
  Graphics offscreenGraphics = null;
  /**
   * Size of the offscreen image, never smaller than the canvas in either direction.
   */
  Dimension offscreenSize = new Dimension( 0, 0 );

  // Colors
  Color backgroundColor = Color.white,
        selectionColor = new Color( 50, 50, 130 ),
        selectedTextColor = Color.white,
        textColor = Color.black,
        linesColor = Color.gray;

  Image tileImage=null;
  Dimension tileSize=null;

  String displayWindowName = "_self";
  /**
   * Pixels moved per animation frame, and the minimum milliseconds per frame.
   */
  int nSlideStep = 2, nFrameDelay = 2;
  boolean bDoAnimation = true;

  int scrollbarSize = 16;
  /**
   * Pixel offsets of the view, set by the scrollbar listeners and clamped in update.
   */
  int scrollX = 0, scrollY = 0;


  String registrationKey = "", registrationName = "";



public TreeCanvas( ImageCache imageCache, AnimatedTreeControl applet )
{
  super();

  this.imageCache = imageCache;
  this.applet = applet;

  addMouseListener( this );
  addKeyListener( this );
}


  public Dimension getMinimumSize()
  {
    return new Dimension( 50, 50 );
  }


  /**
   * Needs root to be set. A root with four collapsed or leaf children gives 5 rows, so the height
   * is 90.
   */
  public Dimension getPreferredSize()
  {
    int w = computeWidth( root );
    int h = root.countVisibleRows() * ROW_HEIGHT;
    return new Dimension(w,h);
  }



public void keyPressed(java.awt.event.KeyEvent e)
{
  // Input is dropped while an animation holds the busy flag. Otherwise the event is handed to a
  // new thread so the event thread is not blocked.
  if ( busy ) return;
  (new KeyThread(e,this)).start();
}


public void keyReleased(java.awt.event.KeyEvent e)
{
}

public void keyTyped(java.awt.event.KeyEvent e)
{
}



public void mouseClicked(java.awt.event.MouseEvent e)
{
  if (busy) return;
  // Only double clicks are passed on here, since each press already starts a thread in
  // mousePressed.
  if (e.getClickCount() > 1 ) (new MouseThread(e, this)).start();
}

public void mouseEntered(java.awt.event.MouseEvent e)
{
}

public void mouseExited(java.awt.event.MouseEvent e)
{
}

public void mousePressed(java.awt.event.MouseEvent e)
{
  if (busy) return;
  (new MouseThread(e, this)).start();
}

public void mouseReleased(java.awt.event.MouseEvent e)
{
}



public void paint(Graphics g)
{
  update( g );
}


public void setRoot( TreeNode root )
{
  this.root = root;
}


public void update(Graphics g)
{
  if ( needsRepaint )
  {
    // While busy, the animator owns the offscreen image, so it is only copied.
    if ( !busy )
    {
      // Initialize an offscreen image and graphics context
      Dimension d = getPreferredSize(), c = getSize();
      // Making the image at least as big as the canvas lets the tiles fill the whole visible area
      // even when the tree is small.
      d.width = (d.width > c.width) ? d.width : c.width;
      d.height = (d.height > c.height) ? d.height : c.height;

      // The image and its graphics are only reallocated when the size changes.
      if ( d.width!=offscreenSize.width || d.height!=offscreenSize.height || offscreenGraphics==null )
      {
        offscreenSize = d;
        offscreenImage = createImage( d.width, d.height );
        offscreenGraphics = offscreenImage.getGraphics();
      }

      // Create and draw tree on the offscreen graphics context
      paintTree( offscreenGraphics );

      needsRepaint=false;
    }
  }

  // Set scrollmaxs and such....
    Dimension d = getPreferredSize(), c = getSize();
    int viewWidth=0, verticalBarWidth=0;
    // The vertical bar is needed when the tree is taller than the canvas less room for the
    // horizontal bar. viewWidth becomes the bar's x position, and verticalBarWidth reserves its
    // width for the horizontal test.
    if ( d.height > c.height - scrollbarSize )
    {
      applet.verticalBar.setVisible( true );
      viewWidth = c.width - scrollbarSize;
      verticalBarWidth = scrollbarSize;
    }
    else
    {
      applet.verticalBar.setVisible( false );
      applet.verticalBar.setValue(0);
      viewWidth = c.width;
      scrollY = 0;
    }

    int horizontalBarHeight=0, viewHeight=0;
    // For a 200x200 canvas and a 180 tall, 250 wide tree: 180 is not above 184, so the vertical
    // bar is hidden. 250 is above 200, so the horizontal bar shows and viewHeight is 184.
    if ( d.width > c.width - verticalBarWidth )
    {
      applet.horizontalBar.setVisible( true );
      viewHeight = c.height - scrollbarSize;
      horizontalBarHeight = scrollbarSize;
    }
    else
    {
      applet.horizontalBar.setVisible( false );
      applet.horizontalBar.setValue(0);
      viewHeight = c.height;
      scrollX = 0;
    }


    if ( applet.verticalBar.isVisible() )
    {
      // A 400 tall tree in a 200 tall canvas with the horizontal bar showing gives a reach of 216.
      // Adding the visible amount to the maximum lets the bar's value go up to exactly reach.
      int reach = Math.max( d.height - c.height + horizontalBarHeight, 0 );

      applet.verticalBar.setMaximum( reach + applet.verticalBar.getVisibleAmount() );
      scrollY = (reach < scrollY) ? reach : scrollY;

      applet.verticalBar.setBounds( viewWidth, 0, scrollbarSize, viewHeight );
    }

    if ( applet.horizontalBar.isVisible() )
    {
      // No clamp at zero is needed, because this branch only runs when d.width exceeds c.width -
      // verticalBarWidth.
      int reach = d.width - c.width + verticalBarWidth;

      applet.horizontalBar.setMaximum( reach + applet.horizontalBar.getVisibleAmount() );
      scrollX = (reach < scrollX) ? reach : scrollX;

      applet.horizontalBar.setBounds( 0, viewHeight, viewWidth, scrollbarSize );
    }


  // Copy image to the onscreen graphics context
  g.drawImage( offscreenImage, -scrollX, -scrollY, this );
}


  /**
   * Set the image used to tile the surface of this component.
   * If this component already has a tile image set, the previous one
   * is discarded.
   */
  public void setTileImage (Image img, Dimension size) { tileImage = img; tileSize = size; }




  /**
   * Waits until no animation is running, then marks the canvas busy.
   */
  public synchronized void lockBusy()
  {
    // The loop checks again after each wake, since another waiter may take the flag first.
    // Interrupts are ignored.
    while( busy )
    {
      try { wait(); }
      catch( InterruptedException e ) { }
    }
    busy = true;
  }


  /**
   * Paints the background tiles and the whole tree.
   */
  public void paintTree( Graphics g )
  {
    // Tiles go first so the nodes are drawn over them.
    paintTiles( g );
    paintNodes( g, root, 0, 0 );
  }


  public synchronized void releaseBusy()
  {
    busy = false;
    // Wakes every thread waiting in lockBusy.
    notifyAll();
  }


  public void collapseNode( TreeNode node )
  {
    // Leaves are ignored. ExpandAnimator plays the collapse animation on its own thread.
    if ( node.type == TreeNode.LEAF ) return;
    (new ExpandAnimator(node, this)).start();
  }


  public void expandNode( TreeNode node )
  {
    if ( node.type == TreeNode.LEAF ) return;
    (new SlideThread(node, this)).start();
  }


  /**
   * Reads tree structure...
   */
  public void loadTree( URL url ) throws Exception
  {
    BufferedReader breader = null;
    try
    {
      breader = new BufferedReader( new InputStreamReader(url.openStream()) );
      Parser xmlTreeParser = new Parser( breader, this, imageCache );

      try
      {
        // Lexer and parser errors are printed and loading continues, so images still load for
        // whatever was built.
        xmlTreeParser.parse();
      }
      catch( obf.lau.atc2.xml.LexerException e ) { System.err.println( e.getMessage() ); }
      catch( obf.lau.atc2.xml.ParserException e ) { System.err.println( e.getMessage() ); }

      imageCache.loadImages();

      // When the check fails, one extra leaf built from two encoded strings is added under the
      // root.
      if ( !checkRegistration() )
      {
        StringBuffer b1 = new StringBuffer(), b2 = new StringBuffer();
        String tempStr="ijk#YXji[odf_-rp";
        for ( int i=0; i<tempStr.length(); i++ ) { b1.append( (char)(tempStr.charAt(i) - i + 14)); }

        tempStr="Zghe0&'pqr*`_qpbvkmf4yw";
        for ( int i=0; i<tempStr.length(); i++ ) { b2.append( (char)(tempStr.charAt(i) - i + 14)); }

        root.addChild( new TreeNode( TreeNode.LEAF, (short)2, (short)2, b1.toString(), b2.toString() ) );
      }
    }
    catch( java.io.IOException e )
    {
      System.err.println( "IOException: " + e.getMessage() );
    }
    finally
    {
      // Closing the reader in finally runs on success and on IOException alike.
      if ( breader != null ) breader.close();
    }
  }




  private void paintTiles( Graphics g )
  {
    // Paint background tiles
    for ( int x=0; x<(offscreenSize.width/tileSize.width)+1; x++ )
      for ( int y=0; y<(offscreenSize.height/tileSize.height)+1; y++ )
      {
        g.drawImage( tileImage, x*tileSize.width, y*tileSize.height, this );
      }
  }

  private void paintNodes( Graphics g, TreeNode node, int curLevel, int curRow )
  {
    switch( node.type )
    {
      case TreeNode.ROOT:
      case TreeNode.DIRECTORY:
        // Draw folder
        if ( node.expanded )
        {
          node.draw( curLevel*INDENT, curRow*ROW_HEIGHT, g, imageCache.getImage(node.iconOpen), this );

          // Each child starts below the rows taken by earlier siblings. If child A is expanded
          // with two children, A is at row 1, its children at rows 2 and 3, and the next sibling
          // at row 4.
          int offset = 1;
          for ( int i=0; i<node.children.size(); i++ )
          {
            // Recursively paint nodes on the next level
            TreeNode child = (TreeNode)node.children.elementAt(i);
            paintNodes( g, child, curLevel+1, curRow+offset );
            offset += child.countVisibleRows();
          }
        }
        else node.draw( curLevel*INDENT, curRow*ROW_HEIGHT, g, imageCache.getImage(node.iconClosed), this );
        break;

      case TreeNode.LEAF:
        // Leaves use their open icon index.
        node.draw( curLevel*INDENT, curRow*ROW_HEIGHT, g, imageCache.getImage(node.iconOpen), this );
        break;
    }
  }


    /**
     Width in pixels needed by the node and its visible descendants.
    */
    private int computeWidth( TreeNode node )
    {
      // Indent plus the text offset plus the label width. For example, level 1 with a 60 pixel
      // label gives 20 + 40 + 60 = 120. An expanded folder keeps the widest of itself and its
      // descendants, and an unknown type yields -1.
      int w = node.getLevel() * INDENT + TreeNode.textX;

      switch( node.type )
      {
        case TreeNode.ROOT:
        case TreeNode.DIRECTORY:
          if ( node.expanded )
          {
            w += node.getTextLength( this );
            for ( int i=0; i<node.children.size(); i++ )
            {
              int curW = computeWidth( (TreeNode)node.children.elementAt(i) );
              if ( w < curW ) w = curW;
            }
          }
          else w += node.getTextLength( this );
          break;

        case TreeNode.LEAF:
          w += node.getTextLength( this );
          break;

        default:
          w = -1;
          break;
      }

      return w;
    }



  /**
   * Performs a dummy key check...
   */
  private boolean checkRegistration()
  {
    if ( registrationKey != null && registrationName != null )
    {
      // Sums the key length, the key's character codes and the name's character codes. The check
      // passes when that sum XOR the name length, modulo 37, is 16 and the sum is positive.
      int sum=0,
          len1 = registrationKey.length(),
          len2 = registrationName.length();

      // Generate repeatable 100%-integer key sum of:
      sum += len1;

      for ( int i=0; i<len1; i++ ) sum += registrationKey.charAt(i);
      for ( int i=0; i<len2; i++ ) sum += registrationName.charAt(i);

      // Now perform a dummy check on the key sum:
      if ( ((sum ^ len2) % 37 == 16 && sum > 0) ) return true;
      else return false;
    }
    else return false;
  }



}
