package biz.solvalor.kbcomponents.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the back key pressed while it has the keyboard.
 */
public class KBEditText extends EditText {

    private IKBEditTextListener mListener;

    public KBEditText(Context context) {
        super(context);
    }

    public KBEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditTextListener(IKBEditTextListener listener) {
        mListener = listener;
    }

    /**
     * The back key reaches this view before the keyboard closes. It is reported once, when
     * released, and still closes the keyboard.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mListener != null) {
            mListener.onBackPressed(this, getText().toString());
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface IKBEditTextListener {
        void onBackPressed(KBEditText editText, String text);
    }
}
