/*
 * Shows a dialog with no title bar, inflated from R.layout.stremloader, holding a progress bar, a
 * title and a message. On Lollipop and later the indeterminate spinner is tinted with
 * R.color.prim. setTitle and setMessage either fill in their text view or, for null or empty text,
 * take that view out of the layout so it uses no space.
 */
package com.ralteno.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralteno.R;

final class LoadingDialog extends Dialog {

    LoadingDialog(Context context) {
        super(context);

        // The window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stremloader);
        // setIndeterminateTintList exists only from Lollipop on, so older devices keep the default
        // spinner color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ProgressBar loadingProgressBar = findViewById(R.id.loading_progress_bar);
            loadingProgressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.prim)));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView loadingTitleTxt = findViewById(R.id.loading_title);
        if (loadingTitleTxt != null) {
            // Removal is permanent: once the view is gone, findViewById returns null, so later
            // calls on this dialog do nothing, even with non-empty text.
            if (title == null || title.length() == 0) {
                ViewGroup viewParent = (ViewGroup) loadingTitleTxt.getParent();
                viewParent.removeView(loadingTitleTxt);
            } else {
                loadingTitleTxt.setText(title);
            }
        }
    }

    public void setMessage(String message) {
        TextView loadingMessageTxt = findViewById(R.id.loading_message);
        if (loadingMessageTxt != null) {
            if (message == null || message.length() == 0) {
                ViewGroup viewParent = (ViewGroup) loadingMessageTxt.getParent();
                viewParent.removeView(loadingMessageTxt);
            } else {
                loadingMessageTxt.setText(message);
            }
        }
    }

}
