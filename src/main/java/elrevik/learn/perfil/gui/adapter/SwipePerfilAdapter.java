/*
 * Shows each profile as a swipeable row on top of the swipe library's RecyclerSwipeAdapter.
 * Binding fills name, photo and highlight, lets the row open only from the left, and wires two
 * callbacks: a tap on the front surface reports the position through PerfilOnClickListener, and a
 * full left open reports it through DeletePerfilOnClickListener. setSelected moves a single
 * highlight, keeping its index in the person shared preferences and the selected flag in each
 * Perfil. The inherited mItemManger tracks which rows are open by position.
 */
package elrevik.learn.perfil.gui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

import elrevik.learn.R;
import elrevik.learn.perfil.dominio.Perfil;

public class SwipePerfilAdapter extends RecyclerSwipeAdapter<SwipePerfilAdapter.PerfisViewHolder> {
    protected static final String TAG = "CanGameLearn";
    private final Context context;
    /**
     * Must not be null here: getItemCount calls size on it directly.
     */
    private final List<Perfil> perfis;
    private PerfilOnClickListener perfilOnClickListener;
    private DeletePerfilOnClickListener deletePerfilOnClickListener;
    /**
     * Holds the highlighted row index under the key position.
     */
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;



    public SwipePerfilAdapter(Context context, List<Perfil> perfis, PerfilOnClickListener perfilOnClickListener,DeletePerfilOnClickListener deletePerfilOnClickListener ) {
        this.context = context;
        this.perfis = perfis;
        this.perfilOnClickListener = perfilOnClickListener;
        this.deletePerfilOnClickListener = deletePerfilOnClickListener;
        // The one editor is reused for every write in setSelected.
        mPref = context.getSharedPreferences("person", Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }


    @Override
    public int getItemCount() {
        return perfis.size();
    }


    @Override
    public PerfisViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // The layout must contain a SwipeLayout with id swipe, the id getSwipeLayoutResourceId
        // reports to the library.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.swipe_adapter_perfil, viewGroup, false);
        final PerfisViewHolder vh = new PerfisViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final PerfisViewHolder holder, final int position) {
        final Perfil autista = perfis.get(position);
        // Name and surname are joined with one space; a null part prints as the text null, so Ana
        // with no surname shows as Ana null.
        holder.tNomeCompleto.setText(autista.getNome() + " " + autista.getSobreNome());
        // Shown on each bind since a recycled row may have it hidden; both branches hide it again
        // before bind returns.
        holder.progress.setVisibility(View.VISIBLE);
        if (autista.getUrlFotoPerfil() == null) {
            Picasso.with(context).load(R.drawable.ic_profile).into(holder.img);
            holder.progress.setVisibility(View.GONE);
        } else {
            //carregando a imagem apartir da url
            Bitmap imgPerfil = BitmapFactory.decodeFile(autista.getUrlFotoPerfil());
            // A path that can't be decoded makes decodeFile return null, which clears the image.
            holder.img.setImageBitmap(imgPerfil);
            holder.progress.setVisibility(View.GONE);

        }

        // Left
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Only the left edge can be dragged, revealing bottom_wrapper1; PullOut slides that view
        // in alongside the moving surface.
        holder.swipeLayout.setLeftSwipeEnabled(true);
        holder.swipeLayout.setRightSwipeEnabled(false);
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.swipeLayout.findViewById(R.id.bottom_wrapper1));

        // Fully opening the row from the left triggers the delete callback by itself, so no button
        // press is needed.
        // A row is bound again on every refresh: its earlier listener goes, or each swipe opens
        // one dialog per bind.
        holder.swipeLayout.removeAllSwipeListener();
        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Repeats the left-only check as a guard; position is the value captured when this
                // row was bound.
                if (layout.getDragEdge().equals(SwipeLayout.DragEdge.Left)) {
                    if (deletePerfilOnClickListener != null) {
                        deletePerfilOnClickListener.onClickDeletePerfil(holder.itemView, position);
                    }
                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                //you are swiping.

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
        if (perfilOnClickListener != null) {
            // Set on the surface view rather than the whole row, so only the front part opens the
            // profile.
            holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    perfilOnClickListener.onClickPerfil(holder.itemView, position);
                }
            });
        }
        // Reads the flag set by setSelected; since notifyDataSetChanged rebinds every row, each
        // background is repainted to match.
        if (perfis.get(position).isSelected()) {
            holder.tv_view.setBackgroundColor(ContextCompat.getColor(context,R.color.control_highlight));
        } else {
                holder.tv_view.setBackgroundColor(Color.TRANSPARENT);
            }
        // Registers the row with the library's item manager by position, so open or closed state
        // follows the position rather than the recycled view.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Tells the library which child of each row is the SwipeLayout.
        return R.id.swipe;
    }


    public static class PerfisViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        ImageView img;
        TextView tNomeCompleto;
        ImageButton btnDelete;
        ProgressBar progress;
        LinearLayout tv_view;
        public PerfisViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            img = (ImageView) itemView.findViewById(R.id.img);
            tNomeCompleto = (TextView) itemView.findViewById(R.id.txvNomeCompleto);
            btnDelete = (ImageButton) itemView.findViewById(R.id.btnDelete);
            progress = (ProgressBar) itemView.findViewById(R.id.progressImg);
            tv_view = (LinearLayout) itemView.findViewById(R.id.tv_view);
        }
    }

    public interface PerfilOnClickListener {

        public void onClickPerfil(View view, int idx);
    }

    public interface DeletePerfilOnClickListener {
        /**
         * Called when a row is fully opened from the left, with the row view and its bind-time
         * position.
         */
        public void onClickDeletePerfil(View view, int idx);
    }

    /**
     * Moves the highlight to pos: clears the previously stored index (default 0), stores pos,
     * marks pos and redraws every row. With one profile nothing is stored. A stored index past the
     * end, left by a shorter list, has nothing to clear. Any exception, such as a pos out of
     * range, is printed, and the update stops at that point.
     */
    public void setSelected(int pos) {
        try {
            if (perfis.size() > 1) {
                // For example, with 4 stored and 3 profiles, 4 < 3 fails, so no flag is cleared
                // before 4 is overwritten.
                if (mPref.getInt("position", 0) < perfis.size()) {
                    perfis.get(mPref.getInt("position", 0)).setSelected(false);
                }
                mEditor.putInt("position", pos);
                // commit writes synchronously, so the new index is saved before the rows redraw.
                mEditor.commit();
            }
            perfis.get(pos).setSelected(true);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
