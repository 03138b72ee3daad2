/* Stand-in for the dou361 ijkplayer (not served): the player is a renderer, so the view only holds the title and source it is given and its play state. */
package com.dou361.ijkplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IjkVideoView extends FrameLayout {
    private String videoPath;
    private boolean playing;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void start() {
        playing = videoPath != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
