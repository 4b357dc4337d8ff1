/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorlator.mobile.video.proc;

public class VideoProcessorBase {
}
