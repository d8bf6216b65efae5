/*
 * Inflates the shared layout once, in the constructor, and keeps references to its parts. Every
 * setter returns this so that calls can be chained, and each button call replaces whatever the
 * button panel held before. The two button ids decide which views addLayoutButtonPanel(int, ...)
 * labels, and subclasses pass their own ids through the protected constructor.
 */
package com.jalrolix.cameraplatform.ui.custom;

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

/**
 * Dialog built from base_layout_dialog, as BaseDomainDiaLog: a content container, a divider and a
 * button panel inside a CardView. The width setter only stores a value; it is applied in show.
 * Its button panels hold btn_positive and btn_negative, and the first text is the positive one;
 * BaseOtpDiaLog's panels name their buttons otherwise.
 */
public class BaseDialog extends Dialog {
    private LinearLayout container;
    private FrameLayout divider;
    private Context mContext;
    private LinearLayout mLlButtonPanel;
    private CardView cardView;
    /**
     * Set by setDialogWidthSizeWithRate; until then show leaves the root view's size as inflated.
     */
    private boolean setDialogSize;

    private int dialogWidth;
    /**
     * Ids looked up in an inflated panel: the first gets the positive text and the second the
     * negative.
     */
    private final int firstButtonId, secondButtonId;

    BaseDialog(Context context) {
        this(context, R.id.btn_positive, R.id.btn_negative);
    }

    protected BaseDialog(Context context, int firstButtonId, int secondButtonId) {
        super(context);
        mContext = context;
        this.firstButtonId = firstButtonId;
        this.secondButtonId = secondButtonId;
        // initView runs here, so the setters may be called right after construction.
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

    @Override
    public void show() {
        // The width is applied after super.show and on every show, so a rate set between two shows
        // takes effect on the next one.
        super.show();
        if (setDialogSize) {
            LinearLayout rootView = findViewById(R.id.root_view_base_dialog);
            // The cast requires the root view to carry FrameLayout params; any other kind throws
            // ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            params.width = dialogWidth;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(params);
        }
    }

    public BaseDialog setTransparentDialog(boolean isTransparent) {
        // Without a window the call changes nothing but still returns this.
        if (getWindow() != null) {
            if (isTransparent) {
                getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } else {
                getWindow().setBackgroundDrawableResource(android.R.color.white);
            }
        }
        return this;
    }

    /**
     * @param rate fraction of the screen width used as dialog width
     */
    public BaseDialog setDialogWidthSizeWithRate(float rate) {
        setDialogSize = true;
        // e.g. a 1080 px wide screen and rate 0.8 give 864 px; the width is read now, not at show,
        // so a later rotation does not change it.
        dialogWidth = (int) (mContext.getResources().getDisplayMetrics().widthPixels * rate);
        return this;
    }

    public BaseDialog setContainerView(View view) {
        container.removeAllViews();
        container.addView(view);
        return this;
    }

    public BaseDialog setDialogRadius(int radius) {
        // The radius is given in dp; e.g. 8 at density 2.0 becomes 16 px.
        cardView.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, mContext.getResources().getDisplayMetrics()));
        return this;
    }

    public BaseDialog addSingleButton(String name, int textColor, Drawable drawable, boolean isDivider, View.OnClickListener listener) {
        // Unlike the layout overloads, this one sets the divider from isDivider.
        divider.setVisibility(isDivider ? View.VISIBLE : View.GONE);
        // Width 0 with weight 1 makes the button fill the panel's width; its height is 48 dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, mContext.getResources().getDisplayMetrics()));
        lp.weight = 1;
        Button button = new Button(mContext);
        button.setTextColor(textColor);
        button.setTextSize(16);
        button.setText(name);
        button.setAllCaps(false);
        // A null drawable falls back to background_green_selector.
        button.setBackground(drawable == null ? mContext.getDrawable(R.drawable.background_green_selector) : drawable);
        button.setOnClickListener(listener);
        mLlButtonPanel.removeAllViews();
        mLlButtonPanel.addView(button, lp);
        return this;
    }

    /**
     * The layout must contain the first button (btn_positive), which gets the first text; the
     * second (btn_negative), when the layout has one, gets the second. The listener goes to the
     * Buttons that are direct children of its root.
     */
    public BaseDialog addLayoutButtonPanel(int layoutId, String namePositive, String nameNegative, View.OnClickListener listener) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutId, null, false);
        Button btnPositive = viewGroup.findViewById(firstButtonId);
        // The second button may be absent, but the first may not, or setText below throws.
        Button btnNegative = viewGroup.findViewById(secondButtonId);
        btnPositive.setText(namePositive);
        if (btnNegative != null) {
            btnNegative.setText(nameNegative);
        }
        // This overload leaves the divider as it was.
        mLlButtonPanel.removeAllViews();
        mLlButtonPanel.addView(viewGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setButtonListener(viewGroup, listener);
        return this;
    }

    public BaseDialog addLayoutButtonPanel(ViewGroup viewGroup, View.OnClickListener listener) {
        // This overload always shows the divider.
        divider.setVisibility(View.VISIBLE);
        mLlButtonPanel.removeAllViews();
        mLlButtonPanel.addView(viewGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setButtonListener(viewGroup, listener);
        return this;
    }

    private void setButtonListener(ViewGroup viewGroup, View.OnClickListener listener) {
        // With a null listener no handler is set; only direct Button children are wired, so
        // buttons nested in inner groups get none.
        if (listener != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View v = viewGroup.getChildAt(i);
                if (v instanceof Button)
                    v.setOnClickListener(listener);
            }
        }
    }

    public BaseDialog setIsCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
        return this;
    }

    public BaseDialog setCanCancelOutSide(boolean isCanCancelOutSide) {
        setCanceledOnTouchOutside(isCanCancelOutSide);
        return this;
    }
}
