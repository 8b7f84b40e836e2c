/*
 * Shows an error layout whose message text comes from the oops argument.
 */
package elrevik.learn.infraestrutura.gui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import livroandroid.lib.fragment.BaseFragment;

import elrevik.learn.R;

public class Fragment404 extends BaseFragment {

    private TextView oops;
    String texto;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_404, container, false);
        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Valor passado por argumento
        Bundle args = getArguments();
        // Without arguments the text view keeps the layout's own text; with arguments but no oops
        // key, texto is null.
        if (args != null) {
            texto = args.getString("oops");

            updateView();
        }
    }

    public void updateView(){
        // Needs the view built in onCreateView; called before that, getView returns null.
        TextView txv = (TextView) getView().findViewById(R.id.txv404);
        txv.setText(texto);
    }
}
