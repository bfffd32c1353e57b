package com.eldero.android.widget.audioRecoder;

import android.media.MediaPlayer;

/**
 * 全局唯一的音频播放器
 */
public class Player {
    private static Player instance;
    public MediaPlayer mediaPlayer;

    private Player() {
        mediaPlayer = new MediaPlayer();
    }

    public static synchronized Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }
}
