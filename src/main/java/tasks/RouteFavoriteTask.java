package tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.lannedor.transport.dao.FavoriteRouteDao;
import com.lannedor.transport.data.FavoriteRoute;

import app.db.DatabaseProvider;

/**
 * Toggles a route direction in the favourites: removes it when it is one, adds it otherwise. The
 * screen's favourite check observes the table and updates the icon.
 */
public class RouteFavoriteTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final String routeId;
    private final boolean isDirectionAB;
    private final boolean isFavorite;

    public RouteFavoriteTask(Context context, String routeId, boolean isDirectionAB, boolean isFavorite) {
        // The application context is kept so the task does not hold an activity while it runs off
        // the main thread.
        this.context = context.getApplicationContext();
        this.routeId = routeId;
        this.isDirectionAB = isDirectionAB;
        this.isFavorite = isFavorite;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        FavoriteRouteDao dao = DatabaseProvider.INSTANCE.getDatabase(context).getFavoriteRouteDao();
        // isFavorite is the state when the task was created; the task deletes or inserts from that
        // value and does not read the table first.
        if (isFavorite) {
            dao.delete(routeId, isDirectionAB);
        } else {
            dao.insert(new FavoriteRoute(routeId, isDirectionAB));
        }
        return null;
    }
}
