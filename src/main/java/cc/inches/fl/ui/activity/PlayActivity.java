/*
 * Plays a video from a URL in a full-screen player with a title bar, keeping the screen on. The
 * title and URL come from the launching intent, or from saved state when the activity is
 * recreated, and are saved again in onSaveInstanceState. onCreate builds the PlayerView in init
 * and starts playback. Pause, resume, destroy and back events are then passed on to the player.
 */
package cc.inches.fl.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import cc.inches.fl.R;
import cc.inches.fl.base.Base1Activity;
import cc.inches.fl.databinding.ActivityPlayBinding;

import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.widget.PlayerView;

/**
 * 在线视频播放
 */
public class PlayActivity extends Base1Activity<ActivityPlayBinding> {

    /**
     * Keys used both for the launching intent's extras and for the saved-state bundle.
     */
    public static final String PLAY_TITLE = "PlayTitle";
    public static final String PLAY_URL = "PlayUrl";

    private PlayerView player;
    private String playTitle;
    private String playUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBindingContentView(R.layout.activity_play);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 隐藏手机系统状态栏（状态栏全屏）
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // After recreation, the saved bundle supplies the values instead of the intent.
        if (savedInstanceState == null) {
            playTitle = getIntent().getStringExtra(PLAY_TITLE);
            playUrl = getIntent().getStringExtra(PLAY_URL);
        } else {
            playTitle = savedInstanceState.getString(PLAY_TITLE);
            playUrl = savedInstanceState.getString(PLAY_URL);
        }
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(PLAY_TITLE, playTitle);
        outState.putString(PLAY_URL, playUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // player is assigned in init from onCreate; each lifecycle call is passed to it only once
        // it exists.
        if (player != null)
            player.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null)
            player.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null)
            player.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to handle back; the activity closes only when the
        // player does not consume it.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void init() {
        // Touch is left enabled, the menu is hidden and only full-screen mode is used. The
        // player's own back control finishes the activity, and startPlay comes last, after the
        // source is set.
        player = new PlayerView(this, getBinding().getRoot())
                .setTitle(playTitle)
                .setScaleType(0)
                .forbidTouch(false)
                .hideMenu(true)
                .setOnlyFullScreen(true)
                .setPlaySource(playUrl)
                .setPlayerBackListener(new OnPlayerBackListener() {
                    @Override
                    public void onPlayerBack() {
                        finish();
                    }
                })
                .startPlay();
    }
}
