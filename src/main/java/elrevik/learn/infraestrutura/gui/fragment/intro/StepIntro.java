/*
 * Shows one step of the welcome screen in a stepper. onCreateView inflates the layout, binds an
 * image and two text views, and adjusts the image padding on one display size. onActivityCreated
 * then fills the views from int resource IDs passed in the arguments under "image", "titulo" and
 * "descricao". The navigation callbacks only print to standard output.
 */
package elrevik.learn.infraestrutura.gui.fragment.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.squareup.picasso.Picasso;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.gui.util.CheckDisplay;

/**
 * Create a fragment with a step in the welcome screen<br>
 */
public class StepIntro extends AbstractStep {

    private ImageView imageIntro;
    private TextView txvTituloIntro;
    private TextView txvDescricaoIntro;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.step_intro, container, false);

        imageIntro = (ImageView) view.findViewById(R.id.imageIntro);
        txvTituloIntro = (TextView) view.findViewById(R.id.txvTituloIntro);
        txvDescricaoIntro = (TextView) view.findViewById(R.id.txvDescricaoIntro);

        // The 20-pixel padding on every side applies only when CheckDisplay reports exactly 800
        // wide and 552 high; any other size keeps the layout's own padding.
        if(CheckDisplay.getWidth(getContext()) == 800 && CheckDisplay.getHeight(getContext()) == 552)
            imageIntro.setPadding(20,20,20,20);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getInt returns 0 for a missing key, so the creator of this step must set all three IDs
        // before it is shown.
        int image = getArguments().getInt("image");
        int titulo = getArguments().getInt("titulo");
        int descricao = getArguments().getInt("descricao");

        Picasso.with(getContext()).load(image).into(imageIntro);
        txvTituloIntro.setText(titulo);
        txvDescricaoIntro.setText(descricao);
    }

    @Override
    public String name() {
        return "StepIntro";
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
