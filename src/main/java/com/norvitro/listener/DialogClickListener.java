/*
 * Callbacks for a dialog's rate-us, OK and cancel button clicks.
 */
package com.norvitro.listener;

public interface DialogClickListener {
    void rateUsClick();
    void okClick();
    void cancelClick();
}
