/*
 * Shows a bottom input dialog with a live character counter and hands the trimmed text to an
 * OnTextSendListener. The constructor first runs init, which inflates the layout and wires the
 * counter, send button, IME send action and keyboard watcher, and then setLayout, which sizes and
 * anchors the window. Both send paths go through send(), which checks the text, notifies the
 * listener, clears the field, hides the keyboard and dismisses. The keyboard watcher and dismiss()
 * share mLastDiff. Every dismissal, whatever its cause, reaches the listener's dismiss callback.
 */
package com.cytetro.cytetro.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.cytetro.cytetro.R;
import com.cytetro.cytetro.util.ToastUtils;

/**
 * Bottom input bar for a comment or a reply: a text field with its count, and send. Closing the
 * keyboard closes the dialog.
 */
public class InputTextMsgDialog extends AppCompatDialog {
    private EditText messageTextView;
    private TextView tvNumber;
    private OnTextSendListener mOnTextSendListener;
    private final Context mContext;
    private InputMethodManager imm;

    /**
     * Keyboard-covered height from the previous layout pass. The dialog closes only on a drop from
     * a positive value, so a first pass made before the keyboard appears (diff 0, mLastDiff 0)
     * does not close it.
     */
    private int mLastDiff = 0;

    /**
     * The counter shows "length/maxNumber". send() rejects trimmed text longer than this.
     */
    private int maxNumber = 500;

    public InputTextMsgDialog(@NonNull Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
        setLayout();
    }

    /**
     * Relies on the views that init() found, so call it only after construction. The counter
     * updates at once: with 12 characters typed and a limit of 200 it shows "12/200".
     */
    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        tvNumber.setText(messageTextView.getText().length() + "/" + maxNumber);
    }

    public void setHint(String hint, int color) {
        messageTextView.setHint(hint);
        messageTextView.setHintTextColor(color);
    }

    private void init() {
        setContentView(R.layout.dialog_input_text_msg);
        messageTextView = findViewById(R.id.et_input_message);
        tvNumber = findViewById(R.id.tv_input_number);
        tvNumber.setText("0/" + maxNumber);
        messageTextView.requestFocus();
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        messageTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the raw text, spaces included. "  hi " therefore shows 5, while send()
                // checks the trimmed length of 2.
                tvNumber.setText(s.length() + "/" + maxNumber);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.tv_input_send).setOnClickListener(v -> send());
        // Returning true consumes only the send action. Other IME actions return false and keep
        // their default handling.
        messageTextView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send();
                return true;
            }
            return false;
        });

        findViewById(R.id.ll_input_text_msg).addOnLayoutChangeListener(
                (View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) -> {
                    Rect rect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // Example: root height 2000 and visible bottom 1200 give a difference of 800,
                    // which is stored. A later pass with bottom 2000 gives 0 while mLastDiff is
                    // 800, so the dialog dismisses.
                    int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                    // The height the keyboard covers; a drop to zero means it was just closed.
                    int heightDifference = screenHeight - rect.bottom;
                    if (heightDifference <= 0 && mLastDiff > 0) {
                        dismiss();
                    }
                    mLastDiff = heightDifference;
                });
    }

    /**
     * Empty or over-long input shows a toast and leaves the dialog open with its text. A missing
     * listener still clears the field and closes the dialog.
     */
    private void send() {
        String input = messageTextView.getText().toString().trim();
        if (input.isEmpty()) {
            ToastUtils.showToast(mContext, "请输入文字");
        } else if (input.length() > maxNumber) {
            ToastUtils.showToast(mContext, "超过最大字数限制");
        } else {
            if (mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(input);
            }
            // Clears the field so a reused instance opens empty and the counter reads zero.
            messageTextView.setText(null);
            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
            dismiss();
        }
    }

    private void setLayout() {
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        setCancelable(true);
        // Together with requestFocus in init, this makes the keyboard appear when the dialog
        // shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);

        /**
         * Called each time the dialog closes, also after a send.
         */
        void dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets the keyboard state so a later show() starts from zero and its first layout pass
        // cannot close the dialog.
        mLastDiff = 0;
        if (mOnTextSendListener != null) {
            mOnTextSendListener.dismiss();
        }
    }
}
