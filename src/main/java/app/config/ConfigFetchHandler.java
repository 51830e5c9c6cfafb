/*
 * Fetches remote config and answers value lookups. fetch() passes the stored minimum fetch
 * interval to the fetcher, then continues on the executor with FetchSuccessContinuation, which
 * reads the fetched and activated caches and passes new entries to the listener. Lookups go
 * through the parameter reader: an activated value is used first, then a default value, then a
 * fixed fallback. loadDefaults() builds a container from an XML resource and stores it in this
 * handler's defaults cache.
 */
package app.config;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import music.search.player.mp3player.cut.music.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.configstore.ConfigCache;
import app.configstore.ConfigContainer;
import app.configstore.ConfigFetcher;
import app.configstore.ConfigMetadata;
import app.configstore.ParameterReader;
import app.error.EntryListener;

public final class ConfigFetchHandler {

  /**
   * Caches for activated and fetched containers; after a fetch the continuation loads both, and it
   * resets the fetched one when a fetch result is handled.
   */
  public final ConfigCache activatedCache;
  public final ConfigCache defaultsCache;
  public final ConfigCache fetchedCache;
  public final ConfigFetcher fetcher;

  public final ConfigMetadata settings;
  public final Executor executor;
  /**
   * The lookup methods read the activated and defaults caches held by this reader and record
   * accesses of activated values through it.
   */
  public final ParameterReader frbCache;
  
  /**
   * Receives the parsed entries of a fetch result; when null, the entries are simply not
   * delivered.
   */
  public final EntryListener listener;
  
  public final Context context;

  public ConfigFetchHandler(
      Context context,
      EntryListener listener, 
      ExecutorService executor,
      ConfigCache fetchedCache,
      ConfigCache activatedCache,
      ConfigCache defaultsCache,
      ConfigFetcher fetcher,
      ParameterReader cacheClient,
      ConfigMetadata settings) {
    this.context = context;
	this.listener = listener;
    this.executor = executor;
    this.fetchedCache = fetchedCache;
    this.activatedCache = activatedCache;
    this.defaultsCache = defaultsCache;
    this.fetcher = fetcher;
    this.frbCache = cacheClient;
    this.settings = settings;
  }
  
  /**
   * Turns each JSON object in the array into a key-to-string map, keeping array order; an empty
   * array gives an empty list, and one bad element throws JSONException and loses the whole list.
   */
  public static ArrayList<Map<String, String>> parseEntries(JSONArray array) throws JSONException {
        ArrayList<Map<String, String>> entries = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Map entry = new HashMap();
            JSONObject object = array.getJSONObject(i);
            Iterator keys = object.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                entry.put(key, object.getString(key));
            }
            entries.add(entry);
        }
        return entries;
    }

  public final Task fetch() {
    ConfigMetadata configSettings = this.fetcher.metadata;
    // Fails fast with NullPointerException when the fetcher has no metadata.
    configSettings.getClass();
    // When no interval is stored, the fetcher's default interval is passed; the success
    // continuation runs on this handler's executor.
    return this.fetcher.fetch(configSettings.preferences.getLong("minimum_fetch_interval_in_seconds", ConfigFetcher.DEFAULT_MINIMUM_FETCH_INTERVAL)).onSuccessTask(this.executor, new FetchSuccessContinuation(this));
  }
  
  /**
   * An activated value matching the true or false pattern wins and its access is recorded;
   * otherwise a matching default value is used without recording; a missing, unreadable or
   * unmatched value in both gives false. For example, an activated value matching neither pattern
   * defers to the default.
   */
  public final boolean isInterstitialEnabled()
  {
	  ParameterReader cachedParameterValues = frbCache;
	  ConfigCache cache = cachedParameterValues.activatedCache;
	  String key = "show_interstitial";
	  String defaultValue = null;
	  String activeValue = null;
      ConfigContainer activeContainer = ParameterReader.getContainer(cache);
	  if (activeContainer != null) {
        try {
            activeValue = activeContainer.configs.getString(key);
        } catch (JSONException ignored) {
            
        }
    }
	Pattern falsePattern = ParameterReader.FALSE_PATTERN;
	Pattern truePattern = ParameterReader.TRUE_PATTERN;
    if (activeValue != null) {
        if (truePattern.matcher(activeValue).matches()) {
			cachedParameterValues.recordAccess(ParameterReader.getContainer(cache), key);
			return true;
        } else {
            if (falsePattern.matcher(activeValue).matches()) {
                cachedParameterValues.recordAccess(ParameterReader.getContainer(cache), key);
				return false;
            }
        }
    }
	
	ConfigContainer defaultContainer = ParameterReader.getContainer(cachedParameterValues.defaultsCache);
	if (defaultContainer != null) {
        try {
            defaultValue = defaultContainer.configs.getString(key);
        } catch (JSONException ignored) {
        }
    }
	
	if (defaultValue != null) {
        if (truePattern.matcher(defaultValue).matches()) {
            return true;
        } else {
            if (falsePattern.matcher(defaultValue).matches()) {
                return false;
            }
        }
    }
	String.format("No value of type '%s' exists for parameter key '%s'.", "Boolean", key);
	return false;
  }
  
  /**
   * Same order as the boolean lookup but without patterns: an activated value readable as a long
   * wins and is recorded, else the default, else 0. A value JSONObject cannot read as a long
   * counts as missing.
   */
  public final long getLongValue(String key) {
	  Long activeValue = null;
	  Long defaultValue = null;
	  ParameterReader cachedParameterValues = frbCache;
	  ConfigCache cache = cachedParameterValues.activatedCache;
	  long result = 0;
        ConfigContainer activeContainer = ParameterReader.getContainer(cache);
        if (activeContainer != null) {
            try {
                activeValue = activeContainer.configs.getLong(key);
            } catch (JSONException ignored) {
            }
        }
        if (activeValue != null) {
            cachedParameterValues.recordAccess(ParameterReader.getContainer(cache), key);
            result = activeValue.longValue();
        } else {
            ConfigContainer defaultContainer = ParameterReader.getContainer(cachedParameterValues.defaultsCache);
            if (defaultContainer != null) {
                try {
                    defaultValue = defaultContainer.configs.getLong(key);
                } catch (JSONException ignored) {
                
                }
            }
			if (defaultValue != null) {
				result = defaultValue.longValue();
		   } else {
              String.format("No value of type '%s' exists for parameter key '%s'.", "Long", key);
			}
        }
    return result;
  }
  
  /**
   * Reads entry elements, each with key and value child texts, from the config_def XML resource
   * into a map, then wraps it in a container for the defaults cache.
   */
  public final void loadDefaults() {
	  Context context = this.context;
	  Map<String, Object> defaults = new HashMap<>();
		try {
			Resources resources = context.getResources();
			if (resources != null) {
				XmlPullParser xml = resources.getXml(R.xml.config_def);
				String key = null;
				String value = null;
				String tag = null;

				// Event codes are XmlPullParser's: 1 ends the document, 2 starts a tag, 3 ends a
				// tag, 4 is text. The loop variable is briefly reused as a selector and replaced
				// by xml.next() on the next pass.
				for (int next = xml.getEventType(); next != 1; next = xml.next()) {
					if (next == 2) {
						tag = xml.getName();
					} else if (next != 3) {
						if (next == 4 && tag != null) {
							// Selects 0 for text inside a key tag, 1 for text inside a value tag,
							// and -1 for any other tag, whose text is ignored.
							switch (tag.hashCode()) {
								case 106079:
									if (tag.equals("key")) {
										next = 0;
										break;
									}
								case 111972721:
									if (tag.equals("value")) {
										next = 1;
										break;
									}
								default:
									next = -1;
									break;
							}

							if (next != 0) {
								if (next == 1) {
									value = xml.getText();
								}
							} else {
								key = xml.getText();
							}
						}
					} else {
						// An entry is stored only when both key and value were seen; both reset at
						// every closing entry so a partial entry cannot leak into the next one. A
						// repeated key overwrites the earlier value.
						if (xml.getName().equals("entry")) {
							if (key != null && value != null) {
								defaults.put(key, value);
							}
							value = null;
							key = null;
						}
						// Cleared at every end tag so whitespace text between elements is not
						// taken as a key or value.
						tag = null;
					}
				}
			}
		} catch (XmlPullParserException | IOException e) {
		}
	  // A parse error stops reading but keeps the entries collected before it.
	  ConfigContainer config;
		try {
			// The defaults carry the default fetch time, with an empty array and an empty object
			// for the other parts.
			config = new ConfigContainer(new JSONObject(defaults), ConfigContainer.DEFAULT_FETCH_TIME, new JSONArray(), new JSONObject());
		} catch (JSONException ignored) {
      Tasks.forResult(null);return;
		}
	  // Reached only when the container was built; a JSONException above returns without storing
	  // anything.
	  defaultsCache.put(config);
  }
}
