package bralavo;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class TreeNode
{
  final static public int ROOT = 0;
  final static public int DIRECTORY = 1;
  final static public int LEAF = 2;

  final static int TOGGLE_SIZE = 9, NODE_HEIGHT = 16,
                   TOGGLE_HALF = 8,
                   ICON_PAD = 3,
                   TOGGLE_OFFSET_X = 4, TOGGLE_OFFSET_Y = 4;

  final static int iconX = 21,
                   iconY = 0,
                   textX = 40,
                   textY = 13;


  int type = -1;
  boolean expanded;
  String label = null,
         url = null;

  short iconOpen = -1, iconClosed = -1;
  Rectangle toggleBox = null,
            iconBox = null,
            rowBox = null;

  Vector children = null;
  TreeNode parent = null;
  int index = -1;


public TreeNode( int type, short iconO, short iconC, String label, String strUrl )
{
  super();
  this.type = type;
  this.label = label;
  url = strUrl;

  // Only the root starts expanded.
  if ( type != ROOT ) expanded = false;
  else expanded = true;

  iconOpen = iconO;
  iconClosed = iconC;

  // create children vector
  children = new Vector();
}

  public void addSons( Vector s )
  {
    for ( int i=0; i<s.size(); i++ ) { addChild((TreeNode)(s.elementAt(i))); }
  }


  /**
   * Draw node at the given position on the specified graphics and update its
   * bounding rectangles.
   */
  public void draw( int x, int y, Graphics gr, Image iconImage, TreeCanvas canvas )
  {
    int lenTxt = getTextLength( canvas );

    // Build boxes
    toggleBox = new Rectangle( x+TOGGLE_OFFSET_X, y+TOGGLE_OFFSET_Y, TOGGLE_SIZE, TOGGLE_SIZE );
    // iconBox covers the icon and the text and is the click target. rowBox runs from the toggle
    // through the text and is the repaint area.
    iconBox = new Rectangle( x+iconX, y+iconY, textX+lenTxt-iconX, NODE_HEIGHT );
    rowBox = new Rectangle( x, y, textX+lenTxt, NODE_HEIGHT );

    // Selection box
    if ( canvas.selectedNode == this )
    {
      gr.setColor( canvas.selectionColor );
      gr.fillRect(x+textX, y, lenTxt, NODE_HEIGHT );

      // Text
      gr.setColor( canvas.selectedTextColor );
      gr.drawString( label, x+textX, y+textY );
    }
    else
    {
      // Text
      gr.setColor( canvas.textColor );
      gr.drawString( label, x+textX, y+textY );
    }

    // Image
    gr.drawImage( iconImage, iconBox.x, iconBox.y, canvas );

    // Toggle button
    if( type != LEAF )
    {
      gr.setColor( canvas.linesColor );
      gr.drawRect( toggleBox.x, toggleBox.y, TOGGLE_SIZE, TOGGLE_SIZE );
      gr.setColor( canvas.textColor );
      // The minus is always drawn; the vertical stroke that makes a plus is drawn only when the
      // node is collapsed.
      gr.drawLine( toggleBox.x+2, toggleBox.y+5, toggleBox.x+7, toggleBox.y+5 );
      if ( !expanded) gr.drawLine( toggleBox.x+5, toggleBox.y+2, toggleBox.x+5, toggleBox.y+7 );
    }
  }


  /**
   * This is only valid after draw() has set iconBox.
   */
  public int getBottom() { return iconBox.y + iconBox.height; }


  public int getTextLength( TreeCanvas canvas )
  {
    return canvas.getFontMetrics( canvas.getFont() ).stringWidth( label );
  }


  /**
   returns node level relative to the root
  */
  public int getLevel()
  {
    // This counts ancestors, so the root is level 0.
    TreeNode r = parent;
    int i=0;
    while (r!=null)
    {
      r = r.parent;
      i++;
    }
    return i;
  }


  /**
   * Repaint this node...
   */
  public void repaint( TreeCanvas canvas )
  {
    canvas.needsRepaint = true;
    // rowBox is in tree coordinates; subtracting the scroll gives canvas coordinates.
    canvas.repaint( rowBox.x-canvas.scrollX, rowBox.y-canvas.scrollY, rowBox.width, rowBox.height );
  }


  /**
   * Select parent node...
   */
  public void selectParent( TreeCanvas canvas )
  {
    if ( parent != null )
    {
      parent.select( canvas );
    }
  }


  /**
   * Select previous node...
   */
  public void selectPrevious( TreeCanvas canvas )
  {
    if ( type == ROOT ) return;

    if ( index == 0 ) selectParent( canvas );
    else
    {
      // index is this node's position in parent.children, as set by addChild.
      TreeNode newSelection = (TreeNode)parent.children.elementAt( index-1 );

      // The row above is the previous sibling's last visible descendant, or the sibling itself.
      while ( newSelection.expanded && newSelection.children.size() > 0 )
        newSelection = (TreeNode)newSelection.children.elementAt( newSelection.children.size()-1 );
      newSelection.select( canvas );
    }
  }


  /**
   * Makes this node the selected one and repaints the old and new selection.
   */
  public void select( TreeCanvas canvas )
  {
    TreeNode prev = canvas.selectedNode;
    canvas.selectedNode = this;
    // The old selection is repainted to clear its highlight.
    if ( prev!= null ) prev.repaint( canvas );
    repaint( canvas );
  }


  /**
   * Select first child...
   */
  public void selectFirstChild( TreeCanvas canvas )
  {
    if ( children.size() > 0 ) ((TreeNode)children.elementAt(0)).select( canvas );
  }


  /**
   * Select next node...
   */
  public void selectNext( TreeCanvas canvas )
  {
    if ( expanded && children.size() > 0 ) selectFirstChild( canvas );
    else
    {
      // The root has no parent and no siblings.
      if ( type == ROOT ) return;
      // Parent node never null !

      if ( parent.children.size()-1 == index ) selectNextAncestorSibling( canvas, this );
      else ((TreeNode)parent.children.elementAt( index+1 )).select( canvas );
    }
  }



  /**
   * Open the node's link in the display window...
   */
  public void openLink( TreeCanvas canvas )
  {
    if ( url!= null && url.length()!=0 )
      canvas.applet.showUrl( url, canvas.displayWindowName );
  }


  /**
   Handles a mouse event on the toggle box or the icon and text area.
  */
  public boolean handleMouse( MouseEvent e, TreeCanvas canvas )
  {
    // The mouse point is shifted by the scroll offsets into tree coordinates.
    Point p = new Point( e.getPoint().x+canvas.scrollX, e.getPoint().y+canvas.scrollY );

    // Scale a bit UP to facilitate selection
    Rectangle t = new Rectangle( toggleBox.x-TOGGLE_OFFSET_X, toggleBox.y-TOGGLE_OFFSET_Y, toggleBox.width+TOGGLE_OFFSET_X+TOGGLE_OFFSET_X, toggleBox.height+TOGGLE_OFFSET_Y+TOGGLE_OFFSET_Y );
    if ( t.contains(p) && e.getID() == MouseEvent.MOUSE_PRESSED )
    {
      // Toggle button clicked
      if ( expanded ) canvas.collapseNode( this );
      else canvas.expandNode( this );
      return true;
    }
    else
    {
      if ( iconBox.contains(p) )
      {
        // A double click on the label toggles a non-leaf node and also selects it.
        if ( e.getClickCount() >= 2 && e.getID()==MouseEvent.MOUSE_CLICKED && type != LEAF )
        {
          if ( expanded ) canvas.collapseNode( this );
          else canvas.expandNode( this );
        }
        // Selection
        select( canvas );
        return true;
      }
      else return false;
    }
  }


  public void setParent( TreeNode n ) { parent = n; }


  public void addChild( TreeNode n )
  {
    n.setParent( this );
    // Children must be added only through here to keep index equal to their position.
    n.index = children.size();
    children.addElement( n );
  }


  /**
   * Selects the next sibling of the nearest ancestor that has one.
   */
  private void selectNextAncestorSibling( TreeCanvas canvas, TreeNode node )
  {
    if ( node.type == ROOT ) return;

    // This climbs until an ancestor has a next sibling; at the root nothing is selected and the
    // selection stays.
    if ( node.parent.children.size()-1 == node.index ) selectNextAncestorSibling( canvas, node.parent );
    else ((TreeNode)node.parent.children.elementAt( node.index+1 )).select( canvas );
  }


  /**
   * Number of rows this node and its visible descendants take.
   */
  public int countVisibleRows()
  {
    int count = 1;

    // Leaves and collapsed nodes count as one row.
    if ( type != LEAF && expanded )
      for ( int i=0; i<children.size(); i++ )
      {
        count += ((TreeNode)children.elementAt(i)).countVisibleRows();
      }
    return count;
  }



}
