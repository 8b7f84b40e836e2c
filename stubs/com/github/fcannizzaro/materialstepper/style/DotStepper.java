package com.github.fcannizzaro.materialstepper.style;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.fcannizzaro.materialstepper.Stepper;

/**
 * Stand-in for the material stepper library, which can't be had: a stepper whose header is a row
 * of dots, the current step's filled.
 */
public class DotStepper extends Stepper {

    private TextView dots;

    @Override
    protected View header(LinearLayout root) {
        dots = new TextView(this);
        dots.setGravity(Gravity.CENTER);
        return dots;
    }

    @Override
    protected void updateHeader() {
        StringBuilder texto = new StringBuilder();
        for (int i = 0; i < steps.size(); i++) {
            texto.append(i == current ? "● " : "○ ");
        }
        dots.setText(texto.toString().trim());
    }
}
