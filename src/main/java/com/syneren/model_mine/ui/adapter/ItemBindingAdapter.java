/*
 * RecyclerView adapter over an ObservableList. Each row's layout comes from
 * itemBinding.layoutRes() and is inflated with DataBindingUtil. On bind, the item at that position
 * is bound into the row's binding and the bindings run at once. A callback registered in the
 * constructor turns every list change into a full notifyDataSetChanged.
 */
package com.syneren.model_mine.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/** Rows of an observable list of item view models, each bound into the layout of itemBinding; follows the list's changes. */
public class ItemBindingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ObservableList<T> items;
    private final ItemBinding<T> itemBinding;

    public ItemBindingAdapter(ObservableList<T> items, ItemBinding<T> itemBinding) {
        this.items = items;
        this.itemBinding = itemBinding;
        // Every kind of change, whether a whole-list change or a range, redraws all rows, so
        // per-row change animations are not run. This class never removes the callback.
        items.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<T>>() {
            @Override
            public void onChanged(ObservableList<T> sender) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(ObservableList<T> sender, int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(ObservableList<T> sender, int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(ObservableList<T> sender, int from, int to, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(ObservableList<T> sender, int start, int count) {
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // layoutRes() gives the layout for every created row. attachToParent is false because
        // RecyclerView adds the view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), itemBinding.layoutRes(), parent, false);
        // Anonymous subclass, because RecyclerView.ViewHolder is abstract. The binding is found
        // again from the view in onBindViewHolder.
        return new RecyclerView.ViewHolder(binding.getRoot()) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
        // Hands the item at this position to itemBinding, which binds it into this row's binding.
        itemBinding.bind(binding, items.get(position));
        // Runs the pending bindings now, so a recycled row shows its new item before it is drawn.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
