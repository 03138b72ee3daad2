/*
 * Callback that receives a PositionInfo through onLocation.
 */
package cc.inches.fl.model;

public interface LocationListener {
    void onLocation(PositionInfo info);
}
