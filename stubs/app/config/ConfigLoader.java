// Stand-in for Firebase Remote Config internals (not served here): no server; values come from the defaults (R.xml.config_def).
package app.config;

/** Loads a container for ConfigReadTask's mode 0. */
public interface ConfigLoader {
    Object load();
}
