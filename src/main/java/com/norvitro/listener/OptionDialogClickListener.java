/*
 * Callbacks for an option dialog's chosen int option, OK and cancel clicks.
 */
package com.norvitro.listener;

public interface OptionDialogClickListener {
    void optionSelect(int option);
    void okClick();
    void cancelClick();
}
