/*
 * Keeps process-wide static references: the application context, open-screen ad data, a Handler
 * and Runnable for ad retries, and audio recorder and player objects. Nothing here assigns them,
 * so each stays null or false until other code sets it.
 */
package cc.inches.fl.config;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;

import cc.inches.fl.model.RunMiddle;

import java.util.ArrayList;

/**
 * 静态对象管理
 */

public class StaticObjectManage {
    //上下文（Application）
    public static Context context;
    //开屏广告数据
    public static ArrayList<RunMiddle> adMiddleRuns;
    //防止接收多个广播接收者被调用
    public static boolean isReceiveSurvival;
    //开屏广告重试机制
    public static Handler mHandler;
    public static Runnable mRun;
    //该类用于录制语音
    public static MediaRecorder mMediaRecorder;
    //该类用于播放文件或流式数据源
    public static MediaPlayer mMediaPlayer;

    /**
     * Returns whatever was last assigned to context, or null before that.
     */
    public static Context getContext() {
        return context;
    }
}
