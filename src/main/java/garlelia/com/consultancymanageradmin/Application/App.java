/*
 * Keeps a static reference to the running Application, set in onCreate, which db() needs, so db()
 * can't be used before the application is created. consultancyRetrofit() builds its instance on
 * the first call and returns that same instance afterwards.
 */
package garlelia.com.consultancymanageradmin.Application;

import android.app.Application;
import android.content.SharedPreferences;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import garlelia.com.consultancymanageradmin.BuildConfig;

public class App extends Application {

    private static App app;
    private static Retrofit consultancyRetrofit;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    /**
     * The app's stored settings, such as CLIENT_ID and UNIVERSITY_SELECT.
     */
    public static Db db() {
        // Each call wraps the same private file "app", so any Db sees the values written through
        // the others.
        return new Db(app.getSharedPreferences("app", MODE_PRIVATE));
    }

    /**
     * Retrofit on the consultancy API, reading JSON bodies with Gson; built once and shared.
     */
    public static Retrofit consultancyRetrofit() {
        if (consultancyRetrofit == null) {
            consultancyRetrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return consultancyRetrofit;
    }

    public static class Db {
        private final SharedPreferences preferences;

        Db(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getString(String key) {
            // Missing keys read as "" and 0, so an unset CLIENT_ID reads as 0.
            return preferences.getString(key, "");
        }

        public int getInt(String key) {
            return preferences.getInt(key, 0);
        }
    }
}
