/*
 * Shows a dialpad bottom sheet whose three-column grid of keys writes characters into a number
 * field at the cursor, with a backspace button and buttons that pass the typed number to the
 * hosting dashboard activity. onAttach keeps the host activity, and onCreateView binds the views,
 * hides the system keyboard, recolours the backspace icon as text appears or disappears, and then
 * builds the grid with this fragment as its key listener. The view fields are set only in
 * onCreateView, so insertText and the click handlers depend on it having run first.
 */
package app.calllogs.dialpad;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.calllog.adapter.DialPadAdapter;
import app.calllog.adapter.DialPadAdapter.OnDialPadActionListener;
import app.calllog.util.GridSpacingDecoration;
import app.calllog.util.PrefsManager;

public class KeypadBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener, OnDialPadActionListener {

    public DashBoardActivity activity;
    public RecyclerView menuRecycler;
    public EditText numberInput;
    public ImageView clearButton;
    public DialPadAdapter adapter;
    public View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a DashBoardActivity, or this cast throws a ClassCastException while the
        // fragment attaches.
        this.activity = (DashBoardActivity) context;
        PrefsManager.getInstance(activity);
        AppApplication appApplication = (AppApplication) activity.getApplication();
        PrefsManager pref = PrefsManager.getInstance(activity);
    }

    /**
     * Scales by the display density and rounds to the nearest pixel; at density 2.0, 8 dp gives 16
     * px, and 0 dp always gives 0.
     */
    public final int dpToPx(int dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return Math.round(px);
    }

    public final void insertText(String text) {
        String current = numberInput.getText().toString();
        // Inserts at the selection start rather than appending, so typing lands wherever the user
        // moved the cursor; for "123" with the cursor at 1, inserting "9" gives "1923".
        int cursorPosition = numberInput.getSelectionStart();
        String newValue = new StringBuilder(current)
                .insert(cursorPosition, text)
                .toString();
        numberInput.setText(newValue);
        // Moves the cursor forward by exactly one, which matches the single-character strings
        // every key sends; in the example above it lands at 2, just after the "9".
        numberInput.setSelection(cursorPosition + 1);
    }

    public final void setupRecyclerView() {
        adapter = new DialPadAdapter(activity, this);
        // Three columns lay the twelve keys out in four rows: 1 to 3, 4 to 6, 7 to 9, then *, 0
        // and #.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        menuRecycler.setLayoutManager(layoutManager);
        menuRecycler.addItemDecoration(new GridSpacingDecoration(3, dpToPx(0), true));
        menuRecycler.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the grid does not take scroll gestures away from the bottom
        // sheet that contains it.
        menuRecycler.setNestedScrollingEnabled(false);
        menuRecycler.setAdapter(adapter);
    }

    public KeypadBottomSheet() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);

        menuRecycler = rootView.findViewById(R.id.rv_menus);
        numberInput = rootView.findViewById(R.id.etText);
        clearButton = rootView.findViewById(R.id.ivCancel);
        clearButton.setOnClickListener(this);
        rootView.findViewById(R.id.ivWhats).setOnClickListener(this);
        rootView.findViewById(R.id.llCall).setOnClickListener(this);
        rootView.findViewById(R.id.ivClose).setOnClickListener(this);

        // setShowSoftInputOnFocus exists only from API 21; it keeps the system keyboard closed so
        // input comes only from the grid, while the field still shows its cursor.
        if (Build.VERSION.SDK_INT >= 21) {
            numberInput.setShowSoftInputOnFocus(false);
        }

        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs after every change, including the setText calls made by the keys and
                // backspace, so the icon colour always follows whether the field is empty.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (numberInput.getText().length() > 0) {
                        clearButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.crossBotthonActive)));
                    } else {
                        clearButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.crossBotthonInactive)));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onItemClick(int position) {
        // Positions follow the grid's row-major order, so 0 to 8 are the digits 1 to 9, and 9, 10
        // and 11 are *, 0 and #; any other position is ignored.
        if (position == 0) {
            insertText("1");
        } else if (position == 1) {
            insertText("2");
        } else if (position == 2) {
            insertText("3");
        } else if (position == 3) {
            insertText("4");
        } else if (position == 4) {
            insertText("5");
        } else if (position == 5) {
            insertText("6");
        } else if (position == 6) {
            insertText("7");
        } else if (position == 7) {
            insertText("8");
        } else if (position == 8) {
            insertText("9");
        } else if (position == 9) {
            insertText("*");
        } else if (position == 10) {
            insertText("0");
        } else if (position == 11) {
            insertText("#");
        }
    }

    // A long press on the zero key enters a plus sign
    @Override
    public void onItemLongClick(int position) {
        if (position == 10) {
            insertText("+");
        }
    }

    @Override
    public void onClick(View outline) {
        switch (outline.getId()) {
            case R.id.llCall:
                // The raw text goes to the activity unchecked, so it may be empty.
                String number = numberInput.getText().toString();
                activity.callPhoneNumber(number);
                break;
            case R.id.ivCancel:
                String contentValue = numberInput.getText().toString();
                // Deletes the character just before the cursor: for "1234" with the cursor at 2,
                // index 1 goes, leaving "134" with the cursor at 1. With the cursor at 0 the index
                // is -1, and nothing changes.
                int postionNumber = numberInput.getSelectionStart() - 1;
                StringBuilder contentBuilder = new StringBuilder(contentValue);
                if (postionNumber >= 0) {
                    contentBuilder.deleteCharAt(postionNumber);
                    numberInput.setText(contentBuilder.toString());
                    numberInput.setSelection(postionNumber);
                }
                break;
            case R.id.ivWhats:
                String whatsApp = numberInput.getText().toString();
                // Only text longer than two characters is passed on; anything shorter shows a
                // short toast asking for a valid number instead.
                if (whatsApp.length() > 2) {
                    activity.contactPhoneNumber(whatsApp, false);
                } else {
                    Toast.makeText(activity, getString(R.string.valid_phone_number), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivClose:
                dismiss();
                break;
        }
    }
}
