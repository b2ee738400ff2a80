/*
 * Keeps the app's users in memory, loaded from the "users_data" preference as JSON {users:[...],
 * current_user:id} and written back by save. getInstance creates one shared store on first use
 * with the context it is given; later contexts are ignored. The constructor picks currentUser by
 * stored id and gives users without an id their username instead.
 */
package app.quiz;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.quiz.model.QuizUser;

/**
 * Read and store user data
 */
public class UserStore {
    public static UserStore instance = null;
    public ArrayList<QuizUser> users;
    public QuizUser currentUser;
    public ArrayList<String> usernames;

    public UserStore(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
            users = new ArrayList<>();
            usernames = new ArrayList<>();
            currentUser = null;
            String usersData = prefs.getString("users_data", "");
            if (usersData.isEmpty()) // no user saved
                return;
            JSONObject data = new JSONObject(usersData);
            JSONArray usersArray = data.getJSONArray("users");
            String currentUserId = data.optString("current_user", "");
            for (int i = 0; i < usersArray.length(); i++) {
                JSONObject userObject = usersArray.getJSONObject(i);
                QuizUser user = new QuizUser(userObject);
                // The match runs before the username substitution below, so a user with an empty
                // id becomes current when current_user is missing or empty.
                if (user.userId.equals(currentUserId))
                    currentUser = user;
                if (user.userId.equals("")) {
                    user.authorizeDataTransfer = false; // no uid yet, so no data transfer
                    user.userId = user.username;
                }
                users.add(user);
                usernames.add(user.username);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilt from users on every call, whereas the usernames field is filled only while loading.
     */
    public ArrayList<String> getUsernames() {
        ArrayList<String> usernames = new ArrayList<>();
        for (QuizUser user : users)
            usernames.add(user.username);
        return usernames;
    }

    public final void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit();
        JSONObject data = null;
        try {
            data = new JSONObject();
            // With no users "{}" is saved. Loading that later fails at getJSONArray, which is
            // caught, leaving both lists empty.
            if (!users.isEmpty()) {
                JSONArray usersArray = new JSONArray();
                for (QuizUser user : users) {
                    usersArray.put(user.toJson());
                }
                data.put("users", usersArray);
                // A null currentUser throws here. The catch clears data, so the previous
                // preference value stays.
                data.put("current_user", currentUser.userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        if (data == null) // nothing consistent to save, keep the previous data
            return;
        editor.putString("users_data", data.toString());
        // apply writes to disk asynchronously.
        editor.apply();
    }

    public static UserStore getInstance(Context context) {
        if (instance == null)
            instance = new UserStore(context);
        return instance;
    }
}
