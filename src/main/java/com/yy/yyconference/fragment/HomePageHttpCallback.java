/*
 * Channel HTTP listener for HomePageFragment whose company-list and company-info hooks are empty,
 * so those results change nothing on the home page; other callbacks keep the base listener's
 * behaviour.
 */
package com.yy.yyconference.fragment;

import com.yy.yyconference.session.ChannelHttpSession;

import java.util.ArrayList;

class HomePageHttpCallback extends ChannelHttpSession.EmptyChannelListener {

    final HomePageFragment fragment;

    HomePageHttpCallback(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMyCompaniesLoaded(ArrayList<Integer> roomIds) {
    }

    @Override
    public void onCompanyInfoLoaded(ArrayList<Integer> cids) {
    }
}
