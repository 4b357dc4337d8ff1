/*
 * Links Android service binding to the video object. On connect it stores the service taken from
 * the local binder, marks it bound, then notifies the video. On disconnect it clears both fields.
 */
package com.lorlator.mobile.videosdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorlator.mobile.util.Logger;

class YYVideoServiceConnection implements ServiceConnection {
    final YYVideo video;

    YYVideoServiceConnection(YYVideo video) {
        this.video = video;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        Logger.debug("yy-video", "YYVideo connected with serivce");
        // The cast only succeeds when the bound service hands back this LocalBinder type, and it
        // throws ClassCastException otherwise.
        final YYVideoService.LocalBinder binder = (YYVideoService.LocalBinder) service;
        video.videoService = binder.getService();
        video.serviceBound = true;
        // Called after both fields are set, so code reacting to the notice sees the service
        // already in place.
        video.notifyServiceConnected();
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        Logger.debug("yy-video", "YYVideo disconnect with service");
        video.videoService = null;
        video.serviceBound = false;
    }
}
