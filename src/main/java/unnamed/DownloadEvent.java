package unnamed;

import org.json.JSONObject;

/**
 * A download asked for by the game: 1 starts the download the params describe.
 */
public class DownloadEvent {
    private final int mCode;
    private final JSONObject mParams;

    public DownloadEvent(int code, JSONObject params) {
        mCode = code;
        mParams = params;
    }

    public int getCode() {
        return mCode;
    }

    public JSONObject getParams() {
        return mParams;
    }
}
