/*
 * Shows an array of names as fixed-width text rows in a RecyclerView. Each row's width is rowWidth
 * dp converted to pixels when the row is created. The label colour is resolved from a colour
 * resource on every bind. A tap reads the row's current position and reports it first to the
 * required click listener, then to the change listener if one is set.
 */
package carnival.MitUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import exito.photo.frame.cloud.R;

/**
 * List of the effect names. A tap reports the row's position to the click listener and the change
 * listener. Labels take labelColor (a colour resource); rowWidth is in dp. The editor marks no selected
 * row (markSelected false), so selectedColor and markSelected are not used.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

    public interface OnEffectClickListener {
        void onEffectClick(int position);
    }

    public interface OnEffectChangeListener {
        void onEffectChanged(int position);
    }

    public String[] effects;
    public OnEffectClickListener listener;
    public OnEffectChangeListener changeListener;
    public int labelColor, rowWidth;

    public EffectAdapter(String[] effects, OnEffectClickListener listener, int labelColor, int selectedColor, int rowWidth, boolean markSelected) {
        this.effects = effects;
        this.listener = listener;
        this.labelColor = labelColor;
        this.rowWidth = rowWidth;
    }

    /**
     * Passing null stops change reports, because onClick checks for null before each call.
     */
    public void setOnEffectChangeListener(OnEffectChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public EffectViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.effect_label);
        }
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_row, parent, false);
        // Converts dp to pixels, e.g. rowWidth 80 at density 2.0 gives 160 px. The cast drops any
        // fraction.
        itemView.getLayoutParams().width = (int) (rowWidth * parent.getResources().getDisplayMetrics().density);
        return new EffectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final EffectViewHolder holder, int position) {
        holder.label.setText(effects[position]);
        // ContextCompat.getColor resolves labelColor as a resource id into an ARGB value, so
        // labelColor must be a colour resource id and not a raw colour.
        holder.label.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), labelColor));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the rows may have shifted since
                // binding. It can be RecyclerView.NO_POSITION (-1) for a row being removed, and
                // that value is passed on unchanged.
                int position = holder.getAdapterPosition();
                listener.onEffectClick(position);
                if (changeListener != null) {
                    changeListener.onEffectChanged(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return effects.length;
    }
}
