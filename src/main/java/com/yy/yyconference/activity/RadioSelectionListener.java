/*
 * Click handler for a two-option radio group on the live screen. Clicking an option layout marks
 * its icon selected, clears the other icon, and records the choice in the activity's meetingMode
 * field. The mode-change confirm handler later compares that field with the room status.
 */
package com.yy.yyconference.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.yyconference.R;

class RadioSelectionListener implements View.OnClickListener {

    MeetingLiveActivity activity;
    RelativeLayout firstOptionLayout;
    RelativeLayout secondOptionLayout;
    ImageView firstOptionIcon;
    ImageView secondOptionIcon;

    RadioSelectionListener(MeetingLiveActivity activity, RelativeLayout firstOptionLayout, ImageView firstOptionIcon,
                        ImageView secondOptionIcon, RelativeLayout secondOptionLayout) {
       this.activity = activity;
        this.firstOptionLayout = firstOptionLayout;
        this.firstOptionIcon = firstOptionIcon;
        this.secondOptionIcon = secondOptionIcon;
        this.secondOptionLayout = secondOptionLayout;
    }

    @Override
    public void onClick(View v) {
        // The first layout sets mode 0 and the second sets mode 1; a click from any other view
        // changes nothing.
        if (v == firstOptionLayout) {
            firstOptionIcon.setImageResource(R.drawable.ic_radio_selected);
            secondOptionIcon.setImageResource(R.drawable.ic_radio_unselect);
            activity.meetingMode = 0;
        } else if (v == secondOptionLayout) {
            firstOptionIcon.setImageResource(R.drawable.ic_radio_unselect);
            secondOptionIcon.setImageResource(R.drawable.ic_radio_selected);
            activity.meetingMode = 1;
        }
    }
}
