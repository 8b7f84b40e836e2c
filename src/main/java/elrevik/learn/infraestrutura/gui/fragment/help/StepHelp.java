/*
 * Shows one help step inside a stepper: onCreateView inflates the layout and binds a GIF view and
 * a title view, then onActivityCreated fills them from int resource IDs in the fragment's
 * arguments. The navigation callbacks only print to standard output.
 */
package elrevik.learn.infraestrutura.gui.fragment.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.squareup.picasso.Picasso;

import elrevik.learn.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Cria um fragment com um passo do help<br>
 */
public class StepHelp extends AbstractStep {
    private GifImageView imageHelp;
    private TextView txvTituloHelp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.step_help, container, false);

        imageHelp = (GifImageView) view.findViewById(R.id.imageHelp);
        txvTituloHelp = (TextView) view.findViewById(R.id.txvTituloHelp);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getInt yields 0 for a missing key, so whoever builds this step must put both "image" and
        // "titulo" in its arguments.
        int image = getArguments().getInt("image");
        int titulo = getArguments().getInt("titulo");

        Picasso.with(getContext()).load(image).into(imageHelp);
        txvTituloHelp.setText(titulo);
    }

    @Override
    public String name() {
        return "StepHelp";
    }

    @Override
    public void onNext() {
        System.out.println("onNext");
    }

    @Override
    public void onPrevious() {
        System.out.println("onPrevious");
    }
}
