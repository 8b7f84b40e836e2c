package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Stand-in for the achartengine library, which can't be had: draws the series as a pie, each slice
 * in its renderer's colour with its label (and value), and a legend below.
 */
public class GraphicalView extends View {

    private final CategorySeries series;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * achartengine's GraphicalView is built from a chart object, not from a series and renderer,
     * and its drawing comes from that chart.
     */
    public GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        this.series = series;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float legenda = renderer.getLegendTextSize() * 1.5f;
        float lado = Math.min(getWidth(), getHeight() - legenda * 2) * 0.8f;
        RectF pizza = new RectF((getWidth() - lado) / 2, legenda / 2, (getWidth() + lado) / 2, legenda / 2 + lado);
        double total = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            total += series.getValue(i);
        }
        float inicio = 0;
        float x = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            String rotulo = series.getCategory(i) + (renderer.isDisplayValues() ? " " + (int) series.getValue(i) : "");
            paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
            float angulo = total == 0 ? 0 : (float) (series.getValue(i) * 360 / total);
            canvas.drawArc(pizza, inicio, angulo, true, paint);
            if (angulo > 0) {
                double meio = Math.toRadians(inicio + angulo / 2);
                paint.setColor(renderer.getLabelsColor());
                paint.setTextSize(renderer.getLabelsTextSize());
                canvas.drawText(rotulo, (float) (pizza.centerX() + Math.cos(meio) * lado * 0.3),
                        (float) (pizza.centerY() + Math.sin(meio) * lado * 0.3), paint);
            }
            inicio += angulo;
            paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
            paint.setTextSize(renderer.getLegendTextSize());
            canvas.drawRect(x, getHeight() - legenda, x + legenda / 2, getHeight() - legenda / 2, paint);
            canvas.drawText(rotulo, x + legenda * 0.7f, getHeight() - legenda / 2, paint);
            x += paint.measureText(rotulo) + legenda * 1.5f;
        }
    }
}
