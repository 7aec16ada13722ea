/*
 * Callbacks for display events: expand, resize, close, orientation and placement changes, directed
 * messages, and being shown.
 */
package app.bidding;

import app.view.MessageType;
import events.MraidEvent;

public interface MraidListener
{
    void onExpand(MraidEvent event);

    void onOrientationChange(TargetCollector msrs);

    void onClose();

    void onResize(MraidEvent event);

    void onPlacementChange(MraidEvent event);

    void onMessage(String msg, MessageType dir);

    void onShown();
}
