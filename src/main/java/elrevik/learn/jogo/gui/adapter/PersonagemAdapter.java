/*
 * Shows character images from a list of Persona in a grid, loading each picture with Picasso into
 * a freshly inflated cell. Without the "mHasBoughtPersonagens" flag, only position 1 is drawn at
 * full opacity and clickable, and every other cell is dimmed. With the flag, all cells are
 * clickable. Both getView and isEnabled read the flag on each call.
 */
package elrevik.learn.jogo.gui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.jogo.dominio.Persona;

public class PersonagemAdapter extends BaseAdapter {

    private final List<Persona> personagens;
    private Context context;


    public PersonagemAdapter(Context context, List<Persona> personagens) {
        this.context = context;
        this.personagens = personagens;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // convertView is never reused, so the dimming of a locked cell cannot carry over into a
        // cell that should be drawn at full opacity.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_custom_personagem, parent, false);

        ImageView img_personagem = (ImageView) view.findViewById(R.id.img);

        final Persona personagem = personagens.get(position);

        if (!Prefs.getBoolean(context, "mHasBoughtPersonagens")){
            if (position == 1){
                Picasso.with(context).load(personagem.getPersonagem()).into(img_personagem);
                isEnabled(position);
            }else{
                Picasso.with(context).load(personagem.getPersonagem()).into(img_personagem);
                // ImageView.setAlpha(int) takes values from 0 to 255, so 100 leaves a locked image
                // at about two fifths opacity.
                img_personagem.setAlpha(100);

            }
        }else if (Prefs.getBoolean(context, "mHasBoughtPersonagens")) {
            Picasso.with(context).load(personagem.getPersonagem()).into(img_personagem);
            for (Persona personagem1: personagens) {
                isEnabled(position);
            }
        }

        return view;
    }

    @Override
    public int getCount() {
        return personagens.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Unlocked, every position returns true; locked, only position 1 does, so position 0 is
        // not clickable either.
        if (!Prefs.getBoolean(context, "mHasBoughtPersonagens"))
        if (!Prefs.getBoolean(context, "mHasBoughtPersonagens")){
        return position == 1;
    } else {
        return false;
    }
    return true;
    }
}
