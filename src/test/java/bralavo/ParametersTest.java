/*
 * Opens pages whose <param>s set colours, animation timing, the link target and a background tile,
 * then reads the canvas fields: valid values must be taken as given, and invalid ones must leave
 * the values asserted for bad.html.
 */
package bralavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;

import org.junit.Test;

/**
 Appearance and animation parameters, taken when valid and ignored when not.
*/

public class ParametersTest extends Host
{
  @Test
  public void validParametersAreTaken() throws Exception
  {
    // No settle() is needed, since AppletViewer.open calls init() and start() before it returns,
    // so the parameters are already read.
    open( "params.html" );
    assertEquals( new Color(10, 20, 30), canvas.backgroundColor );
    assertEquals( new Color(40, 50, 60), canvas.selectionColor );
    assertEquals( new Color(70, 80, 90), canvas.selectedTextColor );
    assertEquals( new Color(100, 110, 120), canvas.textColor );
    assertEquals( 0, canvas.nFrameDelay );
    assertEquals( 16, canvas.nSlideStep );
    assertFalse( canvas.bDoAnimation );
    assertEquals( "_self", canvas.displayWindowName );

    // The tile takes the background image's real size once it has loaded.
    for ( int n=0; n<200 && !new Dimension(7, 5).equals( canvas.tileSize ); n++ ) Thread.sleep( 10 );
    // The poll above gives up after 200 tries of 10 ms, about two seconds, so a tile that never
    // loads fails here instead of hanging.
    assertEquals( new Dimension(7, 5), canvas.tileSize );
    assertTrue( canvas.tileImage == applet.backgroundImage );
  }


  @Test
  public void invalidParametersAreIgnored() throws Exception
  {
    open( "bad.html" );
    assertEquals( Color.white, canvas.backgroundColor );
    assertEquals( new Color(50, 50, 130), canvas.selectionColor );
    assertEquals( Color.white, canvas.selectedTextColor );
    assertEquals( 2, canvas.nFrameDelay );
    assertEquals( 2, canvas.nSlideStep );
    assertTrue( canvas.bDoAnimation );
    assertEquals( new Dimension(200, 200), canvas.tileSize );
  }
}
