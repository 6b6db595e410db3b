/*
 * Confirm button of the close-slides dialog. It asks the live fragment, reached through the click
 * listener, to stop the slide show, then dismisses the dialog.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.content.DialogInterface;

class CloseSlidesConfirmListener implements DialogInterface.OnClickListener {

    private final CloseSlidesClickListener parent;

    CloseSlidesConfirmListener(CloseSlidesClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.requestPptStop();
        dialog.dismiss();

    }
}
