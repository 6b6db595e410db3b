/*
 * Room HTTP listener for ChannelFragment that overrides nothing, keeping RoomListenerAdapter's
 * behaviour for every room event.
 */
package com.yy.yyconference.fragment;

import com.yy.yyconference.session.RoomHttpSession;

class ChannelRoomCallback extends RoomHttpSession.RoomListenerAdapter {

    final ChannelFragment fragment;

    ChannelRoomCallback(ChannelFragment fragment) {
        this.fragment = fragment;
    }
}
