package bralavo;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

/**
 Applet that shows an animated, scrollable tree read from a tree structure
 file. Scrollbar adjustments move the view over the tree canvas.
*/

public class AnimatedTreeControl extends Applet
{
  ImageCache imageCache=null;
  Image backgroundImage=null;
  TreeCanvas treeCanvas=null;

  // Scrollbars
  Scrollbar verticalBar = new Scrollbar (Scrollbar.VERTICAL),
            horizontalBar = new Scrollbar (Scrollbar.HORIZONTAL);


  /**
   * Returns a string describing the applet's author, copyright date, or miscellaneous information.
   * @return java.lang.String
   */
  public String getAppletInfo()
  {
    return "Test1\n\n" +
           "Insert the type's description here.\n" +
           "Creation date: (5/11/00 12:08:55 PM)\n" +
           "@author: \n" +
           "KMR\n";
  }


  // Image update handling for tiling support:
  public boolean imageUpdate (Image img, int flags, int x, int y, int width, int height)
  {
    // The background's width and height may arrive only after loading starts, so the tile size is
    // corrected here once they are known.
    if ( (flags & (ImageObserver.WIDTH | ImageObserver.HEIGHT)) != 0 )
    {
      if ( img == backgroundImage )
      {
        treeCanvas.setTileImage( backgroundImage, new Dimension(width, height) );
      }
    }

    // Returning false stops further updates from AWT, so true is returned until the image is
    // complete, has failed, or has delivered a whole frame.
    boolean finished = ((flags & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS | ImageObserver.ERROR)) != 0);
    if (finished)
    {
      // This makes update() redraw the offscreen tree rather than just copy the cached image.
      treeCanvas.needsRepaint = true;
      treeCanvas.repaint();
    }
    else treeCanvas.repaint( 100 );

    return !finished;
  }


/**
 * Program entry point is here...
 */
public void init()
{
  super.init();

  imageCache = new ImageCache( this );

  // These three names are added first, so their cache indices are 0, 1 and 2 in this order.
  imageCache.add( "__oImage", getParameter("openFolderIconFile") );
  imageCache.add( "__cImage", getParameter("closeFolderIconFile") );
  imageCache.add( "__leaf", getParameter("leafIconFile") );

  // The canvas must exist before the apply methods below, because they write its fields.
  treeCanvas = new TreeCanvas( imageCache, this );

  // Colors are read before the background is loaded, because the default tile is filled with
  // backgroundColor.
  applyColors( treeCanvas );
  loadBackgroundImage();

  applyWindowName( treeCanvas );
  applyFrameSettings( treeCanvas );
  applyRegistration( treeCanvas );

  try
  {
    // Load data here !
    URL url = new URL( getCodeBase().toString() + getParameter("treeStructureFile") );
    treeCanvas.loadTree( url );
    // This is skipped if loadTree throws anything other than an I/O error, which loadTree handles
    // itself.
    treeCanvas.setBackground( treeCanvas.backgroundColor );
  }
  catch( java.net.MalformedURLException e )
  {
    System.out.println( e.getMessage() );
  }
  catch( Exception e )
  {
    System.out.println( e.getMessage() );
  }

  // Setup scrolling stuff
  setLayout( new BorderLayout() );
  // Both bars start hidden; TreeCanvas.update shows them and places them when the tree outgrows
  // the view.
  verticalBar.setVisible( false );
  horizontalBar.setVisible( false );
  add( "East", verticalBar );
  add( "South",horizontalBar );
  verticalBar.addAdjustmentListener(new VBarListener() );
  horizontalBar.addAdjustmentListener(new HBarListener() );
  add("Center", treeCanvas);
}


  public void paint(Graphics g)
  {
    super.paint( g );
    // Scrollbars draw themselves...
  }



  /**
   * Loads the background tile image, or creates a plain one in the background color.
   */
  private void loadBackgroundImage()
  {
    String fn = getParameter("backgroundImageFile");
    if ( fn != null )
    {
      backgroundImage = getImage( getCodeBase(), fn );
      // Both sizes are -1 while the image is still loading. A 200x200 tile is then assumed until
      // imageUpdate reports the real size, with this applet as observer. It is set before the sizes
      // are asked for, since imageUpdate may report them before getHeight returns.
      treeCanvas.setTileImage( backgroundImage, new Dimension(200, 200) );
      int w = backgroundImage.getWidth( this ),
          h = backgroundImage.getHeight( this );

      if (w!=-1 && h!=-1) treeCanvas.setTileImage( backgroundImage, new Dimension(w, h) );
    }
    else
    {
      // Create default background image
      backgroundImage = createImage( 200, 200 );
      Graphics g = backgroundImage.getGraphics();

      Color tmp = getForeground();
      g.setColor( treeCanvas.backgroundColor );
      g.fillRect( 0, 0, 200, 200 );
      g.setColor( tmp );

      g.dispose();

      treeCanvas.setTileImage( backgroundImage, new Dimension(200, 200) );
    }
  }


  /**
   * Reads the color parameters into the tree canvas.
   */
  private void applyColors( TreeCanvas treeCanvas )
  {
      // Background color
      String co_r = getParameter( "bkgColorR" ), co_g = getParameter( "bkgColorG" ), co_b = getParameter( "bkgColorB" );
      // All three components must be present. A non-number, or a value outside 0-255 (which Color
      // rejects), keeps the default color.
      if ( co_r!=null && co_g!=null && co_b!=null )
      {
        try
        {
          treeCanvas.backgroundColor = new Color( Integer.parseInt(co_r), Integer.parseInt(co_g), Integer.parseInt(co_b) );
        }
        catch( Exception e ) {}
      }

      // Selection color
      co_r = getParameter( "selectionColorR" ); co_g = getParameter( "selectionColorG" ); co_b = getParameter( "selectionColorB" );
      if ( co_r!=null && co_g!=null && co_b!=null )
      {
        try
        {
          treeCanvas.selectionColor = new Color( Integer.parseInt(co_r), Integer.parseInt(co_g), Integer.parseInt(co_b) );
        }
        catch( Exception e ) {}
      }

      // Selected Text color
      co_r = getParameter( "selectedTextColorR" );
      co_g = getParameter( "selectedTextColorG" );
      co_b = getParameter( "selectedTextColorB" );
      if ( co_r!=null && co_g!=null && co_b!=null )
      {
        try
        {
          treeCanvas.selectedTextColor = new Color( Integer.parseInt(co_r), Integer.parseInt(co_g), Integer.parseInt(co_b) );
        }
        catch( Exception e ) {}
      }

      // Text color
      co_r = getParameter( "textColorR" ); co_g = getParameter( "textColorG" ); co_b = getParameter( "textColorB" );
      if ( co_r!=null && co_g!=null && co_b!=null )
      {
        try
        {
          treeCanvas.textColor = new Color( Integer.parseInt(co_r), Integer.parseInt(co_g), Integer.parseInt(co_b) );
        }
        catch( Exception e ) {}
      }

  }


  private void applyWindowName( TreeCanvas treeCanvas )
  {
      // Display window name
      String windowName = getParameter( "documentWindowName" );
      if ( windowName != null )
      {
        treeCanvas.displayWindowName = windowName;
      }
  }


  /**
   * Reads the animation parameters into the tree canvas.
   */
  private void applyFrameSettings( TreeCanvas treeCanvas )
  {
      String param;

      // Frame delay
      param = getParameter( "frameDelay" );
      if ( param != null )
      {
        try
        {
          int nFrameDelay = Integer.parseInt( param );
          // Negative delays are ignored.
          if ( nFrameDelay >= 0 ) treeCanvas.nFrameDelay = nFrameDelay;
        }
        catch( Exception e ) {}
      }

      // Slide step
      param = getParameter( "slideStep" );
      if ( param != null )
      {
        try
        {
          int nSlideStep = Integer.parseInt( param );
          // The slide step is only accepted from 1 to 16 pixels.
          if ( nSlideStep > 0 && nSlideStep < 17 ) treeCanvas.nSlideStep = nSlideStep;
        }
        catch( Exception e ) {}
      }

      // Use animation
      param = getParameter( "useAnimation" );
      // Boolean(String) is true only for "true" in any case; any other text turns animation off.
      if ( param != null ) treeCanvas.bDoAnimation = new Boolean( param ).booleanValue();
  }


  private void applyRegistration( TreeCanvas treeCanvas )
  {
      // Registration
      treeCanvas.registrationKey = getParameter( "registrationKey" );
      treeCanvas.registrationName = getParameter( "registrationName" );
  }


  class VBarListener implements AdjustmentListener
  {
    public void adjustmentValueChanged (AdjustmentEvent evt)
    {
      // The value is a pixel offset into the offscreen image; update() clamps it and draws the
      // image shifted by it.
      treeCanvas.scrollY = evt.getValue();
      treeCanvas.repaint();
    }
  }


  class HBarListener implements AdjustmentListener
  {
    public void adjustmentValueChanged (AdjustmentEvent evt)
    {
      treeCanvas.scrollX = evt.getValue();
      treeCanvas.repaint();
    }
  }




  /**
   * Performs browser navigation...
   */
  protected void showUrl(String url, String target)
  {
    URL u = null;
    try
    {
      // An absolute URL is used as it is. Anything else is resolved against the code base, and if
      // both fail nothing is shown.
      u = new URL (url);
    }
    catch (MalformedURLException e)
    {
      try
      {
        u = new URL (getCodeBase (), url);
      }
      catch (MalformedURLException ee)
      {
        System.err.println ("Bad url: " + url);
      }
    }
    if (u != null)
      getAppletContext ().showDocument (u, target);
  }


}
