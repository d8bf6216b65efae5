/*
 * A Dialog that inflates base_layout_dialog once at construction and keeps references to its
 * content container, button panel, divider and card, which the configuration methods then fill or
 * restyle. The size setters only record a pixel width and height and raise setDialogSize. show()
 * applies those values to root_view_base_dialog after super.show(), so size calls must come before
 * show() to affect that showing. The content and button methods clear their target before adding
 * to it, so only the last one called stays visible. The constructor is package-private, so other
 * code reaches it through CustomerDiaLogVersion.
 */
package com.jalrolix.cameraplatform.ui.version;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.jalrolix.cameraplatform.R;

public class BaseVersionDiaLog extends Dialog {

    private FrameLayout divider;

    private LinearLayout container, mLlButtonPanel;
    private Context mContext;

    /**
     * Raised by every size method. While it is false, show() leaves the root view's layout params
     * as inflated.
     */
    private boolean setDialogSize = false;

    // dialog width and height
    private int dialogHeight;
    /**
     * Both values are pixels. dialogHeight stays 0 unless setDialogSize was called, and show()
     * turns 0 or less into WRAP_CONTENT.
     */
    private int dialogWidth;

    private CardView cardView;

    BaseVersionDiaLog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.base_layout_dialog, null, false);
        setContentView(view);
        divider = view.findViewById(R.id.divider);
        container = view.findViewById(R.id.container);
        mLlButtonPanel = view.findViewById(R.id.button_panel);
        cardView = view.findViewById(R.id.card_view);
    }

    /**
     * Removes the card's side margins and records the full display width in pixels. The height is
     * left as recorded, so it wraps content unless a size was set earlier. The cast requires the
     * card's parent to be a FrameLayout.
     */
    public BaseVersionDiaLog setMatchParent() {
        CardView cardView = findViewById(R.id.card_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        cardView.setLayoutParams(params);
        setDialogSize = true;
        dialogWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        return this;
    }

    @Override
    public void show() {
        // The recorded size is applied on every call, using the values current at that show. The
        // cast requires the root view's parent to be a FrameLayout.
        super.show();
        if (setDialogSize) {
            LinearLayout rootView = findViewById(R.id.root_view_base_dialog);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            params.width = dialogWidth;
            // For example, setDialogWidthSizeWithRate(0.8f) on a 1080 px wide display gives a
            // width of 864 and no height, so the height falls back to WRAP_CONTENT.
            if (dialogHeight > 0) {
                params.height = dialogHeight;
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            rootView.setLayoutParams(params);
        }
    }

    /**
     * Has an effect only when the dialog has a window; otherwise it returns unchanged. Without
     * transparency, the window background is plain white.
     */
    BaseVersionDiaLog setTransparentDialog(boolean transparent) {
        if (getWindow() != null) {
            if (transparent) {
                getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } else {
                getWindow().setBackgroundDrawableResource(android.R.color.white);
            }
        }
        return this;
    }

    /**
     * The rate is a fraction of the display width, truncated to whole pixels; 0.85 on 1080 px
     * gives 918. Only the width changes, so a height recorded earlier by setDialogSize is kept.
     */
    BaseVersionDiaLog setDialogWidthSizeWithRate(float rate) {
        return setDialogWidthSize((int) (mContext.getResources().getDisplayMetrics().widthPixels * rate));
    }

    /**
     * Converts dp to px using the display density and truncates the result. For example, 300 x 200
     * dp at density 2.0 becomes 600 x 400 px, which are stored for show().
     */
    public BaseVersionDiaLog setDialogSize(float widthDp, float heightDp) {
        int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                widthDp,
                mContext.getResources().getDisplayMetrics());

        int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                heightDp,
                mContext.getResources().getDisplayMetrics());
        return setDialogSize(widthPx, heightPx);
    }

    private BaseVersionDiaLog setDialogWidthSize(int widthSize) {
        setDialogSize = true;
        dialogWidth = widthSize;
        return this;
    }
    private BaseVersionDiaLog setDialogSize(int width, int height) {
        setDialogSize = true;
        dialogHeight = height;
        dialogWidth = width;
        return this;
    }

    BaseVersionDiaLog setContainerView(View view) {
        container.removeAllViews();
        container.addView(view);
        return this;
    }

    /**
     * The radius is given in dp and converted to pixels before it is set on the card; 8 dp at
     * density 3.0 gives 24 px.
     */
    BaseVersionDiaLog setDialogRadius(int radiusDp) {
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                radiusDp,
                mContext.getResources().getDisplayMetrics());
        cardView.setRadius(radius);
        return this;
    }

    public BaseVersionDiaLog addSingleButton(String text, int color, Drawable background, boolean hasDivider, View.OnClickListener listener) {

        // The divider is set on every call, so a later button method can override what an earlier
        // one chose.
        if (hasDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        // The button is 48 dp tall. A width of 0 with weight 1 gives it all the free width when
        // the panel lays out horizontally.
        int buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                48,
                mContext.getResources().getDisplayMetrics());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, buttonHeight);
        params.weight = 1;

        Button button = new Button(mContext);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setText(text);
        button.setAllCaps(false);

        // A null background falls back to the green selector drawable.
        if (null == background) {
            background = mContext.getDrawable(R.drawable.background_green_selector);
        }
        button.setBackground(background);
        button.setOnClickListener(listener);

        // Clears any button or panel added before, so the panel holds only this button.
        mLlButtonPanel.removeAllViews();

        mLlButtonPanel.addView(button, params);

        return this;
    }

    /**
     * The inflated layout must contain the btn_skip and btn_confirm buttons.
     */
    BaseVersionDiaLog addLayoutButtonPanel(int layoutId, String left, String right, View.OnClickListener listener) {
        // The panel is inflated without a parent, so its root's own layout params are dropped. The
        // MATCH_PARENT by WRAP_CONTENT params below replace them.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup btnPanelLayout = (ViewGroup) inflater.inflate(layoutId, null, false);
        // init button id here
        Button leftBtn = btnPanelLayout.findViewById(R.id.btn_skip);
        Button rightBtn = btnPanelLayout.findViewById(R.id.btn_confirm);
        /**
         * set title for buttons
         */
        leftBtn.setText(left);
        rightBtn.setText(right);
        // Unlike the other overload, this one leaves the divider's visibility as it was.
        mLlButtonPanel.removeAllViews();
        mLlButtonPanel.addView(btnPanelLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // set listener for buttons
        if (null != listener) {
            // Only direct Button children get the listener; a button nested inside a child group
            // gets none. All buttons share one listener, so the handler tells them apart by the
            // clicked view.
            for (int i = 0; i < btnPanelLayout.getChildCount(); i++) {
                View child = btnPanelLayout.getChildAt(i);
                if (child instanceof Button) {
                    child.setOnClickListener(listener);
                }
            }
        }
        return this;
    }


    BaseVersionDiaLog addLayoutButtonPanel(ViewGroup btnPanelLayout, View.OnClickListener listener){
        // This overload always shows the divider above the caller's panel.
        divider.setVisibility(View.VISIBLE);
        mLlButtonPanel.removeAllViews();
        mLlButtonPanel.addView(btnPanelLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (null != listener) {
            // Applies the same rule as the other overload: only direct Button children receive the
            // shared listener.
            for (int i = 0; i < btnPanelLayout.getChildCount(); i++) {
                View child = btnPanelLayout.getChildAt(i);
                if (child instanceof Button) {
                    child.setOnClickListener(listener);
                }
            }
        }
        return this;
    }
    BaseVersionDiaLog setIsCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
        return this;
    }

    BaseVersionDiaLog setCanCancelOutSide(boolean isCancelOutside) {
        setCanceledOnTouchOutside(isCancelOutside);
        return this;
    }

    /**
     * Simply calls Dialog.dismiss(). CustomerDiaLogVersion checks isShowing before it calls this.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
