/* Stand-in for the dou361 ijkplayer (not served): the player is a renderer, so the view only holds the title and source it is given and its play state. */
package com.dou361.ijkplayer.listener;

public interface OnPlayerBackListener {
    void onPlayerBack();
}
