/*
 * Offers one mouse event to the tree on its own thread, recursing depth-first from the root.
 */
package bralavo;

import java.awt.event.MouseEvent;

// Event handler thread.
public class MouseThread extends Thread {
  MouseEvent event = null;
  TreeCanvas view = null;

  public MouseThread(MouseEvent e, TreeCanvas v) {
    super();
    event = e;
    view = v;
  }

  public void run() {
    handleNode(view.root, event);
  }

  private void handleNode(TreeNode node, MouseEvent e) {
    boolean result = false;

    switch (node.type) {
      case TreeNode.ROOT:
      case TreeNode.DIRECTORY:
        result = node.handleMouse(e, view);
        // A root or folder that did not take the event passes it to its children, but only while
        // it is expanded.
        if ((!result) && node.expanded) {
          for (int i = 0; i < node.children.size(); i++) {
            handleNode((TreeNode)node.children.elementAt(i), e);
          }
        }
        break;
      case TreeNode.LEAF:
        result = node.handleMouse(e, view);
        // A leaf that takes the click opens its link.
        if (result) {
          node.openLink(view);
        }
        break;
      default:
        break;
    }
  }
}
