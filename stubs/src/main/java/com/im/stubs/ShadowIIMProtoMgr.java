/*
 * Stand-in for loading libimcloudsdk: listing this shadow has Robolectric instrument
 * com.im.base.IIMProtoMgr, which makes its System.loadLibrary("imcloudsdk") a no-op; the
 * library's functions themselves are ShadowImSdk.
 */
package com.im.stubs;

import com.im.base.IIMProtoMgr;

import org.robolectric.annotation.Implements;

@Implements(IIMProtoMgr.class)
public class ShadowIIMProtoMgr {
}
