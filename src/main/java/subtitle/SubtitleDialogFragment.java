/*
 * Hosts the subtitle search dialog and the state its tasks and listeners share: the OpenSubtitles
 * client, the result adapter, the input and status views, the chosen language and the search-mode
 * flag. The tasks read and write these public fields directly. The fragment itself starts
 * downloads in startDownload, and it cancels tasks and logs out when destroyed. Because the
 * instance is retained, the client, adapter and tasks outlive view rebuilds.
 */
package subtitle;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SubtitleAdapter;

import colorpicker.ColorTextWatcher;

import com.github.wtekiela.opensub4j.api.OpenSubtitlesClient;
import com.github.wtekiela.opensub4j.response.SubtitleInfo;

import app.drawer.ItemClickHandler;

import app.media.MediaUtils;

import music.search.player.mp3player.cut.music.R;

import app.res.AppUtils;
import app.res.RecyclerListenerHolder;

public class SubtitleDialogFragment extends DialogFragment {

    /**
     * Null until the first search logs in; SearchSubtitlesTask sets it, and downloads and logout
     * use it.
     */
    public OpenSubtitlesClient client;

    public SubtitleAdapter adapter;

    public EditText nameInput;

    public TextView warnText;

    public ProgressBar progressView;

    public SearchSubtitlesTask searchTask;

    public DownloadSubtitleTask downloadTask;

    /**
     * A three-letter code as returned by Locale.getISO3Language; LanguageSelectListener replaces
     * it, with an empty string when no locale matches the spinner value.
     */
    public String language = "eng";

    /**
     * Static, so every dialog instance shares it; onCreateView pre-fills the name box from it
     * after MediaUtils decoding.
     */
    public static String lastQuery;

    /**
     * False makes SearchSubtitlesTask search by the video file; true makes it search by the typed
     * name.
     */
    public Boolean hashSearch = false;

    public static void startDownload(SubtitleDialogFragment sd, SubtitleInfo subtitleInfo, String videoPath) {
        Context context = sd.getContext();
        System.out.println();

        // First check internet connection
        boolean online = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                if (capabilities != null) {
                    // Only Wi-Fi, cellular or Ethernet transports count as online; any exception
                    // here leaves online false, which leads to the no-connection toast.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        online = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!online) {
            Toast.makeText(sd.getContext(), R.string.no_connetn,
                    Toast.LENGTH_LONG).show();
        } else {
            // Cancel a running download, then create a new one
            if (sd.downloadTask != null && sd.downloadTask.status != 3)
                sd.downloadTask.cancelled = true;
            // The older task is not stopped, only flagged; its doInBackground checks the flag
            // between steps, and its onPostExecute then skips the event, toast and dialog removal.
            sd.downloadTask = new DownloadSubtitleTask(sd, subtitleInfo, videoPath);
            // No parameters are passed, and DownloadSubtitleTask does not read any.
            sd.downloadTask.execute(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the client, adapter, language and tasks across
        // configuration changes, so onCreate, and with it the adapter creation, runs once while
        // onCreateView runs for each new view.
        setRetainInstance(true);
        adapter = new SubtitleAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dia_subtle_down, container, false);
        warnText = view.findViewById(R.id.txt_warn);
        progressView =  view.findViewById(R.id.progressBar2);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The same adapter is reattached on each rebuild, so results already found reappear.
        rv.setAdapter(adapter);

        // Setup name edit text and add listener
        nameInput = view.findViewById(R.id.txt_name);
        nameInput.setText(MediaUtils.getDecodedFileName(lastQuery));
        nameInput.addTextChangedListener(new ColorTextWatcher(2, this));

        // Bind clear button
        ((ImageView) view.findViewById(R.id.img_cleartxt)).setOnClickListener(new TrackInfo(this, 0));

        RecyclerListenerHolder.forView(rv).clickListener = new ItemClickHandler(7, this);

        // Spinner to change subtitle language
        TypedArray langValues = getResources().obtainTypedArray(R.array.sub_vals);
        ((Spinner) view.findViewById(R.id.spinner_lang)).setOnItemSelectedListener(new LanguageSelectListener(this, langValues));

        getDialog().setTitle(R.string.downsub);

        // Button to start search
        ((Button) view.findViewById(R.id.btn_ok)).setOnClickListener(new TrackInfo(this, 1));

        // Button to cancel search
        ((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(new TrackInfo(this, 2));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Cancel AsyncTasks and log out on finish.
    @Override
    public void onDestroy() {
        AppUtils.setCancelled(searchTask);
        AppUtils.setCancelled(downloadTask);
        // Logout runs as a mode 0 task started after the others are flagged; it ignores its null
        // parameters.
        new SearchSubtitlesTask(this, 0).execute(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Flagging here makes the tasks' result callbacks skip their list, toast and
        // dialog-removal steps for the views being torn down.
        AppUtils.setCancelled(searchTask);
        AppUtils.setCancelled(downloadTask);
        // The retained client stays logged in for the rebuilt view; onDestroy logs it out.
        super.onDestroyView();
    }
}
