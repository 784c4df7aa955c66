/*
 * QMFragmentActivity implements both callbacks as no-ops, so screens override only what they need.
 */
package com.dralatix.common;

/**
 * Implemented by host activities: a fragment forwards its button presses and submitted texts.
 */
public interface QMButtonListener {

    public void onButtonPressed();

    public void onSubmitted(String text);
}
