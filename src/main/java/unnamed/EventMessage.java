package unnamed;

/**
 * Download progress for the game: 2 downloaded, 3 installed, with the task id.
 */
public class EventMessage {
    private final int mCode;
    private final Object mData;

    public EventMessage(int code, Object data) {
        mCode = code;
        mData = data;
    }

    public int getCode() {
        return mCode;
    }

    public Object getData() {
        return mData;
    }
}
