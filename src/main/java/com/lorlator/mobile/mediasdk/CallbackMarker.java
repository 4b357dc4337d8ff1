package com.lorlator.mobile.mediasdk;

/** Marker of a media callback handed to the engine (see MediaApi.ServiceMarker); the engine
 * calls the listener interfaces (e.g. MediaApi.VolumeListener) the object also implements. */
public interface CallbackMarker {
}
