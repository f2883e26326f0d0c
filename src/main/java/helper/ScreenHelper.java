package helper;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;
import java.util.Locale;

import app.datausage.adapter.DataUsageAdapter;
import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

/**
 * The view helpers the usage screens share.
 */
public final class ScreenHelper {

    /**
     * A context whose resources use the given language.
     */
    public static Context withLanguage(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }

    /**
     * Hides the fab while the root's list scrolls down and shows it again when it scrolls up.
     */
    public static void hideFabWhileScrolling(View root, final FloatingActionButton fab) {
        ((RecyclerView) root.findViewById(R.id.data_usage_recyclerView)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    fab.hide();
                } else if (dy < 0) {
                    fab.show();
                }
            }
        });
    }

    /**
     * Shows formatted usage rows in the root's list.
     */
    public static void showUsageRows(View root, List items) {
        RecyclerView recyclerView = root.findViewById(R.id.data_usage_recyclerView);
        recyclerView.setAdapter(new DataUsageAdapter(root.getContext(), items, 1));
        LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }
}
