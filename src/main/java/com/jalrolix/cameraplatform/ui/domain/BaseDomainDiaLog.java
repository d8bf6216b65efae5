/*
 * Builds a Dialog whose content is inflated from base_layout_dialog in the constructor, keeping
 * references to the card, the content container, the divider and the button panel. Package-private
 * builder setters fill the container, replace the button panel's content and record sizing. Sizing
 * is only stored in setDialogSize, dialogWidth and dialogHeight and is applied to the root view
 * inside show(), after super.show(). For that reason, size setters must run before show() to have
 * any effect.
 */
package com.jalrolix.cameraplatform.ui.domain;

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

public class BaseDomainDiaLog extends Dialog {
    private LinearLayout container;
    private FrameLayout divider;
    private Context mContext;
    private LinearLayout mLlButtonPanel;
    private CardView cardView;
    /**
     * Becomes true once any sizing method runs; show() resizes the root view only when it is set.
     */
    private boolean setDialogSize;

    private int dialogWidth;
    /**
     * Stays 0 unless setDialogSize is called, and show() treats a value of 0 or less as wrap
     * content.
     */
    private int dialogHeight;

    BaseDomainDiaLog(Context context) {
        super(context);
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

    public BaseDomainDiaLog setMatchParent() {
        // Looks up the same card_view as the cardView field, then removes its side margins so the
        // card can span the window. The width is the full screen width in pixels, while the height
        // keeps whatever dialogHeight already holds.
        CardView cardView = findViewById(R.id.card_view);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cardView.getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        cardView.setLayoutParams(lp);

        setDialogSize = true;
        dialogWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        return this;
    }

    @Override
    public void show() {
        super.show();
        // The layout params are read and replaced only after super.show(). The root view's params
        // must be FrameLayout.LayoutParams, otherwise the cast fails.
        if (setDialogSize) {
            LinearLayout root_view_base_dialog = findViewById(R.id.root_view_base_dialog);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root_view_base_dialog.getLayoutParams();
            params.width = dialogWidth;
            // Example: after only setDialogWidthSizeWithRate(0.8f), dialogHeight is 0, so the
            // height falls back to WRAP_CONTENT while the width is set.
            if (dialogHeight > 0){
                params.height = dialogHeight;
            }else {
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            }

            root_view_base_dialog.setLayoutParams(params);
        }
    }


    BaseDomainDiaLog setTransparentDialog(boolean isTransparent) {
        // With no window, the call does nothing and still returns this.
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
    BaseDomainDiaLog setDialogWidthSizeWithRate(float rate) {
        setDialogSize = true;
        // Example: with widthPixels 1080 and rate 0.8, the width is 864 px, and the int cast
        // truncates any fraction. The height is left unchanged.
        dialogWidth = (int) (mContext.getResources().getDisplayMetrics().widthPixels * rate);
        return this;
    }

    public BaseDomainDiaLog setDialogSize(float dpWidth, float dpHeight) {
        setDialogSize = true;
        // Both sizes are converted from dp to px using the display density. For example, 300 dp at
        // density 2.0 gives 600 px; fractions are truncated by the cast.
        dialogWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth, mContext.getResources().getDisplayMetrics());
        dialogHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight, mContext.getResources().getDisplayMetrics());
        return this;
    }
    /**
     * Stores pixel sizes exactly as given, with no density conversion.
     */
    private BaseDomainDiaLog  setDialogSize(int pxWidth, int pxHeight){
        setDialogSize = true;
        dialogWidth = pxWidth;
        dialogHeight = pxHeight;
        return this;
    }

    BaseDomainDiaLog setContainerView(View view) {
        // Clearing first means repeated calls replace the content instead of stacking views.
        container.removeAllViews();
        container.addView(view);

        return this;
    }

    BaseDomainDiaLog setDialogRadius(int radius) {
        // The radius is given in dp and converted to px before it reaches the card.
        cardView.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, mContext.getResources().getDisplayMetrics()));
        return this;
    }

    public BaseDomainDiaLog addSingleButton(String name, int textColor, Drawable drawable, boolean isDivider, View.OnClickListener listener) {

        if (isDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        // A width of 0 with weight 1 makes the button fill the panel's width. The height is a
        // fixed 48 dp converted to px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, mContext.getResources().getDisplayMetrics()));
        lp.weight = 1;
        Button button = new Button(mContext);
        button.setTextColor(textColor);
        button.setTextSize(16);
        button.setText(name);
        button.setAllCaps(false);
        // A null drawable falls back to the green selector background.
        button.setBackground(drawable == null ? mContext.getDrawable(R.drawable.background_green_selector) : drawable);
        button.setOnClickListener(listener);
        // Earlier panel content is removed, so the panel holds just this one button.
        mLlButtonPanel.removeAllViews();
        mLlButtonPanel.addView(button, lp);
        return this;
    }

    BaseDomainDiaLog addLayoutButtonPanel(int layoutId, String nameLeft, String nameRight, View.OnClickListener listener) {
        // The inflated layout must contain Buttons with ids btn_skip and btn_confirm; if either is
        // absent, setText throws on the null result.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutId, null, false);
        Button btnSkip = viewGroup.findViewById(R.id.btn_skip);
        Button btnConfirm = viewGroup.findViewById(R.id.btn_confirm);
        btnSkip.setText(nameLeft);
        btnConfirm.setText(nameRight);
        mLlButtonPanel.removeAllViews();
        mLlButtonPanel.addView(viewGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (listener != null) {
            // Only direct children that are Buttons get the listener, and nested Buttons do not.
            // All of them share one listener, so the handler tells them apart by the view it
            // receives.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View v = viewGroup.getChildAt(i);
                if (v instanceof Button)
                    v.setOnClickListener(listener);
            }
        }

        return this;
    }

    BaseDomainDiaLog addLayoutButtonPanel(ViewGroup viewGroup, View.OnClickListener listener) {
        // This overload always shows the divider, whereas the layout-id overload leaves the
        // divider's visibility unchanged.
        divider.setVisibility(View.VISIBLE);
        mLlButtonPanel.removeAllViews();
        mLlButtonPanel.addView(viewGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (listener != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View v = viewGroup.getChildAt(i);
                if (v instanceof Button)
                    v.setOnClickListener(listener);
            }
        }

        return this;
    }


    BaseDomainDiaLog setIsCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
        return this;
    }

    BaseDomainDiaLog setCanCancelOutSide(boolean isCanCancelOutSide) {
        setCanceledOnTouchOutside(isCanCancelOutSide);
        return this;
    }
    /**
     * Adds nothing beyond the superclass; callers go through the wrapper, which checks isShowing()
     * first.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

}
