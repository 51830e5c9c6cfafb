// Stand-in for Firebase Remote Config internals (not served here): no server; values come from the defaults (R.xml.config_def).
package app.configstore;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One set of config values with its fetch time, as stored in a cache file; a copy of the values is kept. */
public final class ConfigContainer {
    public static final Date DEFAULT_FETCH_TIME = new Date(0L);

    public final JSONObject configs;
    public final Date fetchTime;
    public final JSONArray entries;
    public final JSONObject personalization;

    public ConfigContainer(JSONObject configs, Date fetchTime, JSONArray entries, JSONObject personalization) throws JSONException {
        this.configs = new JSONObject(configs.toString());
        this.fetchTime = fetchTime;
        this.entries = entries;
        this.personalization = personalization;
    }

    public static ConfigContainer fromJson(JSONObject json) throws JSONException {
        JSONObject personalization = json.optJSONObject("personalization_metadata_key");
        return new ConfigContainer(json.getJSONObject("configs_key"), new Date(json.getLong("fetch_time_key")),
                json.getJSONArray("abt_experiments_key"), personalization != null ? personalization : new JSONObject());
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("configs_key", configs);
            json.put("fetch_time_key", fetchTime.getTime());
            json.put("abt_experiments_key", entries);
            json.put("personalization_metadata_key", personalization);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
