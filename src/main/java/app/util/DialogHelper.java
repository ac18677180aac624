package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import uk.co.zalroria.zalroria.R;

/**
 * Wrappers that build and show an AlertDialog in one call. The context must be able to host a
 * window, such as an Activity; with an application context show() fails.
 */
public abstract class DialogHelper {

    /**
     * Show a simple alert
     * @param title
     * @param message
     * @param buttonText
     * @param listener
     * @param context
     */
    public static AlertDialog showAlert(String title, String message, String buttonText, DialogInterface.OnClickListener listener, Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);
        // Back and outside taps do nothing, so the button is the only way out. A null listener
        // just dismisses.
        builder.setCancelable(false);

        builder.setPositiveButton(buttonText, listener);

        // show() creates and displays the dialog. The returned instance lets the caller dismiss it
        // later.
        AlertDialog alertDialog = builder.show();

        return alertDialog;

    }

    /**
     * Show a two button alert
     * @param title
     * @param message
     * @param okButtonText
     * @param cancelButtonText
     * @param yesListener
     * @param noListener
     * @param context
     */
    public static AlertDialog showTwoButtonAlert(String title, String message, String okButtonText, String cancelButtonText, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener, Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);
        // Each button calls its listener and then dismisses; a null listener only dismisses.
        builder.setCancelable(false);

        builder.setPositiveButton(okButtonText, yesListener);
        builder.setNegativeButton(cancelButtonText, noListener);

        AlertDialog alertDialog = builder.show();

        return  alertDialog;
    }

    /**
     * Show a two button alert that is cancelable
     * @param title
     * @param message
     * @param okButtonText
     * @param cancelButtonText
     * @param positiveListener
     * @param negativeListener
     * @param context
     * @return
     */
    public static AlertDialog showCancelableAlert(String title, String message, boolean cancelable, String okButtonText, String cancelButtonText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, Context context) {
        AlertDialog alertDialog;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // The caller decides whether back and outside taps close the dialog. Closing that way
        // calls neither button listener.
        builder.setCancelable(cancelable);
        builder.setPositiveButton(okButtonText, positiveListener);
        builder.setNegativeButton(cancelButtonText, negativeListener);

        alertDialog = builder.show();

        return alertDialog;
    }

    /**
     * Show dialog with buttons depending on flags provided
     *
     * @param showPositiveButton true if positive button should be added, else false
     * @param showNegativeButton true of negative button should be added, else false
     * @param title              dialog title
     * @param message            dialog message
     * @param okButtonText       positive button text
     * @param cancelButtonText   negative button text
     * @param positiveListener   click listener for positive button
     * @param negativeListener   click listener for negative button
     * @param activity           Activity input
     * @return                   Alert dialog
     */
    public static AlertDialog showDialogWithFlags(
            boolean showPositiveButton,
            boolean showNegativeButton,
            String title, String message,
            String okButtonText,
            String cancelButtonText,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener,
            Activity activity
    ) {
        AlertDialog alertDialog;
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // Always cancelable. With both flags false the dialog has no buttons and closes only by
        // back or an outside tap.
        builder.setCancelable(true);
        if (showPositiveButton) {
            builder.setPositiveButton(okButtonText, positiveListener);
        }
        if (showNegativeButton) {
            builder.setNegativeButton(cancelButtonText, negativeListener);
        }

        alertDialog = builder.show();
        return alertDialog;
    }

    /**
     * Show dialog with optional buttons, each added only if its text is not null
     *
     * @param title              dialog title
     * @param message            dialog message
     * @param cancelable         dialog cancelable flag; true dialog is cancelable, else false
     * @param okButtonText       positive button text, can be null
     * @param cancelButtonText   negative button text, can be null
     * @param positiveListener   click listener for positive button
     * @param negativeListener   click listener for negative button
     * @return                   Alert dialog
     */
    public static AlertDialog showDialogWithNullableButtons(
            String title, String message,
            boolean cancelable,
            String okButtonText,
            String cancelButtonText,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener,
            Context context
    ) {
        AlertDialog alertDialog;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        // A button whose text is null is left out, and its listener is ignored.
        if (okButtonText != null) {
            builder.setPositiveButton(okButtonText, positiveListener);
        }
        if (cancelButtonText != null) {
            builder.setNegativeButton(cancelButtonText, negativeListener);
        }

        alertDialog = builder.show();
        return alertDialog;
    }

    /**
     * Shows an alert with an OK button, using string resources
     * @param titleRes
     * @param messageRes
     * @param listener
     * @param context
     */
    public static void showStringResourceAlert(int titleRes, int messageRes, DialogInterface.OnClickListener listener, Context context) {
        // getString throws Resources.NotFoundException for an unknown id.
        showNeutralAlert(
                context.getString(titleRes),
                context.getString(messageRes),
                listener,
                context
        );
    }

    /**
     * Shows an alert with an OK button
     * @param title
     * @param message
     * @param listener
     * @param context
     */
    public static void showNeutralAlert(String title, String message, DialogInterface.OnClickListener listener,Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);

        // The button label always comes from R.string.ok. The method returns nothing, so the
        // caller cannot dismiss this dialog itself.
        builder.setNeutralButton(R.string.ok, listener);

        builder.show();
    }

    /**
     * Show an alert with HTML content
     *
     * @param title                 String     Title of the alert
     * @param HTMLcontent           String     Html content of the alerts message
     * @param buttonClickListener   DialogInterface.OnClickListener    Listener for the ok button press
     * @param onDismissListener     DialogInterface.OnDismissListener  Listener for the dialog being dismissed
     * @param context
     */
    public static void showHtmlAlert(String title, String HTMLcontent,  DialogInterface.OnClickListener buttonClickListener,  DialogInterface.OnDismissListener onDismissListener,  Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (title != null) {
            // The two-argument Html.fromHtml needs API level 24, and flag 0 is the legacy mode. A
            // null title leaves the dialog without one.
            builder.setTitle(Html.fromHtml(title,0));
        }
        builder.setCancelable(true);
        builder.setMessage(Html.fromHtml(HTMLcontent,0));
        builder.setNeutralButton(R.string.ok, buttonClickListener);
        // Runs however the dialog closes: by the button, by back or by an outside tap.
        builder.setOnDismissListener(onDismissListener);
        builder.show();
    }

}
