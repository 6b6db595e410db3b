/*
 * Receives the account, target accounts and app key whenever a signature is requested.
 */
package com.dalremex.message;

import com.im.listener.IMListener;

import java.util.ArrayList;

public interface AppSignatureListener extends IMListener{
    void onAppSignature(String myAccount, ArrayList<String> toAccounts,long appKey);
}
