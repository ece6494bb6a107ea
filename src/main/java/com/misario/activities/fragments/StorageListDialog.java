/*
 * Builds a file picker dialog. The arguments choose a local, FTP or WebDAV navigator. A LoadFolder
 * task fetches the current folder's entries off the UI thread and hands them to showElements,
 * which fills the list. Tapping ".." moves up and a folder moves in, each starting another
 * LoadFolder; tapping a file reports its path to the listener and dismisses the dialog. The
 * elements field keeps the last loaded entries so that a click position can be mapped back to an
 * entry.
 */
package com.misario.activities.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.misario.helper.AsyncTaskWithProcessBar;
import com.misario.library.R;
import com.valvolia.storageconfig.FTPStorage;
import com.valvolia.storageconfig.FileStorage;
import com.valvolia.storageconfig.IStoreageNavigator;
import com.valvolia.storageconfig.StoreageElement;
import com.valvolia.storageconfig.WebDAVStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user browse a local folder, an FTP server or a WebDAV server and pick a calendar file;
 * the listener gets the picked file's path or URL.
 */
public class StorageListDialog extends DialogFragment {

    public enum StorageDialogMode {
        ModeFILE, ModeFTP, ModeWEBDAV
    }

    public interface OnCompleteListener {
        void onComplete(String url);
    }

    /**
     * Keys of the arguments bundle; keeping the values there lets a recreated fragment rebuild its
     * navigator in onCreateDialog.
     */
    private static final String ARG_URL = "url", ARG_USER = "user", ARG_PASSWORD = "password", ARG_MODE = "mode";
    private static final String UP = "..";

    private OnCompleteListener listener;
    private IStoreageNavigator navigator;
    /**
     * Entries of the folder last loaded, into which click positions are mapped; it starts empty so
     * that showElements never works on null.
     */
    private StoreageElement[] elements = new StoreageElement[0];

    public static StorageListDialog newInstance(String url, String username, String password, StorageDialogMode mode) {
        StorageListDialog dialog = new StorageListDialog();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_USER, username);
        args.putString(ARG_PASSWORD, password);
        args.putSerializable(ARG_MODE, mode);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * An overload that takes the listener, not the fragment lifecycle onAttach; without a
     * listener, picking a file only closes the dialog.
     */
    public void onAttach(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String url = args.getString(ARG_URL);
        // ModeFILE falls to the default branch and browses the local file system.
        switch ((StorageDialogMode) args.getSerializable(ARG_MODE)) {
            case ModeFTP:
                navigator = new FTPStorage(url, args.getString(ARG_USER), args.getString(ARG_PASSWORD));
                break;
            case ModeWEBDAV:
                navigator = new WebDAVStorage(url, args.getString(ARG_USER), args.getString(ARG_PASSWORD));
                break;
            default:
                navigator = new FileStorage(url);
                break;
        }
        // An empty item list still makes AlertDialog create its ListView, which showElements later
        // fills through an adapter.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(url)
                .setItems(new String[0], null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The first folder load starts at once; showElements checks that the dialog still exists
        // when the result arrives.
        new LoadFolder().execute();
        return dialog;
    }

    /** Shows the current folder's entries, with ".." first when there is a parent folder. */
    private void showElements(StoreageElement[] loaded) {
        elements = loaded == null ? new StoreageElement[0] : loaded;
        final List<String> names = new ArrayList<>();
        if (navigator.canGoBackupMore())
            names.add(UP);
        for (StoreageElement element : elements)
            names.add(element.isDirectory() ? element.elementName() + "/" : element.elementName());
        AlertDialog dialog = (AlertDialog) getDialog();
        // If the dialog is gone, the entries are still stored but nothing is drawn.
        if (dialog == null)
            return;
        dialog.setTitle(navigator.getCurrentPath());
        dialog.getListView().setAdapter(new android.widget.ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
            // With ".." at position 0, every entry sits one lower: position 2 maps to elements[1],
            // and position 0 gives -1, which means move up.
            int index = navigator.canGoBackupMore() ? position - 1 : position;
            if (index < 0) {
                navigator.moveBack();
            } else if (elements[index].isDirectory()) {
                navigator.moveTo(elements[index]);
            } else {
                if (listener != null)
                    listener.onComplete(elements[index].pathToElement());
                // The return skips the reload below because the dialog is closing.
                dismiss();
                return;
            }
            // A move up or into a folder reloads the list for the new path.
            new LoadFolder().execute();
        });
    }

    private class LoadFolder extends AsyncTaskWithProcessBar<Void, Void, StoreageElement[]> {
        LoadFolder() {
            super(getActivity(), R.string.WorkingProcessDialogTitle, R.string.WorkingDialogLoadingFiles);
        }

        @Override
        protected StoreageElement[] doInBackground(Void... voids) {
            // Runs off the UI thread, so an FTP or WebDAV listing does not block the screen.
            return navigator.getStoreageElements();
        }

        @Override
        protected void onPostExecute(StoreageElement[] result) {
            super.onPostExecute(result);
            showElements(result);
        }
    }
}
