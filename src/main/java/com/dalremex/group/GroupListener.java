package com.dalremex.group;

import com.im.listener.IMListener;

/**
 * YYGroupInfo event listener.
 */
public interface GroupListener extends IMListener {

}
