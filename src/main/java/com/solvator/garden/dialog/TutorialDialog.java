/*
 * Swaps pages inside one full-screen translucent dialog by replacing its content view. Each
 * showPage call binds the buttons found in the new layout and then reports the page index through
 * screenView, so the callback sees every page shown, starting with 0. The dialog does not close
 * itself; skip and accept receive it so that the callback can dismiss it.
 */
package com.solvator.garden.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.solvator.garden.R;

/**
 * Shows the given layouts one after another. In a page, skip_btn calls skip and next_btn shows
 * the next page, or calls accept on the last one.
 */
public class TutorialDialog extends Dialog {

    public interface TutorialDialogCallback {
        void screenView(int screenIndex);

        void skip(TutorialDialog dialog);

        void accept(TutorialDialog dialog);
    }

    private final int[] mLayouts;
    private final TutorialDialogCallback mCallback;

    private TutorialDialog(Activity activity, int[] layouts, TutorialDialogCallback callback) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mLayouts = layouts;
        mCallback = callback;
    }

    public static TutorialDialog show(Activity activity, int[] layouts, TutorialDialogCallback callback) {
        TutorialDialog dialog = new TutorialDialog(activity, layouts, callback);
        // The first page is set before show, so the dialog never appears empty; layouts must hold
        // at least one entry.
        dialog.showPage(0);
        dialog.show();
        return dialog;
    }

    private void showPage(final int index) {
        setContentView(mLayouts[index]);
        View skip = findViewById(R.id.skip_btn);
        // Each page may omit skip_btn; a layout without it simply offers no skip.
        if (skip != null) {
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.skip(TutorialDialog.this);
                }
            });
        }
        View next = findViewById(R.id.next_btn);
        if (next != null) {
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With 3 layouts, for example, next on page 0 or 1 moves on, and next on page
                    // 2 calls accept.
                    if (index + 1 < mLayouts.length) {
                        showPage(index + 1);
                    } else {
                        mCallback.accept(TutorialDialog.this);
                    }
                }
            });
        }
        // Called after the buttons are bound, on every page change including the first.
        mCallback.screenView(index);
    }
}
