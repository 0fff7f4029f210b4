/*
 * Turns one key press into a tree navigation step on its own thread. The arrow keys move the
 * selection or expand and collapse nodes, Enter opens the selected node's link, and Backspace
 * moves to the parent. With no node selected, Up and Down select the root and the other keys do
 * nothing.
 */
package bralavo;

import java.awt.event.KeyEvent;

// Keyboard handling thread
public class KeyThread extends Thread {
  KeyEvent event = null;
  TreeCanvas view = null;

  public KeyThread(KeyEvent e, TreeCanvas v) { super(); event = e; view = v; }

  public void run() {
    // Read once, so every branch acts on the node that was selected when the thread started.
    TreeNode sN = view.selectedNode;
    switch (event.getKeyCode()) {
      case KeyEvent.VK_UP:
        if (sN != null) {
          sN.selectPrevious(view);
        } else { // Select the first node in the list
          view.root.select(view);
        }
        break;
      case KeyEvent.VK_DOWN:
        if (sN != null) {
          sN.selectNext(view);
        } else { //Select first node
          view.root.select(view);
        }
        break;
      case KeyEvent.VK_LEFT:
        if (sN != null) {
          // Left collapses an expanded node first; only an already collapsed node hands the
          // selection to its parent.
          if (sN.expanded) { // Collapse this node
            view.collapseNode(sN);
          } else {
            sN.selectParent(view);
          }
        }
        break;
      case KeyEvent.VK_RIGHT:
        if (sN != null) {
          if (!sN.expanded) { // Expand this node
            view.expandNode(sN);
          } else {
            sN.selectFirstChild(view);
          }
        }
        break;
      case KeyEvent.VK_ENTER:
        if (sN != null) {
          sN.openLink(view);
        }
        break;
      case KeyEvent.VK_BACK_SPACE:
        if (sN != null) {
          sN.selectParent(view);
        }
        break;
      default:
        break;
    }
  }
}
