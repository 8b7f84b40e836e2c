/*
 * Adding a chip clears the field, which reaches the listener as onTextChanged before onChipAdded.
 */
package com.doodle.android.chips;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doodle.android.chips.model.Contact;

/**
 * Stand-in for the chips library, which can't be had: a field above which each added entry shows
 * as a chip; tapping a chip removes it. The listener hears of added and removed chips and of the
 * typed text.
 */
public class ChipsView extends LinearLayout {

    public interface ChipsListener {
        void onChipAdded(Chip chip);

        void onChipDeleted(Chip chip);

        void onTextChanged(CharSequence text);
    }

    public class Chip {

        private final Contact contact;
        private final TextView view;

        Chip(String label, Contact contact) {
            this.contact = contact;
            view = new TextView(getContext());
            view.setText(label + "  ✕");
            view.setPadding(24, 12, 24, 12);
        }

        public Contact getContact() {
            return contact;
        }
    }

    private final LinearLayout chips;
    private final EditText editText;
    private ChipsListener listener;

    public ChipsView(Context context) {
        this(context, null);
    }

    public ChipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        chips = new LinearLayout(context);
        chips.setOrientation(VERTICAL);
        editText = new EditText(context);
        addView(chips);
        addView(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public void setChipsListener(ChipsListener listener) {
        this.listener = listener;
    }

    /**
     * avatarUrl is ignored here, whereas the library loads it as the chip's picture.
     */
    public void addChip(String displayName, String avatarUrl, Contact contact) {
        final Chip chip = new Chip(displayName, contact);
        chip.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chips.removeView(chip.view);
                if (listener != null) {
                    listener.onChipDeleted(chip);
                }
            }
        });
        chips.addView(chip.view);
        editText.setText("");
        if (listener != null) {
            listener.onChipAdded(chip);
        }
    }
}
