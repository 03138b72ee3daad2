/* Stand-in for the dou361 ijkplayer (not served): the player is a renderer, so the view only holds the title and source it is given and its play state. */
package com.dou361.ijkplayer.widget;

import android.app.Activity;
import android.view.View;

import com.dou361.ijkplayer.listener.OnPlayerBackListener;

public class PlayerView {
    private final IjkVideoView videoView;
    private String title;
    private OnPlayerBackListener backListener;

    /** Finds the player's video view in the given layout by its id "video_view". */
    public PlayerView(Activity activity, View rootView) {
        int id = activity.getResources().getIdentifier("video_view", "id", activity.getPackageName());
        videoView = (IjkVideoView) rootView.findViewById(id);
    }

    public PlayerView setTitle(String title) {
        this.title = title;
        return this;
    }

    public PlayerView setScaleType(int scaleType) {
        return this;
    }

    public PlayerView forbidTouch(boolean forbid) {
        return this;
    }

    public PlayerView hideMenu(boolean hide) {
        return this;
    }

    public PlayerView setOnlyFullScreen(boolean onlyFullScreen) {
        return this;
    }

    public PlayerView setPlaySource(String url) {
        videoView.setVideoPath(url);
        return this;
    }

    public PlayerView setPlayerBackListener(OnPlayerBackListener listener) {
        backListener = listener;
        return this;
    }

    public PlayerView startPlay() {
        videoView.start();
        return this;
    }

    public void onPause() {
        videoView.pause();
    }

    public void onResume() {
        videoView.start();
    }

    public void onDestroy() {
        videoView.pause();
    }

    /** Full screen only: back leaves the player through its back listener. */
    public boolean onBackPressed() {
        videoView.pause();
        if (backListener == null) return false;
        backListener.onPlayerBack();
        return true;
    }
}
