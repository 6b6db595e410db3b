/*
 * Extends DataSetObserver without overriding onChanged or onInvalidated, so notifications run only
 * the base class's empty handlers. The stored adapter is not read here.
 */
package com.yy.yyconference.adapter;

import android.database.DataSetObserver;

/**
 * Observer the meeting list adapter registers on itself; a change of the id list needs no work
 * beyond the redraw the list view already does.
 */
class MeetingListDataObserver extends DataSetObserver {

    final MeetingListAdapter adapter;

    MeetingListDataObserver(MeetingListAdapter adapter) {
        this.adapter = adapter;
    }
}
