/*
 * A sequence holder whose seq starts at SeqHolder.SERVICE_ID rather than zero.
 */
package com.yy.pushsvc.protocol;

public class DefaultSeqHolder extends SeqHolder {

    public DefaultSeqHolder() {
        setSeq(SeqHolder.SERVICE_ID);
    }

}
