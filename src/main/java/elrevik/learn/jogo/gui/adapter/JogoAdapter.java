/*
 * Binds a list of Jogo into swipeable RecyclerView rows. Each row shows the title, its first
 * letter over a randomly chosen coloured circle, and a highlight when the item is selected. A tap
 * on the row surface reports to the item listener; a swipe that opens the left edge reports to the
 * delete listener, and one that opens the right edge reports to the edit listener, each with the
 * position captured at bind time. Selection is kept both in each Jogo and as an index under
 * "position" in the private "person" preferences, and setSelected updates both and redraws the
 * whole list. mItemManger, inherited from the swipe adapter, is told of every bind so it can track
 * which rows are open.
 */
package elrevik.learn.jogo.gui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import elrevik.learn.R;
import elrevik.learn.jogo.dominio.Jogo;

public class JogoAdapter extends RecyclerSwipeAdapter<JogoAdapter.JogosViewHolder> {

    protected static final String TAG = "CanGameLearn";

    private List<Jogo> itemsJogo;
    private Context mContext;
    private JogoOnClickListener jogoOnClickListener;
    private DeleteJogoOnClickListener deleteJogoOnClickListener;
    private EditarJogoOnClickListener editarJogoOnClickListener;
    /**
     * Preferences file "person", holding the last selected index under "position"; the editor is
     * created once in the constructor and reused by every setSelected call.
     */
    private android.content.SharedPreferences mPref;
    private android.content.SharedPreferences.Editor mEditor;

    /**
     * Arrays.asList gives a fixed-size list that still allows reordering, so the shuffle in
     * onBindViewHolder works on it in place.
     */
    private List<Integer> imageBolas = Arrays.asList(
            R.drawable.ic_circle_amarelo,
            R.drawable.ic_circle_azul,
            R.drawable.ic_circle_roxo,
            R.drawable.ic_circle_verde,
            R.drawable.ic_circle_vermelho);


    public interface JogoOnClickListener {
        public void onClickJogo(View view, int position);
    }

    public interface DeleteJogoOnClickListener {
        public void onClickDeleteJogo(View view, int position);
    }

    public interface EditarJogoOnClickListener {
        public void onClickEditarJogo(View view, int position);
    }


    public JogoAdapter(Context context, List<Jogo> itemsJogo, JogoOnClickListener jogoOnClickListener,
                       DeleteJogoOnClickListener deleteJogoOnClickListener,
                       EditarJogoOnClickListener editarJogoOnClickListener) {
        mContext = context;
        this.itemsJogo = itemsJogo;
        this.jogoOnClickListener = jogoOnClickListener;
        this.deleteJogoOnClickListener = deleteJogoOnClickListener;
        this.editarJogoOnClickListener = editarJogoOnClickListener;
        mPref = context.getSharedPreferences("person", Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    @Override
    public int getItemCount() {
        return itemsJogo.size();
    }

    @Override
    public JogoAdapter.JogosViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemCardView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_jogo, viewGroup, false);

        JogosViewHolder jogosViewHolder = new JogosViewHolder(itemCardView);


        return jogosViewHolder;
    }

    @Override
    public void onBindViewHolder(final JogosViewHolder viewHolder, final int position) {

        final Jogo item = itemsJogo.get(position);

        // A circle is picked at random on every bind, so the same row can change colour each time
        // it is redrawn, for example after setSelected calls notifyDataSetChanged.
        Collections.shuffle(imageBolas);
        Random r = new Random();
        int bola = imageBolas.get(r.nextInt(imageBolas.size()));

        Picasso.with(mContext).load(bola).into(viewHolder.iv_Bola);

        // The letter is the title's first character upper-cased, so "xadrez" gives "X"; an empty
        // title makes substring throw.
        viewHolder.tv_Letra.setText(item.getTitulo().substring(0,1).toUpperCase());
        viewHolder.textItemName.setText(item.getTitulo());


        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // A left drag reveals bottom_wrapper1 and a right drag reveals bottom_wrapper; onOpen
        // below reads which edge was opened to choose delete or edit.
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, viewHolder.swipeLayout.findViewById(R.id.bottom_wrapper1));
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.bottom_wrapper));

        // A row is bound again on every refresh: its earlier listener goes, or each swipe opens
        // one dialog per bind.
        viewHolder.swipeLayout.removeAllSwipeListener();
        viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // This fires only once the layout is fully open, not while dragging. The position
                // is the one captured at this bind, so the list must be rebound after items move
                // for it to stay right.
                if (layout.getDragEdge().equals(SwipeLayout.DragEdge.Left)) {
                    if (deleteJogoOnClickListener != null) {
                      deleteJogoOnClickListener.onClickDeleteJogo(viewHolder.itemView, position);
                    }
                } else if (layout.getDragEdge().equals(SwipeLayout.DragEdge.Right)) {
                    if (editarJogoOnClickListener != null) {
                        editarJogoOnClickListener.onClickEditarJogo(viewHolder.itemView, position);

                    }
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });

        // Click Event for onjetos surfaceview
        if (jogoOnClickListener != null) {
            // Only the surface view takes the tap, so taps on the revealed wrappers do not trigger
            // the item listener.
            viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jogoOnClickListener.onClickJogo(viewHolder.itemView, position);
                }
            });

        }

        // Rows are recycled, so both branches set the background; without the else branch, an old
        // highlight would stay on an unselected row.
        if (itemsJogo.get(position).isSelected()) {
            viewHolder.tv_view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.control_highlight));
        } else {
            viewHolder.tv_view.setBackgroundColor(Color.TRANSPARENT);
        }
        // Hands the row to the swipe library's item manager, which restores or closes the row's
        // open state for this position.
        mItemManger.bindView(viewHolder.itemView, position);
    }


    /**
     * Looks up the row's views once per holder, so each bind reuses them instead of searching the
     * layout again.
     */
    public class JogosViewHolder extends RecyclerView.ViewHolder  {

        SwipeLayout swipeLayout;
        TextView textItemName;
        ImageButton btnEdit;
        ImageButton btnDelete;
        TextView tv_Letra;
        ImageView iv_Bola;
        LinearLayout tv_view;

        public JogosViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            textItemName = (TextView) itemView.findViewById(R.id.txvNome);

            btnEdit = (ImageButton) itemView.findViewById(R.id.btnEdit);
            btnDelete = (ImageButton) itemView.findViewById(R.id.btnDelete);
            tv_Letra = (TextView) itemView.findViewById(R.id.tv_Letra);
            iv_Bola = (ImageView) itemView.findViewById(R.id.iv_Bola);
            tv_view = (LinearLayout) itemView.findViewById(R.id.tv_view_jogo);
        }
    }

    /**
     * Clears the item at the stored "position" index, saves pos as the new index, marks pos and
     * redraws the list. For example, with 2 stored and pos 5, item 2 is cleared, 5 is saved and
     * item 5 is flagged. With one item or none, nothing is cleared or saved. A stored index past
     * the end, left by a shorter list, has nothing to clear. A pos out of range throws, and the
     * catch only logs it, so steps already done stay applied.
     */
    public void setSelected(int pos){
        try {
            if (itemsJogo.size()>1){
                // Desmarcar item selecionado no banco de preferencia
                if (mPref.getInt("position", 0) < itemsJogo.size()) {
                    itemsJogo.get(mPref.getInt("position", 0)).setSelected(false);
                }
                mEditor.putInt("position", pos);
                mEditor.commit();
            }
            // marcar item selecionado
            itemsJogo.get(pos).setSelected(true);
            notifyDataSetChanged();

        } catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe library uses this id to find the SwipeLayout inside each row; it is the same
        // for every position.
        return R.id.swipe;
    }

}
