package com.github.fcannizzaro.materialstepper;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the material stepper library, which can't be had: the steps added before
 * super.onCreate are shown one at a time under a toolbar and a header, with previous and next
 * buttons. Next asks the step's nextIf(), shows its error() for the error timeout when it refuses,
 * and calls onComplete() after the last step.
 */
public abstract class Stepper extends AppCompatActivity {

    protected final List<AbstractStep> steps = new ArrayList<>();
    protected int current;
    protected boolean previousVisible = true;
    private int errorTimeout = 1500;
    private String title;
    private int primaryColor = Color.rgb(30, 136, 229);
    private Toolbar toolbar;
    private TextView error;
    private Button previous;
    private Button next;
    private FrameLayout frame;

    protected void addStep(AbstractStep step) {
        steps.add(step);
    }

    protected void setErrorTimeout(int ms) {
        errorTimeout = ms;
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    protected void setPrimaryColor(int color) {
        primaryColor = color;
    }

    /**
     * This stub ignores the colour it is given, while the library's stepper stores it as the
     * stepper's dark primary colour.
     */
    protected void setDarkPrimaryColor(int color) {
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /** The header above the steps: dots or tabs. */
    protected abstract View header(LinearLayout root);

    protected abstract void updateHeader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        toolbar.setTitle(title);
        toolbar.setBackgroundColor(primaryColor);
        root.addView(toolbar);
        root.addView(header(root));
        frame = new FrameLayout(this);
        frame.setId(View.generateViewId());
        root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        error = new TextView(this);
        error.setBackgroundColor(Color.rgb(183, 28, 28));
        error.setTextColor(Color.WHITE);
        error.setPadding(24, 16, 24, 16);
        error.setVisibility(View.GONE);
        root.addView(error);
        LinearLayout barra = new LinearLayout(this);
        previous = new Button(this);
        previous.setText("Voltar");
        next = new Button(this);
        barra.addView(previous);
        barra.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1f));
        barra.addView(next);
        root.addView(barra);
        setContentView(root);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                steps.get(current).onPrevious();
                showStep(current - 1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextPressed();
            }
        });
        showStep(0);
    }

    protected void showStep(int position) {
        current = position;
        getSupportFragmentManager().beginTransaction().replace(frame.getId(), steps.get(position)).commit();
        previous.setVisibility(previousVisible && position > 0 ? View.VISIBLE : View.INVISIBLE);
        next.setText(position == steps.size() - 1 ? "Concluir" : "Continuar");
        error.setVisibility(View.GONE);
        updateHeader();
        steps.get(position).onStepVisible();
    }

    private void onNextPressed() {
        AbstractStep step = steps.get(current);
        if (!step.nextIf()) {
            error.setText(step.error());
            error.setVisibility(View.VISIBLE);
            error.postDelayed(new Runnable() {
                @Override
                public void run() {
                    error.setVisibility(View.GONE);
                }
            }, errorTimeout);
            return;
        }
        step.onNext();
        if (current == steps.size() - 1) {
            onComplete();
        } else {
            showStep(current + 1);
        }
    }

    public void onComplete() {
    }
}
