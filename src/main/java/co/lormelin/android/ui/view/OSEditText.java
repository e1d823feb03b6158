package co.lormelin.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import co.lormelin.android.R;
import co.lormelin.android.ui.TypefaceManager;

/**
 * EditText that takes its typeface from an attribute like OSTextView, reports each text change
 * with the whole text, and reports when back closes the keyboard while it is being edited.
 */
public class OSEditText extends EditText {
    private TextChangedListener mTextChangedListener;
    private KeyboardDismissedListener mKeyboardDismissedListener;

    public OSEditText(Context context) {
        super(context);
        if (!isInEditMode()) init(context, null);
    }

    public OSEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init(context, attrs);
    }

    public OSEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Typeface 3 is used when there are no attributes or the attribute is unset.
        int typeface = 3;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OSEditText);
            typeface = array.getInt(R.styleable.OSEditText_typeface, 3);
            array.recycle();
        }

        setTypeface(TypefaceManager.getTypeface(getContext(), typeface));
    }

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        mTextChangedListener = textChangedListener;
    }

    public void setKeyboardDismissedListener(KeyboardDismissedListener keyboardDismissedListener) {
        mKeyboardDismissedListener = keyboardDismissedListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Null while TextView's constructor sets the initial text.
        if (mTextChangedListener != null) mTextChangedListener.onTextChanged(text);
    }

    /**
     * Back reaches the field before the IME closes, so this is where a closing keyboard shows.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && mKeyboardDismissedListener != null) {
            mKeyboardDismissedListener.onKeyboardDismissed();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface TextChangedListener {
        void onTextChanged(CharSequence text);
    }

    public interface KeyboardDismissedListener {
        void onKeyboardDismissed();
    }
}
