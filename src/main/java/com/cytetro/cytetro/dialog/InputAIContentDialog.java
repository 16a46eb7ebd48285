/*
 * Bottom dialog with two text fields, a message and an author, whose send button enables only
 * while both are non-blank. A valid send passes the trimmed texts to the registered listener and
 * closes the dialog. The dialog also closes on the back key, on an editor DONE action with valid
 * text, and when a layout check sees the soft keyboard go away. Each dismiss resets the
 * keyboard-height tracking and notifies the listener.
 */
package com.cytetro.cytetro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.cytetro.cytetro.R;
import com.cytetro.cytetro.app.BaseApplication;
import com.cytetro.cytetro.util.TextUtil;
import com.cytetro.cytetro.util.ToastUtils;
import com.cytetro.cytetro.widget.PrimaryButton;

public class InputAIContentDialog extends AppCompatDialog {
    private EditText           messageTextView, authorEditText;
    private TextView        tvNumber;
    private OnTextSendListener mOnTextSendListener;
    private Context            mContext;
    private InputMethodManager imm;

    /**
     * Keyboard height from the previous layout pass; a drop from positive to zero or below closes
     * the dialog.
     */
    private int mLastDiff = 0;

    private TextView tvTitle;
    /**
     * Limit on message length, checked only in the editor action handler.
     */
    private int maxNumber = 1000;

    PrimaryButton iv_confirm;

    public InputAIContentDialog(@NonNull Context context, int theme) {
        super(context, theme);
        mContext = context;
        // init must run before setLayout and before any setter, since every view field is assigned
        // there.
        init();
        setLayout();
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        // Only the counter text, when present, changes. The limit is checked by the editor action,
        // never by the send button.
        if (tvNumber != null) {
            tvNumber.setText("0/" + maxNumber);
        }
    }

    public void setHint(String content,String authorHint){
        messageTextView.setHint(content);
        authorEditText.setHint(authorHint);
    }

    public void setOldVersionText(String title,String author){
        messageTextView.setText(title);
        authorEditText.setText(author);
    }

    private void init() {
        setContentView(R.layout.dialog_aicreate_info);

        messageTextView = findViewById(R.id.et_edit);
        authorEditText = findViewById(R.id.et_edit_author);

        tvTitle = findViewById(R.id.create_aivideo_title).findViewById(R.id.tv_dialog_title);

        tvTitle.setText("AI生成信息");

        ImageView img_dialog_close = findViewById(R.id.create_aivideo_title).findViewById(R.id.img_dialog_close);
        img_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final LinearLayout aiCreateLayout = findViewById(R.id.ll_ai_create);
        // Focus on the message field together with SOFT_INPUT_STATE_VISIBLE in setLayout opens the
        // keyboard when the dialog shows.
        messageTextView.requestFocus();

        setEditTextInput(messageTextView);
        setEditTextInput(authorEditText);

        imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        iv_confirm = findViewById(R.id.btn_send);
        iv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enabled state comes from the text watchers on both fields, so here it means
                // message and author are both non-blank.
                if (iv_confirm.isTheEnable() ){

                    String input = messageTextView.getText().toString().trim();
                    String author = authorEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(input)) {
                        mOnTextSendListener.onTextSend(input, author);
                        imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                        imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                        dismiss();
                    } else {
                        Toast.makeText(BaseApplication.Companion.getContext(), "请输入文字", Toast.LENGTH_LONG).show();
                    }
                    // Clears the message even after a successful send, so a reused dialog opens
                    // empty.
                    messageTextView.setText(null);

                }else {
                    // A disabled button sends nothing and only shows a toast asking for the
                    // missing field.
                    ToastUtils.showToast(mContext,"请填写生成平台/网址");
                }

            }
        });

        messageTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {

                    // The DONE case has no break and falls through into the shared length check
                    // below.
                    case EditorInfo.IME_ACTION_DONE:

                    case KeyEvent.KEYCODE_ENTER:
                        // With the default limit, a 1001-character message shows a toast and keeps
                        // the dialog open.
                        if (messageTextView.getText().length() > maxNumber) {
                            ToastUtils.showToastLong(mContext, "超过最大字数限制");
                            return true;
                        }
                        // This path closes the dialog without calling onTextSend, so the text is
                        // not delivered.
                        if (messageTextView.getText().length() > 0) {
                            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                            dismiss();
                        } else {
                            ToastUtils.showToastLong(mContext, "请输入文字");
                        }
                        return true;
                    case KeyEvent.KEYCODE_BACK:
                        dismiss();
                        return false;
                }
                return false;
            }
        });


        messageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                Log.d("My test", "onKey " + keyEvent.getCharacters());
                return false;
            }
        });

        aiCreateLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // Compares the window's visible frame with the full root height to estimate how
                // much the keyboard covers.
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();

                // For example, a root 2400 px high with a visible bottom of 1500 gives 900; once
                // the keyboard closes the bottom returns to 2400 and the difference falls to 0.
                int heightDifference = screenHeight - (r.bottom);

                // Closes only on the transition from keyboard shown to hidden, not on the first
                // layout before the keyboard appears.
                if (heightDifference <= 0 && mLastDiff > 0) {
                    dismiss();
                }

                mLastDiff = heightDifference;
            }
        });


        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the first back-key event dismisses; auto-repeats are ignored, and returning
                // false lets the default handling go on.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });

    }

    /**
     * The parameter shadows the field of the same name; each watched field triggers a check of
     * both fields.
     */
    private void setEditTextInput(EditText messageTextView) {
        messageTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Runs on every change to either field, so clearing one field disables the button
                // at once.
                if (checkFillContent()) {
                    iv_confirm.setBtnEnable();
                } else {
                    iv_confirm.setBtnUnEnableStyle();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setLayout() {
        // Pins the window to the bottom at full width and content height, so it sits just above
        // the keyboard.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        setCancelable(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    public interface OnTextSendListener {
        void onTextSend(String msg, String authorname);

        void dismiss();
    }

    /** 检测是否已经输入内容
     *
     * @return true:已经输入内容啦
     */
    private boolean checkFillContent() {
        // Blank means null or whitespace only, so a message of just spaces leaves the button
        // disabled.
        if(TextUtil.isNullOrBlank(messageTextView.getText())) {
            return false;
        }
        if(TextUtil.isNullOrBlank(authorEditText.getText())) {
            return false;
        }

        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reset so the next show starts without a stale keyboard height that could close the new
        // dialog at once.
        mLastDiff = 0;
        // The listener is optional here, unlike the send path, which calls it without a null
        // check.
        if (mOnTextSendListener != null) {
            mOnTextSendListener.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
