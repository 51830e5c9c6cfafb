/*
 * Numbering schemes and lookups that turn small integer codes into strings and back. The groups
 * cover session event types, rewarded-video events, open sources, failure reasons, overflow
 * strategies and HTTP methods. Values repeat across groups (1 is both SESSION_TEST and
 * REWARDED_VIDEO_COMPLETED), so a code only has meaning together with the method that reads it.
 * Most switch lookups throw NullPointerException on an unknown code, while jsonToken,
 * overflowStrategy and httpMethodNameAlt return the text "null". The rest of the class holds
 * iterator providers and two string-to-index parsers for file format names.
 */
package analytics.events;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import javax.xml.namespace.QName;

import kotlinx.coroutines.internal.MainDispatcherFactory;

import app.coroutines.PreHandlerProvider;
import app.crash.MainDispatcherProvider;
import app.crash.UncaughtPreHandler;
import app.model.UninstantiatedType;

public abstract class EventCodes {

    /**
     * Session event codes run without gaps from 1 to 11. PriorityEventTracker matches request
     * types against the names sessionEventType gives them.
     */
    public static final int SESSION_TEST = 1;
    public static final int SESSION_BROWSER = 2;
    public static final int SESSION_CLOSE = 3;
    public static final int SESSION_IMPRESSION = 4;
    public static final int SESSION_INVALIDATION = 5;
    public static final int SESSION_STORE = 6;
    public static final int SESSION_OFF_TARGET_CLICK = 7;
    public static final int SESSION_OPEN_LINK = 8;
    public static final int SESSION_NATIVE_VIEW = 9;
    public static final int SESSION_VIDEO = 10;
    public static final int SESSION_USER_RETURN = 11;

    // Rewarded video events
    public static final int REWARDED_VIDEO_COMPLETED = 1;
    public static final int REWARDED_VIDEO_COMPLETED_WITHOUT_REWARD = 2;
    public static final int REWARDED_VIDEO_END_ACTIVITY = 3;
    public static final int REWARDED_VIDEO_ERROR = 4;
    public static final int REWARDED_VIDEO_AD_CLICK = 5;
    public static final int REWARDED_VIDEO_IMPRESSION = 6;
    public static final int REWARDED_VIDEO_CLOSED = 7;
    public static final int REWARDED_VIDEO_SERVER_REWARD_SUCCEEDED = 8;
    public static final int REWARDED_VIDEO_SERVER_REWARD_FAILED = 9;
    public static final int REWARDED_VIDEO_ACTIVITY_DESTROYED = 10;

    // Sources
    public static final int OPENED_FROM_SHARED_PREFS = 1;
    public static final int OPENED_FROM_FB4A = 2;
    public static final int OPENED_FROM_DIRECT = 3;
    public static final int OPENED_FROM_REFLECTION = 4;
    public static final int OPENED_FROM_SERVICE = 5;

    // Failure reasons
    public static final int FAILED_REASON_CANNOT_OPEN = 1;
    public static final int FAILED_REASON_CANNOT_TRACK = 2;

    // Backpressure strategy
    public static final int BUFFER_OVERFLOW_SUSPEND = 1;
    public static final int BUFFER_OVERFLOW_DROP_OLDEST = 2;
    public static final int BUFFER_OVERFLOW_DROP_LATEST = 3;

    // HTTP method
    public static final int HTTP_GET = 1;
    public static final int HTTP_PUT = 2;
    public static final int HTTP_POST = 3;
    public static final int HTTP_DELETE = 4;
    public static final int HTTP_HEAD = 5;
    public static final int HTTP_OPTIONS = 6;
    public static final int HTTP_TRACE = 7;
    public static final int HTTP_CONNECT = 8;
    public static final int HTTP_PATCH = 9;

    /**
     * sessionEventTypes passes 11, the number of SESSION_ codes, and httpMethodValues passes 9,
     * the number of HTTP_ codes. The returned arrays are looped over as candidate codes by
     * PriorityEventTracker and methodFromName.
     */
    public static int[] defaultValues() {
        return com.facebook.ads.d_2.c(8);
    }

    public static int[] sessionEventTypes() {
        return com.facebook.ads.d_2.c(11);
    }

    public static int[] httpMethodValues() {
        return com.facebook.ads.d_2.c(9);
    }

    /**
     * Joins the rewarded-video name, a colon, and a null String, which StringBuilder writes as the
     * text "null". For example, code 7 gives the closed event name followed by ":null". An unknown
     * code throws in rewardedVideoEvent before anything is returned.
     */
    public static final String describeEvent(int eventCode) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(rewardedVideoEvent(eventCode));
        buffer.append(":");
        buffer.append((String) null);
        return buffer.toString();
    }

    /**
     * Compares value, ignoring case, with httpMethodName of each candidate and returns the first
     * matching code. If the array holds HTTP_POST, "post" returns 3. A null or unmatched value
     * returns 0, because equalsIgnoreCase(null) is false. A candidate outside 1 to 9 would make
     * httpMethodName throw.
     */
    public static int methodFromName(String value) {
        int[] methods = httpMethodValues();
        int count = methods.length;

        for(int i=0;i<count;++i) {
            int method = methods[i];
            String name = httpMethodName(method);
            if(name.equalsIgnoreCase(value)) {
                return method;
            }
        }

        return 0;
    }

    /**
     * Only codes 1 and 2 are valid. `throw null` raises NullPointerException for any other value.
     */
    public static boolean toBoolean(int eventCode) {
        switch (eventCode) {
            case 1:
                return false;
            case 2:
                return true;
        }

        throw null;
    }

    /**
     * Codes 1 to 8 map to one less than themselves, so 1 becomes 0. Any code not listed throws
     * NullPointerException.
     */
    public static int toIndex(int eventCode) {
        switch (eventCode) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            case 8:
                return 7;
            case 9:
                return 10;
        }

        throw null;
    }

    /**
     * Maps each REWARDED_VIDEO_ code to a dotted action string. A code outside 1 to 10 throws
     * NullPointerException.
     */
    public static String rewardedVideoEvent(int eventCode) {
        switch (eventCode) {
            case REWARDED_VIDEO_COMPLETED:
                return "com.facebook.ads.rewarded_video.completed";
            case REWARDED_VIDEO_COMPLETED_WITHOUT_REWARD:
                return "com.facebook.ads.rewarded_video.completed.without.reward";
            case REWARDED_VIDEO_END_ACTIVITY:
                return "com.facebook.ads.rewarded_video.end_activity";
            case REWARDED_VIDEO_ERROR:
                return "com.facebook.ads.rewarded_video.error";
            case REWARDED_VIDEO_AD_CLICK:
                return "com.facebook.ads.rewarded_video.ad_click";
            case REWARDED_VIDEO_IMPRESSION:
                return "com.facebook.ads.rewarded_video.ad_impression";
            case REWARDED_VIDEO_CLOSED:
                return "com.facebook.ads.rewarded_video.closed";
            case REWARDED_VIDEO_SERVER_REWARD_SUCCEEDED:
                return "com.facebook.ads.rewarded_video.server_reward_success";
            case REWARDED_VIDEO_SERVER_REWARD_FAILED:
                return "com.facebook.ads.rewarded_video.server_reward_failed";
            case REWARDED_VIDEO_ACTIVITY_DESTROYED:
                return "com.facebook.ads.rewarded_video.activity_destroyed";
        }

        throw null;
    }

    /**
     * Every code fed to this method must be between 1 and 11. PriorityEventTracker relies on this
     * when it loops over sessionEventTypes, because any other value throws NullPointerException.
     */
    public static String sessionEventType(int eventCode) {
        switch (eventCode) {
            case SESSION_TEST:
                return "test";
            case SESSION_BROWSER:
                return "browser_session";
            case SESSION_CLOSE:
                return "close";
            case SESSION_IMPRESSION:
                return "impression";
            case SESSION_INVALIDATION:
                return "invalidation";
            case SESSION_STORE:
                return "store";
            case SESSION_OFF_TARGET_CLICK:
                return "off_target_click";
            case SESSION_OPEN_LINK:
                return "open_link";
            case SESSION_NATIVE_VIEW:
                return "native_view";
            case SESSION_VIDEO:
                return "video";
            case SESSION_USER_RETURN:
                return "user_return";
        }

        throw null;
    }

    /**
     * QName prints as "{uri}local", or just local when the namespace is empty. The method returns
     * the whole buffer, not only the appended part: a buffer holding "x" with ("urn:a", "b") gives
     * "x{urn:a}b". A null localPart makes QName throw IllegalArgumentException.
     */
    public static String appendQName(String namespaceUri, String localPart, StringBuffer buffer) {
        buffer.append(new QName(namespaceUri, localPart));
        return buffer.toString();
    }

    /**
     * Returns an iterator over exactly one MainDispatcherProvider. Any Throwable raised while
     * building it is rethrown as ServiceConfigurationError, the error java.util.ServiceLoader
     * iterators raise, with the cause kept.
     */
    public static Iterator loadMainDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new MainDispatcherProvider()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    // Fails for any non-null value.
    public static void checkNotInstantiated(UninstantiatedType value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Works like loadMainDispatcherFactories: a single UncaughtPreHandler, and construction
     * failures are wrapped in ServiceConfigurationError.
     */
    public static Iterator loadPreHandlers() {
        try {
            return Arrays.asList(new PreHandlerProvider[]{new UncaughtPreHandler()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * SessionTimer.logSession calls this only for a nonzero outcome, so 0 never reaches it. 1 and
     * 2 give their names, and any other code throws NullPointerException.
     */
    public static String failureReason(int eventCode) {
        switch (eventCode) {
            case FAILED_REASON_CANNOT_OPEN:
                return "CANNOT_OPEN";
            case FAILED_REASON_CANNOT_TRACK:
                return "CANNOT_TRACK";
        }

        throw null;
    }

    /**
     * Maps the five OPENED_FROM_ codes to their names. Any other value throws
     * NullPointerException.
     */
    public static String openSource(int eventCode) {
        switch (eventCode) {
            case OPENED_FROM_SHARED_PREFS:
                return "SHARED_PREFS";
            case OPENED_FROM_FB4A:
                return "FB4A";
            case OPENED_FROM_DIRECT:
                return "DIRECT";
            case OPENED_FROM_REFLECTION:
                return "REFLECTION";
            case OPENED_FROM_SERVICE:
                return "SERVICE";
        }

        throw null;
    }

    /**
     * Only codes 1 and 2 are accepted. Anything else throws NullPointerException.
     */
    public static String httpMethodShort(int eventCode) {
        switch (eventCode) {
            case 1:
                return "GET";
            case 2:
                return "POST";
        }

        throw null;
    }

    /**
     * methodFromName uses this to compare names. An unknown code throws NullPointerException
     * instead of returning a fallback.
     */
    public static String httpMethodName(int eventCode) {
        switch (eventCode) {
            case HTTP_GET:
                return "GET";
            case HTTP_PUT:
                return "PUT";
            case HTTP_POST:
                return "POST";
            case HTTP_DELETE:
                return "DELETE";
            case HTTP_HEAD:
                return "HEAD";
            case HTTP_OPTIONS:
                return "OPTIONS";
            case HTTP_TRACE:
                return "TRACE";
            case HTTP_CONNECT:
                return "CONNECT";
            case HTTP_PATCH:
                return "PATCH";
        }

        throw null;
    }

    /**
     * An unknown code gives the four-letter text "null", not a null reference. For example, 0 and
     * 11 both return "null".
     */
    public static String jsonToken(int tokenCode) {
        switch (tokenCode) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            case 10:
                return "END_DOCUMENT";
        }

        return "null";
    }

    /**
     * Like jsonToken, a code other than 1 to 3 returns the text "null" instead of throwing.
     */
    public static String overflowStrategy(int eventCode) {
        switch (eventCode) {
            case BUFFER_OVERFLOW_SUSPEND:
                return "SUSPEND";
            case BUFFER_OVERFLOW_DROP_OLDEST:
                return "DROP_OLDEST";
            case BUFFER_OVERFLOW_DROP_LATEST:
                return "DROP_LATEST";
        }

        return "null";
    }

    /**
     * Gives the same names as httpMethodName, but an unknown code returns the text "null" instead
     * of throwing.
     */
    public static String httpMethodNameAlt(int eventCode) {
        switch (eventCode) {
            case HTTP_GET:
                return "GET";
            case HTTP_PUT:
                return "PUT";
            case HTTP_POST:
                return "POST";
            case HTTP_DELETE:
                return "DELETE";
            case HTTP_HEAD:
                return "HEAD";
            case HTTP_OPTIONS:
                return "OPTIONS";
            case HTTP_TRACE:
                return "TRACE";
            case HTTP_CONNECT:
                return "CONNECT";
            case HTTP_PATCH:
                return "PATCH";
        }

        return "null";
    }

    /**
     * Matching is exact and case-sensitive, and indices run from 1 to 10 in test order. "mp3"
     * fails while "MP3" gives 3, and "MID" and "MIDI" are different entries. Null throws
     * NullPointerException, and any other unmatched name throws IllegalArgumentException with that
     * name added to the message.
     */
    public static int audioFormatIndex(String value) {
        if (value == null) {
            throw new NullPointerException("Name is null");
        }
        if (value.equals("AAC")) {
            return 1;
        }
        if (value.equals("M4A")) {
            return 2;
        }
        if (value.equals("MP3")) {
            return 3;
        }
        if (value.equals("MID")) {
            return 4;
        }
        if (value.equals("WAV")) {
            return 5;
        }
        if (value.equals("MIDI")) {
            return 6;
        }
        if (value.equals("FLAC")) {
            return 7;
        }
        if (value.equals("AMR")) {
            return 8;
        }
        if (value.equals("WMA")) {
            return 9;
        }
        if (!value.equals("OGG")) {
            throw new IllegalArgumentException("No enum constant music.search.player.mp3player.cut.music.sakalam.foldr.sakalam_fo.SupportedFileFormat."
                    .concat(value));
        }
        return 10;
    }

    /**
     * Uses a separate numbering of 1 to 11 with the same exact, case-sensitive matching and the
     * same two exceptions. For example, "MP3" gives 2 here but 3 in audioFormatIndex, so the two
     * results must not be mixed.
     */
    public static int fileFormatIndex(String value) {
        if (value == null) {
            throw new NullPointerException("Name is null");
        }
        if (value.equals("OGG")) {
            return 1;
        }
        if (value.equals("MP3")) {
            return 2;
        }
        if (value.equals("FLAC")) {
            return 3;
        }
        if (value.equals("MP4")) {
            return 4;
        }
        if (value.equals("M4A")) {
            return 5;
        }
        if (value.equals("M4P")) {
            return 6;
        }
        if (value.equals("WMA")) {
            return 7;
        }
        if (value.equals("WAV")) {
            return 8;
        }
        if (value.equals("RA")) {
            return 9;
        }
        if (value.equals("RM")) {
            return 10;
        }
        if (!value.equals("M4B")) {
            throw new IllegalArgumentException("No enum constant org.jaudiotagger.audio.SupportedFileFormat."
                    .concat(value));
        }
        return 11;
    }
}
