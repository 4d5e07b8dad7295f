// Stand-in for the maker's draggable-panel fork (com.thsoft.dragable, after pedrovgs DraggablePanel),
// written from this app's callers.
package com.thsoft.dragable;

/**
 * What the panel reports while it is dragged, maximized, minimized or swiped away.
 */
public interface PanelListener {

    void onMaximized();

    void onMinimized();

    /**
     * @param offset 0 when maximized, 1 when minimized
     */
    void onSlide(float offset);

    void onClosedToLeft();

    void onClosedToRight();
}
