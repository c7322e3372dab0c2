/*
 * Reads the request id from the intent once, queries the enabled time-off types sorted by name,
 * and shows them in a list built once at create. A tap sends UpdateUnavailableRequest through the
 * event bridge, and the screen then waits on bus events: success finishes it, an error shows a
 * message and keeps it open, and an auth failure also closes it.
 */
package ca.zalvorio.makeshiftlive.approvals.timeoff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.BaseActivity;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableType;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableTypeDao;
import ca.zalvorio.makeshiftlive.databinding.TimeoffTypePickerActivityBinding;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;
import ca.zalvorio.makeshiftlive.util.lockout.VersionLockoutHelper;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Lists the enabled time-off types for the request passed under INTENT_UNAVAILABLE_REQUEST_ID.
 * Picking one sets it on the server, and the screen closes once the server accepted it.
 */
public class TimeOffTypePickerActivity extends BaseActivity {

    private TimeoffTypePickerActivityBinding binding;

    /**
     * Read in onCreate. When the extra is absent this is 0, and 0 is then sent with the update.
     */
    long mRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRequestId = getIntent().getLongExtra("INTENT_UNAVAILABLE_REQUEST_ID", 0);

        binding = TimeoffTypePickerActivityBinding.inflate(getLayoutInflater());
        setTitle(R.string.timeoff_fragment_select_type);
        setActionBar();
        setContentView(binding.getRoot());

        binding.typeListView.setLayoutManager(new LinearLayoutManager(this));
        // The types are queried only here, so types changed while the screen is open are not
        // shown. The adapter holds the activity through a WeakReference so that its rows do not
        // keep the activity alive.
        binding.typeListView.setAdapter(new TypeAdapter(getEnabledTypes(), new WeakReference<>(this)));
    }

    /**
     * Types that GetUnavailableRequests disabled are left out. An empty result leaves the list
     * empty.
     */
    private List<UnavailableType> getEnabledTypes() {
        return getApp().getDAOSession()
                .getUnavailableTypeDao()
                .queryBuilder()
                .where(UnavailableTypeDao.Properties.Enabled.eq(true))
                .orderAsc(UnavailableTypeDao.Properties.Name)
                .list();
    }

    void typePicked(UnavailableType type) {
        // Each tap starts its own call. Nothing is saved here; the screen waits for the success or
        // error event.
        new UpdateUnavailableRequest(getEventBridge(), mRequestId, type.getId()).execute();
    }

    @Subscribe
    public void updateSuccess(Events.TimeOffUpdateSuccess event) {
        // The request was saved locally by the server call; the list reloads it on return.
        finish();
    }

    @Subscribe
    public void onError(Events.TimeOffError e) {
        // The event's request id is not checked, so any TimeOffError posted while this screen is
        // subscribed shows here.
        MessageUtil.showError(e.mError, R.string.timeoff_fragment_update_failed);
    }

    @Override
    @Subscribe
    public void onAuthFail(Events.OnAuthFail event) {
        finish();
    }

    @Override
    @Subscribe
    public void onVersionLockout(Events.OnVersionLockout event) {
        VersionLockoutHelper.showVersionLockoutDialog(this, event.responseJson);
    }

    /**
     * One row per type, showing its name. A tap picks that type.
     */
    private static class TypeAdapter extends RecyclerView.Adapter<TypeViewHolder> {
        private final List<UnavailableType> mTypes;
        private final WeakReference<TimeOffTypePickerActivity> mWeakActivity;

        TypeAdapter(List<UnavailableType> types, WeakReference<TimeOffTypePickerActivity> weakActivity) {
            mTypes = types;
            mWeakActivity = weakActivity;
        }

        @NonNull
        @Override
        public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row layout's root must be a TextView, or this cast fails.
            TextView view = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.timeoff_type_picker_row, parent, false);
            return new TypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
            final UnavailableType type = mTypes.get(position);
            holder.mName.setText(type.getName());
            // The listener is set again on every bind, so a recycled row always picks the type now
            // at its position.
            holder.mName.setOnClickListener(v -> {
                TimeOffTypePickerActivity activity = mWeakActivity.get();
                // The reference is null once the activity has been collected, and then the tap
                // does nothing.
                if (activity != null) {
                    activity.typePicked(type);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTypes.size();
        }
    }

    private static class TypeViewHolder extends RecyclerView.ViewHolder {
        final TextView mName;

        TypeViewHolder(TextView itemView) {
            super(itemView);
            mName = itemView;
        }
    }
}
