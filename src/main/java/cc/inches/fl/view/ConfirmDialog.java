/*
 * A themed dialog with an optional title, a message and one confirm button; clicking the button
 * dismisses the dialog and then calls the confirm listener. The layout is inflated in the
 * constructor, so the chainable setters can be used before show.
 */
package cc.inches.fl.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.inches.fl.R;

public class ConfirmDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvMsg;
    private TextView tvConfirm;
    private ConfirmListenner mListener;

    public ConfirmDialog(Context context) {
        this(context, R.style.myDialogTheme);
    }

    @NonNull
    @Override
    public Bundle onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        // Content is set here rather than in onCreate so the view lookups below work right after
        // construction; setTitle(null) starts with the title hidden.
        setContentView(R.layout.dialog_confirm);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMsg = (TextView) findViewById(R.id.tv_content);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        setTitle(null);
        setMessage("");
        setConfirm("确认");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already
                // closing; with no listener the button only dismisses.
                dismiss();
                if (mListener != null) {
                    mListener.confirm();
                }
            }
        });
    }

    public ConfirmDialog setTitle(String title) {
        // Null or empty hides the title view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        tvMsg.setText(message);
        return this;
    }

    public ConfirmDialog setConfirm(String confirmText) {
        tvConfirm.setText(confirmText);
        return this;
    }

    public ConfirmDialog setOnConfirmListener(ConfirmListenner onConfirmListener) {
        this.mListener = onConfirmListener;
        return this;
    }

    public interface ConfirmListenner {
        void confirm();
    }
}
