/*
 * Shows a list of strings as a full-width dialog anchored to the bottom of the screen, with a
 * cancel button, and reports the index of the tapped row. newInstance copies the strings into the
 * arguments bundle, onCreateView builds one centered TextView per string with thin dividers
 * between them, and onStart styles the window. Every click, on a row or on cancel, goes through
 * onClick, which calls the listener only for views tagged with an Integer index and then
 * dismisses.
 */
package cc.inches.fl.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.inches.fl.R;

import java.util.ArrayList;

public class BottomPopupDialog extends DialogFragment implements View.OnClickListener {
    private static final String LIST_ITEM = "ListItem";
    private OnItemClickListener mOnItemClickListener;

    /**
     * Copies the input into a fresh list, so a null or empty argument stores an empty list, which
     * makes onCreateView dismiss at once.
     */
    public static BottomPopupDialog newInstance(ArrayList<String> listItem) {
        Bundle args = new Bundle();
        ArrayList<String> list = new ArrayList<>();
        if (listItem != null && listItem.size() > 0) {
            list.addAll(listItem);
        }
        args.putStringArrayList(LIST_ITEM, list);
        BottomPopupDialog fragment = new BottomPopupDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window attributes are applied in onStart, once the dialog window exists; the transparent
        // background removes the default dialog frame so only the inflated layout is drawn.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title removal must be requested before the dialog's content is set, which is why it
        // happens here rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.popup_bottom_select, container, false);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        ArrayList<String> list = null;
        if (getArguments() != null) {
            list = getArguments().getStringArrayList(LIST_ITEM);
        }
        if (list != null && list.size() > 0) {
            LinearLayout itemList = (LinearLayout) view.findViewById(R.id.item_list);
            // Pixel sizes come from dip2px; at density 3 a row is 135 px and a divider 2 px.
            int itemH = dip2px(45f);
            int lineH = dip2px(.5f);
            int textSize = 18;
            for (int i = 0; i < list.size(); i++) {
                //添加分割线
                if (i != 0) {
                    // A divider goes before every row except the first, so n rows get n-1
                    // dividers.
                    View line = new View(getContext());
                    line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineH));
                    line.setBackgroundColor(Color.parseColor("#eeeeee"));
                    itemList.addView(line);
                }
                //添加item
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemH));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(textSize);
                textView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.selector_blue1_text));
                textView.setText(list.get(i));
                itemList.addView(textView);
                // The tag is the row's position in the list, which onClick passes to the listener;
                // the cancel view has no tag, so tapping it only dismisses.
                textView.setTag(i);
                textView.setOnClickListener(this);
            }
        } else {// 没有条目时直接关闭
            dismiss();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null && v.getTag() != null && v.getTag() instanceof Integer) {
            mOnItemClickListener.onItemClick((Integer) v.getTag());
        }
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Converts dp to px, rounding to nearest: at density 2.75, 45dp gives 123.75 + 0.5 = 124.25,
     * cast to 124.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
