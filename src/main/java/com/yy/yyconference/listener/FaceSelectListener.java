/*
 * Receives chat input events: menu taps as indexes, face picks and long presses, selected text,
 * and a clear request.
 */
package com.yy.yyconference.listener;

import com.yy.yyconference.data.Faceicon;

public interface FaceSelectListener
{
    void onMenuItem(int imcMenuItemType);
    void onFaceSelected(Faceicon faceResource); // for face selection
    void onTextSelected(String text);
    void onClear();
    void onFaceLongPress(Faceicon faceResource);
}
