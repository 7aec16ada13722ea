package tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.lannedor.transport.dao.FavoriteStopDao;
import com.lannedor.transport.data.FavoriteStop;

import app.db.DatabaseProvider;

/**
 * Toggles a stop of a route direction in the favourites: removes it when it is one, adds it
 * otherwise. The screen's favourite check observes the table and updates the icon.
 */
public class StopFavoriteTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final String routeId;
    private final String stopId;
    private final boolean isDirectionAB;
    private final boolean isFavorite;

    public StopFavoriteTask(Context context, String routeId, String stopId, boolean isDirectionAB,
            boolean isFavorite) {
        // The application context is kept so the task does not hold an activity while it runs off
        // the main thread.
        this.context = context.getApplicationContext();
        this.routeId = routeId;
        this.stopId = stopId;
        this.isDirectionAB = isDirectionAB;
        this.isFavorite = isFavorite;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        FavoriteStopDao dao = DatabaseProvider.INSTANCE.getDatabase(context).getFavoriteStopDao();
        // A favourite stop is keyed by route, stop and direction together, so the same stop can be
        // a favourite on one route direction and not on another.
        if (isFavorite) {
            dao.delete(routeId, stopId, isDirectionAB);
        } else {
            dao.insert(new FavoriteStop(routeId, stopId, isDirectionAB));
        }
        return null;
    }
}
