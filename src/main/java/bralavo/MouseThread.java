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

  /**
   * Depth-first walk from the root. Children of collapsed folders are never tested.
   */
  private void handleNode(TreeNode root, MouseEvent e) {
    boolean result = false;

    switch (root.type) {
      case 0: // root
      case 1: // folder
        result = root.handleMouse(e, view);
        // A folder that handled the event itself keeps its children from seeing it. Siblings are
        // still visited.
        if ((!result) && root.expanded) {
          for (int i = 0; i < root.children.size(); i++) {
            handleNode((TreeNode)root.children.elementAt(i), e);
          }
        }
        break;
      case 2: // leaf
        // Only a leaf hit opens a link.
        result = root.handleMouse(e, view);
        if (result) {
          root.openLink(view);
        }
        break;
      // Unknown node types are ignored.
      default:
        break;
    }
  }
}
