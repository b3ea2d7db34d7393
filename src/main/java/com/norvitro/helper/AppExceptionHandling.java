/*
 * Builds and shows alert dialogs from one AlertDialog.Builder whose buttons are fixed by whichever
 * of the three constructors made it. Each show method sets a title, message, view or items on that
 * shared builder, then creates and shows a dialog and keeps it in alertDialog. Button handlers
 * either forward to the supplied listener or, with no listener, dismiss that last dialog. The
 * builder is reused, so a title, view, button or cancelable setting from an earlier call carries
 * into later dialogs from the same object. showError turns a Volley failure into readable text.
 */
package com.norvitro.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.android.volley.VolleyError;
import com.norvitro.listener.DialogClickListener;
import com.norvitro.listener.OptionDialogClickListener;
import com.norvitro.newmehndidesigns.Constants;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AppExceptionHandling {

    /**
     * The only code getErrorMessage maps to text; any other code yields an empty string.
     */
    private final int Error_1 = 1;

    private Context context;
    /**
     * Holds the dialog most recently created by a show method; the no-listener branches of every
     * button dismiss this one.
     */
    private Dialog alertDialog;
    AlertDialog.Builder builder;

    DialogClickListener dialogListener = null;
    OptionDialogClickListener optionListener = null;

    /**
     * Rate Us / Exit pair. The handlers use the final listener parameter, so later changes to
     * dialogListener do not affect them.
     */
    public AppExceptionHandling(Context ctx, final DialogClickListener listener) {
        this.context = ctx;
        builder = new AlertDialog.Builder(context);
        dialogListener = listener;

        builder.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.rateUsClick();
                } else {
                    alertDialog.dismiss();
                }
            }
        });

        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.cancelClick();
                } else {
                    alertDialog.dismiss();
                }
            }
        });
    }


    /**
     * With flag false the dialog has only OK; true adds a Cancel button that calls cancelClick.
     */
    public AppExceptionHandling(Context ctx, final DialogClickListener listener, boolean flag) {
        this.context = ctx;
        builder = new AlertDialog.Builder(context);
        dialogListener = listener;

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.okClick();
                } else {
                    alertDialog.dismiss();
                }
            }
        });

        if (flag)
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.cancelClick();
                    } else {
                        alertDialog.dismiss();
                    }
                }
            });
    }


    /**
     * Unlike the other constructors, these handlers read the optionListener field at click time
     * rather than the parameter.
     */
    public AppExceptionHandling(Context ctx, OptionDialogClickListener listener) {
        this.context = ctx;
        builder = new AlertDialog.Builder(context);
        optionListener = listener;

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (optionListener != null) {
                    optionListener.okClick();
                } else {
                    alertDialog.dismiss();
                }
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (optionListener != null) {
                    optionListener.cancelClick();
                } else {
                    alertDialog.dismiss();
                }
            }
        });
    }


    public String getErrorMessage(int errCode){
        String errMsg = "";

        switch (errCode){
            case Error_1:
                errMsg = "Error getting videos list, please try again.";
                break;
        }

        return errMsg;
    }



    public void showAlertDialog(String title, String message) {
        builder.setTitle(title);
        builder.setMessage(message);
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Passing null here replaces the constructor's positive button on the shared builder, so OK
     * just closes this dialog and any later one from this object.
     */
    public void showDisclaimerMessage(View view, String title) {
        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton("OK", null);
        alertDialog = builder.create();
        alertDialog.show();
    }


    public void showEmptyDataDialog(String message) {
        builder.setTitle("No Data found!");
        builder.setMessage(message);
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * A null error returns at once and no dialog is shown.
     */
    public void showError(VolleyError error) {
        if (error == null)
            return;

        try {
            String err = "";

            // With no HTTP response, Volley's own message is used; a hostname-lookup failure is
            // replaced by a network hint.
            if (error.networkResponse == null) {
                err = error.getMessage();

                if (err != null && err.contains("No address associated with hostname")) {
                    err = "Check your network connection";
                }
            } else {
                // The body is expected to look like
                // {"errors":{"code":..,"message":..,"violations":{..}}}. The getInt call only
                // checks that code exists: if it is missing, JSONException routes to the Error_1
                // text. For example, message "Bad" with violations {"email":"invalid"} becomes
                // "Bad\nemail: invalid".
                String errorResponse = new String(error.networkResponse.data, "UTF-8");
                JSONObject object = new JSONObject(errorResponse);
                object.getJSONObject("errors").getInt("code");
                err = object.getJSONObject("errors").getString("message");

                if (object.getJSONObject("errors").has("violations")) {
                    JSONObject objViol = object.getJSONObject("errors").getJSONObject("violations");
                    Iterator iter = objViol.keys();

                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        String value = objViol.getString(key);
                        err += "\n" + key + ": " + value;
                    }
                }
            }

            // Null or empty text falls back to the Error_1 message.
            if (err == null || err.equals("")) {
                builder.setMessage(getErrorMessage(Error_1));
            } else {
                builder.setMessage(err);
            }

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            builder.setMessage(getErrorMessage(Error_1));
        } catch (JSONException e2) {
            e2.printStackTrace();
            builder.setMessage(getErrorMessage(Error_1));
        }

        // The dialog is shown even when parsing throws; it then carries the Error_1 text.
        alertDialog = builder.create();
        alertDialog.show();
    }


    public void showErrorMessage(int errCode) {
        String errMsg = getErrorMessage(errCode);

        // An unknown code still shows a dialog titled "Alert", with an empty message.
        builder.setTitle("Alert");
        builder.setMessage(errMsg);
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * No title is set here, so a title from an earlier call on this builder is kept.
     */
    public void showMessage(String msg) {
        builder.setMessage(msg);
        alertDialog = builder.create();
        alertDialog.show();
    }


    public void showOptionDialog(boolean isChecked) {
        builder.setTitle(Constants.notifDialogTitle);

        String[] options = {"ON", "OFF"};
        // Stays set on the shared builder, so later dialogs from this object are also not
        // cancelable by back or an outside tap.
        builder.setCancelable(false);

        // Index 0 ("ON") is preselected when isChecked, otherwise 1 ("OFF"). which reaches
        // optionSelect as 0 or 1, and this handler does not close the dialog.
        builder.setSingleChoiceItems(options, isChecked ? 0 : 1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (optionListener != null) {
                    optionListener.optionSelect(which);
                }
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }
}
