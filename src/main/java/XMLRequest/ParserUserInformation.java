/*
 * Reads JSON profile responses and stores the results. When friend equals "no", the user's own
 * fields are written into the DataManager instance. Any other value, null included, reads a friend
 * list into facebookFriendList, which getFriendsList() returns.
 */
package XMLRequest;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.teldavan.model.DataManager;
import org.teldavan.model.Profile;
import org.teldavan.utils.constants;

public class ParserUserInformation {

    DataManager dataManager = DataManager.getInstance();
    JSONObject json;

    ArrayList<Profile> facebookFriendList;
    Profile facebookFriend;

    public void parse(String result, String friend) {

        if ("no".equals(friend)) {
            try {
                json = new JSONObject(result);

                try {
                    JSONObject location = json.getJSONObject("location");
                    String name = location.getString("name");
                    dataManager.setLocation(name);
                } catch (Exception e) {
                    // location is not present for every user
                }

                // These keys are required. A missing one throws JSONException, which skips the
                // remaining setters, while setters already run keep their values, and the catch
                // below sets the home town to empty.
                dataManager.setName(json.get("name").toString());
                dataManager.setFirstName(json.get("first_name").toString());
                dataManager.setLastName(json.get("last_name").toString());
                dataManager.setGender(json.getString("gender"));
                dataManager.setEmail(json.getString("email"));
                dataManager.setId(json.get("id").toString());
                dataManager.setBirthday(json.get("birthday").toString());

                // An absent hometown object is stored as an empty string, the same value the catch
                // below writes on failure.
                String homeTown = "";
                if (json.has("hometown")) {
                    JSONObject currentHometown = json.getJSONObject("hometown");
                    homeTown = currentHometown.getString("name");
                    dataManager.setHomeTown(homeTown);
                } else {
                    dataManager.setHomeTown(homeTown);
                }

                Log.v(constants.DEBUG_LOG, "home town is:   " + homeTown);

            } catch (JSONException e) {
                dataManager.setHomeTown("");
                Log.v(constants.DEBUG_LOG, "home town error:   " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            try {
                json = new JSONObject(result);

                try {
                    JSONArray friendsData = json.getJSONArray("data");
                    // A new list is made only after data is found, so a response without data
                    // leaves the previous list, or null, for getFriendsList().
                    facebookFriendList = new ArrayList<>();

                    // reads at most the first ten friends
                    for (int i = 0; i < 10; i++) {
                        // Past the end of the array this throws JSONException, which is caught
                        // silently below. So a response with 4 friends yields a 4-entry list.
                        JSONObject jObject = friendsData.getJSONObject(i);
                        facebookFriend = new Profile();

                        String name = jObject.getString("name");
                        String friendId = jObject.getString("id");

                        facebookFriend.setFriendName(name);
                        facebookFriend.setFriendId(friendId);

                        facebookFriendList.add(facebookFriend);
                    }
                } catch (Exception e) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null until a friends parse has reached the data array.
     */
    public ArrayList<Profile> getFriendsList() {
        return facebookFriendList;
    }

}
