/*
 * Builds an AlertDialog from a title and an option list kept in the fragment's arguments, and
 * passes the tapped position to a listener supplied from outside. The fragment must be created
 * with newInstance so that the arguments exist when onCreateDialog reads them. setListener must be
 * called before the dialog can be tapped, because the click handler calls the listener without a
 * null check.
 */
package nz.co.welvovik.android.aucklandblues.checkin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;

/**
 * Shows a title and a fixed list of options, and tells its listener the position of the option
 * that was tapped.
 */
public class StaticListDialogFragment extends DialogFragment {

    private static final String TITLE_KEY = "title";
    private static final String OPTIONS_KEY = "options";

    public interface StaticListDialogFragmentListener {
        void onChooseOption(int optionPosition);
    }

    private StaticListDialogFragmentListener listener;

    /**
     * The title and options go into the arguments Bundle rather than into fields, so they are
     * still there when the framework recreates the fragment.
     */
    public static StaticListDialogFragment newInstance(String title, ArrayList<String> options) {
        final StaticListDialogFragment fragment = new StaticListDialogFragment();
        final Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putStringArrayList(OPTIONS_KEY, options);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(StaticListDialogFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list becomes a String array because setItems takes an array. The order is kept, so
        // the first option reports position 0.
        final ArrayList<String> options = getArguments().getStringArrayList(OPTIONS_KEY);
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(TITLE_KEY))
                .setItems(options.toArray(new String[options.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into options, counted from 0.
                        listener.onChooseOption(which);
                    }
                })
                .create();
    }
}
