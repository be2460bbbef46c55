/*
 * Builds the no-connection notice as one centred TextView that fills the dialog, using the context
 * from setContext when one was given and the inflater's context otherwise.
 */
package com.ralterix.digitalbtc.App_Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralterix.digitalbtc.R;

/**
 * Full-screen notice shown over Main while the connection is down; Main dismisses it when the
 * connection returns.
 */
public class Martino_NoInternetDialogFragment extends DialogFragment {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the framework recreates the fragment, for example after rotation, it uses the
        // no-argument constructor, so context stays null until setContext runs again; the
        // inflater's context covers that case.
        TextView message = new TextView(context != null ? context : inflater.getContext());
        message.setText("No internet connection.\nPlease check your connection to keep mining.");
        message.setGravity(Gravity.CENTER);
        message.setTextSize(18);
        message.setTextColor(getResources().getColor(R.color.white));
        message.setBackgroundColor(getResources().getColor(R.color.gradient_theme));
        return message;
    }
}
