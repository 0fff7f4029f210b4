package bralavo;

import java.awt.Image;
import java.util.Vector;

/**
 Keeps named icon image files and loads them relative to the applet's code base.
*/

public class ImageCache
{
  Vector names = null, imageFiles = null, images = null;
  AnimatedTreeControl applet = null;


  public ImageCache( AnimatedTreeControl applet )
  {
    super();

    this.applet = applet;

    names = new Vector();
    imageFiles = new Vector();
  }


  public void add( String name, String filename )
  {
    names.addElement( name );
    imageFiles.addElement( filename );
  }



  /**
   * images is null until loadImages runs. The index is the order of add(), and -1 throws.
   */
  public Image getImage( short index ) { return (Image)images.elementAt( index ); }

  public short getIndex( String name )
  {
    if ( name == null ) return -1;
    // Indices are narrowed to short to match the icon fields in TreeNode.
    return (short)names.indexOf( name ); // -1 if not found
  }



  /**
   * Starts loading all registered image files.
   */
  public void loadImages()
  {
    images = new Vector();

    for( int i=0; i<imageFiles.size(); i++ )
    {
      images.addElement( applet.getImage( applet.getCodeBase(), (String)imageFiles.elementAt(i) ) );
      // This starts fetching now, with the applet as observer, so imageUpdate follows progress.
      applet.prepareImage( (Image)images.elementAt(i), applet );
    }
  }



}
