/*
 * Immutable: the text is fixed by the constructor and only read afterwards.
 */
package com.dralatix.qrcode;

/** The text of a scanned code. */
public class IntentResult {

    private final String mContents;

    public IntentResult(String contents) {
        mContents = contents;
    }

    public String getContents() {
        return mContents;
    }
}
