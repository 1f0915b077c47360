/*
 * Plays a short sound with MediaPlayer, then fades the music stream volume down and stops
 * playback. prepareSource builds a player and prepares it asynchronously, preferring a user sound
 * file from DiyConfig when one exists. play2 either starts a ready player or rebuilds it with a
 * pending start, which onPrepared then carries out. Each start posts a fade task to the shared
 * GlobalParams.fadePool; its worker thread lowers the volume, stops and releases the player, and
 * restores the original volume. The flags isReady, isPlayEnd and pendingStart are shared by the
 * caller, the MediaPlayer listeners and that worker thread.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;

public class SfxPlayer implements MediaPlayer.OnPreparedListener{
    /**
     * Set once playback ends, errors or is faded out. play2 uses its earlier value to choose
     * between starting and rebuilding.
     */
    protected boolean isPlayEnd;
    protected boolean isReady;
    protected MediaPlayer player;
    /**
     * Asks onPrepared to start playback once asynchronous preparation completes.
     */
    protected boolean pendingStart;
    /**
     * Counts failed play2 attempts since the last success or release. Retries stop after 30.
     */
    private int retryCount = 0;
    /**
     * Keeps the path passed in rather than the user override, so each prepare checks the
     * configured sound again.
     */
    private String mediaFilePath;

    public void prepare() {
        // Rebuilds from the last path. Before any prepareSource call the path is null and nothing
        // is built.
        prepareSource(mediaFilePath);
    }

    public void prepareSource(String path) {
        AssetFileDescriptor fd;
        try {
            // Any previous player is stopped and released before a new one is made.
            if(player != null) {
                if(player.isPlaying()) {
                    player.stop();
                }
                player.release();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            player = null;
            if (path == null) {
                // A null path leaves player null and mediaFilePath unchanged.
                return ;
            }
            mediaFilePath = path;
            DiyConfig cfg = new DiyConfig();
            String filePath = cfg.getSoundPath();
            cfg.close();
            //不存在用户自定义的声音文件filePath，仍使用系统默认声音文件
            if(!TextUtils.isEmpty(filePath)
                    && new File(filePath).exists()) {
                path = filePath;
            }
            player = new MediaPlayer();
            if(AppPaths2.debugEnabled) {
                Logger2.debug("FL.Media", "mPlayer loadSfx mMediaFilePath:" +path);
            }

            // A path starting with '/' is read as a file. Anything else is opened as an asset name
            // through the app's AssetManager.
            if ('/' != path.charAt(0)) {
                fd = LockerApp.appContext.getAssets().openFd(path);
                player.setDataSource(fd.getFileDescriptor()
                        , fd.getStartOffset(), fd.getLength());
                // The descriptor is closed once the data source is set, as is the file stream
                // below.
                fd.close();
            } else {
                FileInputStream localMusicFile = null;
                try {
                    localMusicFile = new FileInputStream(path);
                    player.setDataSource(localMusicFile.getFD());
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(localMusicFile != null)
                        localMusicFile.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If creating the player or opening an asset fails, the method returns before any
            // listener is attached or preparation starts.
            return;
        }
        try {
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (AppPaths2.debugEnabled) {
                        Logger2.debug("FL.Media", "OnErrorListener mPlayer mIsReady :" + isReady + ", i:" + what + ", i2:" + extra);
                    }
                    try {
                        mp.stop();
                        mp.reset();
                        mp.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isPlayEnd = true;
                    isReady = false;
                    pendingStart = false;
                    // Returning false lets MediaPlayer go on to call the completion listener. That
                    // listener finds isReady already false and only resets the flags.
                    return false;
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        if (AppPaths2.debugEnabled) {
                            Logger2.debug("FL.Media", "OnCompletionListener mPlayer mIsReady :" + isReady);
                        }
                        // Releases the player only while isReady. After the error listener has
                        // run, it just sets the flags.
                        if (player != null && isReady) {
                            player.stop();
                            player.reset();
                            player.release();
                            player = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        isPlayEnd = true;
                        isReady = false;
                        pendingStart = false;
                    }
                }
            });
            player.setOnPreparedListener(this);
            player.prepareAsync();
            // isReady is set as soon as preparation is requested, and onPrepared sets it again
            // when preparation finishes.
            isReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play2() {
        try {
            // Sound is skipped when deep-night mode is on and it is night, or when space is low
            // and the close-sound preference is on; && binds before ||.
            if ((ProviderPreferences.isDeepNightEnabled(LockerApp.appContext) && GlobalParams.isDeepNight)
                    || LockerUtils.isLowSpace() && ProviderPreferences.isCloseSoundEnabled(LockerApp.appContext)) {
                if (AppPaths2.debugEnabled) {
                    Logger2.debug("FL.Media", "mPlayer isAvoidDisturb:" + ProviderPreferences.isDeepNightEnabled(LockerApp.appContext) + ",sIsDeepNight:" + GlobalParams.isDeepNight + ",isBatteryLow:" + LockerUtils.isLowSpace() + ",isCloseMediaOnLowBattery:" + ProviderPreferences.isCloseSoundEnabled(LockerApp.appContext));
                }
            } else {
                // Right after prepareSource, isReady is true and isPlayEnd false. The first play2
                // therefore rebuilds the player and starts it from onPrepared.
                boolean wasPlayEnd = isPlayEnd;
                isPlayEnd = false;
                if (AppPaths2.debugEnabled) {
                    Logger2.debug("FL.Media", "mPlayer mIsReady " + this.isReady + ", isPlayEnd: " + this.isPlayEnd);
                }
                // The start branch uses the value isPlayEnd had before it was cleared above.
                if (this.isReady && wasPlayEnd) {
                    this.player.start();
                    startVolumeFade();
                } else {
                    // release runs before pendingStart is set, because release clears
                    // pendingStart.
                    release();
                    this.pendingStart = true;
                    prepare();
                }
                if(AppPaths2.debugEnabled) {
                    Logger2.debug("FL.Media", "mPlayer end...");
                }
                // Reset only after a call that reached a start or a rebuild without throwing.
                retryCount = 0;
            }
        } catch(Exception e) {
            e.printStackTrace();
            Logger2.error("Media play() err:" + mediaFilePath);
            Logger2.exception(e);
            if(mediaFilePath != null) {
                retryCount++;
                // Each failure retries prepare, up to 30 times in a row.
                if(retryCount <= 30) {
                    prepare();
                }
            }
        }
    }

    protected void startVolumeFade() {
        FadeRequest request = new FadeRequest();
        request.player = this.player;
        request.startTimeMs = System.currentTimeMillis();
        // Full volume holds for 2500 ms, and the fade runs over the next 2500 ms.
        request.durationMs = 2500;

        if (null == GlobalParams.fadePool) {
            // Created on the first fade, with one thread and a backlog limit of 6.
            GlobalParams.fadePool = new DaemonPool(1, 6);
        }
        GlobalParams.fadePool.post(request,
                new FadeCallback() {
            @Override
            public void onFade(FadeRequest feedReq) {
                AudioManager manager = null;
                int volume = 0;

                try {
                    manager = (AudioManager) LockerApp.appContext.getSystemService(Context.AUDIO_SERVICE);
                    // The starting music volume, which the finally block restores.
                    volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);

                    long startTime = (Long)feedReq.startTimeMs;
                    float volumeStep = 0.0f;
                    float decreasedVolume = 0.0f;
                    // From volume 11 the step is 1.0, and about ten 250 ms passes bring the volume
                    // down to about 1. Volumes 0 and 1 give a step of 0.
                    volumeStep = (volume - 1)/10.0f;
                    if(volumeStep < 0.0f) {
                        volumeStep = 0.0f;
                    }

                    // Ends early once playback is marked ended or not ready, e.g. by the
                    // completion or error listener.
                    while(!isPlayEnd && isReady )
                    {
                        // Stops after durationMs + 2500 ms, which is 5000 ms from the request.
                        if ( (System.currentTimeMillis() - startTime) < (feedReq.durationMs + 2500) ) {
                        } else {
                            break;
                        }

                        // Before durationMs the loop only sleeps 50 ms. After it, each 250 ms pass
                        // lowers the volume by the summed steps, truncated: with step 0.5, three
                        // passes lower it by 1.
                        if ((System.currentTimeMillis() - startTime) >= feedReq.durationMs) {
                            decreasedVolume = decreasedVolume + volumeStep;
                            manager.setStreamVolume(AudioManager.STREAM_MUSIC, volume - (int)decreasedVolume, 0);

                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        } else {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    //release
                    try {
                        // Stops and releases the player this fade was posted for, not the current
                        // player field, which may have been replaced since.
                        MediaPlayer mp = (MediaPlayer)feedReq.player;

                        if(mp.isPlaying()) {
                            mp.stop();
                        }

                        // Marks playback as ended so that play2 and release see it.
                        isReady = false;
                        isPlayEnd = true;
                        mp.release();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != manager) {
                        // Restores the volume read at the start, whether the fade finished, broke
                        // off or threw.
                        manager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    }
                }
            }
        });
    }

    public void release() {
        try {
            // The flags are cleared even when nothing is released, so a pending start is
            // cancelled.
            isReady = false;
            retryCount = 0;
            pendingStart = false;
            // Once isPlayEnd is set, the player is left alone here.
            if(!isPlayEnd && player != null) {
                if(player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                player.release();
                player = null;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        if(AppPaths2.debugEnabled) {
            Logger2.debug("FL.Media", "onDestroy mMediaFilePath:" + this.mediaFilePath);
        }
        release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            if(player != null) {
                isReady = true;
                // Starts only when play2 asked for it. A plain prepareSource leaves the player
                // prepared but not playing.
                if (pendingStart) {
                    try {
                        // Rewinds to the start before playing.
                        player.seekTo(0);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    player.start();
                    startVolumeFade();
                }
                pendingStart = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
