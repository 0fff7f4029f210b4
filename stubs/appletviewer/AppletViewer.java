/*
 Host stand-in. The applet's real host, a browser's Java plug-in or an applet viewer, can't be had
 here, so this plain stand-in does the host's part and no more: it reads one HTML page's <applet>
 tag and <param>s, shows the applet in a Frame as a browser does, then calls init() and start().
 Images are loaded for real; a document the applet asks to show is printed to standard output,
 as what the browser would have been asked to open.
*/
package appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub, AppletContext
{
  static final Pattern TAG = Pattern.compile( "<(applet|param)\\b([^>]*)>", Pattern.CASE_INSENSITIVE ),
                       ATTRIBUTE = Pattern.compile( "([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))" );

  URL documentBase = null, codeBase = null;
  // Parameter names are kept in lower case, since a browser matches them without regard to case.
  Hashtable parameters = new Hashtable();


  public static void main( String[] args ) throws Exception
  {
    open( args[0] );
  }


  /**
   * Shows the page's applet in a frame, then calls init() and start(). Returns the started applet.
   */
  public static Applet open( String page ) throws Exception
  {
    File file = new File( page ).getAbsoluteFile();
    AppletViewer viewer = new AppletViewer();
    viewer.documentBase = file.toURI().toURL();
    viewer.codeBase = file.getParentFile().toURI().toURL();

    Hashtable tag = null;
    Matcher m = TAG.matcher( new String(Files.readAllBytes(file.toPath()), "UTF-8") );
    while ( m.find() )
    {
      Hashtable attributes = attributes( m.group(2) );
      if ( m.group(1).equalsIgnoreCase("applet") ) tag = attributes;
      else if ( attributes.get("name") != null && attributes.get("value") != null )
        viewer.parameters.put( ((String)attributes.get("name")).toLowerCase(), attributes.get("value") );
    }

    String code = ((String)tag.get( "code" )).replaceFirst( "\\.class$", "" );
    Applet applet = (Applet)Class.forName( code ).getDeclaredConstructor().newInstance();
    applet.setStub( viewer );
    applet.setPreferredSize( new Dimension(Integer.parseInt((String)tag.get("width")), Integer.parseInt((String)tag.get("height"))) );

    Frame frame = new Frame( code );
    frame.addWindowListener( new WindowAdapter()
    {
      public void windowClosing( WindowEvent e ) { System.exit( 0 ); }
    } );
    frame.add( applet );
    frame.pack();
    frame.setVisible( true );

    applet.init();
    applet.validate();
    applet.start();
    return applet;
  }


  /**
   * Attribute names in lower case, with their values unquoted.
   */
  static Hashtable attributes( String text )
  {
    Hashtable result = new Hashtable();
    Matcher m = ATTRIBUTE.matcher( text );
    while ( m.find() )
    {
      String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
      result.put( m.group(1).toLowerCase(), value );
    }
    return result;
  }


  // AppletStub

  public boolean isActive() { return true; }

  public URL getDocumentBase() { return documentBase; }

  public URL getCodeBase() { return codeBase; }

  public String getParameter( String name ) { return (String)parameters.get( name.toLowerCase() ); }

  public AppletContext getAppletContext() { return this; }

  public void appletResize( int width, int height ) { }


  // AppletContext

  public Image getImage( URL url ) { return Toolkit.getDefaultToolkit().createImage( url ); }

  public void showDocument( URL url, String target )
  {
    System.out.println( "showDocument " + url + " target " + target );
  }

  public AudioClip getAudioClip( URL url ) { return null; }

  public Applet getApplet( String name ) { return null; }

  public Enumeration getApplets() { return null; }

  public void showDocument( URL url ) { }

  public void showStatus( String status ) { }

  public void setStream( String key, InputStream stream ) { }

  public InputStream getStream( String key ) { return null; }

  public Iterator getStreamKeys() { return null; }
}
