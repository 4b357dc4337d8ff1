/*
 * Declares FrameSink as an interface with no members, so implementing it requires no methods.
 */
package com.lorlator.mobile.videosdk;

public interface FrameSink {
}
