package com.github.fcannizzaro.materialstepper.style;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.fcannizzaro.materialstepper.Stepper;

/**
 * Stand-in for the material stepper library, which can't be had: a stepper whose header is a row
 * of numbered tabs titled by each step's name(). Unless touch is disabled, a tab may be tapped
 * to go to its step: any step when the stepper is not linear, else only the steps before.
 */
public class TabStepper extends Stepper {

    private boolean linear = true;
    private boolean touch = true;
    private LinearLayout tabs;

    public TabStepper() {
        previousVisible = false;
    }

    protected void setLinear(boolean linear) {
        this.linear = linear;
    }

    protected void setAlternativeTab(boolean alternativeTab) {
    }

    protected void setDisabledTouch() {
        touch = false;
    }

    protected void setPreviousVisible() {
        previousVisible = true;
    }

    @Override
    protected View header(LinearLayout root) {
        tabs = new LinearLayout(this);
        for (int i = 0; i < steps.size(); i++) {
            final int position = i;
            TextView tab = new TextView(this);
            tab.setPadding(16, 16, 16, 16);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (touch && (!linear || position < current)) {
                        showStep(position);
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        return tabs;
    }

    @Override
    protected void updateHeader() {
        for (int i = 0; i < steps.size(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setText((i + 1) + " " + steps.get(i).name());
            tab.setTypeface(null, i == current ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
