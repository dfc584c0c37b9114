/*
 * Plays a raw sound resource once with MediaPlayer and releases the player when playback
 * completes; -1 means no sound.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 试听发信提示音（res/raw 中的声音，-1 为无提示音）
 */
public class ToastUtils {

    public static void showToast(Context context, int soundId) {
        if (soundId == -1) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, soundId);
        if (player == null) {
            // 声音无法准备时不播放
            return;
        }
        // Releasing in the completion callback frees the player after the sound ends, since no
        // reference to it is kept.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
